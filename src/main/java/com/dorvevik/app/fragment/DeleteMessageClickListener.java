/*
 * Runs when the user confirms deleting a message. It builds a GET request carrying the user code,
 * the guide id and the message's id, and sends it with a DeleteMessageCallback. That callback gets
 * back this listener and the list position, so the reply can remove the right row from HFMessage.
 */
package com.dorvevik.app.fragment;

import android.content.DialogInterface;
import android.util.Log;

import com.dorvevik.app.entity.MessageDetail;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class DeleteMessageClickListener implements DialogInterface.OnClickListener {
	final HFMessage owner;
	private final int position;
	private final MessageDetail msg;

	DeleteMessageClickListener(HFMessage hFMessage, MessageDetail msg, int position) {
		this.owner = hFMessage;

		this.msg = msg;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String deleteMsgUrl = "http://app.store.example/B/DelMsg/"
				+ UserSession.getcode() + "?GuideId="
				+ SessionData.guideId + "&MsgId=" + this.msg.getMsgId();
		Log.i("HFMessage", "删除消息url" + deleteMsgUrl);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, deleteMsgUrl,
				new DeleteMessageCallback(this, this.position));
	}
}
