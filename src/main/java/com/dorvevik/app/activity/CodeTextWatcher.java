/*
 * Keeps FindPassword.inputCode in step with the verification-code field on every edit, trimmed of
 * surrounding whitespace; the other two TextWatcher hooks do nothing.
 */
package com.dorvevik.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
    final FindPassword activity;

    CodeTextWatcher(FindPassword findPassword) {
        activity = findPassword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so the stored value is the full current text.
        activity.inputCode = activity.codeEdit.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
