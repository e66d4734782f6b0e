/*
 * Builds the home screen. initData fills the header from stored preferences, shows either the
 * HFJiedan tab or the manager tab according to the stored role, and selects the message tab.
 * Selecting that tab drives onCheckedChanged, which swaps a new fragment into the content frame.
 * RedPointReceiver stays registered for the activity's lifetime and calls showRedPoint, which
 * trades the message tab for its red-dot twin without rebuilding the page. The settings screen is
 * opened for a result so that a changed avatar can be reloaded on return.
 */
package com.dorvevik.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvevik.app.activity.BaseActivity;
import com.dorvevik.app.fragment.HFManager;
import com.dorvevik.app.fragment.HFReport;
import com.dorvevik.app.activity.Setting;
import com.dorvevik.app.fragment.HFJiedan;
import com.dorvevik.app.fragment.HFMessage;
import com.dorvevik.app.fragment.HFOrder;
import com.dorvevik.app.activity.ProjectAll;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.view.RoundImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

/**
 * 首页：头部显示品牌图、头像和姓名，底部的标签切换各页面
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Request code that onActivityResult matches to recognise the return from Setting.
	 */
	private static final int REQUEST_SETTING = 1;
	@ViewInject(R.id.stimg_main_logo_bg)
	private SmartImageView logoImage;
	@ViewInject(R.id.iv_headImg)
	private RoundImageView headImage;
	@ViewInject(R.id.tv_user_GuideName_main)
	private TextView nameView;
	@ViewInject(R.id.rg_switch_tab)
	private RadioGroup tabGroup;
	@ViewInject(R.id.rb_main_tab01)
	private View messageTab;
	@ViewInject(R.id.rb_main_tab01_red)
	private View messageRedTab;
	@ViewInject(R.id.rb_main_tab02)
	private View jiedanTab;
	@ViewInject(R.id.rb_main_tab02m)
	private View managerTab;
	/**
	 * The receiver holds this activity, so it must be unregistered in onDestroy or the
	 * registration keeps the activity alive.
	 */
	private final RedPointReceiver redPointReceiver = new RedPointReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 会话数据在任何页面创建之前填充
		SessionData.guideId = PrefUtils.getString(this, "GuideId", "");
		SessionData.brandId = PrefUtils.getString(this, "BrandId", "");
		// initData compares roleType with "2" to choose the manager tab, so a missing LevelId
		// gives the non-manager layout.
		SessionData.roleType = PrefUtils.getString(this, "LevelId", "");
		super.onCreate(savedInstanceState);
		// The filter accepts only the two red-dot actions, so onReceive only ever sees show or
		// hide.
		IntentFilter filter = new IntentFilter(RedPointReceiver.ACTION_SHOW);
		filter.addAction(RedPointReceiver.ACTION_HIDE);
		registerReceiver(redPointReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws, so both calls must stay in step.
		unregisterReceiver(redPointReceiver);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData() {
		nameView.setText(PrefUtils.getString(this, "GuideName", ""));
		logoImage.setImageUrl(PrefUtils.getString(this, "BrandImg", ""));
		headImage.setImageUrl(PrefUtils.getString(this, "HeadImg", ""));
		// 导购（LevelId 1）接单，管理员（LevelId 2）管理门店
		boolean manager = "2".equals(SessionData.roleType);
		// Exactly one of the two second-position tabs is visible, and createTab maps each of them
		// to its own fragment.
		jiedanTab.setVisibility(manager ? View.GONE : View.VISIBLE);
		managerTab.setVisibility(manager ? View.VISIBLE : View.GONE);
		// The listener is attached before the initial check, so checking the message tab fires
		// onCheckedChanged and loads the first page; swapping these two lines would leave the
		// content frame empty.
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.rb_main_tab01);
	}

	/** 点击头像和姓名进入设置页 */
	@OnClick(R.id.lly_main_name_gosetting)
	private void onNameClick(View view) {
		startActivityForResult(new Intent(this, Setting.class), REQUEST_SETTING);
	}

	/** 设置页换了头像时返回RESULT_OK，显示新头像 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes or a cancelled settings screen leave the avatar unchanged; the new
		// image URL is read again from preferences, not from data.
		if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
			headImage.setImageUrl(PrefUtils.getString(this, "HeadImg", ""));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every selection builds a new fragment, so a page's state is lost when the user switches
		// back to it.
		Fragment fragment = createTab(checkedId);
		// createTab returns null for unknown ids, and then the current page stays.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_main_context, fragment).commit();
		}
	}

	/** 消息标签换成带小红点的（或换回），选中的仍是消息页，不重建页面 */
	void showRedPoint(boolean red) {
		View shown = red ? messageRedTab : messageTab;
		View hidden = red ? messageTab : messageRedTab;
		// Example: red is true and the plain message tab is checked, so the red tab is checked
		// with the listener detached, and no second HFMessage replaces the first. If another tab
		// is checked, only visibility changes.
		if (tabGroup.getCheckedRadioButtonId() == hidden.getId()) {
			tabGroup.setOnCheckedChangeListener(null);
			tabGroup.check(shown.getId());
			// Re-attaching the listener restores normal tab switching.
			tabGroup.setOnCheckedChangeListener(this);
		}
		hidden.setVisibility(View.GONE);
		shown.setVisibility(View.VISIBLE);
	}

	/** 方案按钮：打开全部方案 */
	@OnClick(R.id.iv_home_project)
	private void onProjectClick(View view) {
		startActivity(new Intent(this, ProjectAll.class));
	}

	/** 标签对应的页面 */
	private Fragment createTab(int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_tab01:
		// Both message ids give the same page, which is what lets showRedPoint swap them silently.
		case R.id.rb_main_tab01_red:
			return new HFMessage();
		case R.id.rb_main_tab02:
			return new HFJiedan();
		case R.id.rb_main_tab03:
			return new HFOrder();
		case R.id.rb_main_tab02m:
			return new HFManager();
		case R.id.rb_main_tab04:
			return new HFReport();
		default:
			return null;
		}
	}
}
