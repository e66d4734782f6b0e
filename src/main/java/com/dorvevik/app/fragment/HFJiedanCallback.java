/*
 * Receives the reply to an HTTP request made for HFJiedan. It logs upload and download progress
 * and any failure, and passes a successful reply body to HFJiedan.handleOrderResult. Failures are
 * only logged, so HFJiedan is not told about them.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HFJiedanCallback extends RequestCallBack<String> {
	final HFJiedan jiedan;

	HFJiedanCallback(HFJiedan ajiedan) {
		jiedan = ajiedan;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("HFJiedan", "upload: " + current + "/" + total);
		} else {
			Log.i("HFJiedan", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("HFJiedan", "onSuccess: " + responseInfo.result);
		// The raw body is passed on as it is; this class reads nothing from it.
		jiedan.handleOrderResult(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("HFJiedan", "onFailure: " + error.getExceptionCode() + ":" +
				msg);
	}

	@Override
	public void onStart() {
	}
}
