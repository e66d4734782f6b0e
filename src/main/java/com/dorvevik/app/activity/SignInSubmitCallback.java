/*
 * Completes the sign-in form submission, and the given progress dialog is dismissed on either
 * outcome. The reply is trimmed to its outer JSON object and its Tip is always shown as a toast. A
 * Result of 1 closes the activity, while any other code leaves the form open. Network failures
 * show a submit-error toast and log the error code.
 */
package com.dorvevik.app.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SignInSubmitCallback extends RequestCallBack<String> {
    final SignInActivity activity;
    private final ProgressDialog dialog;

    SignInSubmitCallback(SignInActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.dialog = progressDialog;
    }

    @Override
    public void onStart() {
        Log.i(activity.TAG, "conn...");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(activity.TAG, "upload: " + current + "/" + total);
        } else {
            Log.i(activity.TAG, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(activity.TAG, "onSuccess:" + "reply: " + responseInfo.result);
        dialog.dismiss();

        String result = responseInfo.result;
        // A reply with no '{' is dropped silently, so the user sees no message.
        if (!result.contains("{"))
            return;
        result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
        JSONObject jsonObj = JSON.parseObject(result);
        String strResult = jsonObj.getString("Result");
        String tip = jsonObj.getString("Tip");
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        // Result must be present and numeric here, since Integer.valueOf throws on null or
        // non-digits.
        switch (Integer.valueOf(strResult)) {
            case 1:
                activity.finish();
                break;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.submit_net_error), Toast.LENGTH_SHORT).show();
        Log.i(activity.TAG, "onFailure" + error.getExceptionCode() + ":" + msg);
    }
}
