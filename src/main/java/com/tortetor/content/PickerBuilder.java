/*
 * Fluent front end for a pick-and-crop run. Each setter forwards straight to the one PickerManager
 * made in the constructor and returns this, so the calls chain in any order. start puts that same
 * manager object into GlobalHolder and then launches TempActivity, so the launched screen reaches
 * the listener and settings without them going through the Intent.
 */
package com.tortetor.content;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sets up a photo pick (type 0: gallery, 1: camera) followed by a crop, and starts it in
 * TempActivity. The listener receives the cropped image's Uri.
 */
public class PickerBuilder {

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    private final Activity activity;
    private final PickerManager pickerManager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        pickerManager = new PickerManager(activity, type);
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.setOnImageReceivedListener(listener);
        return this;
    }

    public PickerBuilder setImageFolderName(String folderName) {
        pickerManager.setImageFolderName(folderName);
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        pickerManager.setImageName(imageName);
        return this;
    }

    public PickerBuilder withTimeStamp(boolean withTimeStamp) {
        pickerManager.setWithTimeStamp(withTimeStamp);
        return this;
    }

    public PickerBuilder setCropScreenColor(int color) {
        pickerManager.setCropScreenColor(color);
        return this;
    }

    public void start() {
        // This has to come before startActivity so the manager is already stored when TempActivity
        // is created.
        GlobalHolder.getInstance().setPickerManager(pickerManager);
        activity.startActivity(new Intent(activity, TempActivity.class));
    }
}
