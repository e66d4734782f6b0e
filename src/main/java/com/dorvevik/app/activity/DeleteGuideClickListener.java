/*
 * Dialog button handler that sends the same guide-delete GET request as
 * ConfirmDeleteClickListener. The reply goes to DeleteGuideCallback, which also returns RESULT_OK.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class DeleteGuideClickListener implements DialogInterface.OnClickListener {
	final YuanGongDetails owner;
	DeleteGuideClickListener(YuanGongDetails o) {
		owner = o;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
			String requestUrl = "http://api.store-backend.example/B/DelGuide/"+ UserSession.getcode()+"?GuideId="+owner.guideId;
			new HttpUtils().send(HttpRequest.HttpMethod.GET, requestUrl, new DeleteGuideCallback(this));
	}
}
