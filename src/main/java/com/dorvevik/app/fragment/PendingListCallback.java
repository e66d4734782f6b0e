/*
 * Handles each page of OD01Daichuli's pending-order list that its LoadListView asks for. Success
 * and failure both close the progress dialog, clear listView.isLoading and call loadComplete, so
 * the list can request another page. Failure also shows a try-again-later toast.
 */
package com.dorvevik.app.fragment;

import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PendingListCallback extends RequestCallBack<String> {
	final OD01Daichuli owner;

	PendingListCallback(OD01Daichuli oD01Daichuli) {
		this.owner = oD01Daichuli;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		DialogUtils.closeProgressDialog();

		Log.i("OD01Daichuli", responseInfo.result);

		// A reply shorter than 2 characters or not starting with "[" ends paging by turning
		// hasMoreData off instead of calling handleResponse. For example, "" or plain error text
		// stops paging, while "[]" still goes to handleResponse.
		if (responseInfo.result.length() < 2
				|| !"[".equals(responseInfo.result.substring(0, 1))) {
			this.owner.listView.hasMoreData = false;
		} else {
			this.owner.handleResponse(responseInfo.result);
		}

		this.owner.listView.isLoading = false;
		this.owner.listView.loadComplete();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("OD01Daichuli", error.getExceptionCode() + ":" + msg);
		DialogUtils.closeProgressDialog();

		this.owner.listView.isLoading = false;
		this.owner.listView.loadComplete();
		Toast.makeText(this.owner.context, "请求失败，请稍后再试！",
				Toast.LENGTH_SHORT).show();
	}
}
