/*
 * Called by the LoadListView when OD01Daichuli's list needs more rows. It advances page and
 * requests it while page stays below pageSum; otherwise it marks the list as having no more data
 * and ends the load.
 */
package com.dorvevik.app.fragment;

import com.dorvevik.b.view.LoadListView;

class PendingLoadListener implements LoadListView.OnLoadListener {
	final OD01Daichuli owner;

	PendingLoadListener(OD01Daichuli oD01Daichuli) {
		this.owner = oD01Daichuli;
	}

	@Override
	public void onLoad() {
		this.owner.page++;
		// page is advanced before the check, so a page equal to pageSum is never requested.
		if (this.owner.page < this.owner.pageSum) {
			this.owner.requestOrders();
		} else {
			this.owner.listView.hasMoreData = false;
			this.owner.listView.loadComplete();
		}
	}
}
