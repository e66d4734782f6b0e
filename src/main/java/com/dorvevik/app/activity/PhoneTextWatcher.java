/*
 * Tracks the phone field of FindPassword. Every edit stores the trimmed number in savedPhone and
 * wipes both the typed code and the stored serverCode, so a code received for an earlier number is
 * discarded. The get-code button is given back its label and enabled only when
 * ValidateUtils.isMobileNumer accepts the number.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorvevik.app.util.ValidateUtils;

class PhoneTextWatcher implements TextWatcher {
    final FindPassword activity;

    PhoneTextWatcher(FindPassword findPassword) {
        activity = findPassword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.savedPhone = activity.phoneEdit.getText().toString().trim();
        activity.codeEdit.setText("");
        activity.serverCode = "";
        if (ValidateUtils.isMobileNumer(activity.savedPhone)) {
            activity.getCodeButton.setText("获取验证码");
            activity.getCodeButton.setClickable(true);
            activity.getCodeButton.setTextColor(Color.BLACK);
        } else {
            activity.getCodeButton.setClickable(false);
            activity.getCodeButton.setTextColor(Color.GRAY);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
