/*
 * Loads the tip for HuoDong and, on success, stores its Tip field as qrUrl and loads that address
 * into qrImage. The reply is cut to its outermost braces and parsed with fastjson, and only a
 * Result of 1 has any effect. Progress and failures are only logged.
 */
package com.dorvevik.app.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HuoDongTipCallback extends RequestCallBack<String> {
	final HuoDong huoDong;

	HuoDongTipCallback(HuoDong hd) {
		super();
		this.huoDong = hd;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i(huoDong.tag, "upload: " + current + "/" + total);
		} else {
			Log.i(huoDong.tag, "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		Log.i(huoDong.tag, "onSuccess: " + arg0.result);
		String response = arg0.result;

		// Replies of four characters or fewer, or with no '{', are ignored, so qrImage keeps its
		// previous image.
		if (response.length() > 4 && response.contains("{")) { // 返回正常的json字符串
			String jsonText = response.substring(response.indexOf("{"),
					response.lastIndexOf("}") + 1);
			JSONObject jsonObject = JSON.parseObject(jsonText);
			String result = jsonObject.getString("Result");
			// An empty or missing Result skips the switch, so Integer.valueOf never receives null
			// or an empty string.
			if (!TextUtils.isEmpty(result)) {
				switch (Integer.valueOf(result)) {
				case 1: // 正常返回值
					huoDong.qrUrl = jsonObject.getString("Tip");
					Log.i(huoDong.tag,huoDong.qrUrl);
					huoDong.qrImage.setImageUrl(huoDong.qrUrl);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException arg0, String msg) {
		Log.i(huoDong.tag, "onFailure: " + arg0.getExceptionCode() + ":"
				+ msg);
	}

}
