/*
 * Fills the store picker of ManagerAddYG from a JSON array of ShopInfo. Each shop name is appended
 * to the adapter's data list, while shopList keeps the objects in the same order, so a selected
 * position maps back to its shop. The progress dialog is dismissed on both success and failure.
 */
package com.dorvevik.app.activity;

import android.widget.Toast;

import com.dorvevik.app.entity.ShopInfo;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 加载门店回调方法
 */
class ManagerLoadCallback extends RequestCallBack<String> {
	final ManagerAddYG managerActivity;

	ManagerLoadCallback(ManagerAddYG managerActivity){
		super();
		this.managerActivity=managerActivity;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		managerActivity.progressDialog.dismiss();
		// shopList is replaced, but names are appended to data, so a second load adds to the names
		// already in the list.
		managerActivity.shopList = JSON.parseArray(responseInfo.result, ShopInfo.class);
		for(ShopInfo info : managerActivity.shopList){
			managerActivity.data.add(info.getShopName());
		}
		managerActivity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(managerActivity, error.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();
		managerActivity.progressDialog.dismiss();
	}

}
