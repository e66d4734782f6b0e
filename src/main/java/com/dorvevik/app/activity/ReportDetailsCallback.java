/*
 * Loads BrandOrderSummary records for a ReportDetailsBD screen. The whole reply is parsed as a
 * JSON array, stored in the activity's items and pushed into its adapter. Progress and failures
 * are only logged, so a failed request leaves the old list shown.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.dorvevik.app.entity.BrandOrderSummary;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ReportDetailsCallback extends RequestCallBack<String> {
    final ReportDetailsBD bd;

    ReportDetailsCallback(ReportDetailsBD activity) {
        bd = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i("ReportDetailsBD", "upload: " + current + "/" + total);
        } else {
            Log.i("ReportDetailsBD", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        Log.i("ReportDetailsBD", "onSuccess: " + responseInfo.result);

        // The body must be a bare JSON array, because no surrounding text is trimmed here.
        bd.items = JSON.parseArray(responseInfo.result, BrandOrderSummary.class);
        bd.adapter.refreshDatas(bd.items);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("ReportDetailsBD", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
