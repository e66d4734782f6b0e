/*
 * Handles a check request for YuanGongDetails and stores the reply's numeric Result code in
 * owner.actionMode. Both success and failure dismiss owner.loadingDialog, which must exist when
 * either callback runs.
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

class WorkCheckCallback extends RequestCallBack<String> {
final YuanGongDetails owner;
	WorkCheckCallback(YuanGongDetails o){
		owner = o;
	}
	@Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(owner.logTag,"upload: " + current + "/" + total);
        } else {
            Log.i(owner.logTag,"reply: " + current + "/" + total);
        }
    }
	@Override
	public void onStart() {
	}
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		owner.loadingDialog.dismiss();
		Log.i(owner.logTag,"是否需要移交工作校验：onSuccess: "+response.result);
		String r = response.result;
		// A reply of 4 characters or fewer, a reply without a {, or one without a Result leaves
		// actionMode at its previous value.
		if(r.length()>4 && r.contains("{")){
			r = r.substring(r.indexOf("{"), r.lastIndexOf("}") + 1);
			JSONObject json = JSON.parseObject(r);
			String result = json.getString("Result");
			if(!TextUtils.isEmpty(result)){
				owner.actionMode = Integer.valueOf(result);
				Log.i(owner.logTag,owner.actionMode+"");
			}
		}
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		// The dialog is dismissed here as well, so a network failure does not leave it on screen.
		owner.loadingDialog.dismiss();
		Toast.makeText(owner, "网络问题，请稍候再试！", Toast.LENGTH_SHORT).show();
		Log.i(owner.logTag,"onFailure: "+error.getExceptionCode()+":"+msg);
	}

}
