/*
 * Handles replies to loadPage. Each successful body goes to showProjects with append true, so new
 * pages are added to the grid. Failures are only logged, and no progress dialog is shown.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProjectPageCallback extends RequestCallBack<String> {
	final ProjectAllPro projectFragment;

	ProjectPageCallback(ProjectAllPro projFragment) {
		projectFragment = projFragment;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("ProjectAllPro", "upload: " + current + "/" + total);
		} else {
			Log.i("ProjectAllPro", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("ProjectAllPro", "onSuccess: " + responseInfo.result);

		// No "[" check is made here; the body is parsed directly as a JSON array.
		projectFragment.showProjects(responseInfo.result, true);
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		Log.i("ProjectAllPro",
				"onFailure: " + error.getExceptionCode() + ":" + msg);
	}

}
