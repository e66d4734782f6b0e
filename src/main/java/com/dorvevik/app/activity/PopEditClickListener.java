/*
 * Edit action of the store popup. It closes the popup and switches MendianDetails into edit mode:
 * the title view is relabeled, the name and address fields become editable, and the soft keyboard
 * is toggled.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 弹出窗口编辑按钮点击监听器
 */
class PopEditClickListener implements View.OnClickListener {
	
	final MendianPopupWindow popWindow;

	PopEditClickListener(MendianPopupWindow popWindow){
		this.popWindow=popWindow;
	}
	
	/**
	 * 点击编辑按钮
	 */
	@Override
	public void onClick(View v) {
		popWindow.dismiss();
		
		//将标题改为确定
		popWindow.mendianDetailsActivity.titleView.setText("确定");
		
		//将门店名区域设置为可编辑
		popWindow.mendianDetailsActivity.nameEdit.setEnabled(true);
		popWindow.mendianDetailsActivity.nameEdit.setCursorVisible(true);
		popWindow.mendianDetailsActivity.nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// Places the cursor after the last character, so a 6-character name gets the cursor at
		// index 6 and typing appends to it.
		popWindow.mendianDetailsActivity.nameEdit.setSelection(popWindow.mendianDetailsActivity.nameEdit.getText().length());
		
		//将门店地址区域设置为可编辑
		popWindow.mendianDetailsActivity.addressEdit.setEnabled(true);
		popWindow.mendianDetailsActivity.addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		
		InputMethodManager imm = (InputMethodManager) popWindow.mendianDetailsActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard when it is hidden and hides it when it is already showing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}

}
