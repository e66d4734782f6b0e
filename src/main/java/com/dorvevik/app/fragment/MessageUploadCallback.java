/*
 * Loads a page of messages for HFMessage while a progress dialog is shown. onStart opens the
 * dialog with the owner's context, and onSuccess and onFailure both close it, so the dialog is
 * dismissed on either outcome. Only replies starting with "[" are passed to parseMessages; others
 * are dropped after logging.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MessageUploadCallback extends RequestCallBack<String> {
	final HFMessage owner;

	MessageUploadCallback(HFMessage hFMessage) {
		this.owner = hFMessage;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("HFMessage", "upload: " + current + "/" + total);
		} else {
			Log.i("HFMessage", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Closing first means the dialog is dismissed even when the reply is not an array.
		DialogUtils.closeProgressDialog();
		Log.i("HFMessage", "onSuccess: " + responseInfo.result);
		if (responseInfo.result.startsWith("[")) {
			this.owner.parseMessages(responseInfo.result);
		}
	}

	@Override
	public void onStart() {
		DialogUtils.showProgressDialog(this.owner.context);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtils.closeProgressDialog();
		Log.i("HFMessage", "onFailure: " + error.getExceptionCode() + ":" + msg);
	}
}
