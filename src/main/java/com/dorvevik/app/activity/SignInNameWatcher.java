/*
 * Copies the trimmed name field into guideName on every text change, so it always matches the
 * field without surrounding spaces.
 */
package com.dorvevik.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SignInNameWatcher implements TextWatcher {
    final SignInActivity activity;

    SignInNameWatcher(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.guideName = activity.nameEdit.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
}
