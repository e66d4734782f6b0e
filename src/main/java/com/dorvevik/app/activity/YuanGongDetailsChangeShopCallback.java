/*
 * Handles the reply to the shop change confirmed in the plain YuanGongDetails dialog. On Result 1
 * it records the new shop as selectedIndex and shopName, shows the server's Tip and sets RESULT_OK
 * without finishing. Any other Result, or a failed request, moves the spinner back to the old
 * selectedIndex.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class YuanGongDetailsChangeShopCallback extends RequestCallBack<String> {

    /**
     * The confirm listener that sent the request; the activity is reached through
     * parent.parent.details.
     */
    final YuanGongDetailsConfirmListener parent;
    /**
     * Spinner position of the chosen shop, kept so the shop list can be read when the reply
     * arrives.
     */
    private final int position;

    YuanGongDetailsChangeShopCallback(YuanGongDetailsConfirmListener parent, int pos) {

        this.parent = parent;
        position = pos;

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(parent.parent.details.logTag, "upload: " + current + "/" + total);
        } else {
            Log.i(parent.parent.details.logTag, "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i(parent.parent.details.logTag, "onSuccess: " + responseInfo.result);
        // Only replies longer than 4 characters that begin with "[" are parsed. Other replies
        // leave selectedIndex untouched and the spinner on the new pick.
        if ((responseInfo.result.length() > 4) && ("[".equals(responseInfo.result.substring(0, 1)))) {
            switch (Integer.valueOf(parent.parent.details.parseJsonField(responseInfo.result, "Result"))) {
                case 1:
                    // The item listener compares shop names, so updating shopName here makes a
                    // later pick of this same shop open no dialog.
                    parent.parent.details.selectedIndex = position;
                    parent.parent.details.shopName = parent.parent.details.shopList.get(position)
                            .getShopName();
                    Toast.makeText(parent.parent.details,
                            parent.parent.details.parseJsonField(responseInfo.result, "Tip"), Toast.LENGTH_SHORT)
                            .show();
                    parent.parent.details.setResult(Activity.RESULT_OK);
                    break;
                default:
                    parent.parent.details.mendianSpinner.setSelection(
                            parent.parent.details.selectedIndex, true);
                    break;
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        parent.parent.details.mendianSpinner.setSelection(parent.parent.details.selectedIndex,
                true);
        Log.i(parent.parent.details.logTag, "onFailure: " + error.getExceptionCode() + ":" + msg);

    }
}
