/*
 * Keeps one process-wide list of activities that screens add and remove themselves from, so other
 * code can finish every open screen of a given class.
 */
package com.dorvevik.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中活动的Activity栈
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 结束指定类的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy, so a removeActivity call made while the loop runs cannot change the
		// list under the iterator. Matching is by exact class, so subclasses of cls stay open.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}
}
