/*
 * Handles the xUtils HTTP reply to an add-product submission for AddProduct. Progress is only
 * logged. On success it closes the shared progress dialog, cuts the JSON object out of the reply
 * and acts on its Result code. On failure it closes the dialog and shows a network error toast.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AddProductCallback extends RequestCallBack<String> {

	final AddProduct owner;

	AddProductCallback(AddProduct o) {
		owner = o;
	}

	@Override
	public void onStart() {
		Log.i("AddProduct", "conn...");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("AddProduct", "upload: " + current + "/" + total);
		} else {
			Log.i("AddProduct", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		DialogUtils.closeProgressDialog();
		Log.i("AddProduct", "reply: " + responseInfo.result);
		String r = responseInfo.result;
		if (r.length() > 4 && r.contains("{")) {
			// Keeps the text from the first { through the last }, so wrapping characters are
			// dropped; e.g. x{"Result":"1"}y becomes {"Result":"1"}.
			r = r.substring(r.indexOf("{"), r.lastIndexOf("}") + 1);
			JSONObject json = JSON.parseObject(r);
			String result = json.getString("Result");
			if (!TextUtils.isEmpty(result)) {
				switch (Integer.valueOf(result)) {
				case 0:
					Toast.makeText(owner, "添加失败！", Toast.LENGTH_SHORT).show();
					break;
				// Result 1 clears the name, model and both price fields and resets the category
				// spinner to its first item.
				case 1:
					owner.nameEdit.setText("");
					owner.xhEdit.setText("");
					owner.moneyEdit.setText("");
					owner.moneyMjInput.setText("");
					owner.categorySpinner.setSelection(0);
					String tip = json.getString("Tip");
					// The activity returns RESULT_OK and finishes only when the reply also carries
					// a non-empty Tip; without one the form is cleared but the screen stays open.
					if (!TextUtils.isEmpty(tip)) {
						Toast.makeText(owner, tip, Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						owner.setResult(Activity.RESULT_OK, i);
						owner.finish();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtils.closeProgressDialog();
		Log.i("AddProduct", error.getExceptionCode() + ":" + msg);
		Toast.makeText(owner, "网络故障，请稍候再试！", Toast.LENGTH_SHORT).show();
	}
}
