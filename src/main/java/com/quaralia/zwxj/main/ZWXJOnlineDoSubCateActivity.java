/*
 * Lists the sub-subjects of the subject whose id comes in the intent. onCreate shows progress and
 * asks ZWXJSubjectAction for the list. The reply arrives in refresh, which fills subjectList and,
 * from it, the adapter's row list. A tapped row opens this screen again or the article list, and a
 * RESULT_OK returned for request 1 closes each nested level in turn.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJSubjectAction;
import com.quaralia.zwxj.adapter.ZWXJCateModuleAdapter;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.quaralia.zwxj.model.ZWXJSubjectModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 子栏目页面：按专题树列出subjectId的下级栏目；有下级的栏目再进入子栏目页，其余进入文章列表
 */
public class ZWXJOnlineDoSubCateActivity extends MOABaseActivity implements AdapterView.OnItemClickListener,
		IEpointTaskCallback {

	/**
	 * Kept in the same order as list, so the position the ListView reports indexes the tapped
	 * subject directly.
	 */
	private List<ZWXJSubjectModel> subjectList = new ArrayList<ZWXJSubjectModel>();
	private List<ZWXJCateModuleModel> list = new ArrayList<ZWXJCateModuleModel>();
	private ZWXJCateModuleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_catemodule_activity);
		getNbBar().setNBTitle(getIntent().getStringExtra("viewtitle"));
		findViewById(R.id.zwxj_catemodule_headimg).setVisibility(View.GONE);
		ListView lv = (ListView) findViewById(R.id.zwxj_catemodule_lv);
		adapter = new ZWXJCateModuleAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		showProgress();
		ZWXJSubjectAction.getSubjectList(this, getIntent().getStringExtra("subjectId"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZWXJSubjectModel m = subjectList.get(position);
		// The choice depends only on the child list. Example: a subject with two children opens
		// another level of this screen, and one with none opens ZWXJArticleListActivity.
		Class<?> cls = m.child.size() > 0 ? ZWXJOnlineDoSubCateActivity.class : ZWXJArticleListActivity.class;
		Intent intent = new Intent(this, cls);
		intent.putExtra("viewtitle", m.subjectName);
		intent.putExtra("subjectId", m.subjectId);
		// Request code 1 is the only one onActivityResult reacts to.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			// RESULT_OK is passed on before finishing, so when the deepest level succeeds, every
			// parent level of this screen closes as well.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void refresh(final EpointTaskResponse response) {
		new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				// Replies carrying any other task id leave the lists untouched and the progress
				// showing.
				if (response.taskId == ZWXJSubjectAction.Task_GetSubjectList) {
					hideProgress();
					// Both lists are cleared before the refill, so a repeated reply replaces the
					// rows instead of appending to them.
					subjectList.clear();
					subjectList.addAll(ZWXJSubjectAction.paserSubjectList((JsonObject) response.responseObject));
					list.clear();
					for (ZWXJSubjectModel m : subjectList) {
						list.add(new ZWXJCateModuleModel(0, m.subjectName, m.subjectId));
					}
					// The adapter holds the same list object, so notifying it is enough to show
					// the new rows.
					adapter.notifyDataSetChanged();
				}
			}
		}, null, null, null).dealFlowXJ();
	}
}
