/*
 * One UI-thread tick of the code countdown, which shows the remaining seconds on the button, for
 * example "42S". At zero it makes the button clickable again with get-again text in black. It also
 * restores the code field's key listener and black text.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.method.KeyListener;
import android.widget.Button;
import android.widget.EditText;

import com.dorvevik.app.R;

class SignInCountdownUpdater implements Runnable {
    final SignInCountdownTask task;
    private final Button button;
    private final EditText text;
    private final KeyListener listener;

    SignInCountdownUpdater(SignInCountdownTask task, Button button, EditText text, KeyListener listener) {
        super();

        this.task = task;
        this.button = button;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void run() {
        button.setText(task.countdown + "S");
        if(task.countdown == 0) {
            button.setClickable(true);
            button.setText(task.outer.activity.getString(R.string.get_again));
            button.setTextColor(Color.BLACK);
            text.setKeyListener(listener);
            text.setTextColor(Color.BLACK);
        }
    }
}
