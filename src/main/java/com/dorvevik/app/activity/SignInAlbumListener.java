/*
 * Opens the gallery image picker from a SignInActivity dialog and delivers the chosen image to its
 * onActivityResult with request code 1.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class SignInAlbumListener implements DialogInterface.OnClickListener {
    final SignInActivity activity;

    SignInAlbumListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // The dialog is closed before the picker is launched.
        dlg.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        activity.startActivityForResult(intent, 1);
    }
}
