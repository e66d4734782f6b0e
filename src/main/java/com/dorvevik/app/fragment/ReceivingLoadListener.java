/*
 * Pages OD02Daijiaoyi's list for the LoadListView. Each load call increments page and requests it
 * while page is below pageSum; past that it switches off hasMoreData and ends the load.
 */
package com.dorvevik.app.fragment;

import com.dorvevik.b.view.LoadListView;

class ReceivingLoadListener implements LoadListView.OnLoadListener {
	final OD02Daijiaoyi owner;

	ReceivingLoadListener(OD02Daijiaoyi oD02Daijiaoyi) {
		this.owner = oD02Daijiaoyi;
	}

	@Override
	public void onLoad() {
		this.owner.page++;
		// Because page is incremented first, a page equal to pageSum is never requested.
		if (this.owner.page < this.owner.pageSum) {
			this.owner.requestOrders();
		} else {
			this.owner.listView.hasMoreData = false;
			this.owner.listView.loadComplete();
		}
	}
}
