/*
 * Click handler for one layout row. It stores that row's layout id in SessionData and opens
 * ProjectAll for a result, with search hidden and tag 10.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.view.View;

import com.dorvevik.app.util.SessionData;

class SearchHouseItemClickListener implements View.OnClickListener {
    final SearchHouse house;
    private final int position;

    SearchHouseItemClickListener(SearchHouse activity, int position) {
        house = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at construction, so it must still index house.layouts when the
        // click arrives.
        SessionData.layoutId = house.layouts.get(position).getLayoutId();
        Intent intent = new Intent(house, ProjectAll.class);
        intent.putExtra("isShowSearch", false);
        intent.putExtra("tag", 10);
        house.startActivityForResult(intent, 0);
    }
}
