/*
 * Shows one guide's profile for review and lets the reviewer approve or reject it. The OID and
 * MsgId extras are read in onCreate, and initData requests the guide's info using the session code
 * and OID. Approve and reject each send a GET request carrying the session code,
 * SessionData.guideId, OID and MsgId. Each request has its own callback, which is given this
 * activity. parseResult turns a reply body into an integer result code.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.LoginUser;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.view.RoundImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

/**
 * 账号审核界面
 */
public class AccountAudit extends BaseActivity {

	@ViewInject(R.id.iv_audit_bg)
	SmartImageView bgImage;// 背景图

	@ViewInject(R.id.iv_audit_headImg)
	RoundImageView headImage;// 用户头像

	@ViewInject(R.id.tv_user_GuideName)
	TextView guideName;

	@ViewInject(R.id.tv_audit_name)
	TextView nameView;

	@ViewInject(R.id.tv_audit_jobnumber)
	TextView jobNumberView;

	@ViewInject(R.id.tv_audit_phonenumber)
	TextView phoneView;

	@ViewInject(R.id.tv_audit_mendian)
	TextView storeView;

	@ViewInject(R.id.pb_account_loading)
	ProgressBar loadingBar;// 加载条

	// 返回用户数据json
	private String NEWJS = "http://app.example/B/GuideInfo/";

	private String oid;
	private String msgId;

	LoginUser loginUser;

	protected static final String TAG ="AccountAudit";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// If the launching intent lacks these extras, oid and msgId stay null and string
		// concatenation puts the text "null" into every request URL.
		oid = intent.getStringExtra("OID");
		msgId = intent.getStringExtra("MsgId");
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_account_audit;
	}

	@Override
	protected void initData() {
		loadGuideInfo();
	}

	private void loadGuideInfo() {
		// Example: with session code C and OID 7, the request goes to NEWJS followed by "C?OID=7".
		String url = NEWJS + UserSession.getcode() + "?OID=" + oid;
		Log.i(TAG, "url: "+ url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new AccountAuditCallback(this));
	}

	@OnClick({R.id.iv_audit_back, R.id.bt_audit_yes , R.id.bt_audit_no})
	private void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.iv_audit_back://返回
				finish();
				break;
			case R.id.bt_audit_no://打回资料
				String rejectUrl = "http://app.example/B/RejectGuide/" + UserSession.getcode() + "?GuideId=" + SessionData.guideId
				               + "&OID=" + oid + "&MsgId=" + msgId;
				new HttpUtils().send(HttpRequest.HttpMethod.GET, rejectUrl, new AccountAuditRejectCallback(this));
				break;
			case R.id.bt_audit_yes://审核用户
				
				String reviewUrl = "http://app.example/B/ReviewGuide/" + UserSession.getcode() + "?GuideId=" + SessionData.guideId
                       + "&OID=" + oid + "&MsgId=" + msgId;
				new HttpUtils().send(HttpRequest.HttpMethod.GET, reviewUrl, new AccountAuditPassCallback(this));
				break;

			default:
				break;
		}
	}
	
	/**
	 * Returns 0 when the reply has no "{". Otherwise it parses the span from the first "{" to the
	 * last "}", so a wrapping array or surrounding text is dropped, and returns Result as an
	 * integer, or 0 when Result is empty or missing. Example: [{"Result":"1"}] gives 1.
	 */
	protected Integer parseResult(String json) {
		Log.i(TAG, "待处理json" + json);
		if (!json.contains("{"))
			return 0;
		JSONObject object = JSON.parseObject(json.substring(json.indexOf("{"),
				json.lastIndexOf("}") + 1));
        String string = object.getString("Result");
        if (!TextUtils.isEmpty(string))
			return Integer.valueOf(string);
        return 0;
	}
}
