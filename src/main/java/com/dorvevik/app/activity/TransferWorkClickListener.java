package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

class TransferWorkClickListener implements DialogInterface.OnClickListener {
	final YuanGongDetails owner;

	TransferWorkClickListener(YuanGongDetails o){
		owner = o;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent2 = new Intent();
		intent2.putExtra("GuideId", owner.guideId);
		intent2.setClass(owner, WorkYijiao.class);
		owner.startActivityForResult(intent2,221);
		dialog.dismiss();
	}

}
