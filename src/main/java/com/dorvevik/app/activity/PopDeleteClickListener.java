/*
 * Delete action of the store popup. It closes the popup, then asks for confirmation. Only the
 * positive button goes on to DeleteConfirmListener; the negative button just closes the dialog.
 */
package com.dorvevik.app.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 弹出窗口删除按钮点击监听
 */
class PopDeleteClickListener implements View.OnClickListener {
	
	final MendianPopupWindow popWindow;

	PopDeleteClickListener(MendianPopupWindow popWindow){
		this.popWindow=popWindow;
	}
	
	@Override
	public void onClick(View v) {
		popWindow.dismiss();
		
		new AlertDialog.Builder(popWindow.mendianDetailsActivity)
				.setTitle("提示：")
				.setMessage("确定删除该门店么")
				.setPositiveButton("确定", new DeleteConfirmListener(this))
				.setNegativeButton("取消", null)
				.show();
	}

}
