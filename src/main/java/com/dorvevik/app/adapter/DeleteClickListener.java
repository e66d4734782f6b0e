/*
 * Click handler for a product row's delete icon: it asks for confirmation in a dialog and, on
 * confirm, passes the row's bean and position on to DeleteConfirmListener.
 */
package com.dorvevik.app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.dorvevik.app.entity.FangAnBean;

class DeleteClickListener implements View.OnClickListener {
    private final FangAnBean bean;
    private final int position;
    final ShopsDetailAdapter adapter;

    DeleteClickListener(ShopsDetailAdapter adapter, FangAnBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the adapter's orderDetails activity, which only the Activity
        // constructor sets.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.orderDetails);
        builder.setMessage("确定要删除吗？").setPositiveButton("删除", new DeleteConfirmListener(this, bean, position)).setNegativeButton("取消", null);
        builder.show();
    }
}
