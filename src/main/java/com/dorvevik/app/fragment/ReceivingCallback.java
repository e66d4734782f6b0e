/*
 * Receives pages of OD02Daijiaoyi's order list, which ReceivingLoadListener asks for through
 * requestOrders. Replies of at least 2 characters starting with "[" go to handleResponse; anything
 * else, and any network failure, is only logged. It does not touch the list view's loading flags
 * itself.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ReceivingCallback extends RequestCallBack<String> {
	final OD02Daijiaoyi owner;

	ReceivingCallback(OD02Daijiaoyi oD02Daijiaoyi) {
		this.owner = oD02Daijiaoyi;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("OD02Daijiaoyi", "upload: " + current + "/" + total);
		} else {
			Log.i("OD02Daijiaoyi", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("OD02Daijiaoyi", "onSuccess: " + responseInfo.result);
		// So "[]" is passed on, while an empty reply or plain error text is dropped.
		if (responseInfo.result.length() >= 2
				&& "[".equals(responseInfo.result.substring(0, 1))) {
			this.owner.handleResponse(responseInfo.result);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("OD02Daijiaoyi", "onFailure: " + error.getExceptionCode() + ":"
				+ msg);
	}
}
