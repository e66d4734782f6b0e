/*
 * Reacts to a new pick in the YuanGongDetails shop spinner. Picking the shop already named in
 * shopName does nothing. Any other pick is saved in pendingIndex and handled by actionMode: 0 asks
 * for a plain confirm, 1 asks whether to transfer work first, and 2 loads the check orders.
 */
package com.dorvevik.app.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class YuanGongDetailsItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final YuanGongDetails details;

    YuanGongDetailsItemSelectedListener(YuanGongDetails details) {
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long itemId) {

        // Because the check compares names, resetting the spinner to the shop named in shopName
        // opens no new dialog.
        if (!details.shopList.get(pos).getShopName().equals(details.shopName)) {
            details.pendingIndex = pos;
            switch (details.actionMode) {
                case 0:
                    new AlertDialog.Builder(details).setMessage("确认要把该员工调配到新门店吗？")
                            .setPositiveButton("确定", new YuanGongDetailsConfirmListener(this, pos))
                            .setNegativeButton("取消", new YuanGongDetailsCancelListener(this))
                            .setCancelable(false).show();
                    break;
                case 1:
                    // The dialog cannot be cancelled, so the user must choose one of its three
                    // buttons: transfer, no transfer, or cancel.
                    new AlertDialog.Builder(details)
                            .setTitle("调配门店提示：")
                            .setMessage("该员工有未完成订单，调配门店同时需要为该员工移交工作吗？")
                            .setNeutralButton("移交",
                                    new YuanGongDetailsTransferListener(this, pos))
                            .setPositiveButton("不移交",
                                    new YuanGongDetailsConfirmNoTransferListener(this, pos))
                            .setNegativeButton("取消", new YuanGongDetailsDismissListener(this))
                            .setCancelable(false).show();
                    break;
                case 2:
                    details.loadCheckOrders(details.checkOrdersUrl);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
