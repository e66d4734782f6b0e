/*
 * Opens the discount page for the current TaoCanShow item in WebViewShow. The address is a fixed
 * prefix with yhId appended, and it is passed under the "URL" extra.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class TaoCanDiscountClickListener implements View.OnClickListener {

    final TaoCanShow show;

    TaoCanDiscountClickListener(TaoCanShow show) {
        this.show = show;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(show, WebViewShow.class);

        String tmpUrl = "http://pt.vendor.example/mobile/Discount.aspx?id=";

        tmpUrl += show.yhId;

        intent.putExtra("URL", tmpUrl);
        Log.i(show.logTag, tmpUrl);
        show.startActivity(intent);

    }

}
