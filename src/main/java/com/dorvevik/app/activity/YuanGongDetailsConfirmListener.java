/*
 * Confirm button of the plain shop-change dialog. It sends a GET that moves the YuanGongDetails
 * guide to the chosen shop. The URL joins the session code, guideId and the shop id at position,
 * and YuanGongDetailsChangeShopCallback handles the reply.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class YuanGongDetailsConfirmListener implements DialogInterface.OnClickListener {

    final YuanGongDetailsItemSelectedListener parent;
    /**
     * Spinner position the user picked, passed on to the reply handler.
     */
    private final int position;

    YuanGongDetailsConfirmListener(YuanGongDetailsItemSelectedListener parent, int pos) {
        this.parent = parent;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = "http://app.vendor.example/B/ChangeShop/" + UserSession.getcode() + "?GuideId="
                + parent.details.guideId + "&ShopId="
                + parent.details.shopList.get(position).getShopId();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new YuanGongDetailsChangeShopCallback(this, position));
    }
}
