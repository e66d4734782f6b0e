/*
 * Receives OD03Daifahuo's order list reply and hands the raw text to handleResponse without
 * checking its form. Progress and failures are only logged, so a failed request leaves the owner's
 * list as it was.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ShippingCallback extends RequestCallBack<String> {
	final OD03Daifahuo owner;

	ShippingCallback(OD03Daifahuo oD03Daifahuo) {
		this.owner = oD03Daifahuo;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("OD03Daifahuo", "upload: " + current + "/" + total);
		} else {
			Log.i("OD03Daifahuo", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("OD03Daifahuo", "onSuccess: " + responseInfo.result);
		String ret = responseInfo.result;
		// Empty or non-array text reaches handleResponse too, so that method has to cope with it.
		this.owner.handleResponse(ret);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("OD03Daifahuo", "onFailure: " + error.getExceptionCode() + ":"
				+ msg);
	}
}
