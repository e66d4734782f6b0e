/*
 * Copies the trimmed password field into the activity's password on every change, so leading and
 * trailing spaces are never kept.
 */
package com.dorvevik.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SignInPasswordWatcher implements TextWatcher {
    final SignInActivity activity;

    SignInPasswordWatcher(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.password = activity.passwordEdit.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
