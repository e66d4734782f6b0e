/*
 * Opens WebViewShow on the discount page for the promoIds of ProjectAllDetails. The full page
 * address is passed in the URL extra and logged.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * 优惠按钮点击监听器
 */
class ProjectAllDiscountClickListener implements View.OnClickListener {
	
	final ProjectAllDetails projectAllDetailsActivity;

	ProjectAllDiscountClickListener(ProjectAllDetails projectAllDetails){
		this.projectAllDetailsActivity=projectAllDetails;
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(projectAllDetailsActivity,WebViewShow.class);
		// promoIds is appended as it stands, with no encoding, so it must already be valid in a
		// query string.
		String url = "http://pt.shop-portal.example/mobile/Discount.aspx?id="
				+ projectAllDetailsActivity.promoIds;
		intent.putExtra("URL", url);
		Log.i("ProjectAllDetails", url);
		projectAllDetailsActivity.startActivity(intent);
	}

}
