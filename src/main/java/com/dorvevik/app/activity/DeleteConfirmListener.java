/*
 * Handles the positive button of the store-delete confirmation dialog. It sends a GET request
 * built from the session code and the shop id of the details screen, and passes the reply to
 * DeleteShopCallback.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 确定删除对话框点击监听
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * This link leads back through the popup window to its details activity. DeleteShopCallback
	 * reaches the activity through it.
	 */
	final PopDeleteClickListener deleteListener;

	DeleteConfirmListener(PopDeleteClickListener deleteListener){
		this.deleteListener=deleteListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		String url = "http://app.shop-portal.example/B/DelShop/" + UserSession.getcode() + "?ShopId=" + deleteListener.popWindow.mendianDetailsActivity.shopBean.getShopId();
		new HttpUtils().send(
				HttpRequest.HttpMethod.GET,
				url, new DeleteShopCallback(this));
		
	}

}
