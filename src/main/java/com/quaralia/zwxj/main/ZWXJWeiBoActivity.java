/*
 * Shows a grid of articles for the subject id passed in the starting intent, and opens a tapped
 * article in an external viewer after the user confirms. onCreate sets the layout, starts the news
 * list request through ZWXJArticeAction with this activity as callback, then binds an adapter over
 * the shared list. refresh receives the task result; for the news list task it appends the parsed
 * items to that same list and notifies the adapter.
 */
package com.quaralia.zwxj.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJWeiboAdapter;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJWeiBoActivity extends MOABaseActivity implements
		IEpointTaskCallback {

	/**
	 * Backing list shared by reference with the adapter. Items are only appended, so grid
	 * positions index straight into it.
	 */
	private List<ZWXJArticleListModel> list = new ArrayList<ZWXJArticleListModel>();
	private ZWXJWeiboAdapter adapter;
	
	@InjectView(R.id.zwxj_weibo_gv)
	GridView gv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_weibo_activity);
		
		initdata();
		adapter=new ZWXJWeiboAdapter(this, list);
		gv.setAdapter(adapter);
	}
	@OnItemClick(R.id.zwxj_weibo_gv)
	public void onItemClickWeibo(AdapterView<?> parent, View view,
            final int position, long id) {
		// The positive button builds an ACTION_VIEW intent from the tapped item's articleResource;
		// the negative button only closes the dialog. position is final because the inner listener
		// reads it after this method returns.
		DialogUtil.showDialog(this, "提示", "请确认是否离开本栏目打开网页", true,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(list.get(position).articleResource);
						intent.setData(content_url);
						startActivity(intent);
							
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

	}
	private void initdata() {
		showProgress();
		ZWXJArticeAction.getNewsList((IEpointTaskCallback) getContext(), getIntent().getStringExtra("subjectId"), "0"
				, "100", "1", ZWXJArticeAction.TaskId_GetNewsList);

	}
	@Override
	public void refresh(final EpointTaskResponse response) {
		hideProgress();
		new FrmTaskDealFlow(this, (JsonObject)response.responseObject, new FrmTaskDealFlow.BusinessOperation() {

			@Override
			public void deal() {
				// Only the news list task id is handled; any other task id reaching this callback
				// is ignored.
				if(response.taskId==ZWXJArticeAction.TaskId_GetNewsList){
					list.addAll(ZWXJArticeAction.paserNewsList((JsonObject)response.responseObject));
					adapter.notifyDataSetChanged();
				}
			}
		}, null, null, null).dealFlowXJ();
	}
}
