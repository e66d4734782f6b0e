/*
 * Password-change screen: reads the old password and the new one entered twice, checks them
 * locally, and posts a JSON body to the modify-password endpoint. The guide id comes from
 * preferences, and ChangePasswordCallback handles the response.
 */
package com.dorvevik.app.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.util.PrefUtils;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AlertPassWord extends BaseActivity {
	// 标题
	@ViewInject(R.id.tv_main_title)
	private TextView titleText;

	@ViewInject(R.id.et_ap_oldpass)
	TextView oldPassEdit;
	@ViewInject(R.id.et_ap_newpass)
	TextView newPassEdit;
	@ViewInject(R.id.et_ap_newpassagin)
	TextView newPassAgainEdit;
	protected String logTag = "AlertPassWord";
	private String modifyPwdUrl = "http://app.shopping.example/B/ModifyPwd";

	@Override
	protected int getLayoutId() {
		return R.layout.alter_password_setting;
	}

	@Override
	protected void initData() {
		// 设置标题
		titleText.setText("修改密码");
	}

	@OnClick({ R.id.back_main, R.id.bt_ap_submit })
	private void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.back_main:
			finish();
			break;
		case R.id.bt_ap_submit:
			String oldPass = oldPassEdit.getText().toString();
			String newPass = newPassEdit.getText().toString();
			String newPassAgain = newPassAgainEdit.getText().toString();
			// Checks run in this order: any empty field, new entries that differ, then a new
			// password equal to the old one; each failure shows a toast and returns before any
			// request is built.
			if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)
					|| TextUtils.isEmpty(newPassAgain)) {
				Toast.makeText(this, "请输入后再提交！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!newPass.equals(newPassAgain)) {
					Toast.makeText(this, "两次输入密码不一致！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (oldPass.equals(newPass)) {
						Toast.makeText(this, "新密码与旧密码相同！", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					RequestParams requestParam = new RequestParams();
					// The body is sent as raw JSON rather than form fields, so the content type is
					// set by hand.
					requestParam.addHeader("Content-Type",
							"application/json");
					// Body keys are GuideId, OldPwd and Pwd, and GuideId falls back to an empty
					// string when no value is stored in preferences.
					Map<String, String> params = new HashMap<String, String>();
					params.put("GuideId",
							PrefUtils.getString(this, "GuideId", ""));
					params.put("OldPwd", oldPass);
					params.put("Pwd", newPass);
					String json = JSON.toJSONString(params);
					// 只记录参数名，不记录密码
					Log.i(logTag, "请求参数：" + params.keySet());
					try {
						requestParam.setBodyEntity(new StringEntity(json));
					} catch (UnsupportedEncodingException e) {

					}
					Log.i(logTag, "请求地址" + modifyPwdUrl);
					HttpUtils httpUtil = new HttpUtils();
					httpUtil.send(HttpRequest.HttpMethod.POST, modifyPwdUrl,
							requestParam, new ChangePasswordCallback(this));
				}
			}
			break;
		}
	}

}
