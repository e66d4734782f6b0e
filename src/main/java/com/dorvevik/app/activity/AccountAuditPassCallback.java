/*
 * Handles the reply to an approve request made from AccountAudit. AccountAudit.parseResult turns
 * the body into a code: 1 reports approval, returns RESULT_OK to the caller and closes the screen,
 * while 0 or a transport failure shows a network-error toast.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AccountAuditPassCallback extends RequestCallBack<String> {
    final AccountAudit audit;

    AccountAuditPassCallback(AccountAudit activity) {
        audit = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Progress is only logged and does not drive any UI.
        if (isUploading) {
            Log.i("AccountAudit", "upload: " + current + "/" + total);
        } else {
            Log.i("AccountAudit", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i("AccountAudit", "onSuccess: " + responseInfo.result);
        switch (audit.parseResult(responseInfo.result)) {
            case 0:
                Toast.makeText(audit, "网络故障，请稍候再试！", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(audit, "审核已通过", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                // The result must be set before finish so the opening screen receives RESULT_OK;
                // the Intent carries no extras.
                audit.setResult(Activity.RESULT_OK, intent);
                audit.finish();
                break;
            // Any code other than 0 or 1 is ignored silently, and the screen stays open.
            default:
                break;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("AccountAudit", "onFailure: " + error.getExceptionCode() + ":" + msg);
        Toast.makeText(audit, "网络故障，请稍候再试！", Toast.LENGTH_SHORT).show();
    }
}
