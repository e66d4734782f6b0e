/*
 * Share listener for WebViewShow that shows a short success toast when a post completes with
 * status code 200. Any other status code, and the start event, produce nothing.
 */
package com.dorvevik.app.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WebViewShareListener implements SocializeListeners.SnsPostListener {
	final WebViewShow show;

	WebViewShareListener(WebViewShow show) {
		this.show = show;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		if (stCode == 200) {
			Toast.makeText(show, "分享成功.", Toast.LENGTH_SHORT).show();
		}
	}
}
