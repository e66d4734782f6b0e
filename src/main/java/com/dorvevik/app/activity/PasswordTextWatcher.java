/*
 * Enables the submit button of FindPassword only while the new-password field holds non-blank text
 * and the saved phone passes ValidateUtils.isMobileNumer; the button then turns black. Otherwise
 * it is made unclickable and gray.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dorvevik.app.util.ValidateUtils;

class PasswordTextWatcher implements TextWatcher {
    final FindPassword activity;

    PasswordTextWatcher(FindPassword findPassword) {
        activity = findPassword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so a field of only spaces counts as empty.
        activity.newPassword = activity.pwdEdit.getText().toString().trim();
        // savedPhone is whatever PhoneTextWatcher stored last, so this state is recomputed only
        // when the password field changes.
        if (!TextUtils.isEmpty(activity.newPassword) && ValidateUtils.isMobileNumer(activity.savedPhone)) {
            activity.submitButton.setClickable(true);
            activity.submitButton.setTextColor(Color.BLACK);
        } else {
            activity.submitButton.setClickable(false);
            activity.submitButton.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
