/*
 * Handles a two-choice dialog by dismissing it, then starting image capture from the camera for
 * choice 0 or from the album for choice 1.
 */
package com.dorvevik.app.util;

import android.app.Activity;
import android.content.DialogInterface;

class PickImageDialogListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	PickImageDialogListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			ImagePicker.pickImageFromCamera(activity);
			break;
		case 1:
			ImagePicker.pickImageFromAlbum(activity);
			break;
		// Any other index only dismisses the dialog.
		default:
			break;
		}
	}

}
