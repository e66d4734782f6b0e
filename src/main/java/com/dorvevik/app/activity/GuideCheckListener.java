/*
 * Makes the guide list act as a single choice. A click clears every entry in the owner's
 * checkedMap, then sets the clicked row's entry to the radio button's current state, and redraws
 * the list.
 */
package com.dorvevik.app.activity;

import android.view.View;
import android.widget.RadioButton;

class GuideCheckListener implements View.OnClickListener {
    GuideCheckListener(ArrangeGuide.GuideAdapter guideAdapter, int i, RadioButton radioButton) {
        adapter = guideAdapter;
        this.index = i;
        this.checkBox = radioButton;
    }

    final ArrangeGuide.GuideAdapter adapter;
    private final int index;
    private final RadioButton checkBox;


    @Override
    public void onClick(View v) {
        for (String key : adapter.owner.checkedMap.keySet()) {
            adapter.owner.checkedMap.put(key, false);
        }
        // Rows are keyed by their position as a string, so index 3 gives key "3"; this put adds
        // the key if it was missing.
        adapter.owner.checkedMap.put(String.valueOf(index), checkBox.isChecked());
        adapter.owner.adapter.notifyDataSetChanged();
    }
}
