/*
 * Click listener that closes the popup window held by the ProjectDPDetails activity it was built
 * with.
 */
package com.dorvevik.app.activity;

import android.view.View;

class ProjectDPDismissListener implements View.OnClickListener {
    final ProjectDPDetails details;

    ProjectDPDismissListener(ProjectDPDetails activity) {
        details = activity;
    }

    @Override
    public void onClick(View v) {
        details.popupWindow.dismiss();
    }
}
