/*
 * Owns the one camera used for scanning. init creates the process-wide instance, and openDriver
 * opens the camera, picks a preview size close to the screen and starts a portrait preview.
 * requestPreviewFrame hands a single frame to a callback, and closeDriver releases everything. The
 * camera field is the shared state: every method checks it for null, so calls before openDriver or
 * after closeDriver do nothing. cameraResolution is set in openDriver and read by CaptureHandler
 * to size each frame for decoding.
 */
package com.dorvevik.b.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开预览、取预览帧、闪光灯
 */
public final class CameraManager {

	/**
	 * Null until init, so get returns null before then.
	 */
	private static CameraManager cameraManager;

	private final Context context;

	private Camera camera;

	// 预览尺寸（横向，宽大于高）
	private Point cameraResolution;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Only the first init's context is kept; later calls are ignored.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * 打开相机，在surface上竖屏预览
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Opening again while a camera is held does nothing, so the first open's preview size and
		// orientation stay in force until closeDriver.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera.
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = findPreviewSize(parameters);
			parameters.setPreviewSize(size.width, size.height);
			camera.setParameters(parameters);
			cameraResolution = new Point(size.width, size.height);
			// Rotates only what is displayed; preview frames stay landscape, which is why
			// DecodeHandler rotates each frame itself.
			camera.setDisplayOrientation(90);
			camera.startPreview();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}

	/**
	 * 下一帧预览交给callback
	 */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			// One-shot: the callback gets a single frame, so every further frame needs another
			// request.
			camera.setOneShotPreviewCallback(callback);
		}
	}

	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	// 支持的预览尺寸中最接近屏幕（横向）的一个
	private Camera.Size findPreviewSize(Camera.Parameters parameters) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point screen = new Point();
		display.getSize(screen);
		// Orders the screen size as landscape to match the sizes the camera lists.
		int screenWidth = Math.max(screen.x, screen.y);
		int screenHeight = Math.min(screen.x, screen.y);
		// Used as is when the camera lists no supported sizes.
		Camera.Size best = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				// Sums the width and height gaps. For a 1920×1080 screen, 1920×1080 scores 0 and
				// 1280×720 scores 640 + 360 = 1000. Because the test is strict <, the first of
				// equal candidates wins.
				int diff = Math.abs(size.width - screenWidth)
						+ Math.abs(size.height - screenHeight);
				if (diff < bestDiff) {
					best = size;
					bestDiff = diff;
				}
			}
		}
		return best;
	}
}
