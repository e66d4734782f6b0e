/*
 * Handles the shop-change request sent after a successful work transfer in WorkYijiao. Every
 * outcome that reaches a decision ends the WorkYijiao screen: Result 1 gives RESULT_OK, while
 * other numbers and request failures give RESULT_CANCELED. Replies that are too short or not a
 * JSON array leave the screen open.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class WorkYijiaoChangeShopCallback extends RequestCallBack<String> {

    /**
     * The transfer callback that sent this request. Its yijiao field is the screen that this
     * callback finishes.
     */
    final WorkYijiaoTransferCallback parent;

    WorkYijiaoChangeShopCallback(WorkYijiaoTransferCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i("WorkYijiao", "upload: " + current + "/" + total);
        } else {
            Log.i("WorkYijiao", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i("WorkYijiao", "onSuccess: " + responseInfo.result);
        // The reply must be longer than 4 characters and start with "[". An empty array "[]" (2
        // characters) or an object reply is therefore ignored, and the screen stays open.
        if ((responseInfo.result.length() > 4) && ("[".equals(responseInfo.result.substring(0, 1)))) {
            // Result 1 finishes with RESULT_OK, and any other number with RESULT_CANCELED.
            switch (Integer.valueOf(parent.yijiao.extractJsonValue(responseInfo.result, "Result"))) {
                case 1:
                    parent.yijiao.setResult(Activity.RESULT_OK);
                    parent.yijiao.finish();
                    break;
                default:
                    parent.yijiao.setResult(Activity.RESULT_CANCELED);
                    parent.yijiao.finish();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed request also finishes with RESULT_CANCELED, so the caller sees a cancel rather
        // than a success.
        parent.yijiao.setResult(Activity.RESULT_CANCELED);
        parent.yijiao.finish();
        Log.i("WorkYijiao", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
