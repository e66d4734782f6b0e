/*
 * Click listener that closes the pop-up window held in TaoCanShow.popWindow and changes nothing
 * else on the screen.
 */
package com.dorvevik.app.activity;

import android.view.View;

class TaoCanDismissListener implements View.OnClickListener {

    final TaoCanShow show;

    TaoCanDismissListener(TaoCanShow show) {
        this.show = show;
    }

    @Override
    public void onClick(View v) {

        show.popWindow.dismiss();

    }

}
