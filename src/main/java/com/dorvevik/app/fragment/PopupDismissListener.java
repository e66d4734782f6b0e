/*
 * Closes ProjectAllPro's loadingPopup when the view it is attached to is clicked.
 */
package com.dorvevik.app.fragment;

import android.view.View;

/**
 * 点击关闭加载弹窗
 */
class PopupDismissListener implements View.OnClickListener {
	final ProjectAllPro projectFragment;

	PopupDismissListener(ProjectAllPro projectAllPro) {
		projectFragment = projectAllPro;
	}

	@Override
	public void onClick(View v) {
		projectFragment.loadingPopup.dismiss();

	}

}
