/*
 * Runs on the UI thread once per countdown tick and reads the task's secondsLeft; when it reaches
 * 0, it re-enables the get-code button and the phone field.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.method.KeyListener;

class FindPasswordCountdownUpdater implements Runnable {
	final FindPasswordCountdownTask owner;

	FindPasswordCountdownUpdater(FindPasswordCountdownTask owner, KeyListener l) {
		this.owner = owner;
		listener = l;
	}

	private final KeyListener listener;

	@Override
	public void run() {
		owner.owner.activity.getCodeButton.setText(owner.secondsLeft + "S");
		// Example: the last tick sets "0S", then this branch replaces it with the retry text in
		// the same pass, so "0S" is never shown.
		if (owner.secondsLeft == 0) {
			owner.owner.activity.getCodeButton.setClickable(true);
			owner.owner.activity.getCodeButton
					.setText("重新获取");
			
			owner.owner.activity.getCodeButton.setTextColor(Color.BLACK);				
			// Hands phoneEdit the KeyListener passed through from the task, so the field accepts
			// typing again.
			owner.owner.activity.phoneEdit.setKeyListener(listener);
			owner.owner.activity.phoneEdit
					.setTextColor(Color.BLACK);
		}

	}
}
