/*
 * Opens YuanGongDetails for the staff row tapped on MendianDetails. The store name and the
 * member's fields are passed as extras, and the activity waits for a result under REQUEST_CODE.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvevik.app.entity.LoginUser;

/**
 * 员工列表点击事件
 */
class MendianStaffItemClickListener implements AdapterView.OnItemClickListener {
	
	final MendianDetails mendianDetailsActivity;

	MendianStaffItemClickListener(MendianDetails mendianDetails){
		this.mendianDetailsActivity=mendianDetails;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes staffList directly, so the list must show its rows in staffList
		// order.
		LoginUser selected = mendianDetailsActivity.staffList.get(position);
		// The position is stored before launching, so it is still available when the result for
		// REQUEST_CODE comes back.
		mendianDetailsActivity.selectedIndex = position;
		Intent intent = new Intent();
		intent.putExtra("Mendian", mendianDetailsActivity.shopName);
		intent.putExtra("GuideId", selected.getGuideId());
		intent.putExtra("GuideName", selected.getGuideName());
		intent.putExtra("StateId", selected.getStateId());
		intent.putExtra("HeadImg", selected.getHeadImg());
		intent.putExtra("WorkId", selected.getWorkId());
		intent.putExtra("Tel", selected.getTel());
		intent.setClass(mendianDetailsActivity, YuanGongDetails.class);
		mendianDetailsActivity.startActivityForResult(intent, MendianDetails.REQUEST_CODE);
		
	}

}
