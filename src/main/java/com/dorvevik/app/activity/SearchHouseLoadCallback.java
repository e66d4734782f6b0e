/*
 * Handles the layout request for SearchHouse and passes the raw reply to showLayouts. The
 * communities list is hidden while data arrives, after success and on failure, so the suggestion
 * list never covers the loaded layouts.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SearchHouseLoadCallback extends RequestCallBack<String> {
    final SearchHouse house;

    SearchHouseLoadCallback(SearchHouse activity) {
        house = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        house.lvCommunities.setVisibility(View.GONE);
        if (isUploading) {
            Log.i(house.TAG, "upload: " + current + "/" + total);
        } else {
            Log.i(house.TAG, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(house.TAG, "onSuccess: " + responseInfo.result);
        house.showLayouts(responseInfo.result);
        // Hiding after showLayouts means the list ends up gone whatever that call set.
        house.lvCommunities.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(house.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);
        house.lvCommunities.setVisibility(View.GONE);
    }
}
