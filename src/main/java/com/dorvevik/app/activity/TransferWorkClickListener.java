/*
 * Dialog button handler that opens WorkYijiao for the current guide. It passes guideId as the
 * GuideId extra and uses REQUEST_WORK_YIJIAO, so the reply returns to YuanGongDetails through
 * onActivityResult.
 */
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
		Intent intent = new Intent();
		intent.putExtra("GuideId", owner.guideId);
		intent.setClass(owner, WorkYijiao.class);
		owner.startActivityForResult(intent, YuanGongDetails.REQUEST_WORK_YIJIAO);
		dialog.dismiss();
	}

}
