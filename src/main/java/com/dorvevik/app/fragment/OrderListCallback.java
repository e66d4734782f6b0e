/*
 * Fetches orders for HFOrder_OneFragment and stores the parsed list in the owner's pendingOrders
 * field. Nothing else in the owner is updated here, and failures are only logged.
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.dorvevik.app.entity.OrderBean;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class OrderListCallback extends RequestCallBack<String> {
	final HFOrder_OneFragment owner;

	OrderListCallback(HFOrder_OneFragment hFOrder_OneFragment) {
		this.owner = hFOrder_OneFragment;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("HFOrder_OneFragment", "upload: " + current + "/" + total);
		} else {
			Log.i("HFOrder_OneFragment", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("HFOrder_OneFragment", "onSuccess: " + responseInfo.result);
		// Only replies longer than 4 characters that begin with "[" are parsed, so a reply such as
		// "[]" (length 2) leaves pendingOrders as it was rather than emptying it.
		if (responseInfo.result.length() > 4
				&& "[".equals(responseInfo.result.substring(0, 1))) {
			// The field is replaced, not appended to, so each accepted reply overwrites the
			// earlier list.
			this.owner.pendingOrders = JSON.parseArray(responseInfo.result, OrderBean.class);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("HFOrder_OneFragment", "onFailure: " + error.getExceptionCode()
				+ ":" + msg);
	}
}
