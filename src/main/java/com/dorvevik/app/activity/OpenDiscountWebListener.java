/*
 * Opens WebViewShow on a discount page whose id parameter is FanAnDetails.discountIds, passed in
 * the "URL" extra. The address is built at click time, so it uses whatever discountIds holds at
 * that moment.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class OpenDiscountWebListener implements View.OnClickListener {
    OpenDiscountWebListener(FanAnDetails fanAnDetails) {
        details = fanAnDetails;
    }

    final FanAnDetails details;

    @Override
    public void onClick(View v) {
        Intent inte = new Intent(details, WebViewShow.class);
        String url = "http://www.discount.example/mobile/Discount.aspx?id=" + details.discountIds;
        inte.putExtra("URL", url);
        Log.i("FanAnDetails", url);
        details.startActivity(inte);
    }
}
