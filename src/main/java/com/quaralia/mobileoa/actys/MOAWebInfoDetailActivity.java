/*
 * Shows one info item by its guid: title, date, body, feedback and whether the user has collected
 * it. onCreate starts three requests at once: detail, feedback and collect status. refresh routes
 * each response by task id inside FrmTaskDealFlow's business step. The right menu opens only after
 * the detail has arrived, offering feedback or a collect toggle. Coming back from feedback with
 * RESULT_OK reloads only the feedback.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAEmailAction;
import com.quaralia.mobileoa.task.MOACollectChecTask;
import com.quaralia.mobileoa.task.MOACollectDeleteTask;
import com.quaralia.mobileoa.task.MOAWebInfoGetDetailTask;
import com.quaralia.mobileoa.task.MOAWebInfoGetFeedBackTask;
import com.quaralia.mobileoa.task.MoaCollectionAddTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

/**
 * 图文信息详情（extra InfoGuid）：正文与反馈；菜单：反馈、收藏/取消收藏
 */
public class MOAWebInfoDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {
	/**
	 * Every task reports to refresh, which tells the responses apart by these ids.
	 */
	private final int GetDetailTaskId = 1, GetFeedBackTaskId = 2, CollectCheckTaskId = 3, CollectAddTaskId = 4,
			CollectDeleteTaskId = 5;
	/**
	 * Matched in onActivityResult to reload feedback after the feedback screen.
	 */
	private final int FeedBackRequestCode = 1;
	String infoGuid;
	JsonObject info;
	boolean isCollect;
	TextView tvTitle, tvDate, tvContent, tvFeedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_webinfo_detail);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvFeedBack = (TextView) findViewById(R.id.tvFeedBack);
		getNbBar().setNBTitle("信息详情");
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		infoGuid = getIntent().getStringExtra("InfoGuid");
		// The progress indicator covers only the detail request; refresh hides it only when the
		// detail response arrives.
		showProgress();
		MOAWebInfoGetDetailTask task = new MOAWebInfoGetDetailTask(GetDetailTaskId, this);
		task.infoGuid = infoGuid;
		task.start();
		getFeedBack();
		MOACollectChecTask checkTask = new MOACollectChecTask(CollectCheckTaskId, this);
		checkTask.relationGuid = infoGuid;
		checkTask.start();
	}

	void getFeedBack() {
		MOAWebInfoGetFeedBackTask task = new MOAWebInfoGetFeedBackTask(GetFeedBackTaskId, this);
		task.infoGuid = infoGuid;
		task.start();
	}

	@Override
	public void onNBRight() {
		// The menu needs info because the collect-add path reads its Title.
		if (info == null) {
			return;
		}
		// The second label reflects isCollect at the moment the menu opens.
		String[] titles = { "反馈", isCollect ? "取消收藏" : "收藏" };
		int[] imgs = { R.drawable.moa_mail_menu_feedback, R.drawable.img_collect_webinfo };
		new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, imgs, new IconClickListener() {
			@Override
			public void iconClick(int index) {
				// Index 0 opens feedback; any other index toggles the collect state.
				if (index == 0) {
					Intent intent = new Intent(getContext(), MOAFeedBackActivity.class);
					intent.putExtra("guid", infoGuid);
					intent.putExtra("fromClassName", MOAWebInfoDetailActivity.class.getName());
					startActivityForResult(intent, FeedBackRequestCode);
				} else if (isCollect) {
					// The outer instance is passed as the callback, because inside this anonymous
					// listener "this" would be the listener.
					MOACollectDeleteTask task = new MOACollectDeleteTask(CollectDeleteTaskId, MOAWebInfoDetailActivity.this);
					task.relationGuid = infoGuid;
					task.start();
				} else {
					MoaCollectionAddTask task = new MoaCollectionAddTask(CollectAddTaskId, MOAWebInfoDetailActivity.this);
					task.CategoryGuid = "";
					task.CategoryName = "";
					task.FavName = info.get("Title").getAsString();
					task.FavType = "2";
					task.RelationGuid = infoGuid;
					task.start();
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FeedBackRequestCode && resultCode == Activity.RESULT_OK) {
			getFeedBack();
		}
	}

	@Override
	public void refresh(final int taskId, final Object obj) {
		if (taskId == GetDetailTaskId) {
			// Feedback and collect responses leave the progress indicator alone.
			hideProgress();
		}
		new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				JsonObject userArea = ((JsonObject) obj).getAsJsonObject("UserArea");
				if (taskId == GetDetailTaskId) {
					info = userArea.getAsJsonObject("WebInfo");
					tvTitle.setText(info.get("Title").getAsString());
					tvDate.setText(info.get("InfoDate").getAsString());
					tvContent.setText(info.get("Content").getAsString());
				} else if (taskId == GetFeedBackTaskId) {
					String text = MOAEmailAction.getFeedBackText((JsonObject) obj);
					// Empty feedback text shows a placeholder instead of a blank view.
					tvFeedBack.setText(text.length() == 0 ? "暂无反馈" : text);
				} else if (taskId == CollectCheckTaskId) {
					// Only the string "1" counts as collected.
					isCollect = "1".equals(userArea.get("IsCollect").getAsString());
				} else {
					// Only the add and delete responses reach this branch: add sets isCollect to
					// true and delete sets it to false.
					isCollect = taskId == CollectAddTaskId;
					EpointToast.showShort(getContext(), isCollect ? "收藏成功" : "已取消收藏");
				}
			}
		}, null, null, null).dealFlow();
	}
}
