/*
 * Reruns the house search as the user types. Each change stores the trimmed field text as keyword
 * and sets showList. A non-blank keyword starts searchHouse, and a blank one hides the communities
 * list instead.
 */
package com.dorvevik.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchHouseTextWatcher implements TextWatcher {
    final SearchHouse house;

    SearchHouseTextWatcher(SearchHouse activity) {
        house = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is read again rather than using s, so the keyword is always the full trimmed
        // text.
        house.keyword = house.etSearch.getText().toString().trim();
        house.showList = true;
        if (!TextUtils.isEmpty(house.keyword)) {
            house.searchHouse();
        } else {
            house.lvCommunities.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
