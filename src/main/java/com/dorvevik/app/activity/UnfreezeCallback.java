/*
 * Handles the reply to an unfreeze request from YuanGongDetails, as the counterpart of
 * FreezeCallback. The JSON object is cut out of the body; a Result of 1 resets stateId to "1",
 * relabels the button and records result code 10002 for the opener. A Result of 0 shows a failure
 * toast.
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

class UnfreezeCallback extends RequestCallBack<String> {
	final YuanGongDetails owner;
	UnfreezeCallback(YuanGongDetails o) {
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
		Log.i(owner.logTag,"onSuccess: "+responseInfo.result);
		String r = responseInfo.result;
		// Short or brace-less bodies are dropped without any message.
		if(r.length()>4 && r.contains("{")){
			r = r.substring(r.indexOf("{"), r.lastIndexOf("}") + 1);
			JSONObject json = JSON.parseObject(r);
			String result = json.getString("Result");
			if(!TextUtils.isEmpty(result)){
				// Integer.valueOf parses the field, so both "1" and "01" select success.
				switch (Integer.valueOf(result)) {
				case 0:
					Toast.makeText(owner, "操作失败！", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					owner.stateId = "1";
					owner.freezeButton.setText("冻结");
					// Only recorded here; it reaches the opener when the activity finishes, and a
					// later freeze overwrites it with 10001.
					owner.setResult(10002);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(owner, "网络问题，请重试！", Toast.LENGTH_SHORT).show();
		Log.i(owner.logTag,"onFailure: "+error.getExceptionCode()+":"+msg);
	}
}
