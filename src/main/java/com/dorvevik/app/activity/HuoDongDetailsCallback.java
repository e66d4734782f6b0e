/*
 * Delivers the detail reply for HuoDongdpDetails. Both onSuccess and onFailure first close the
 * shared progress dialog in DialogUtils, so the screen must open that dialog before sending the
 * request. Failures are only logged.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HuoDongDetailsCallback extends RequestCallBack<String> {
	final HuoDongdpDetails huoDongDetails;

	HuoDongDetailsCallback(HuoDongdpDetails hdd) {
		super();
		this.huoDongDetails = hdd;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i(huoDongDetails.tag, "upload: " + current + "/" + total);
		} else {
			Log.i(huoDongDetails.tag, "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		DialogUtils.closeProgressDialog();
		Log.i(huoDongDetails.tag, "onSuccess: " + arg0.result);
		// Only a reply longer than four characters that starts with '[' reaches showDetail.
		// Anything else is dropped without feedback to the user.
		if (arg0.result.length() > 4 && "[".equals(arg0.result.substring(0, 1))) {
			huoDongDetails.showDetail(arg0.result);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException arg0, String msg) {
		DialogUtils.closeProgressDialog();
		Log.i(huoDongDetails.tag, "onFailure: " + arg0.getExceptionCode() + ":"
				+ msg);
	}

}
