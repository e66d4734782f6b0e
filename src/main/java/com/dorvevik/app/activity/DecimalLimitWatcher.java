/*
 * Caps the owner's moneyMjEdit at two decimal places and copies its trimmed text into
 * owner.moneyMj.
 */
package com.dorvevik.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DecimalLimitWatcher implements TextWatcher {
	final AddProduct owner;
	DecimalLimitWatcher(AddProduct o) {
		owner = o;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String balanceStr = owner.moneyMjEdit.getText().toString();
		int pos = -1;
		if ((pos = balanceStr.indexOf(".")) > 0) {
			// 小数点后最多保留两位
			if (balanceStr.length() - pos - 1 > 2) {
				// For 12.345 the dot is at 2 and three digits follow, so delete(5, 6) removes the
				// 5, giving 12.34. Text with no dot, or starting with one, is neither checked nor
				// copied.
				s.delete(pos + 3, pos + 4);
			}
			owner.moneyMj = owner.moneyMjEdit.getText().toString().trim();
		}
	}
}
