/*
 * Forwards the two red-dot broadcasts to MainActivity.showRedPoint. The show action passes true;
 * any other action passes false and restores the plain message tab.
 */
package com.dorvevik.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息页的广播：有消息时首页显示带小红点的消息标签，没有消息时换回
 */
class RedPointReceiver extends BroadcastReceiver {
	static final String ACTION_SHOW = "com.dorvevik.b.ACTION_SHOW_RED_POINT";
	static final String ACTION_HIDE = "com.dorvevik.b.ACTION_HIDE_RED_POINT";

	final MainActivity owner;

	RedPointReceiver(MainActivity mainActivity) {
		owner = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.showRedPoint(ACTION_SHOW.equals(intent.getAction()));
	}
}
