package com.dorvevik.app.activity;

import android.view.View;
import android.widget.RadioButton;

class WorkYijiaoRadioClickListener implements View.OnClickListener {

    private final RadioButton radioButton;
    private final int position;
    final WorkYijiao.GuideAdapter holder;

    WorkYijiaoRadioClickListener(WorkYijiao.GuideAdapter holder, int pos, RadioButton rio_button) {
        this.holder = holder;
        position = pos;
        radioButton = rio_button;
    }

    @Override
    public void onClick(View v) {
        // Only one entry may stay checked
        for (String key : holder.owner.checkedMap.keySet()) {
            // Only existing keys are reset. The clicked position is written afterwards, so its
            // entry always ends up set even when it is new.
            holder.owner.checkedMap.put(key, false);
        }
        // Stores the button's current state, which may be false; keys are positions as strings,
        // e.g. "4".
        holder.owner.checkedMap.put(String.valueOf(position), radioButton.isChecked());
        holder.owner.adapter.notifyDataSetChanged();
    }
}
