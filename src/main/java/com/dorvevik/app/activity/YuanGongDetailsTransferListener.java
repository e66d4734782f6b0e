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
            Intent getIntent = new Intent();
            getIntent.putExtra("GuideId", parent.details.guideId);
            // Sh "1" selects the transfer-then-change-shop path, and the spinner is not reverted
            // here.
            getIntent.putExtra("Sh", "1");
            getIntent.putExtra("ShopId", parent.details.shopList.get(position).getShopId());
            getIntent.setClass(parent.details, WorkYijiao.class);
            // Request code 203 identifies this reply in onActivityResult.
            parent.details.startActivityForResult(getIntent, 203);
        }
    }
