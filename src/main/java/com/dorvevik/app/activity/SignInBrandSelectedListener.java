/*
 * Reacts to the brand spinner on the sign-in screen by setting brandId and requesting that brand's
 * shops. Position 0 is the placeholder, which reloads the brands and clears brandId.
 */
package com.dorvevik.app.activity;

import android.view.View;
import android.widget.AdapterView;

class SignInBrandSelectedListener implements AdapterView.OnItemSelectedListener {

    final SignInActivity activity;

    SignInBrandSelectedListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {

	// The first entry is the placeholder, not a brand
	if (position == 0) {

	    activity.loadBrands();
	    activity.brandId = "";
	} else {
	    // The spinner is one ahead of brandList because of the placeholder, so position 3 reads
	    // brandList index 2.
	    activity.brandId = activity.brandList.get(position - 1).getBrandId();
	    String lurl = activity.shopListUrlPrefix + activity.brandList.get(position - 1).getBrandId();
	    activity.loadShops(lurl);
	}

    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


}
