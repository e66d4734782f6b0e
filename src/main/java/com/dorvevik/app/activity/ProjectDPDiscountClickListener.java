/*
 * Opens WebViewShow on the discount page for the yhId of ProjectDPDetails. The full page address
 * is passed in the URL extra and logged under the activity's TAG.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * 优惠按钮点击监听器
 */
class ProjectDPDiscountClickListener implements View.OnClickListener {
	
	final ProjectDPDetails projectDPDetailsActivity;

	ProjectDPDiscountClickListener(ProjectDPDetails projectDPDetails){
		this.projectDPDetailsActivity=projectDPDetails;
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(projectDPDetailsActivity,WebViewShow.class);
		// yhId is appended without encoding, so it must already be valid in a query string.
		String url = "http://pt.shop-portal.example/mobile/Discount.aspx?id="
				+ projectDPDetailsActivity.yhId;
		intent.putExtra("URL", url);
		Log.i(projectDPDetailsActivity.TAG, url);
		projectDPDetailsActivity.startActivity(intent);
	}

}
