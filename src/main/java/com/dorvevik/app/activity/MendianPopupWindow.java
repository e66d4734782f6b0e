/*
 * Builds the action popup of MendianDetails on top of BasePopWindow. getLayout inflates the popup
 * view and stores it on the activity. initViews finds the edit and delete labels in that view, and
 * initEvent attaches the edit and delete listeners to them.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.b.view.BasePopWindow;

/**
 * 门店详情操作弹出窗口
 */
class MendianPopupWindow extends BasePopWindow {
	
	final MendianDetails mendianDetailsActivity;

	MendianPopupWindow(MendianDetails details, Context context){
		super(context);
		this.mendianDetailsActivity=details;
	}

	@Override
	public void initViews() {
		// This reads popupView, which only getLayout assigns, so it needs the layout to be
		// inflated first.
		mendianDetailsActivity.editView = (TextView) mendianDetailsActivity.popupView.findViewById(R.id.tv_pop_mendian_edit);
		mendianDetailsActivity.deleteView = (TextView) mendianDetailsActivity.popupView.findViewById(R.id.tv_pop_mendian_delete);
	}

	@Override
	public void initEvent() {
		mendianDetailsActivity.editView.setOnClickListener(new PopEditClickListener(this));
		mendianDetailsActivity.deleteView.setOnClickListener(new PopDeleteClickListener(this));
	}

	@Override
	public View getLayout() {
		mendianDetailsActivity.popupView = LayoutInflater.from(mendianDetailsActivity).inflate(R.layout.popwind_mendian, null);
		return mendianDetailsActivity.popupView;
	}

}
