/*
 * Shows the sub-sections of one top-level category, chosen by the viewtitle extra, with a header
 * image for some categories. onCreate picks the section list and header from the title. For one
 * category, onResume joins all subject ids and requests counts for them, and refresh passes the
 * result and list to the parser before redrawing. onItemClick routes a tap to the weibo screen, a
 * class set on the item, the article list, or an external page. An OK result from any child closes
 * this screen as well.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJSubjectAction;
import com.quaralia.zwxj.adapter.ZWXJCateModuleAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 各栏目界面
 */
public class ZWXJCateModuleActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener, IEpointTaskCallback {

	@InjectView(R.id.zwxj_catemodule_headimg)
	ImageView ivHead;

	@InjectView(R.id.zwxj_catemodule_lv)
	ListView lv;

	private ZWXJCateModuleAdapter adapter;

	private List<ZWXJCateModuleModel> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_catemodule_activity);
		// The title picks the section list. The first two categories also show a header image, and
		// the other two hide the header view.
		if (getIntent().getStringExtra("viewtitle").equals("政务要闻")) {
			list = ZWXJModuleInfo.getZWYWModule();
			ivHead.setImageBitmap(getImageBitMap(R.drawable.zwxj_head_zwyw));
		} else if (getIntent().getStringExtra("viewtitle").equals("政府信息")) {
			list = ZWXJModuleInfo.getZWGKModule();
			ivHead.setImageBitmap(getImageBitMap(R.drawable.zwxj_head_zwgk));
		} else if (getIntent().getStringExtra("viewtitle").equals("微博微信")) {
			list = ZWXJModuleInfo.getWBDTModule();
			ivHead.setVisibility(View.GONE);
		} else if (getIntent().getStringExtra("viewtitle").equals("咨询建议")) {
			list = ZWXJModuleInfo.getZXHDModule();
			ivHead.setVisibility(View.GONE);
		}
		adapter = new ZWXJCateModuleAdapter(this, list);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().getStringExtra("viewtitle").equals("政务要闻")) {
			// Builds a comma-separated id string. For ids a, b and c, the loop gives "a,b,c," and
			// substring cuts the trailing comma.
			String subjectId = "";
			for (ZWXJCateModuleModel m : list) {
				subjectId += m.subjectId + ",";
			}
			ZWXJSubjectAction.getSubjectCount((IEpointTaskCallback) getContext(),
					subjectId.substring(0, subjectId.length() - 1));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// Routing order: the weibo category always goes to one screen. Otherwise a class set on
		// the item comes first, then a non-empty subjectId opens the article list. Anything else
		// either shows a not-ready notice or opens an external page.
		if (getIntent().getStringExtra("viewtitle").equals("微博微信")) {
			intent = new Intent(this, ZWXJWeiBoActivity.class);
		} else {
			if (list.get(position).cls != null) {
				intent = new Intent(this, list.get(position).cls);
			} else {
				if (list.get(position).subjectId != null
						&& !list.get(position).subjectId.equals("")) {
					intent = new Intent(this, ZWXJArticleListActivity.class);

				} else {
					if (list.get(position).title.equals("网上调查")) {
						Toast.makeText(this, "功能建设中", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri
							.parse("http://www.portal.example/rdzt/index.htm");
					i.setData(content_url);
					startActivity(i);
					return;
				}
			}
		}
		// The chosen screen receives viewtitle and subjectId, the same extras the article list
		// reads in onCreate and initDate.
		intent.putExtra("viewtitle", list.get(position).title);
		intent.putExtra("subjectId", list.get(position).subjectId);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();

		}
	}

	@Override
	public void refresh(final EpointTaskResponse response) {
		new FrmTaskDealFlow(this, (JsonObject) response.responseObject,
				new FrmTaskDealFlow.BusinessOperation() {
					@Override
					public void deal() {
						// The shared list is handed to the parser, then the adapter redraws from
						// it.
						if (response.taskId == ZWXJSubjectAction.Task_GetSubjectCount) {
							ZWXJSubjectAction.paserSubjectCount(
									(JsonObject) response.responseObject, list);
							adapter.notifyDataSetChanged();
						}
					}
				}, null, new FrmTaskDealFlow.NetErrorOperation() {
					@Override
					public void deal() {
					}
				}, null).dealFlowXJ();
	}

}
