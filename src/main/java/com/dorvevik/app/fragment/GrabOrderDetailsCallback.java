/*
 * Opens the order details screen after a successful grab. It parses the reply as a JSON array of
 * OrderBean and takes the first element. It then starts OrderDetails for a result through the
 * HFMessage reached via the GrabOrderCallback that sent the request. A null or empty list opens
 * nothing.
 */
package com.dorvevik.app.fragment;

import android.content.Intent;
import android.util.Log;

import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.entity.OrderBean;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class GrabOrderDetailsCallback extends RequestCallBack<String> {
	final GrabOrderCallback owner;

	GrabOrderDetailsCallback(GrabOrderCallback grabOrderCallback) {
		this.owner = grabOrderCallback;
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
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("HFMessage", "订单详情onSuccess: " + responseInfo.result);
		List<OrderBean> orderBeans = JSON.parseArray(responseInfo.result, OrderBean.class);
		if (orderBeans != null && orderBeans.size() > 0) {
			OrderBean orderBean = orderBeans.get(0);
			Intent toDetailsIntent = new Intent(this.owner.owner.context,
					OrderDetails.class);
			// The bean goes under the "Orderinfo" extra, so OrderBean has to be Serializable or
			// Parcelable for putExtra to accept it.
			toDetailsIntent.putExtra("Orderinfo", orderBean);
			// Starting for a result with HFMessage.REQUEST_REFRESH lets HFMessage be told when the
			// details screen returns.
			this.owner.owner.startActivityForResult(toDetailsIntent, HFMessage.REQUEST_REFRESH);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("HFMessage", "onFailure: " + error.getExceptionCode() + ":" + msg);
	}
}
