/*
 * Base for popups whose content is built lazily. The first showAsDropDown calls getLayout,
 * initViews and initEvent in that order, and later shows reuse the same views.
 */
package com.dorvevik.b.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：子类给出布局、找到控件、绑定事件
 * 子类的字段在构造之后才赋值，所以控件在第一次显示时才创建
 */
public abstract class BasePopWindow extends PopupWindow {

	public BasePopWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background, with the focusable and outside-touchable settings, lets outside
		// touches and the back key dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 弹出窗口的内容 */
	public abstract View getLayout();

	/** 找到控件 */
	public abstract void initViews();

	/** 绑定事件 */
	public abstract void initEvent();

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Content is set only here, so getContentView stays null until the first such show.
		if (getContentView() == null) {
			setContentView(getLayout());
			// initViews must come after setContentView so it can find views in the new layout, and
			// initEvent after initViews so there are views to bind.
			initViews();
			initEvent();
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}
}
