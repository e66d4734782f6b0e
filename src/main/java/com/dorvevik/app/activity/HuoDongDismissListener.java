/*
 * Click listener that closes the HuoDong activity's popupWindow; the popup must already exist when
 * the click arrives.
 */
package com.dorvevik.app.activity;

import android.view.View;

class HuoDongDismissListener implements View.OnClickListener {
	final HuoDong huoDong;
	
	HuoDongDismissListener(HuoDong hd) {
		huoDong = hd;
	}

	@Override
	public void onClick(View v) {
		this.huoDong.popupWindow.dismiss();
	}
}
