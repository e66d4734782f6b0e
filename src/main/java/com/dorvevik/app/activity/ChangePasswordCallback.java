/*
 * Handles the xUtils reply to a password-change request from AlertPassWord, logging progress under
 * the owner's log tag. The result code is read as one character of the raw reply instead of by
 * parsing JSON. A failure is only logged.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ChangePasswordCallback extends RequestCallBack<String> {
	final AlertPassWord owner;
	ChangePasswordCallback(AlertPassWord o) {
		owner = o;
	}
	@Override
	public void onStart() {
		Log.i(owner.logTag,"conn...");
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
	public void onSuccess(ResponseInfo<String> response) {
		Log.i(owner.logTag,"onSuccess:reply: "+response.result);
		String r = response.result;
		// 结果码为最后一个引号前的字符
		char c = r.charAt(r.lastIndexOf("\"")-1);
		Log.i(owner.logTag,"onSuccess:reply: "+c);
		switch (c) {
		case '1':
			owner.finish();
			Toast.makeText(owner, "密码修改成功！", Toast.LENGTH_SHORT).show();
			break;
		case '2':
			// Code 2 clears all three password fields before the toast. Any code other than 1 or 2
			// is ignored.
			owner.newPassEdit.setText("");
			owner.oldPassEdit.setText("");
			owner.newPassAgainEdit.setText("");
			Toast.makeText(owner, "旧密码错误", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i(owner.logTag,"onFailure"+error.getExceptionCode()+":"+msg);
	}
}
