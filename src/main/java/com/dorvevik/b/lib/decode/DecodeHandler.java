/*
 * Runs on the decode thread. For each decode message it rotates the landscape luminance plane of
 * the frame to portrait, crops it to the scan box the activity reports, and tries to read a QR
 * code with ZXing. It answers decode_succeeded with the text, or decode_failed.
 */
package com.dorvevik.b.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvevik.app.R;
import com.dorvevik.app.lib.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 解码线程的Handler：在扫描框内解二维码，结果发回CaptureHandler
 */
final class DecodeHandler extends Handler {

	private final CaptureActivity activity;

	private final Handler captureHandler;

	/**
	 * One reader serves every frame; the reset after each attempt clears its state.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	DecodeHandler(CaptureActivity activity, Handler captureHandler, Looper looper) {
		super(looper);
		this.activity = activity;
		this.captureHandler = captureHandler;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			String text = decode((byte[]) message.obj, message.arg1, message.arg2);
			if (text != null) {
				captureHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
			} else {
				captureHandler.sendEmptyMessage(R.id.decode_failed);
			}
		}
	}

	// 预览帧是横向的，先转成竖向，再取扫描框内的亮度
	private String decode(byte[] data, int width, int height) {
		// Copies only the first width*height bytes, the Y plane, turned 90° clockwise. With width
		// 4 and height 2, source pixel x=1, y=0 lands at 1*2 + 2 - 0 - 1 = 3.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// Width and height swap for the rotated buffer, and the crop rectangle must fit inside it
		// in portrait coordinates, or the source constructor throws.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated,
				height, width, activity.getX(), activity.getY(),
				activity.getCropWidth(), activity.getCropHeight(), false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// Any ReaderException, including finding no code, counts as a failed frame.
			return null;
		} finally {
			reader.reset();
		}
	}
}
