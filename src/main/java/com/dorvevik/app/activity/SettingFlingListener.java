/*
 * Treats a left-to-right swipe on the Setting screen as back and finishes the activity.
 */
package com.dorvevik.app.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SettingFlingListener
    extends GestureDetector.SimpleOnGestureListener {
    final Setting setting;

    SettingFlingListener(Setting setting) {
        super();
        this.setting = setting;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling does nothing when it drifts over 200 pixels vertically or moves slower than 200
        // horizontally. For example, a 250-pixel rightward swipe at 150 px/s is ignored.
        if ((Math.abs(e2.getRawY() - e1.getRawY()) > 200) || (Math.abs(velocityX) < 200)) {
            return true;
        }

        if (e2.getRawX() - e1.getRawX() > 200) {
            setting.finish();
            return true;
        }

        //从右向左滑动
        if (e1.getRawX() - e2.getRawX() > 200) {

            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
