/*
 * Logs a user in by phone and password, or sends them straight on to MainActivity when a GuideId
 * is already saved in preferences. The login button first requires a non-empty, valid mobile
 * number, then a non-empty password, and shows a toast on the first check that fails. When both
 * pass it opens a progress dialog and POSTs a JSON body to loginUrl, and the reply and the dialog
 * go to LoginCallback. The other two buttons open FindPassword and SignInActivity.
 */
package com.dorvevik.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvevik.app.MainActivity;
import com.dorvevik.app.R;
import com.dorvevik.app.util.AppConfig;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.ValidateUtils;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class Login extends BaseActivity {
	@ViewInject(R.id.et_login_phonenumber)
	private EditText phoneInput;
	@ViewInject(R.id.et_login_password)
	private EditText passwordInput;
	private boolean loggingIn = false;
	private String loginUrl = "http://api.homedecor.example/B/Login";
	protected String tag = "Login";

	@Override
	protected int getLayoutId() {
		return R.layout.login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty default means a missing GuideId keeps the user on this screen.
		String guideId = PrefUtils.getString(this, "GuideId", "");
		if (!TextUtils.isEmpty(guideId)) {
			startActivity(new Intent(Login.this, MainActivity.class));
			// Finishing takes the login screen off the back stack, so back from MainActivity does
			// not return here.
			finish();
		}
	}

	@Override
	protected void initData() {
	}

	@OnClick({ R.id.bt_login, R.id.tv_forgetpassword, R.id.bt_to_sign_in })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_login:
			String phone = phoneInput.getText().toString().trim();
			String passwrod = passwordInput.getText().toString().trim();
			if (!TextUtils.isEmpty(phone) && ValidateUtils.isMobileNumer(phone)) {
				if (!TextUtils.isEmpty(passwrod)) {
					ProgressDialog progressDialog = ProgressDialog.show(Login.this,
							getString(R.string.logining),
							getString(R.string.please_wait));
					HttpUtils utils = new HttpUtils();
					RequestParams params = new RequestParams();
					// The body is raw JSON rather than form fields, so the header declares that
					// type.
					params.addHeader("Content-Type", "application/json");
					Map<String, String> map = new HashMap<String, String>();
					map.put("Tel", phone);
					map.put("Pwd", passwrod);
					// OS is always "0"; ChannelId comes from AppConfig.
					map.put("OS", "0");
					map.put("ChannelId", AppConfig.channelId);
					String jsonString = JSON.toJSONString(map);
					try {
						// StringEntity without a charset encodes with HttpClient's default,
						// ISO-8859-1.
						params.setBodyEntity(new StringEntity(jsonString));
					} catch (UnsupportedEncodingException e) {
					}
					// The dialog is passed along so LoginCallback holds it together with this
					// activity.
					utils.send(HttpMethod.POST, loginUrl, params,
							new LoginCallback(Login.this, progressDialog));

				} else {
					Toast.makeText(Login.this,
							getString(R.string.please_enter_your_password),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(Login.this,
						getString(R.string.please_check_your_phonenumber),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_forgetpassword:
			Intent forgetPwdIntent = new Intent(Login.this, FindPassword.class);
			startActivity(forgetPwdIntent);
			break;
		case R.id.bt_to_sign_in:
			Intent toRegisterIntent = new Intent(Login.this,
					SignInActivity.class);
			startActivity(toRegisterIntent);
			break;
		default:
			break;
		}
	}
}
