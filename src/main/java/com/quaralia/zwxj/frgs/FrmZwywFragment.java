/*
 * Lists the category modules from ZWXJModuleInfo under a header image and keeps their counts
 * current. Each onResume sends one request carrying every subject id. refresh writes the parsed
 * counts back into the same list objects, then redraws the adapter. A tap opens a configured
 * activity, an external web page after confirmation, or the generic article list; activities
 * started here report back through onActivityResult.
 */
package com.quaralia.zwxj.frgs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJSubjectAction;
import com.quaralia.zwxj.adapter.ZWXJCateModuleAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.main.ZWXJArticleListActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.google.gson.JsonObject;

import java.util.List;

public class FrmZwywFragment extends MOABaseFragment implements AdapterView.OnItemClickListener, IEpointTaskCallback
{
	private ImageView ivHead;
	private ListView lv;
	/**
	 * Module list shared by the adapter, the count request and the count parser, so all three see
	 * the same objects.
	 */
	private List<ZWXJCateModuleModel> list;
	private ZWXJCateModuleAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbTitle.setBackgroundResource(R.drawable.zwxj_logo_nav_bg);
		setLayout(R.layout.zwxj_catemodule_activity);
		ivHead = (ImageView) findViewById(R.id.zwxj_catemodule_headimg);
		lv = (ListView) findViewById(R.id.zwxj_catemodule_lv);
		list = ZWXJModuleInfo.getZWYWModule();
		ivHead.setImageBitmap(getImageBitMap(R.drawable.zwxj_head_zwyw));
		adapter = new ZWXJCateModuleAdapter(getContext(), list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	/**
	 * Joins every subjectId with commas and strips the trailing one, e.g. ids a and b give "a,b,"
	 * and then "a,b".
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		getNbBar().nbBack.setImageResource(R.drawable.zwxj_main_leftpage);
		String subjectId = "";
		for (ZWXJCateModuleModel m : list)
		{
			subjectId += m.subjectId + ",";
		}
		ZWXJSubjectAction.getSubjectCount(this, subjectId.substring(0, subjectId.length() - 1));
	}

	/**
	 * The cases are checked in order. A module with its own cls opens that class. One with a null
	 * or empty subjectId is treated as a link and opened through ACTION_VIEW after the user
	 * confirms. Any other opens ZWXJArticleListActivity. Both activity cases receive title and
	 * subjectId.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent;
		if (list.get(position).cls != null)
		{
			intent = new Intent(getContext(), list.get(position).cls);
		}else if((list.get(position).subjectId==null)||list.get(position).subjectId.equals("")){
			// Copied into a final local so the dialog callback can read it after this method has
			// returned.
			final String pageurl = list.get(position).url;
			DialogUtil.showDialog(this.getActivity(), "提示", "请确认是否离开本栏目打开网页", true, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent i = new Intent();
					i.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(pageurl);
					i.setData(content_url);
					startActivity(i);
				}
			}, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					return;
				}
			});
			// Returns here because the dialog, not an activity launch, handles this case.
			return;
		}
		else
		{
			intent = new Intent(getContext(), ZWXJArticleListActivity.class);
		}
		intent.putExtra("viewtitle", list.get(position).title);
		intent.putExtra("subjectId", list.get(position).subjectId);
		startActivityForResult(intent, 1);
	}

	/**
	 * Only the subject-count task is handled, and network errors do nothing, so the previous
	 * counts stay on screen.
	 */
	@Override
	public void refresh(EpointTaskResponse response)
	{
		new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) response.responseObject,
				new FrmTaskDealFlow.BusinessOperation()
				{

					@Override
					public void deal()
					{
						if (response.taskId == ZWXJSubjectAction.Task_GetSubjectCount)
						{
							ZWXJSubjectAction.paserSubjectCount((JsonObject) response.responseObject, list);
							adapter.notifyDataSetChanged();
						}
					}
				}, null, new FrmTaskDealFlow.NetErrorOperation()
				{

					@Override
					public void deal()
					{
					}
				}, null).dealFlowXJ();
	}
	@Override
	public void onNBBack()
	{
		if (getActivity() instanceof ZWXJMainNewActivity)
		{
			ZWXJMainNewActivity m = (ZWXJMainNewActivity) getActivity();
			m.displayLeftMenu();
		}
	};
	
	/**
	 * Any launched screen that returns RESULT_OK sends the tab bar back to page 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			FrmMainTabbarFragment.changePage(getFragmentManager(), 0);
		}
	}
}
