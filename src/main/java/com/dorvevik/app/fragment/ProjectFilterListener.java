/*
 * Handles a tap in one of four filter lists (style, space, sort order, price), chosen by the
 * fragment's selectedSwitch. The picked option is written back into the fragment's shared filter
 * fields, and the matching switch label is updated. The list query is then rebuilt from every
 * current filter and re-requested from page zero. Because the other filter values are read back
 * from the fragment and SessionData, each tap changes only one parameter and keeps the rest. After
 * any branch it logs the URL and closes the sort panel.
 */
package com.dorvevik.app.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;

/** 
 * @explain 筛选条件列表的点击监听：更新所选条件并重新请求方案列表 
 */
class ProjectFilterListener implements OnItemClickListener {
	final ProjectAllPro fragment;
	
	ProjectFilterListener(ProjectAllPro aProjectAllPro) {
		super();
		fragment = aProjectAllPro;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The page must be reset before the URL is built, since Page is appended to it; otherwise
		// a new filter would resume at a later page.
		fragment.page = 0; // 每次重设page
		// Values 1 to 4 pick which list was tapped. Any other value skips the update and the
		// request, but the log and panel close below still run.
		switch (fragment.selectedSwitch) {
		case 1:
			fragment.selectedIndex01 = position;
			// Position 0 shows the default label instead of an entry name, yet its Id is still
			// read from entry 0 of the same list.
			if (position == 0) {
				fragment.tvSwitch01.setText("风格");
			} else {
				fragment.tvSwitch01.setText(SessionData.styleList.get(position)
						.get("Name"));
			}
			fragment.styleId = SessionData.styleList.get(position).get("Id");
			fragment.requestUrl = "http://app.shop.example/C/ProjectList/"
					+ UserSession.getcode() + "?BrandId="
					+ SessionData.brandId + "&StyleId=" + fragment.styleId
					+ "&SpaceId=" + fragment.spaceId + "&LayoutId="
					+ fragment.layoutId + "&Money=" + fragment.money
					+ "&Px=" + fragment.px + "&Page=" + fragment.page;
			// Reuses the fragment's request path with the freshly assembled URL, which carries the
			// style, space, layout, money, sort and page values.
			fragment.requestProjects(fragment.requestUrl, false);
			break;
		case 2:
			if (position == 0) {
				fragment.tvSwitch02.setText("空间");
			} else {
				fragment.tvSwitch02.setText(SessionData.spaceList.get(position)
						.get("Name"));
			}
			fragment.selectedIndex02 = position;
			fragment.spaceId = SessionData.spaceList.get(position).get("Id");
			fragment.requestUrl = "http://app.shop.example/C/ProjectList/"
					+ UserSession.getcode() + "?BrandId="
					+ SessionData.brandId + "&StyleId=" + fragment.styleId
					+ "&SpaceId=" + fragment.spaceId + "&LayoutId="
					+ fragment.layoutId + "&Money=" + fragment.money
					+ "&Px=" + fragment.px + "&Page=" + fragment.page;
			fragment.requestProjects(fragment.requestUrl, false);
			break;
		case 3:
			if (position == 0) {
				fragment.tvSwitch03.setText("排序");
			} else {
				fragment.tvSwitch03.setText(SessionData.pxList.get(position)
						.get("Name"));
			}
			fragment.selectedIndex03 = position;
			fragment.px = SessionData.pxList.get(position).get("Id");
			fragment.requestUrl = "http://app.shop.example/C/ProjectList/"
					+ UserSession.getcode() + "?BrandId="
					+ SessionData.brandId + "&StyleId=" + fragment.styleId
					+ "&SpaceId=" + fragment.spaceId + "&LayoutId="
					+ fragment.layoutId + "&Money=" + fragment.money
					+ "&Px=" + fragment.px + "&Page=" + fragment.page;
			fragment.requestProjects(fragment.requestUrl, false);
			break;
		case 4:
			if (position == 0) {
				fragment.tvSwitch04.setText("价格");
			} else {
				fragment.tvSwitch04.setText(SessionData.priceList.get(position).get(
						"Name"));
			}
			fragment.selectedIndex04 = position;
			// Price entries supply the "Qujian" value rather than an "Id", and it is sent as the
			// Money parameter.
			fragment.money = SessionData.priceList.get(position).get("Qujian");
			fragment.requestUrl = "http://app.shop.example/C/ProjectList/"
					+ UserSession.getcode() + "?BrandId="
					+ SessionData.brandId + "&StyleId=" + fragment.styleId
					+ "&SpaceId=" + fragment.spaceId + "&LayoutId="
					+ fragment.layoutId + "&Money=" + fragment.money
					+ "&Px=" + fragment.px + "&Page=" + fragment.page;
			fragment.requestProjects(fragment.requestUrl, false);
			break;
		}
		// For an unmatched switch value this logs the previous URL unchanged.
		Log.i("ProjectAllPro", "点击的:" + fragment.requestUrl);
		fragment.closeSortPanel();
	}

}
