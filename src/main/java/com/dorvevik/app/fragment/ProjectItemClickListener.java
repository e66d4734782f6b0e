/*
 * Opens the project detail screen for a tapped row. It takes the ProjectBean at the clicked
 * position in the fragment's projectList and hands it to ProjectAllDetails as the "Project" extra.
 */
package com.dorvevik.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorvevik.app.activity.ProjectAllDetails;
import com.dorvevik.app.entity.ProjectBean;

/** 
 * @explain 方案列表子项的点击监听，打开方案详情 
 */
class ProjectItemClickListener implements OnItemClickListener {
	final ProjectAllPro fragment;
	
	ProjectItemClickListener(ProjectAllPro aProjectAllPro) {
		super();
		fragment = aProjectAllPro;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index, so projectList must be in the same order as
		// the rows the list shows.
		ProjectBean bean = fragment.projectList.get(position);
		Intent intent = new Intent(fragment.getActivity(),
				ProjectAllDetails.class);
		// 将Project对象传递给下一个Activity
		intent.putExtra("Project", bean);
		fragment.startActivity(intent);
	}

}
