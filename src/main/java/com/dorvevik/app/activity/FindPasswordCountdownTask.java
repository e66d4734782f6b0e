/*
 * Drives a 60-second resend countdown off the UI thread. Each second it lowers secondsLeft and
 * posts a FindPasswordCountdownUpdater to the owner's activity, which redraws the code button from
 * this shared counter.
 */
package com.dorvevik.app.activity;

import android.text.method.KeyListener;

class FindPasswordCountdownTask implements Runnable {
    FindPasswordCountdownTask(SendCodeResponseListener owner, KeyListener listener) {
        this.owner = owner;
        this.listener = listener;
        secondsLeft = 60;
    }

    final SendCodeResponseListener owner;
    private final KeyListener listener;
    int secondsLeft;

    @Override
    public void run() {
        // Each pass sleeps, so run must be started on a background thread, not the UI thread.
        for (int i = 0; i < 60; i++) {
            try {
                Thread.sleep(1000);
                secondsLeft--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.activity.runOnUiThread(new FindPasswordCountdownUpdater(this, listener));
        }
    }
}
