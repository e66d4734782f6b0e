/*
 * Logs the lifecycle callbacks of a support-library Fragment with numbered tags, calling super
 * first in each one. onCreateView returns whatever the superclass returns.
 */
package com.dorvevik.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测试fragment的周期
 */
public class TestFragment extends Fragment {

	private final static String TAG = "TestFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "1.onCreate()");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "2.onAttach()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "6.onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "5.onStart()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The numbers in the tags are fixed labels; Android calls onAttach before onCreate and
		// calls onCreateView after both.
		Log.i(TAG, "2.onCreateView()");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
