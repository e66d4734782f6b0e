/*
 * Maps the chosen shop spinner entry to the activity's shopId, leaving an empty id when no real
 * shop is chosen.
 */
package com.dorvevik.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorvevik.app.R;

class SignInShopSelectedListener implements AdapterView.OnItemSelectedListener {
    final SignInActivity activity;

    SignInShopSelectedListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Entry 0 maps to no shop, so shop entries are offset by one; spinner position 3 reads
        // shopList index 2. The no-shop placeholder also gives an empty id.
        if (position == 0) {
            activity.shopId = "";
        } else {
            if (activity.shopNames.get(position).equals(activity.getString(R.string.NowNoShop))) {
                activity.shopId = "";
            } else {
                activity.shopId = activity.shopList.get(position - 1).getShopId();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
