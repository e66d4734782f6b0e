/*
 * Receives the HTTP reply for the OD05Yiwancheng order list. It logs transfer progress and
 * failures, and passes the raw reply text unchanged to the owner's handleResponse, so any parsing
 * or checking happens there. A failed request only writes a log line and leaves the owner
 * untouched.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CompletedCallback extends RequestCallBack<String> {
	final OD05Yiwancheng owner;

	CompletedCallback(OD05Yiwancheng oD05Yiwancheng) {
		this.owner = oD05Yiwancheng;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("OD05Yiwancheng", "upload: " + current + "/" + total);
		} else {
			Log.i("OD05Yiwancheng", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("OD05Yiwancheng", "onSuccess: " + responseInfo.result);
		String ret = responseInfo.result;
		// No length or format check is made here, so an empty or non-array reply reaches
		// handleResponse as it is.
		this.owner.handleResponse(ret);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("OD05Yiwancheng", "onFailure: " + error.getExceptionCode() + ":"
				+ msg);
	}
}
