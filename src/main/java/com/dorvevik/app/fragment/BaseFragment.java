/*
 * Base for the app's tab fragments: it inflates the layout id a subclass supplies, lets xUtils
 * inject that subclass's annotated views and click handlers, then calls initView.
 */
package com.dorvevik.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected Dialog loadingDialog;

	protected abstract int getLayoutId();

	protected abstract void initView();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This is the Context the subclasses use; it is null until the fragment is attached.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		ViewUtils.inject(this, view);
		// initView runs after injection, so every @ViewInject field is already set when it runs.
		initView();
		return view;
	}
}
