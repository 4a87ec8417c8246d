/*
 * The host activity's results drive the flow in three steps. pickPhotoWithPermission checks for
 * one runtime permission, or requests it, and then pickPhoto starts the camera or the gallery
 * under REQUEST_CODE_SELECT_IMAGE. Once the host has supplied the source through setUri,
 * startCropActivity launches uCrop into the app's external Pictures folder. handleCropResult
 * passes uCrop's output to the listener and finishes the host. setActivity lets the host replace
 * the Activity that was captured when the builder was made.
 */
package com.tortetor.content;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Does the pick (gallery or camera, type 0 or 1) and the uCrop step for TempActivity, its host,
 * and hands the cropped image's Uri to the listener. Request codes: 200 pick, 201 permission,
 * 69 crop (UCrop.REQUEST_CROP).
 */
public class PickerManager {

    static final int REQUEST_CODE_SELECT_IMAGE = 200;
    static final int REQUEST_CODE_PERMISSION = 201;

    private Activity activity;
    private final int type;
    /**
     * This is the crop source. It stays null until setUri is called.
     */
    private Uri uri;
    /**
     * Only the type 1 path of pickPhoto sets this, so it stays null after a gallery pick.
     */
    private Uri imageFile;
    private PickerBuilder.onImageReceivedListener imageReceivedListener;
    private String folderName = "Pictures";
    private String imageName = "Image";
    private boolean withTimeStamp = true;
    private int cropScreenColor = Color.DKGRAY;

    public PickerManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnImageReceivedListener(PickerBuilder.onImageReceivedListener listener) {
        this.imageReceivedListener = listener;
    }

    public void setImageFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setWithTimeStamp(boolean withTimeStamp) {
        this.withTimeStamp = withTimeStamp;
    }

    public void setCropScreenColor(int color) {
        this.cropScreenColor = color;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    // the camera's image file
    public Uri getImageFile() {
        return imageFile;
    }

    public void pickPhotoWithPermission() {
        // Any type other than 1 counts as gallery and needs the storage read permission.
        String permission = type == 1 ? Manifest.permission.CAMERA
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // This is asynchronous. The answer comes back to the host under
            // REQUEST_CODE_PERMISSION, and handlePermissionResult continues the flow from there.
            ActivityCompat.requestPermissions(activity, new String[]{permission},
                    REQUEST_CODE_PERMISSION);
        } else {
            pickPhoto();
        }
    }

    public void handlePermissionResult(int[] grantResults) {
        // An empty results array counts as a denial and closes the host, the same as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPhoto();
        } else {
            activity.finish();
        }
    }

    private void pickPhoto() {
        if (type == 1) {
            // The timestamp goes down to the second, so two captures started within the same
            // second would share one file name.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "camera_" + timeStamp() + ".jpg");
            imageFile = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
            // it in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFile);
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
        }
    }

    public void startCropActivity() {
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                folderName);
        // The folder is created on demand under the app's external Pictures directory.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // With the defaults the output is Image_yyyyMMdd_HHmmss.jpg. With withTimeStamp false,
        // every crop reuses the same path Image.jpg.
        String name = withTimeStamp ? imageName + "_" + timeStamp() : imageName;
        Uri destination = Uri.fromFile(new File(folder, name + ".jpg"));

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(cropScreenColor);
        options.setStatusBarColor(cropScreenColor);
        // The toolbar and the status bar both take cropScreenColor. uCrop reports back to this
        // activity's onActivityResult.
        UCrop.of(uri, destination).withOptions(options).start(activity);
    }

    public void handleCropResult(Intent data) {
        // UCrop.getOutput reads the destination Uri back from the result data. The host is
        // finished only after the listener returns.
        imageReceivedListener.onImageReceived(UCrop.getOutput(data));
        activity.finish();
    }

    private String timeStamp() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
