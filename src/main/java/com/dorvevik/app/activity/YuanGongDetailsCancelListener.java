/*
 * Cancel button of the plain shop-change dialog. It puts the YuanGongDetails shop spinner back on
 * selectedIndex, the last shop that was applied, which undoes the user's pick.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

class YuanGongDetailsCancelListener implements DialogInterface.OnClickListener {

    final YuanGongDetailsItemSelectedListener parent;

    YuanGongDetailsCancelListener(YuanGongDetailsItemSelectedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.details.mendianSpinner.setSelection(parent.details.selectedIndex, true);
    }
}
