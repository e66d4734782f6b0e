/*
 * Click listener that dismisses the popup window held by the SearchHouse activity.
 */
package com.dorvevik.app.activity;

import android.view.View;

class SearchHouseDismissListener implements View.OnClickListener {
    final SearchHouse house;

    SearchHouseDismissListener(SearchHouse activity) {
        house = activity;
    }

    @Override
    public void onClick(View v) {
        house.popupWindow.dismiss();
    }
}
