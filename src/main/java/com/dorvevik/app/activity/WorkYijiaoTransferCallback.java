/*
 * Handles the reply to a work-transfer request from WorkYijiao. The reply is trimmed to its
 * outermost JSON object, and Result decides the outcome: 1 shows a success toast and then follows
 * the sh mode, 2 shows a failure toast, and other values do nothing. In sh mode 1 a second request
 * moves the guide to another shop, and WorkYijiaoChangeShopCallback then finishes the screen.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

class WorkYijiaoTransferCallback extends RequestCallBack<String> {

    final WorkYijiao yijiao;

    WorkYijiaoTransferCallback(WorkYijiao yijiao) {
        this.yijiao = yijiao;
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
        String tmps = responseInfo.result;
        int jStart = tmps.indexOf("{");
        int jEnd = tmps.lastIndexOf("}");
        // A reply with no "{" is dropped silently. Without this check, substring would be called
        // with -1 and throw.
        if (jStart < 0)
            return;
        // For a reply such as x{"Result":1}, jStart is 1, and the substring keeps everything from
        // that brace through the last "}".
        tmps = tmps.substring(jStart, jEnd + 1);
        Log.i("WorkYijiao", "onSuccess: " + tmps);
        JSONObject job = JSON.parseObject(tmps);
        switch (job.getInteger("Result")) {
            case 1:
                DialogUtils.showToastTextShort(yijiao, "工作移交成功！");
                // sh picks what follows a successful transfer. 1 also moves the guide to shopId,
                // and 2 and 3 close with result codes 10001 and RESULT_OK. Any other value keeps the
                // screen open.
                if ("1".equals(yijiao.sh)) {
                    DialogUtils.showToastTextShort(yijiao, "更改门店");
                    // Built from the session code plus guideId and shopId from WorkYijiao. Passing
                    // this callback lets the shop-change handler reach yijiao.
                    String changeUrl = "http://app.vendor.example/B/ChangeShop/"
                            + UserSession.getcode() + "?GuideId=" + yijiao.guideId + "&ShopId="
                            + yijiao.shopId;
                    new HttpUtils().send(HttpRequest.HttpMethod.GET, changeUrl, new WorkYijiaoChangeShopCallback(this));
                } else if ("2".equals(yijiao.sh)) {
                    yijiao.setResult(10001);
                    yijiao.finish();
                } else if ("3".equals(yijiao.sh)) {
                    yijiao.setResult(Activity.RESULT_OK);
                    yijiao.finish();
                }
                break;
            case 2:
                // Result 2 only shows a toast: the screen stays open and no result code is set.
                Toast.makeText(yijiao, "移交失败！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("WorkYijiao", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
