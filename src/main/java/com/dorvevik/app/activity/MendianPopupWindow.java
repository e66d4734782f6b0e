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
		mendianDetailsActivity.salesView = (TextView) mendianDetailsActivity.anchorView.findViewById(R.id.tv_pop_mendian_edit);
		mendianDetailsActivity.staffCountView = (TextView) mendianDetailsActivity.anchorView.findViewById(R.id.tv_pop_mendian_delete);
	}

	@Override
	public void initEvent() {
		mendianDetailsActivity.salesView.setOnClickListener(new PopEditClickListener(this));
		mendianDetailsActivity.staffCountView.setOnClickListener(new PopDeleteClickListener(this));
	}

	@Override
	public View getLayout() {
		mendianDetailsActivity.anchorView = LayoutInflater.from(mendianDetailsActivity).inflate(R.layout.popwind_mendian, null);
		return mendianDetailsActivity.anchorView;
	}

}
