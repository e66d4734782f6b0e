/*
 * Watches the AddProduct search box and reruns the product search on every edit. When the box is
 * cleared, it empties the product list and calls hideAll instead of searching.
 */
package com.dorvevik.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AddProductTextWatcher implements TextWatcher {

    final AddProduct activity;

    AddProductTextWatcher(AddProduct activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole box text rather than s, and stores it in searchKeyword on the activity
        // before either branch runs.
        activity.searchKeyword = activity.sbhEdit.getText().toString();
        if (TextUtils.isEmpty(activity.searchKeyword)) {
            activity.products.clear();
            activity.hideAll();
        } else {
            activity.searchProducts();
        }
    }
}
