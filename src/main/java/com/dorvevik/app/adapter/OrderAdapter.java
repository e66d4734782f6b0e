/*
 * Binds OrderBean items to rows of the common order layout. Each row shows the order number, user
 * name, phone, address and amount, and keeps a ViewHolder whose fields xUtils injects by id.
 */
package com.dorvevik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.OrderBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

class OrderAdapter extends BaseListAdapter<OrderBean> {

    public OrderAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and injected only when there is no recycled view. The holder is stored
        // in the view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_common, null);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous item's
        // text.
        OrderBean bean = data.get(position);
        viewHolder.bhView.setText(bean.getBh());
        viewHolder.userNameView.setText(bean.getUserName());
        viewHolder.telView.setText(bean.getTel());
        // The amount is the currency sign followed by the value's string form, so 12.5 shows as
        // ￥12.5.
        viewHolder.moneyView.setText("￥" + bean.getMoney_Order());
        viewHolder.addressView.setText(bean.getAddr());
        return convertView;
    }

    /**
     * ViewUtils.inject fills these fields from the annotated ids, so each id has to exist in
     * item_order_common.
     */
    public class ViewHolder {
        @ViewInject(R.id.tv_order_bh)
        public TextView bhView;
        @ViewInject(R.id.tv_order_username)
        public TextView userNameView;
        @ViewInject(R.id.tv_order_tel)
        public TextView telView;
        @ViewInject(R.id.tv_order_address)
        public TextView addressView;
        @ViewInject(R.id.tv_order_money)
        public TextView moneyView;
    }
}
