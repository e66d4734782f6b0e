/*
 * Drives the scan loop between the camera, a background decode thread and the capture screen. It
 * asks the camera for one preview frame and passes the frame to DecodeHandler on the decode
 * thread. On a failed decode it requests the next frame; on success it hands the text to the
 * activity. The running flag ends the loop.
 */
package com.dorvevik.b.lib.decode;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dorvevik.app.R;
import com.dorvevik.app.lib.CaptureActivity;
import com.dorvevik.b.lib.camera.CameraManager;

/**
 * 扫描界面的Handler：取预览帧交给解码线程，解出的文字交给界面
 */
public final class CaptureHandler extends Handler implements Camera.PreviewCallback {

	private final CaptureActivity activity;

	private final HandlerThread decodeThread;

	private final DecodeHandler decodeHandler;

	/**
	 * Set false only in quitSynchronously; after that, frames and retry messages are ignored.
	 */
	private boolean running;

	public CaptureHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(activity, this, decodeThread.getLooper());
		running = true;
		// Starts the loop: each frame request leads to one decode message, and each decode to
		// exactly one success or failure reply.
		CameraManager.get().requestPreviewFrame(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (running) {
			Point size = CameraManager.get().getCameraResolution();
			// arg1 and arg2 carry the landscape width and height, which the decoder needs to
			// rotate the raw frame.
			decodeHandler.obtainMessage(R.id.decode, size.x, size.y, data)
					.sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode_succeeded:
			// No new frame is requested after a success, so scanning pauses until a
			// restart_preview message arrives.
			activity.handleDecode((String) message.obj);
			break;
		case R.id.decode_failed:
		case R.id.restart_preview:
			// 继续取下一帧
			if (running) {
				CameraManager.get().requestPreviewFrame(this);
			}
			break;
		}
	}

	/**
	 * 停止取帧并结束解码线程
	 */
	public void quitSynchronously() {
		running = false;
		decodeThread.quit();
		try {
			// Waits at most 500 ms for the decode thread; if it is still decoding, quitting goes
			// on anyway.
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Drops replies already queued, so none reaches the activity after quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.restart_preview);
	}
}
