/*
 * Handles the HTTP reply to an image request made from ProjectDPDetails. Progress is logged, and a
 * successful reply is cut down to its outer JSON object. A Result of 1 makes the Tip value the new
 * image URL, which is then shown in qrImage. A failed request logs the error code and shows a
 * short network-problem toast.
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

class ProjectDPImageCallback extends RequestCallBack<String> {
    final ProjectDPDetails details;

    ProjectDPImageCallback(ProjectDPDetails activity) {
        details = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(details.TAG, "upload: " + current + "/" + total);
        } else {
            Log.i(details.TAG, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(details.TAG, "onSuccess: " + responseInfo.result);

        String result = responseInfo.result;
        // Replies of four characters or fewer, or with no '{', are ignored. The object is taken
        // from the first '{' to the last '}', which drops any text around it.
        if (result.length() > 4 && result.contains("{")) {
            result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
            JSONObject jsonObj = JSON.parseObject(result);
            String strResult = jsonObj.getString("Result");
            if (!TextUtils.isEmpty(strResult)) {
                // Only Result 1 is acted on. Other numbers are ignored, and a non-numeric Result
                // makes Integer.valueOf throw.
                switch (Integer.valueOf(strResult)) {
                    case 1:
                        details.imageUrl = jsonObj.getString("Tip");
                        Log.i(details.TAG, details.imageUrl);
                        details.qrImage.setImageUrl(details.imageUrl);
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
        Log.i(details.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);
        Toast.makeText(details, "网络问题，请稍候再试！", Toast.LENGTH_SHORT).show();
    }
}
