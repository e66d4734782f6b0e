/*
 * Handles the server reply to deleting one message from the HFMessage list, reached through the
 * DeleteMessageClickListener that sent the request. When the reply is an array whose object has
 * Result 1, the message at the remembered position is removed and the adapter refreshed. Any other
 * Result shows a short failure toast. Replies not starting with "[" or no longer than 4 characters
 * are ignored, and network failures are only logged.
 */
package com.dorvevik.app.fragment;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DeleteMessageCallback extends RequestCallBack<String> {
	final DeleteMessageClickListener owner;
	/**
	 * Index into owner.owner.messages captured when the confirm dialog was built; remove uses it
	 * directly as the row to drop.
	 */
	private final int position;

	DeleteMessageCallback(DeleteMessageClickListener deleteMessageClickListener, int position) {
		this.owner = deleteMessageClickListener;

		this.position = position;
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
		String ret = responseInfo.result;
		// A reply like [{"Result":"1"}] passes: it is longer than 4 characters and starts with
		// "[".
		if (ret.length() > 4 && "[".equals(ret.substring(0, 1))) {
			// The response is an array; read the object between the outermost braces
			JSONObject obj = JSON.parseObject(ret.substring(ret.indexOf("{"),
					ret.lastIndexOf("}") + 1));

			if (Integer.valueOf(obj.getString("Result")) == 1) {
				this.owner.owner.messages.remove(this.position);
				this.owner.owner.adapter
						.refreshDatas(this.owner.owner.messages);
				// When the last message is removed, page 0 is requested again so the list can
				// refill from the server.
				if (this.owner.owner.messages.size() == 0) {
					this.owner.owner.loadPage(0);
				}
			} else {
				Toast.makeText(this.owner.owner.context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("HFMessage", "onFailure: " + error.getExceptionCode() + ":" + msg);
	}
}
