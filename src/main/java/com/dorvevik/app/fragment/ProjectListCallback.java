/*
 * Handles the reply to requestProjects by showing a progress dialog when the request starts and
 * closing it on success or failure. A successful reply goes to showProjects, with the append flag
 * fixed at construction, only if it starts with "[". In that case "[]" shows tvNoProject and a
 * longer array hides it. Any other reply is ignored, and failures are only logged.
 */
package com.dorvevik.app.fragment;

import android.util.Log;
import android.view.View;

import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProjectListCallback extends RequestCallBack<String> {
	final ProjectAllPro projectFragment;

	final private boolean append;

	ProjectListCallback(ProjectAllPro projFragment, boolean append) {
		projectFragment = projFragment;
		this.append = append;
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

		Log.i("ProjectAllPro", "隐藏加载框" + "onSuccess: " + responseInfo.result);
		DialogUtils.closeProgressDialog();
		if (responseInfo.result.startsWith("[")) {
			// Example: "[]" has length 2, so the empty-result label is shown.
			if (responseInfo.result.length() > 2) {
				projectFragment.tvNoProject.setVisibility(View.GONE);
			} else {
				projectFragment.tvNoProject.setVisibility(View.VISIBLE);
			}
			projectFragment.showProjects(responseInfo.result, append);
		}

	}

	@Override
	public void onStart() {
		DialogUtils.showProgressDialog(projectFragment.context);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtils.closeProgressDialog();
		Log.i("ProjectAllPro", "onFailure: " + error.getExceptionCode() + ":" + msg);
	}

}
