/*
 * Abstract list adapter that holds the rows' data list, the context and an inflater made from that
 * context. Subclasses supply only getView, and refreshDatas swaps in a new list and tells the
 * attached view to redraw.
 */
package com.dorvevik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * adapter基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> data = null;
    /**
     * adapter作用的上下文
     */
    protected Context context = null;
    protected LayoutInflater inflater = null;

    public BaseListAdapter(Context context, List data) {
        super();
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param data 填入数据
     */
    public void refreshDatas(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no items or views.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its item after the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
