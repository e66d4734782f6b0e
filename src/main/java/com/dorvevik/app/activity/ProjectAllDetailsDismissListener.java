/*
 * Click handler that closes the popup window held by ProjectAllDetails. The popup must already
 * exist when the view is clicked.
 */
package com.dorvevik.app.activity;

import android.view.View;

/**
 * 点击关闭弹出窗口
 */
class ProjectAllDetailsDismissListener implements View.OnClickListener {
	
	final ProjectAllDetails projectAllDetailsActivity;

	ProjectAllDetailsDismissListener(ProjectAllDetails projectAllDetailsActivity){
		this.projectAllDetailsActivity=projectAllDetailsActivity;
	}
	
	@Override
	public void onClick(View v) {
		projectAllDetailsActivity.popupWindow.dismiss();
	}

}
