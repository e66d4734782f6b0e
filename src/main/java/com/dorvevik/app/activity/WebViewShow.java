/*
 * Loads the URL extra into an in-app WebView. When isShowShare is true, it also offers a share
 * button that posts the project's name, page address, image and id through the social share
 * service.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvevik.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 网页显示界面（全景方案可分享）
 */
public class WebViewShow extends BaseActivity {
	@ViewInject(R.id.webview_show)
	private WebView webView;
	@ViewInject(R.id.iv_share)
	private View shareView;
	private String url;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview_show;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		// The share button stays hidden unless the caller asked for it.
		shareView.setVisibility(intent.getBooleanExtra("isShowShare", false) ? View.VISIBLE : View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@OnClick({ R.id.iv_webview_goback, R.id.iv_share })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_webview_goback:
			finish();
			break;
		case R.id.iv_share:
			// 分享方案：名称、全景地址和图片
			Intent intent = getIntent();
			UMSocialService controller = new UMSocialService();
			// Extras are read at tap time; a missing one appears as the text "null" in the shared
			// content.
			controller.setShareContent(intent.getStringExtra("ProjectName") + " " + url + " "
					+ intent.getStringExtra("Projectimg") + " (" + intent.getStringExtra("ProjectId") + ")");
			controller.openShare(this, new WebViewShareListener(this));
			break;
		default:
			break;
		}
	}
}
