/*
 * Cancel button of the unfinished-orders dialog. It resets the shop spinner to selectedIndex, so
 * the spinner again shows the last applied shop.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

class YuanGongDetailsDismissListener implements DialogInterface.OnClickListener {

    final YuanGongDetailsItemSelectedListener parent;

    YuanGongDetailsDismissListener(YuanGongDetailsItemSelectedListener parent) {
	this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

	parent.details.mendianSpinner
		.setSelection(parent.details.selectedIndex, true);
    }
}
