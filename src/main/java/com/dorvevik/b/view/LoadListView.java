/*
 * A ListView that asks its OnLoadListener for the next page once the user stops scrolling at the
 * end. onScroll records whether the last item is in view, and onScrollStateChanged starts the load
 * on the idle state if the public flags allow it.
 */
package com.dorvevik.b.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载更多的ListView：停在最后一项时请监听器加载下一页
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	/** 是否还能加载更多（调用者在最后一页时置为false） */
	public boolean canLoadMore = true;
	/** 是否正在加载 */
	public boolean isLoading = false;
	/** 是否还有更多数据 */
	public boolean hasMoreData = true;
	private OnLoadListener listener;
	/**
	 * Added in the constructor as a non-selectable footer and hidden until a load starts.
	 */
	private TextView footerView;// 底部“加载中”
	private boolean atBottom = false;

	public LoadListView(Context context) {
		this(context, null);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new TextView(context);
		footerView.setText("正在加载…");
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	/** 设置加载更多的监听器 */
	public void setInterface(OnLoadListener listener) {
		this.listener = listener;
	}

	/** 加载完毕，隐藏底部 */
	public void loadComplete() {
		footerView.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer counts in totalItemCount: with 16 rows plus the footer, first 11 and 6
		// visible gives 17 ≥ 17, which counts as the bottom.
		atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only on the change to idle, so resting at the bottom without scrolling starts no
		// load.
		if (atBottom && scrollState == SCROLL_STATE_IDLE && !isLoading && canLoadMore && hasMoreData
				&& listener != null) {
			// loadComplete does not clear this flag, so the caller must set isLoading back to
			// false before another page can load.
			isLoading = true;
			footerView.setVisibility(View.VISIBLE);
			listener.onLoad();
		}
	}

	/** 加载更多的回调 */
	public interface OnLoadListener {
		void onLoad();
	}
}
