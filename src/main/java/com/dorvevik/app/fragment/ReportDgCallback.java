/*
 * Fetches the second report block for HFReport and passes the JSON object found in the reply to
 * setContentDG. The extraction matches ReportContentCallback: the span from the first "{" to the
 * last "}" is parsed. Replies under 4 characters or without "{" are skipped, and failures are only
 * logged.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ReportDgCallback extends RequestCallBack<String> {
	final HFReport owner;

	ReportDgCallback(HFReport hFReport) {
		this.owner = hFReport;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i(this.owner.TAG, responseInfo.result);
		String ret = responseInfo.result;
		if (ret.length() >= 4 && ret.contains("{")) {
			// For a reply like [{"a":1}] the parsed text is {"a":1}, with the array brackets
			// dropped.
			JSONObject obj = JSON.parseObject(ret.substring(ret.indexOf("{"), ret.lastIndexOf("}") + 1));
			this.owner.setContentDG(obj);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i(this.owner.TAG, "onFailure" + error.getExceptionCode() + ":" + msg);
	}
}
