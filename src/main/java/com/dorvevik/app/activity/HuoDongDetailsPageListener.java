/*
 * Keeps the indicator dots of HuoDongdpDetails in step with its view pager. On each page
 * selection, every dot is reset to the normal image and only the dot at the selected index gets
 * the selected image.
 */
package com.dorvevik.app.activity;

import android.support.v4.view.ViewPager;

import com.dorvevik.app.R;

class HuoDongDetailsPageListener implements ViewPager.OnPageChangeListener {
	final HuoDongdpDetails huoDongDetails;

	HuoDongDetailsPageListener(HuoDongdpDetails huoDongdpDetails) {
		super();
		this.huoDongDetails = huoDongdpDetails;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The loop runs to pageViews.size(), so dots must have at least as many entries as there
		// are pages.
		for (int i = 0; i < this.huoDongDetails.pageViews.size(); i++) {
			if (arg0 == i) {
				this.huoDongDetails.dots[i]
						.setImageResource(R.drawable.vpg_point_selected);
			} else {
				this.huoDongDetails.dots[i]
						.setImageResource(R.drawable.vpg_point_normal);
			}
		}
	}
}
