/*
 * Handles the product-list reply for AddProduct, passing a JSON array reply to owner.parseProducts
 * and logging everything.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProductListCallback extends RequestCallBack<String> {

	final AddProduct owner;

	ProductListCallback(AddProduct o) {
		owner = o;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("AddProduct", "upload: " + current + "/" + total);
		} else {
			Log.i("AddProduct", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("AddProduct", "onSuccess: " + responseInfo.result);
		// Only a reply that begins with [ is parsed; anything else is logged and dropped.
		if (responseInfo.result.startsWith("[")) {
			owner.parseProducts(responseInfo.result);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("AddProduct", "onFailure: " + error.getExceptionCode() + ":" + msg);
		// A failure clears the owner's searching flag; this class leaves the flag alone on
		// success.
		owner.searching = false;
	}

}
