/*
 * Shows the about screen: its title is set on start, each of two rows opens a web page inside the
 * app, and the back control closes the screen.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.tv_main_title)
	private TextView titleView;
	@ViewInject(R.id.lly_aboutus_lly_tbsm)
	private LinearLayout tbsmLayout;
	@ViewInject(R.id.lly_aboutus_lly_rjsyxuk)
	private LinearLayout rjsyxukLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.aboutactivity;
	}

	@Override
	protected void initData() {
		titleView.setText("关于我们");
	}

	/**
	 * One handler serves all three clicks and picks its action by view id. Both link rows start
	 * WebViewShow and pass the page address under the extra key "URL", differing only in the
	 * address.
	 */
	@OnClick({ R.id.back_main, R.id.lly_aboutus_lly_tbsm,
			R.id.lly_aboutus_lly_rjsyxuk })
	private void onViewClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.back_main:
				finish();
				break;
			case R.id.lly_aboutus_lly_tbsm:
				intent = new Intent(this, WebViewShow.class);
				intent.putExtra("URL", "http://pt.example/mobile/Reputation.html");
				startActivity(intent);
				break;
			case R.id.lly_aboutus_lly_rjsyxuk:
				intent = new Intent(this, WebViewShow.class);
				intent.putExtra("URL", "http://pt.example/mobile/Protocol.html");
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
