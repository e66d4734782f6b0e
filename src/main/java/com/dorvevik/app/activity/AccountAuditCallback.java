/*
 * Fills an AccountAudit screen with one user's profile from an asynchronous HTTP reply. The
 * request library reports progress through onLoading, then calls either onSuccess or onFailure.
 * Both of those hide the activity's loadingBar, so the bar must be visible before the request is
 * sent. On success the reply is cut down to its outermost braces, parsed into a LoginUser that is
 * stored on the activity, and copied into its text and image views.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorvevik.app.entity.LoginUser;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AccountAuditCallback extends RequestCallBack<String> {
	final AccountAudit accountAudit;

	AccountAuditCallback(AccountAudit aa) {
		accountAudit = aa;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("AccountAudit", "upload: " + current + "/" + total);
		} else {
			Log.i("AccountAudit", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {

		Log.i("AccountAudit", "onSuccess: " + arg0.result);
		accountAudit.loadingBar.setVisibility(View.GONE);
		String response = arg0.result;
		// A reply of four characters or fewer, or one with no '{', is ignored without any message,
		// so the views keep whatever they showed before.
		if (response.length() > 4 && response.contains("{")) { // 返回正常的json字符串
			// Keeps the text from the first '{' to the last '}' inclusive, so text around the JSON
			// is dropped; for example, [{"Tel":"5"}] becomes {"Tel":"5"}.
			String jsonText = response.substring(response.indexOf("{"),
					response.lastIndexOf("}") + 1);
			accountAudit.loginUser = JSON
					.parseObject(jsonText, LoginUser.class);

			accountAudit.guideName.setText(accountAudit.loginUser
					.getShopName()
					+ "-"
					+ accountAudit.loginUser.getGuideName());
			accountAudit.bgImage.setImageUrl(accountAudit.loginUser
					.getBrandImg());
			accountAudit.headImage.setImageUrl(accountAudit.loginUser
					.getHeadImg());
			accountAudit.nameView.setText(accountAudit.loginUser
					.getGuideName());
			accountAudit.jobNumberView.setText(accountAudit.loginUser
					.getWorkId());
			accountAudit.phoneView.setText(accountAudit.loginUser.getTel());
			accountAudit.storeView.setText(accountAudit.loginUser
					.getShopName());
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException arg0, String msg) {
		Log.i("AccountAudit", "onFailure: " + arg0.getExceptionCode() + ":"
				+ msg);
		accountAudit.loadingBar.setVisibility(View.GONE);
		Toast.makeText(accountAudit, "网络故障，请稍候再试！", Toast.LENGTH_SHORT).show();
	}

}
