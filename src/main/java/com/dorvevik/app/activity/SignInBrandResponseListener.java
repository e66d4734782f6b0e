/*
 * Fills the sign-in brand picker from a Volley JSON array. The array becomes BrandInfo objects in
 * brandList, each brand name is appended to brandNames, and the adapter is told to redraw.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.BrandInfo;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import org.json.JSONArray;

class SignInBrandResponseListener implements Response.Listener<JSONArray> {
    final SignInActivity activity;

    SignInBrandResponseListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        String result = response.toString();
        activity.brandList = JSON.parseArray(result, BrandInfo.class);
        for (int i = 0; i < activity.brandList.size(); i++) {
            BrandInfo brand = activity.brandList.get(i);
            Log.i(activity.TAG, brand.getBrandName());
            activity.brandNames.add(brand.getBrandName());
        }
        // An empty reply still gives the picker one entry, a placeholder string in place of a
        // brand.
        if (activity.brandList.size() == 0) {
            activity.brandNames.add(activity.getString(R.string._nownobrank));
        }
        activity.brandAdapter.notifyDataSetChanged();
    }

}
