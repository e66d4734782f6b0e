/*
 * Handles the reply carrying a guide's performance data for YuanGongDetails. Progress is logged. A
 * successful reply is cut down to its JSON object and handed to owner.setContentDG. Failures are
 * only logged.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class PerformanceCallback extends RequestCallBack<String> {
	final YuanGongDetails owner;
	PerformanceCallback (YuanGongDetails o){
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
	/*
	 * 处理回调信息
	 * @param responseInfo 请求结果
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i(owner.logTag,"员工业绩onSuccess: "+responseInfo.result);
		String r = responseInfo.result;
		// A reply shorter than 4 characters or without a { is dropped silently, and setContentDG
		// is not called.
		if(r.length()>=4 && r.contains("{")){
			r = r.substring(r.indexOf("{"), r.lastIndexOf("}") + 1);
			JSONObject json = JSON.parseObject(r);
			owner.setContentDG(json);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i(owner.logTag,"onFailure: "+error.getExceptionCode()+":"+msg);
	}
}
