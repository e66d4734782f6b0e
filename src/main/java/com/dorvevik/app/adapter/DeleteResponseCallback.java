/*
 * Handles the reply to a product delete request: progress is only logged, and the body becomes a
 * result code through the adapter's parseResult.
 */
package com.dorvevik.app.adapter;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DeleteResponseCallback extends RequestCallBack<String> {
    private final int position;
    final ShopsDetailAdapter adapter;

    DeleteResponseCallback(ShopsDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(adapter.TAG, "upload: " + current + "/" + total);
        } else {
            Log.i(adapter.TAG, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(adapter.TAG, "onSuccess: " + responseInfo.result);
        // Result 1 removes the row at the captured position from the adapter's list, then calls
        // setResult and refashOrderData on the order screen. Result 0 shows a failure toast, and
        // any other code does nothing.
        int result = adapter.parseResult(responseInfo.result);
        switch (result) {
            case 1:
                adapter.data.remove(position);
                adapter.orderDetails.setResult();
                adapter.orderDetails.refashOrderData();
                break;
            case 0:
                Toast.makeText(adapter.orderDetails, "删除失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Log.i(adapter.TAG, "onFailure: " + e.getExceptionCode() + ":" + s);
        // A network failure shows the same toast as a result of 0, so the user sees the two cases
        // the same way.
        Toast.makeText(adapter.orderDetails, "删除失败", Toast.LENGTH_SHORT).show();
    }
}
