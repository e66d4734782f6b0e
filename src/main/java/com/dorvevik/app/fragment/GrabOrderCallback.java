/*
 * Handles the reply to a grab-order request from HFMessage, branching on the code from
 * owner.parseResult. Code 0 shows a failure toast and resets the message list to reload from page
 * 0. Code 1 shows a success toast and chains a second GET for the order's details, whose reply
 * GrabOrderDetailsCallback opens in the details screen. Other codes and network failures do
 * nothing but log.
 */
package com.dorvevik.app.fragment;

import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

class GrabOrderCallback extends RequestCallBack<String> {
	final HFMessage owner;
	/**
	 * orderId and msgId are kept only to build the follow-up details request after a successful
	 * grab.
	 */
	private final String msgId;
	private final String orderId;

	GrabOrderCallback(HFMessage hFMessage, String orderId, String msgId) {
		this.owner = hFMessage;

		this.orderId = orderId;
		this.msgId = msgId;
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
		Log.i("HFMessage", "onSuccess: " + responseInfo.result);
		switch (this.owner.parseResult(responseInfo.result)) {
			case 0:
				Toast.makeText(this.owner.context, "抱歉，抢单失败！",
						Toast.LENGTH_SHORT).show();
				this.owner.messages.clear();
				this.owner.currentPage = 0;
				// messages and currentPage are cleared before loadPage, so the request starts from
				// page 0 with an empty list. isAtBottom and hasMore are then reset so further
				// paging is allowed again.
				this.owner.loadPage(this.owner.currentPage);
				this.owner.isAtBottom = false;
				this.owner.hasMore = true;
				return;
			case 1:
				Toast.makeText(this.owner.context, "恭喜你，抢单成功！",
						Toast.LENGTH_SHORT).show();
				String orderDetailsUrl = "http://app.store.example/B/OrdersInfo/"
						+ UserSession.getcode() + "?OID=" + this.orderId
						+ "&GuideId=" + SessionData.guideId + "&MsgId="
						+ this.msgId;
				Log.i("HFMessage", "抢单成功获取订单详细信息地址: " + orderDetailsUrl);
				new HttpUtils().send(HttpRequest.HttpMethod.GET,
						orderDetailsUrl, new GrabOrderDetailsCallback(this));
				return;
			default:
				return;
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("HFMessage", "onFailure: " + error.getExceptionCode() + ":" + msg);
	}
}
