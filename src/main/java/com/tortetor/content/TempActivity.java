/*
 * Hosts a photo pick and crop flow run by the shared PickerManager. On creation it hands this
 * activity to the manager and starts picking with a permission check. The permission answer and
 * activity results are passed back to the manager, and a pick result is sent on to cropping. A
 * non-OK result, or an unknown permission request code, finishes the activity.
 */
package com.tortetor.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yalantis.ucrop.UCrop;

public class TempActivity extends AppCompatActivity {

    PickerManager pickerManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager gets this activity before picking starts.
        pickerManager = GlobalHolder.getInstance().getPickerManager();
        pickerManager.setActivity(this);
        pickerManager.pickPhotoWithPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result of any request ends the activity before the request code is checked.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case UCrop.REQUEST_CROP: // crop result
                // A crop result with no intent data finishes instead of being handled.
                if (data != null) {
                    pickerManager.handleCropResult(data);
                } else {
                    finish();
                }
                break;
            case PickerManager.REQUEST_CODE_SELECT_IMAGE: // photo selection result
                // With no returned image address (a camera gives none) it falls back to the
                // manager's image file, then crops whichever URI was chosen.
                Uri selectedImage = data != null && data.getData() != null ? data.getData() : pickerManager.getImageFile();
                pickerManager.setUri(selectedImage);
                pickerManager.startCropActivity();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == PickerManager.REQUEST_CODE_PERMISSION) {
            pickerManager.handlePermissionResult(grantResults);
        } else {
            finish();
        }
    }
}
