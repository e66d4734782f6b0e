/*
 * Handles the reply to adding a shop from ManagerAddMD. A reply counts as success only if it
 * contains a JSON object whose Result is the string "1". On success the three inputs are cleared,
 * a toast confirms the add, RESULT_OK goes back to the caller and the screen finishes. Otherwise a
 * failure toast is shown and the inputs are kept so the user can try again.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ManagerAddCallback extends RequestCallBack<String> {
	final ManagerAddMD manager;

	ManagerAddCallback(ManagerAddMD manager) {
		this.manager = manager;
	}

	@Override
	public void onStart() {
		Log.i(manager.tag, "conn...");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i(manager.tag, "upload: " + current + "/" + total);
		} else {
			Log.i(manager.tag, "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		// 服务器未添加门店时提示失败，保留输入
		String r = arg0.result;
		// The brace check runs first and short-circuits, so the substring and parse run only when
		// the reply contains a '{'.
		if (!r.contains("{") || !"1".equals(JSON.parseObject(
				r.substring(r.indexOf("{"), r.lastIndexOf("}") + 1)).getString("Result"))) {
			Toast.makeText(manager, "添加失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 清空输入框
		manager.mdNameInput.setText("");
		manager.addressInput.setText("");
		manager.phoneInput.setText("");
		
		// 提示添加成功
		Toast.makeText(manager,
				"添加成功！", Toast.LENGTH_SHORT).show();

		// 返回成功结果并关闭界面
		Intent intent = new Intent();
		manager.setResult(Activity.RESULT_OK, intent);
		manager.finish();

	}

	@Override
	public void onFailure(HttpException arg0, String msg) {
		Log.i(manager.tag, "onFailure" + arg0.getExceptionCode() + ":" + msg);
		// A network failure shows the library's exception code and message directly to the user
		// instead of a fixed text.
		Toast.makeText(manager,
				arg0.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();

	}
}
