/*
 * Dialog button listener for UploadCompact. Its onClick body is empty, so a click sends no request
 * and changes no state.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

class UploadCompactPositiveListener implements DialogInterface.OnClickListener {

    final UploadCompact compact;

    UploadCompactPositiveListener(UploadCompact compact) {
	this.compact = compact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
