/*
 * Reads the server's answer to a password-reset request sent from FindPassword. onSuccess strips
 * one character from each end of the reply, parses the rest as JSON and reads Result as an
 * integer. A Result of 1 shows a success toast and closes the screen, 2 clears the phone, code and
 * password inputs, and any other value changes nothing. onFailure only shows a network toast and
 * logs the error code.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordCallback extends RequestCallBack<String> {
	final FindPassword findPassword;

	FindPasswordCallback(FindPassword fp) {
		findPassword = fp;
	}

	@Override
	public void onStart() {
		Log.i("FindPassword", "onStart():conn...");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("FindPassword", "upload: " + current + "/" + total);
		} else {
			Log.i("FindPassword", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		Log.i("FindPassword", "reply: " + arg0.result);
		String responseText = arg0.result;
		// Removes exactly one character from each end before parsing, so the JSON object must
		// arrive wrapped in one extra character on each side, such as a pair of quotes.
		responseText = responseText.substring(1, responseText.length() - 1);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(responseText);
			// The cast needs Result to arrive as a JSON string, and Integer.valueOf then needs it
			// to hold decimal digits.
			String result = (String) jsonObj.get("Result");
			switch (Integer.valueOf(result)) {
			case 1: // 密码修改成功
				Toast.makeText(findPassword,
						"密码修改成功，请使用新密码登陆！", Toast.LENGTH_LONG).show();
				// Finishing returns the user to the previous screen after the success toast.
				findPassword.finish();
				break;
			case 2: // 您不能修改密码
				Toast.makeText(findPassword, "抱歉，您不能修改密码",
						Toast.LENGTH_LONG).show();
				// 清空输入框
				findPassword.phoneEdit.setText("");
				findPassword.codeEdit.setText("");
				findPassword.pwdEdit.setText("");
				break;
			default:
				break;
			}
			Log.i("FindPassword", "返回值:" + result);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException arg0, String msg) {
		Toast.makeText(findPassword, "请检查网络！", Toast.LENGTH_SHORT)
				.show();
		Log.i("FindPassword", arg0.getExceptionCode() + ":" + msg);
	}
}
