/*
 * Handles the server reply to a guide-assignment request sent from ArrangeGuide. It cuts the reply
 * down to its JSON object and reads the integer Result. On 1 it hands the selected guide's display
 * name back to the calling activity and closes it, and on 2 it only shows a failure toast.
 * Progress and HTTP failures are only logged.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ArrangeResultCallback extends RequestCallBack<String> {

    ArrangeResultCallback(ArrangeGuide arrangeGuide) {
        guide = arrangeGuide;
    }

    final ArrangeGuide guide;

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i("ArrangeGuide", "upload: " + current + "/" + total);
        } else {
            Log.i("ArrangeGuide", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> resi) {
        Log.i("ArrangeGuide", "onSuccess: " + resi.result);
        String result = resi.result;
        // A reply with no brace is dropped with no toast, so the activity stays open.
        if (!result.contains("{"))
            return;
        // Keeps the text from the first "{" to the last "}" inclusive, so "x{"Result":1}y" becomes
        // "{"Result":1}".
        result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
        Log.i("ArrangeGuide", "onSuccess: " + result);

        JSONObject obj = JSON.parseObject(result);
        // Result must be present, because switching on a null Integer throws; values other than 1
        // and 2 do nothing.
        switch (obj.getInteger("Result")) {
            case 1:
                Toast.makeText(guide, "安排成功！", Toast.LENGTH_SHORT).show();
                String name = "";
                // If several items match, the last one wins; with no match the extra is an empty
                // string.
                for (ArrangeGuide.GuideItem gi : guide.items) {
                    if (gi.id.equals(guide.selectedGuideId)) {
                        name = gi.content;
                    }
                }
                Intent in = new Intent();
                in.putExtra("Guide", name);
                // RESULT_OK with the "Guide" extra is delivered to whichever activity started
                // ArrangeGuide for a result.
                guide.setResult(Activity.RESULT_OK, in);
                guide.finish();
                break;
            case 2:
                Toast.makeText(guide, "导购安排失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("ArrangeGuide", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
