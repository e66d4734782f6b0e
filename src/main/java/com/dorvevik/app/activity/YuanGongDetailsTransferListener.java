/*
 * "Transfer" button of the unfinished-orders dialog. It opens WorkYijiao to hand over the guide's
 * work as part of the shop change. The intent carries GuideId, Sh set to "1" and the target
 * ShopId, and the result comes back to YuanGongDetails under REQUEST_SHOP_CHANGE.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

class YuanGongDetailsTransferListener implements DialogInterface.OnClickListener {
        final YuanGongDetailsItemSelectedListener parent;
        private final int position;

        YuanGongDetailsTransferListener(YuanGongDetailsItemSelectedListener parent, int pos) {
            this.parent = parent;
            position = pos;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.putExtra("GuideId", parent.details.guideId);
            intent.putExtra("Sh", "1");
            intent.putExtra("ShopId", parent.details.shopList.get(position).getShopId());
            intent.setClass(parent.details, WorkYijiao.class);
            // The spinner is not reset here, so the new pick stays shown while WorkYijiao runs.
            parent.details.startActivityForResult(intent, YuanGongDetails.REQUEST_SHOP_CHANGE);
        }
    }
