/*
 * Handles the reply to the delete request from DeleteGuideClickListener, using the YuanGongDetails
 * activity reached through owner.owner. Unlike ConfirmDeleteCallback, a Result of 1 sets RESULT_OK
 * before finishing, so the activity that started the details screen receives it. A failure is only
 * logged.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class DeleteGuideCallback extends RequestCallBack<String> {
	final DeleteGuideClickListener owner;
	DeleteGuideCallback(DeleteGuideClickListener o){
		owner = o;
	}
	@Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(owner.owner.logTag,"upload: " + current + "/" + total);
        } else {
            Log.i(owner.owner.logTag,"reply: " + current + "/" + total);
        }
    }
	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i(owner.owner.logTag,"onSuccess: "+responseInfo.result);
		String r = responseInfo.result;
		// Strips one leading and one trailing character so only the inner JSON object is parsed;
		// e.g. "{"Result":"1"}" with outer quotes becomes {"Result":"1"}.
		r = r.substring(1, r.length()-1);
		Log.i(owner.owner.logTag,r);
		JSONObject j = JSON.parseObject(r);
		String result = j.getString("Result");
		switch (Integer.valueOf(result)) {
		case 0://删除失败
			Toast.makeText(owner.owner, "删除失败", Toast.LENGTH_SHORT).show();
			break;
		case 1://删除成功
			Toast.makeText(owner.owner, "删除成功", Toast.LENGTH_SHORT).show();
			owner.owner.setResult(Activity.RESULT_OK);
			owner.owner.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i(owner.owner.logTag,"onFailure: "+error.getExceptionCode()+":"+msg);
	}
}
