/*
 * Receives the community search reply for SearchHouse, logs progress and passes the raw text to
 * showCommunities.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SearchHouseCallback extends RequestCallBack<String> {
    final SearchHouse house;

    SearchHouseCallback(SearchHouse activity) {
        house = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(house.TAG, "upload: " + current + "/" + total);
        } else {
            Log.i(house.TAG, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(house.TAG, "onSuccess: " + responseInfo.result);
        house.showCommunities(responseInfo.result);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only the failure path resets searching here, so a failed request does not leave the
        // activity marked as still searching.
        house.searching = false;
        Log.i(house.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
