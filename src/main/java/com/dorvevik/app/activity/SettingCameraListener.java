/*
 * Dialog choice that opens the camera and asks it to write the photo to my_photo.jpg under the
 * Setting activity's imageDir. It starts with request code 2, which the activity's result handling
 * uses.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class SettingCameraListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingCameraListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dlg, int sumthin) {

        dlg.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(setting.imageDir + "/my_photo.jpg")));

        setting.startActivityForResult(intent, 2);
    }
}
