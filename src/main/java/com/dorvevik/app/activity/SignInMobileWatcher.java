/*
 * Keeps the code button in step with the phone field. Every edit clears the sent code and the
 * typed code, and stores the trimmed number in tel. The button is enabled in black only when
 * ValidateUtils accepts the number; otherwise it is disabled in grey.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorvevik.app.util.ValidateUtils;

class SignInMobileWatcher implements TextWatcher {
    final SignInActivity activity;

    SignInMobileWatcher(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.sentCode = "";
        activity.checkCodeEdit.setText("");
        activity.tel = activity.phoneEdit.getText().toString().trim();
        if (ValidateUtils.isMobileNumer(activity.tel)) {
            activity.codeButton.setClickable(true);
            activity.codeButton.setTextColor(Color.BLACK);
        } else {
            activity.codeButton.setClickable(false);
            activity.codeButton.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
