/*
 * Receives the result of the order lookup that handleDecode sends. Load progress is logged, with
 * upload and reply progress told apart. A successful body is passed unchanged to openOrderDetails
 * on the owning activity. A failure logs the error code and message, then shows a network-error
 * toast.
 */
package com.dorvevik.app.lib;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class OrderRequestCallback extends RequestCallBack<String> {
	final CaptureActivity activity;
	
	OrderRequestCallback(CaptureActivity captureActivity) {
		super();
		activity = captureActivity;
	}

	@Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
        	Log.i(CaptureActivity.TAG, "upload: " + current + "/" + total);
        } else {
        	Log.i(CaptureActivity.TAG, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
    	Log.i(CaptureActivity.TAG, "onSuccess: " + result.result);
    	// result.result holds the raw response text; all parsing and the choice of next screen
    	// happen in openOrderDetails.
    	activity.openOrderDetails(result.result);
    }

	@Override
	public void onStart() {}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i(CaptureActivity.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);
		Toast.makeText(activity, "网络故障，请重试", Toast.LENGTH_SHORT).show();
	}
}
