/*
 * Copies the id of the shop picked in the ManagerAddYG spinner into the activity's shopId field.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dorvevik.app.entity.ShopInfo;

/**
 * 门店选择框监听器
 */
class ManagerSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final ManagerAddYG managerActivity;
	
	ManagerSpinnerListener(ManagerAddYG managerActivity){
		this.managerActivity=managerActivity;
	}
	
	/**
	 * 门店选择改变事件
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The spinner position indexes shopList directly. This works because ManagerLoadCallback
		// adds names to the adapter in shopList order.
		ShopInfo selected = managerActivity.shopList.get(position);
		managerActivity.shopId = selected.getShopId();
		Log.i(managerActivity.tag, managerActivity.shopId);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
