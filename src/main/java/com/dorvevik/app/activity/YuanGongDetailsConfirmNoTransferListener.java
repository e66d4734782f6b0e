/*
 * "No transfer" button of the dialog shown when the guide has unfinished orders. It moves the
 * guide to the chosen shop without a work transfer. The request is built the same way as on the
 * plain confirm path; only the reply handler, YuanGongDetailsNoTransferCallback, differs.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class YuanGongDetailsConfirmNoTransferListener implements DialogInterface.OnClickListener {

	final YuanGongDetailsItemSelectedListener parent;
	/**
	 * Index into details.shopList of the chosen shop.
	 */
	private final int position;

	YuanGongDetailsConfirmNoTransferListener(
			YuanGongDetailsItemSelectedListener parent, int pos) {
		this.parent = parent;
		position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String url = "http://app.vendor.example/B/ChangeShop/"
				+ UserSession.getcode() + "?GuideId=" + parent.details.guideId
				+ "&ShopId=" + parent.details.shopList.get(position).getShopId();

		new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new YuanGongDetailsNoTransferCallback(this, position));

	}

}
