/*
 * xUtils string callback that passes a server reply to TaoCanShow.parseProducts. Progress and
 * failures are only logged, so a failed load leaves the screen as it was with no message to the
 * user.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TaoCanLoadCallback extends RequestCallBack<String> {

    final TaoCanShow show;

    TaoCanLoadCallback(TaoCanShow show) {
        this.show = show;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(show.logTag, "upload: " + current + "/" + total);
        } else {
            Log.i(show.logTag, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(show.logTag, "onSuccess: " + responseInfo.result);

        // Nothing is trimmed or checked here; parseProducts receives the raw result string.
        show.parseProducts(responseInfo.result);

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {

        Log.i(show.logTag, "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
