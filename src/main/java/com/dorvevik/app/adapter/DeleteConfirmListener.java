/*
 * Positive-button handler of the delete dialog: it asks the adapter to delete the product
 * identified by the bean's PID_Del.
 */
package com.dorvevik.app.adapter;

import android.content.DialogInterface;

import com.dorvevik.app.entity.FangAnBean;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final FangAnBean bean;
    private final int position;
    final DeleteClickListener parentListener;

    DeleteConfirmListener(DeleteClickListener parentListener, FangAnBean bean, int position) {
        this.parentListener = parentListener;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position was captured when the row was bound, so it is the row's index in the list
        // at that time.
        parentListener.adapter.deleteProduct(bean.getPID_Del(), position);
    }
}
