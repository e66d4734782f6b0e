/*
 * Finishes an activity after five minutes without a call to onActivity, using a single scheduler
 * thread. Each onActivity cancels the pending finish and schedules a new one, and shutdown stops
 * scheduling for good.
 */
package com.dorvevik.b.lib.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫描界面闲置一段时间后自动关闭
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final ScheduledExecutorService timer = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "InactivityTimer");
					// A daemon thread, so it does not hold the JVM open on its own.
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Activity activity;

	private ScheduledFuture<?> finishFuture;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		// Timing starts at construction.
		onActivity();
	}

	/**
	 * 有操作时重新计时
	 */
	public void onActivity() {
		cancel();
		// After shutdown, onActivity only cancels, so this timer never finishes the activity.
		if (!timer.isShutdown()) {
			finishFuture = timer.schedule(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	public void shutdown() {
		cancel();
		timer.shutdown();
	}

	private void cancel() {
		if (finishFuture != null) {
			// cancel(true) also interrupts a finish that has already started running.
			finishFuture.cancel(true);
			finishFuture = null;
		}
	}
}
