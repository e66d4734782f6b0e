/*
 * xUtils string callback that fetches a QR image address for TaoCanShow. On success it trims the
 * reply to its outermost JSON object. When Result is 1, it stores Tip as qrUrl and hands it to
 * qrView. Progress is only logged, and a failed request logs the error code and shows a short
 * network toast.
 */
package com.dorvevik.app.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class TaoCanImageCallback extends RequestCallBack<String> {

    final TaoCanShow show;

    TaoCanImageCallback(TaoCanShow show) {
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

        String tmps = responseInfo.result;
        // Replies of 4 characters or fewer, or with no JSON object, are dropped without any message.
        if (tmps.length() > 4 && tmps.contains("{")) {
            // Keep only the JSON object part of the reply
            int jStart = tmps.indexOf("{");
            int jEnd = tmps.lastIndexOf("}");

            // For a reply such as abc{"Result":"1"}xyz, jStart is 3 and jEnd is the last closing
            // brace, so the substring holds exactly the object.
            tmps = tmps.substring(jStart, jEnd + 1);
            JSONObject job = JSON.parseObject(tmps);

            // Result is read as a string and converted with Integer.valueOf, so "1" selects the QR
            // branch. A missing or empty Result skips the switch entirely.
            String jRslt = job.getString("Result");
            if (!TextUtils.isEmpty(jRslt)) {
                switch (Integer.valueOf(jRslt)) {
                    case 1:
                        // Tip carries the image address when Result is 1. Other Result values
                        // leave qrUrl and the image unchanged.
                        show.qrUrl = job.getString("Tip");
                        Log.i(show.logTag, show.qrUrl);
                        show.qrView.setImageUrl(show.qrUrl);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i(show.logTag, "onFailure: " + error.getExceptionCode() + ":" + msg);
        Toast.makeText(show, "网络问题，请稍候再试！", Toast.LENGTH_SHORT).show();
    }
}
