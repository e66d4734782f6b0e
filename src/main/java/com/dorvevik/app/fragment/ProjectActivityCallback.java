/*
 * Loads ProjectAllHuodong's activity list and keeps its loadingText in step with the request. The
 * text is set to a loading message in onStart and to a failure message in onFailure, and is not
 * changed here on success.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProjectActivityCallback extends RequestCallBack<String> {
	final ProjectAllHuodong owner;

	ProjectActivityCallback(ProjectAllHuodong projectAllHuodong) {
		this.owner = projectAllHuodong;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("ProjectAllHuodong", "upload: " + current + "/" + total);
		} else {
			Log.i("ProjectAllHuodong", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
		this.owner.loadingText.setText("正在加载……");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("ProjectAllHuodong", "onSuccess: " + responseInfo.result);
		// No format check happens before handing the reply over, unlike the order callbacks that
		// require a leading "[".
		this.owner.handleResponse(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("ProjectAllHuodong", "onFailure: " +
				error.getExceptionCode() + ":" +
				msg);
		this.owner.loadingText.setText("加载失败！");
	}
}
