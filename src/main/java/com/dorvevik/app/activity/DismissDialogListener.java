/*
 * Click handler that closes the popup window held by FanAnDetails; popWindow must already exist
 * when the click arrives.
 */
package com.dorvevik.app.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(FanAnDetails fanAnDetails) {
        details = fanAnDetails;
    }

    final FanAnDetails details;

    @Override
    public void onClick(View view) {
        details.popWindow.dismiss();
    }
}
