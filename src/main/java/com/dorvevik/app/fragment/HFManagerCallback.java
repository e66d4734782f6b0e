/*
 * Loads HFManager's guide list and uses the same "HFManager" cache key as HFMDManagerCallback.
 * onStart parses the cached text when it is longer than four characters. onSuccess replaces the
 * manager's shared currentValue only when the reply differs from it. It caches and parses the
 * reply only when the reply starts with "[".
 */
package com.dorvevik.app.fragment;

import android.util.Log;

import com.dorvevik.app.util.CacheUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HFManagerCallback extends RequestCallBack<String> {
	final HFManager manager;

	HFManagerCallback(HFManager hfManager) {
		manager = hfManager;
	}

	@Override
	public void onStart() {
		// 先显示本地缓存
		manager.currentValue = CacheUtil.getString(manager.context, "HFManager", "");
		if (manager.currentValue.length() > 4) {
			manager.parseGuideList(manager.currentValue);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i(manager.TAG, "onSuccess: " + responseInfo.result);
		if (!manager.currentValue.equals(responseInfo.result)) {
			manager.currentValue = responseInfo.result;

			// A reply that does not start with "[" still replaces currentValue, but it is neither
			// cached nor parsed.
			if (manager.currentValue.startsWith("[")) { // 返回的是列表才处理

				// 添加本地缓存
				CacheUtil.saveString(manager.context, "HFManager", manager.currentValue);
				manager.parseGuideList(responseInfo.result);

			}

		}
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		Log.i(manager.TAG, error.getExceptionCode() + ":" + msg);
	}

}
