/*
 * Request callback for the detail request of FanAnDetails. Progress and failures are only logged.
 * A successful reply is logged in full and passed unchanged to FanAnDetails.parseDetails, which
 * does all of the parsing and display.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FanAnDetailsCallback extends RequestCallBack<String> {

    FanAnDetailsCallback(FanAnDetails fanAnDetails) {
        details = fanAnDetails;
    }

    final FanAnDetails details;

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i("FanAnDetails", "upload: " + current + "/" + total);
        } else {
            Log.i("FanAnDetails", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> resi) {
        Log.i("FanAnDetails", "onSuccess: " + resi.result);
        // No check is made here, so an empty or malformed body reaches parseDetails as it is.
        details.parseDetails(resi.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("FanAnDetails", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
