/*
 * Opens the system image picker from a Setting dialog; the chosen image returns to
 * Setting.onActivityResult under request code 1.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class SettingAlbumListener implements DialogInterface.OnClickListener {
    final Setting setting;

    SettingAlbumListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // The dialog is dismissed first so it does not linger behind the picker.
        dlg.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        setting.startActivityForResult(intent, 1);
    }
}
