/*
 * Background countdown for the code button. It sleeps one second sixty times, lowering countdown
 * from 60 and posting an update to the UI thread after each tick.
 */
package com.dorvevik.app.activity;

import android.text.method.KeyListener;
import android.widget.Button;
import android.widget.EditText;

class SignInCountdownTask implements Runnable {
    final SignInCodeResponseListener outer;
    private final Button button;
    private final EditText text;
    private final KeyListener listener;

    int countdown;

    SignInCountdownTask(SignInCodeResponseListener outer, Button button, EditText text, KeyListener listener) {
        super();

        this.outer = outer;
        this.button = button;
        this.text = text;
        this.listener = listener;
        countdown = 60;
    }

    @Override
    public void run() {
        for (int i = 0; i < 60; ++i) {
            try {
                Thread.sleep(1000);
                // If a sleep is interrupted that tick is not counted but an update is still
                // posted, so countdown then ends above 0.
                --countdown;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.outer.activity.runOnUiThread(new SignInCountdownUpdater(this, button, text, listener));
        }
    }
}
