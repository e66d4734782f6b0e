/*
 * Dialog choice that launches the camera for sign-in, telling it to save the shot as my_photo.jpg
 * in AppConfig.IMAGE_DIR. It starts with request code 2 so the activity can pick up the result.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorvevik.app.util.AppConfig;

import java.io.File;

class SignInCameraListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInCameraListener(SignInActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dlg, int sumthin) {
        dlg.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.IMAGE_DIR + "/my_photo.jpg")));

        activity.startActivityForResult(intent, 2);
    }
}
