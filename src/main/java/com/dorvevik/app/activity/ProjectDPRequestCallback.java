/*
 * Runs the item-list request for ProjectDPDetails. A progress dialog appears when the request
 * starts and is closed on either outcome, and progress is logged. The raw reply text goes unparsed
 * to handleItemsResponse. On failure a network-error toast appears and the error code is logged.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProjectDPRequestCallback extends RequestCallBack<String> {
    final ProjectDPDetails details;

    ProjectDPRequestCallback(ProjectDPDetails activity) {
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
        // Closing the dialog before handing the reply on keeps it from staying up if the handler
        // throws.
        DialogUtils.closeProgressDialog();
        Log.i(details.TAG, "onSuccess: " + responseInfo.result);
        details.handleItemsResponse(responseInfo.result);
    }

    @Override
    public void onStart() {
        DialogUtils.showProgressDialog(details);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogUtils.closeProgressDialog();
        Toast.makeText(details, R.string.net_error, Toast.LENGTH_SHORT).show();
        Log.i(details.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}
