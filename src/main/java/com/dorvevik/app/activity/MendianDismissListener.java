/*
 * When the popup on the MendianDetails screen closes, this listener asks the activity to undo its
 * dimming by calling restoreAlpha.
 */
package com.dorvevik.app.activity;

import android.widget.PopupWindow;

/**
 * 弹出窗口消失监听器
 */
class MendianDismissListener implements PopupWindow.OnDismissListener {
	
	final MendianDetails mendianDetailsActivity;

	MendianDismissListener(MendianDetails mendianDetailsActivity){
		this.mendianDetailsActivity=mendianDetailsActivity;
	}
	
	@Override
	public void onDismiss() {
		mendianDetailsActivity.restoreAlpha();
	}

}
