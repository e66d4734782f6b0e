/*
 * Scans order QR codes with the camera and opens the matching order. The preview surface's
 * lifecycle drives camera start-up, and a CaptureHandler delivers decoded text to handleDecode. A
 * code in the right format triggers an HTTP lookup, whose reply returns through
 * OrderRequestCallback into openOrderDetails. initCamera maps the on-screen crop frame into
 * camera-resolution coordinates and stores them in the crop fields, which the getters expose to
 * the decoding side. onPause quits the handler and closes the driver, so every resume rebuilds
 * both, either at once or when surfaceCreated fires.
 */
package com.dorvevik.app.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.b.lib.camera.CameraManager;
import com.dorvevik.b.lib.decode.CaptureHandler;
import com.dorvevik.b.lib.decode.InactivityTimer;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureActivity extends Activity implements Callback {
	protected static final String TAG = "CaptureActivity";

	private CaptureHandler captureHandler;

	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
	 * camera can be started immediately.
	 */
	private boolean hasSurface;

	/**
	 * Recomputed on every onResume from the ringer mode.
	 */
	private boolean playBeep;

	private boolean vibrate;

	private static final float BEEP_VOLUME = 0.50f;

	private static final long VIBRATE_DURATION_MS = 200L;

	private InactivityTimer inactivityTimer;

	private MediaPlayer mediaPlayer;

	/**
	 * The crop origin and size are in camera pixels, not screen pixels, and are only filled in by
	 * initCamera.
	 */
	private int cropLeft = 0;

	private int cropTop = 0;

	private int cropWidth = 0;

	private int cropHeight = 0;

	private RelativeLayout containerLayout = null;

	private RelativeLayout cropLayout = null;

	/**
	 * Set to true by initCamera once the crop rectangle has been computed.
	 */
	private boolean needCapture = false;

	public boolean isNeedCapture() {
		return needCapture;
	}

	public void setNeedCapture(boolean needCapture) {
		this.needCapture = needCapture;
	}

	/**
	 * getX and getY return the crop origin, not a view position.
	 */
	public int getX() {
		return cropLeft;
	}

	public void setX(int x) {
		this.cropLeft = x;
	}

	public int getY() {
		return cropTop;
	}

	public void setY(int y) {
		this.cropTop = y;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		// 初始化Camera
		CameraManager.init(getApplication());

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		containerLayout = (RelativeLayout) findViewById(R.id.capture_containter);
		cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		// 扫描线
		ImageView scanLine = (ImageView) findViewById(R.id.capture_scan_line);

		// The scan line slides from the top of its parent down to 90% of the parent's height over
		// 1.5 s, then reverses, and repeats forever.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(1500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new LinearInterpolator());
		scanLine.setAnimation(animation);
	}

	/**
	 * Starts true because the flash is assumed off; toggleLight flips the flag before calling
	 * CameraManager.
	 */
	boolean lightOff = true;

	/** 
	 * 切换闪光灯的开和关 
	 */
	protected void toggleLight() {
		if (lightOff) {
			lightOff = false;
			CameraManager.get().openLight();
		} else {
			lightOff = true;
			CameraManager.get().offLight();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// 仅在响铃模式为正常时播放提示音
		playBeep = true;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes disable the beep. A player created earlier is kept, but
		// playBeep=false stops it from starting.
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// The handler is stopped before the driver closes, so decoding no longer uses the
			// camera when it shuts. Nulling the handler lets initCamera create a fresh one on the
			// next resume.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The timer and media player live for the whole activity, so they are released here rather
		// than in onPause.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void handleDecode(String result) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		// Only eight digits, an underscore and seven digits are accepted, as in 12345678_1234567.
		// Anything else restarts the preview after 500 ms. A matching code sends no restart, so
		// decoding stays paused while the server replies.
		Pattern pattern = Pattern.compile("^\\d{8}[_]\\d{7}$");
		Matcher matcher = pattern.matcher(result);
		if (matcher.matches()) {
			String url = "http://app.shop.example/B/QRcodeOrderInfo/" + UserSession.getcode()
					+ "?qrcode=" + result + "&GuideId=" + SessionData.guideId;
			Log.i(TAG, "onSuccess: " + url);

			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.GET, url, new OrderRequestCallback(this));
		} else {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 500);
			Toast.makeText(getApplicationContext(), "请扫描正确的订单二维码！",
					Toast.LENGTH_SHORT).show();
		}

	}

	/** 
	 * 解析返回的订单信息，成功时打开订单详情 
	 */
	protected void openOrderDetails(String result) {
		// Text without a "{", or of 4 characters or fewer, is ignored with no message. Otherwise
		// only the span from the first "{" to the last "}" is parsed, which drops any text around
		// the JSON.
		if (result.length() > 4 && result.contains("{")) {
			String orderInfoStr;

			int startIdx = result.indexOf("{");
			int endIdx = result.lastIndexOf("}") + 1;
			orderInfoStr = result.substring(startIdx, endIdx);

			OrderBean orderInfo = JSON.parseObject(orderInfoStr,
					OrderBean.class);

			// An OrderTime of "0" is treated as a failed order. Any other value opens OrderDetails
			// and finishes this scanner.
			if (orderInfo.getOrderTime().equals("0")) {
				Toast.makeText(this, "接单失败！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, OrderDetails.class);
				intent.putExtra("Orderinfo", orderInfo);
				startActivity(intent);
				finish();
			}
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);

			// 相机分辨率的长宽，注意横竖屏
			Point cameraResolution = CameraManager.get().getCameraResolution();
			// Width and height are swapped because the screen is portrait while the camera
			// resolution is landscape.
			int width = cameraResolution.y;
			int height = cameraResolution.x;
			// Multiplying before dividing keeps integer precision. Example: resolution 1280x720
			// gives width 720; with a container 1080 wide and crop left 180, x = 180*720/1080 =
			// 120.
			int x = cropLayout.getLeft() * width / containerLayout.getWidth();
			int y = cropLayout.getTop() * height / containerLayout.getHeight();

			int cropWidth = cropLayout.getWidth() * width
					/ containerLayout.getWidth();
			int cropHeight = cropLayout.getHeight() * height
					/ containerLayout.getHeight();

			// 设置是否需要截图
			this.setNeedCapture(true);

			this.setX(x);
			this.setY(y);
			this.setCropWidth(cropWidth);
			this.setCropHeight(cropHeight);

		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Runs once per resume, because onPause sets the handler back to null.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second initialisation if the callback fires again while the surface
		// already exists.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * The player is built only once. If preparation fails it is set to null, and
	 * playBeepAndVibrate then skips the sound. setVolumeControlStream makes the volume keys adjust
	 * the music stream on this screen.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/* 
	 * When the beep has finished playing, rewind to queue up another one. 
	 */
	private final OnCompletionListener beepCompletionListener = new BeepCompletionListener(
			this);

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// onResume always sets vibrate to true, so every decode vibrates for VIBRATE_DURATION_MS.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION_MS);
		}
	}
}
