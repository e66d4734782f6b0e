/*
 * On success, passes the raw space-list body straight to TaoCanShow.parseSpace. A failure is only
 * logged, so the page then shows no promotion footer and gives no message.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Receives the layout's space list for TaoCanShow, which takes its space's promotion from it.
 */
class TaoCanSpaceCallback extends RequestCallBack<String> {

    final TaoCanShow show;

    TaoCanSpaceCallback(TaoCanShow show) {
        this.show = show;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(show.logTag, "onSuccess: " + responseInfo.result);
        // Nothing is trimmed here; parseSpace parses the whole body as a JSON array.
        show.parseSpace(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(show.logTag, "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
