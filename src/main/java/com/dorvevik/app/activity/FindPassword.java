/*
 * Password-reset screen: the user enters a phone number, asks for a verification code, then enters
 * the code and a new password and submits. initData greys out and disables both buttons and
 * attaches a text watcher, given this activity, to each of the three fields. The get-code click
 * sends a Volley request with savedPhone appended to the send-code URL. The submit click checks
 * the phone number, the password and the code in turn, and only then posts Tel and Pwd as JSON
 * through xUtils.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.util.ValidateUtils;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class FindPassword extends BaseActivity {

	protected static final String logTag = "FindPassword";

	// 通用类
	@ViewInject(R.id.back_main) private LinearLayout backLayout;
	@ViewInject(R.id.tv_main_title) private TextView titleView;
	
	@ViewInject(R.id.bt_fd_getcode) Button getCodeButton;
	@ViewInject(R.id.bt_fd_submit) Button submitButton;
	
	@ViewInject(R.id.et_fd_phonenumber) EditText phoneEdit;
	@ViewInject(R.id.et_checkcode) EditText codeEdit;
	@ViewInject(R.id.et_password) EditText pwdEdit;
	
	/**
	 * Built when the object is created, so UserSession.getcode() is read at that moment. The URL
	 * ends with Tel= so the phone number can be appended.
	 */
	private String sendCodeUrl =  "http://app.shop.example/Plugin/SendCodeB/" + UserSession.getcode() + "?flag=2&Tel=";
	private String phone;
	private String findPwdUrl = "http://app.shop.example/B/FindPwd";
	
	String savedPhone;
	String serverCode;
	String inputCode;
	String newPassword;
	
	@Override
	protected int getLayoutId() {
		return R.layout.find_password;
	}
	

	@Override
	protected void initData() {
		getCodeButton.setClickable(false);
		getCodeButton.setTextColor(Color.GRAY);
		submitButton.setClickable(false);
		submitButton.setTextColor(Color.GRAY);
		
		titleView.setText("找回密码");
		
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		pwdEdit.addTextChangedListener(new PasswordTextWatcher(this));
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
	}
	

	@SuppressWarnings("incomplete-switch")
	@OnClick({R.id.bt_fd_getcode,R.id.back_main,R.id.bt_fd_submit}) 
	public void onClick(View view) {
		RequestQueue mQueue = Volley.newRequestQueue(this);
		switch (view.getId()) {
			case R.id.back_main:
				finish();
				break;
			case R.id.bt_fd_getcode: // 获取验证码
				// Copying savedPhone into phone here means the submit step checks and sends the
				// number the code was requested for.
				phone = savedPhone;
				
				String url = sendCodeUrl + phone;
				Log.i(logTag,url);
				JsonArrayRequest sendCodeRequest = new JsonArrayRequest(url, new SendCodeResponseListener(this), new FindPasswordErrorListener(this));
				mQueue.add(sendCodeRequest);
				
				break;
			case R.id.bt_fd_submit: // 修改密码
				// The checks run in order: phone, then password, then code. The first one that
				// fails shows a toast, and nothing is sent.
				if(!ValidateUtils.isMobileNumer(phone)){
					Toast.makeText(this, "请正确输入手机号并获取验证码！", Toast.LENGTH_SHORT).show();
				}else
				if(!ValidateUtils.is6Number(newPassword)){
					Toast.makeText(this, "请输入六位纯数字密码！", Toast.LENGTH_SHORT).show();
				}else if(!serverCode.equals(inputCode)){
					Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
				}else{
					Log.i(logTag,findPwdUrl);
					RequestParams requestParams = new RequestParams();
					// The header declares the body as JSON to match the string entity set below.
					requestParams.addHeader("Content-Type", "application/json");
					
					Map<String,String> params = new HashMap<String, String>();
					params.put("Tel", phone);
					params.put("Pwd", newPassword);
					
					// Produces a JSON object with keys Tel and Pwd. HashMap does not fix the order
					// of the keys.
					String jsonStr = JSON.toJSONString(params);
					
					try {
						// If the entity cannot be created, the empty catch leaves the body unset
						// and the request is still sent.
						requestParams.setBodyEntity(new StringEntity(jsonStr));
					} catch (UnsupportedEncodingException e) {
					}
					// 发送请求
					new HttpUtils().send(HttpRequest.HttpMethod.POST, findPwdUrl, requestParams,
							new FindPasswordCallback(this));
				}
				break;
		}
	}
}
