/*
 * Adapter for UserMessage lists that writes the fixed text "hello" into each row's title view.
 */
package com.dorvevik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevik.app.entity.UserMessage;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class SampleAdapter extends BaseListAdapter<UserMessage> {

    /**
     * context2 and items hold the same references given to the base constructor. refreshDatas
     * replaces only the base class's list, not items.
     */
    private Context context2;
    private List items;

    public SampleAdapter(Context context, List items) {
        super(context, items);
        context2 = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text does not depend on position, so every row shows the same title.
        viewHolder.titleView.setText("hello");
        return convertView;
    }

    private class ViewHolder {
        public TextView titleView;
    }
}
