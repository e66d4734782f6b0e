/*
 * Callback for the request that fetches a QR image address for FanAnDetails. A successful reply is
 * cut down to its JSON object. When its Result field reads 1, the Tip field is stored in
 * details.qrImageUrl and handed to the qrImage view to load. Any other reply, and any HTTP
 * failure, only leaves a log line, so the image stays as it was.
 */
package com.dorvevik.app.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FanAnImageCallback extends RequestCallBack<String> {

    FanAnImageCallback(FanAnDetails fanAnDetails) {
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
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i("FanAnDetails", "onSuccess: " + responseInfo.result);
        String result = responseInfo.result;
        // Bodies of four characters or fewer, or with no "{", are ignored.
        if (result.length() > 4 && result.contains("{")) {
            result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
            JSONObject map = JSON.parseObject(result);
            String resultValue = map.getString("Result");
            // Result is read as a string so that an absent or empty value is skipped before
            // Integer.valueOf; a non-numeric value would throw NumberFormatException.
            if (!TextUtils.isEmpty(resultValue)) {
                switch (Integer.valueOf(resultValue)) {
                    case 1:
                        details.qrImageUrl = map.getString("Tip");
                        Log.i("FanAnDetails", details.qrImageUrl);
                        details.qrImage.setImageUrl(details.qrImageUrl);
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("FanAnDetails", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
