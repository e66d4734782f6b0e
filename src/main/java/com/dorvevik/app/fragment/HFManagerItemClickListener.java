/*
 * Handles taps in HFManager's list, where the tapped entry in items decides the branch. A store
 * entry looks up the GuideListBean whose shop id matches and opens MendianDetails with
 * REQUEST_SHOP_DETAILS, passing the store and its guide list. A person entry looks up the
 * LoginUser whose guide id matches, along with that user's store, and opens YuanGongDetails with
 * REQUEST_REFRESH and the person's fields as extras. The matches go into the manager's shared
 * selectedItem, guideListBean and loginUser fields before the Intent reads them.
 */
package com.dorvevik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dorvevik.app.activity.MendianDetails;
import com.dorvevik.app.activity.YuanGongDetails;
import com.dorvevik.app.entity.GuideListBean;
import com.dorvevik.app.entity.LoginUser;

import java.io.Serializable;

class HFManagerItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final HFManager manager;

	HFManagerItemClickListener(HFManager hfManager) {
		manager = hfManager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(manager.TAG, "点击的位置是：" + position);
		Log.i(manager.TAG, "点击的标题是：" + manager.displayNames.get(position));
		Log.i(manager.TAG, "点击的信息是：" + manager.items.get(position).name
				+ manager.items.get(position).id
				+ manager.items.get(position).isShop);

		manager.selectedItem = manager.items.get(position);

		if (manager.selectedItem.isShop) {
			// With no break, the last store whose id matches is kept; if none matches,
			// guideListBean keeps its earlier value.
			for (GuideListBean guide : manager.guideList) {

				if (guide.getShopId().equals(manager.selectedItem.id)) { // 店铺
					manager.guideListBean = guide;
				}
			}

			Intent mdIntent = new Intent();
			mdIntent.setClass(manager.context, MendianDetails.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Mendian", manager.guideListBean);
			mdIntent.putExtra("Dianyuan", (Serializable) manager.guideListBean
					.getG());
			mdIntent.putExtras(bundle);
			manager.startActivityForResult(mdIntent, HFManager.REQUEST_SHOP_DETAILS);

		} else { // 人员信息

			for (GuideListBean guide : manager.guideList) {

				for (LoginUser user : guide.getG()) {
					if (user.getGuideId().equals(manager.selectedItem.id)) { // 导购
						manager.loginUser = user;
						manager.guideListBean = guide;
						// The break exits only the inner loop; later stores are still scanned, and
						// a later match replaces both fields.
						break;
					}
				}
			}

			Intent yuangong = new Intent();
			yuangong.putExtra("Mendian", manager.guideListBean.getShopName());
			yuangong.putExtra("GuideId", manager.loginUser.getGuideId());
			yuangong.putExtra("GuideName", manager.loginUser.getGuideName());
			yuangong.putExtra("StateId", manager.loginUser.getStateId());
			yuangong.putExtra("HeadImg", manager.loginUser.getHeadImg());
			yuangong.putExtra("WorkId", manager.loginUser.getWorkId());
			yuangong.putExtra("Tel", manager.loginUser.getTel());
			yuangong.setClass(manager.context, YuanGongDetails.class);
			manager.startActivityForResult(yuangong, HFManager.REQUEST_REFRESH);
		}
	}
}
