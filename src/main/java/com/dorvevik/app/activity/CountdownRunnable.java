package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.method.KeyListener;

class CountdownRunnable implements Runnable {
	final CountdownRunnable2 owner;

	CountdownRunnable(CountdownRunnable2 owner, KeyListener l) {
		this.owner = owner;
		listener = l;
	}

	private final KeyListener listener;

	@Override
	public void run() {
		owner.owner.findPassword.getCodeButton.setText(owner.secondsLeft + "S");
		if (owner.secondsLeft == 0) {
			owner.owner.findPassword.getCodeButton.setClickable(true);
			owner.owner.findPassword.getCodeButton
					.setText("重新获取");
			
			owner.owner.findPassword.getCodeButton.setTextColor(Color.BLACK);				
			owner.owner.findPassword.phoneEdit.setKeyListener(listener);
			owner.owner.findPassword.phoneEdit
					.setTextColor(Color.BLACK);
		}

	}
}
