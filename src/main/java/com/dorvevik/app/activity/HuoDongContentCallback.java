/*
 * Receives the HTTP reply for the HuoDong screen's content and hands the raw string unchanged to
 * HuoDong.showProducts, which does all the parsing. Progress and failures are only logged under
 * the activity's tag, so a failed request leaves the screen unchanged and shows the user no
 * message.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HuoDongContentCallback extends RequestCallBack<String> {
	final HuoDong huoDong;

	HuoDongContentCallback(HuoDong hd) {
		super();
		this.huoDong = hd;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i(huoDong.tag, "upload: " + current + "/" + total);
		} else {
			Log.i(huoDong.tag, "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		Log.i(huoDong.tag, "onSuccess: " + arg0.result);

		huoDong.showProducts(arg0.result);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException arg0, String msg) {
		Log.i(huoDong.tag, "onFailure: " + arg0.getExceptionCode() + ":"
				+ msg);
	}

}
