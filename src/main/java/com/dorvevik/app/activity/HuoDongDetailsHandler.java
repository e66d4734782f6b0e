/*
 * Moves the HuoDongdpDetails view pager to page 1 whenever a message with what equal to 0 arrives;
 * every message, including that one, then goes to the default handling.
 */
package com.dorvevik.app.activity;

import android.os.Handler;
import android.os.Message;

class HuoDongDetailsHandler extends Handler {
	final HuoDongdpDetails huoDongDetails;

	HuoDongDetailsHandler(HuoDongdpDetails hdd) {
		this.huoDongDetails = hdd;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.huoDongDetails.viewPager.setCurrentItem(1);
		}
		super.handleMessage(msg);
	}

}
