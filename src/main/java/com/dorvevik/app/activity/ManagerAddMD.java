/*
 * Adds a store: the user types a shop name, address and phone, and these are checked and POSTed as
 * JSON along with the auth code and the saved BrandId and CityId. initData reads those three saved
 * values once. The submit button fills the shopName, address and phone fields and only then calls
 * updata, which reads them, so updata depends on that order. The server reply goes to
 * ManagerAddCallback.
 */
package com.dorvevik.app.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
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

public class ManagerAddMD extends BaseActivity {
	@ViewInject(R.id.tv_main_title)
	private TextView titleText;
	@ViewInject(R.id.et_manager_addmd_mdname)
	EditText mdNameInput;
	@ViewInject(R.id.et_manager_addmd_address)
	EditText addressInput;
	@ViewInject(R.id.et_manager_addmd_phone)
	EditText phoneInput;

	private String authCode;
	private String cityId;
	private String brandId;
	private String shopName;
	private String address;
	private String phone;

	private String url = "http://api.homedecor.example/B/AddShop";
	public String tag = "ManagerAddMD";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_manager_addmendian;
	}

	@Override
	protected void initData() {
		titleText.setText("添加门店");
		authCode = UserSession.getcode();
		// Missing preferences give empty strings, which are still sent in the request.
		cityId = PrefUtils.getString(this, "CityId", "");
		brandId = PrefUtils.getString(this, "BrandId", "");
	}

	@OnClick({ R.id.bt_manager_addmd_submit, R.id.back_main })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.bt_manager_addmd_submit:
			shopName = mdNameInput.getText().toString().trim();
			address = addressInput.getText().toString().trim();
			phone = phoneInput.getText().toString().trim();
			// Any blank field stops with a single toast; this runs before the format check, so an
			// empty phone never reaches isMobileNumer.
			if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(address)
					|| TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "添加信息不可以为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!ValidateUtils.isMobileNumer(phone)) {
				Toast.makeText(this, "手机号输入不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached only when all three fields pass; the trimmed values stay in fields for
			// updata to read.
			updata();
			break;
		case R.id.back_main:
			finish();
			break;
		default:
			break;
		}
	}

	public void updata() {
		RequestParams params = new RequestParams();
		params.addHeader("Content-Type", "application/json");
		// Keys are sent exactly as written, including the lower-case authcode beside the
		// capitalised keys.
		Map<String, String> shopMap = new HashMap<String, String>();
		shopMap.put("BrandId", brandId);
		shopMap.put("ShopName", shopName);
		shopMap.put("Addr", address);
		shopMap.put("authcode", authCode);
		shopMap.put("CityId", cityId);
		shopMap.put("Tel", phone);
		String jsonString = JSON.toJSONString(shopMap);
		Log.i(tag, "请求参数：" + jsonString);
		try {
			// Encoded as UTF-8 so that Chinese shop names and addresses are carried intact.
			params.setBodyEntity(new StringEntity(jsonString, "utf-8"));
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
		}
		Log.i(tag, "请求地址" + url);
		// The reply goes to ManagerAddCallback, which receives this activity.
		new HttpUtils().send(HttpMethod.POST, url, params,
				new ManagerAddCallback(this));
	}
}
