/*
 * Rewinds the finished beep player to position zero, so the next start() in CaptureActivity plays
 * the sound again from the beginning.
 */
package com.dorvevik.app.lib;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/** 
 * @explain 提示音播放完后回到开头 
 */
class BeepCompletionListener implements OnCompletionListener {
	final CaptureActivity activity;
	
	BeepCompletionListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}

}
