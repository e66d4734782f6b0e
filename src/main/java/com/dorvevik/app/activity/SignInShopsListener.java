/*
 * Handles the shop-list reply on the sign-in screen. It parses the JSON array into ShopInfo
 * objects, appends their names to shopNames and refreshes shopAdapter. An empty reply adds a
 * single NowNoShop entry, so the spinner still has a row to show.
 */
package com.dorvevik.app.activity;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ShopInfo;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import org.json.JSONArray;

class SignInShopsListener implements Response.Listener<JSONArray> {

    final SignInActivity activity;

    SignInShopsListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray array) {
        String txt = array.toString();
        activity.shopList = JSON.parseArray(txt, ShopInfo.class);

        for (int i = 0; i < activity.shopList.size(); i++) {
            ShopInfo e = activity.shopList.get(i);
            // Names go into shopNames in shopList order. This method only appends and never clears
            // the list.
            activity.shopNames.add(e.getShopName());
        }

        if (activity.shopList.size() == 0) {
            activity.shopNames.add(activity.getString(R.string.NowNoShop));
        }
        activity.shopAdapter.notifyDataSetChanged();
    }

}
