/*
 * Base for the app's screens. onCreate drops the title bar, registers the activity with
 * AppManager, sets the subclass layout and runs xUtils view injection. The first onResume after
 * each onCreate then calls initData once, so injected views already exist when it runs.
 */
package com.dorvevik.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.dorvevik.app.util.AppManager;
import com.lidroid.xutils.ViewUtils;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Dialog progressDialog;
	private boolean isInitialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		AppManager.getInstance().addActivity(this);
		setContentView(getLayoutId());
		ViewUtils.inject(this);

		isInitialized=true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isInitialized) {
			isInitialized = false;
			initData();
		}
	}

	/**
	 * @return 获取 布局文件的id
	 * */
	protected abstract int getLayoutId();

	/**
	 * 初始化数据
	 * */
	protected abstract void initData();

	@Override
	protected synchronized void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();

	}

}
