/*
 * Mail detail page. On creation it loads the detail and the feedback in parallel, and both results
 * return through `refresh`. That method routes every task result by id through `FrmTaskDealFlow`.
 * The side menu is built from the loaded detail and rebuilt after each reload. Menu actions either
 * start a task here, whose result also lands in `refresh`, or open another page. Feedback reloads
 * after the feedback page returns OK, and a chosen receiver list comes back through
 * `checkedCallBack`.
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
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.task.MOAEmailAddReceiverTask;
import com.quaralia.mobileoa.task.MOAEmailConvertTask;
import com.quaralia.mobileoa.task.MOAEmailDeleteTask;
import com.quaralia.mobileoa.task.MOAEmailGetDetailTask;
import com.quaralia.mobileoa.task.MOAEmailGetFeedBackTask;
import com.quaralia.mobileoa.task.MOAEmailSignTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邮件详情（extra MAILGUID）：正文与反馈；菜单：签收、反馈、添加收件人、转为任务/结束任务、签收信息、删除
 */
public class MOAMailDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		MOAChoosePersonActivity.CheckCallBack {
	/**
	 * Task ids shared by every task this page starts, so `refresh` can tell the results apart.
	 */
	private final int GetDetailTaskId = 1, GetFeedBackTaskId = 2, SignTaskId = 3, DeleteTaskId = 4, AddReceiverTaskId = 5,
			ConvertTaskId = 6;
	private final int FeedBackRequestCode = 1;
	String mailGuid;
	MOAEmailDetailModel detail;
	EpointSideMenu popupWindow;
	TextView tvSubject, tvFrom, tvReceivers, tvContent, tvFeedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_mail_detail);
		tvSubject = (TextView) findViewById(R.id.tvSubject);
		tvFrom = (TextView) findViewById(R.id.tvFrom);
		tvReceivers = (TextView) findViewById(R.id.tvReceivers);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvFeedBack = (TextView) findViewById(R.id.tvFeedBack);
		getNbBar().setNBTitle("邮件详情");
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		mailGuid = getIntent().getStringExtra("MAILGUID");
		// The progress view is shown once and hidden only when the detail result arrives, whether
		// or not it succeeds.
		showProgress();
		getDetail();
		// Both requests run at the same time and may finish in any order.
		getFeedBack();
	}

	void getDetail() {
		MOAEmailGetDetailTask task = new MOAEmailGetDetailTask(GetDetailTaskId, this);
		task.mailGuid = mailGuid;
		task.start();
	}

	void getFeedBack() {
		MOAEmailGetFeedBackTask task = new MOAEmailGetFeedBackTask(GetFeedBackTaskId, this);
		task.mailGuid = mailGuid;
		task.start();
	}

	@Override
	public void onNBRight() {
		// The menu stays unavailable until a detail has loaded, because one of its titles depends
		// on it.
		if (detail == null) {
			return;
		}
		// 菜单随是否已转为任务而变，详情重新取到后置空重建
		if (popupWindow == null) {
			// The positions of these titles must match the cases in `menuAction`. The fourth title
			// reads "结束任务" when NeedTaskMonitor is "1", and "转为任务" otherwise.
			String[] titles = { "签收", "反馈", "添加收件人", "1".equals(detail.NeedTaskMonitor) ? "结束任务" : "转为任务", "签收信息", "删除" };
			int[] imgs = { R.drawable.moa_mail_menu_sign, R.drawable.moa_mail_menu_feedback, R.drawable.moa_mail_menu_receiver,
					R.drawable.moa_mail_menu_task, R.drawable.moa_email_signselect, R.drawable.moa_mail_menu_delete };
			popupWindow = new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, imgs, new IconClickListener() {
				@Override
				public void iconClick(int index) {
					menuAction(index);
				}
			});
		}
		popupWindow.showOrDismiss();
	}

	void menuAction(int index) {
		Intent intent;
		switch (index) {
		case 0:
			MOAEmailSignTask signTask = new MOAEmailSignTask(SignTaskId, this);
			signTask.mailGuids = mailGuid;
			signTask.start();
			showLoading();
			break;
		case 1:
			intent = new Intent(getContext(), MOAFeedBackActivity.class);
			intent.putExtra("guid", mailGuid);
			intent.putExtra("fromClassName", MOAMailDetailActivity.class.getName());
			intent.putExtra("showNotice", true);
			startActivityForResult(intent, FeedBackRequestCode);
			break;
		case 2:
			intent = new Intent(getContext(), MOAChoosePersonActivity.class);
			// The person picker reports through this static field, so it must be set before the
			// picker starts. Results arrive in `checkedCallBack`.
			MOAChoosePersonActivity.checkCallBack = this;
			startActivity(intent);
			break;
		case 3:
			MOAEmailConvertTask convertTask = new MOAEmailConvertTask(ConvertTaskId, this);
			convertTask.mailGuid = mailGuid;
			// Sends the current NeedTaskMonitor value along with the mail guid.
			convertTask.needTaskMonitor = detail.NeedTaskMonitor;
			convertTask.start();
			showLoading();
			break;
		case 4:
			intent = new Intent(getContext(), MOAMailSignActivity.class);
			intent.putExtra("MailGuid", mailGuid);
			startActivity(intent);
			break;
		case 5:
			MOAEmailDeleteTask deleteTask = new MOAEmailDeleteTask(DeleteTaskId, this);
			deleteTask.mailGuidList = mailGuid;
			deleteTask.start();
			showLoading();
			break;
		}
	}

	@Override
	public void checkedCallBack(String tag, ArrayList<MOAUserModel> list, HashMap<String, Object> checkObject) {
		// An empty selection sends nothing.
		if (list.isEmpty()) {
			return;
		}
		StringBuilder guids = new StringBuilder();
		for (MOAUserModel m : list) {
			// The guids are joined with a trailing separator. For example, users a and b give
			// "a;b;".
			guids.append(m.UserGuid).append(";");
		}
		MOAEmailAddReceiverTask task = new MOAEmailAddReceiverTask(AddReceiverTaskId, this);
		task.mailGuid = mailGuid;
		task.userList = guids.toString();
		task.start();
		showLoading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Feedback is reloaded only when the feedback page reports RESULT_OK.
		if (requestCode == FeedBackRequestCode && resultCode == Activity.RESULT_OK) {
			getFeedBack();
		}
	}

	@Override
	public void refresh(final int taskId, final Object obj) {
		// Loading is hidden for every result, before the flow decides success or failure.
		hideLoading();
		if (taskId == GetDetailTaskId) {
			hideProgress();
		}
		new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				if (taskId == GetDetailTaskId) {
					detail = MOAEmailAction.getEmailDetail((JsonObject) obj);
					// Clearing the menu makes the next open rebuild it with the title that matches
					// the new detail.
					popupWindow = null;
					tvSubject.setText(detail.Subject);
					tvFrom.setText(detail.FROMDISPNAME + "  " + detail.SendDate);
					tvReceivers.setText("收件人：" + detail.ToDisplayNameList);
					tvContent.setText(detail.MailContent);
				} else if (taskId == GetFeedBackTaskId) {
					String text = MOAEmailAction.getFeedBackText((JsonObject) obj);
					// An empty feedback text shows the "暂无反馈" placeholder instead.
					tvFeedBack.setText(text.length() == 0 ? "暂无反馈" : text);
				} else if (taskId == SignTaskId) {
					EpointToast.showShort(getContext(), "签收成功");
				} else if (taskId == DeleteTaskId) {
					EpointToast.showShort(getContext(), "删除成功");
					// Closes the page after deletion, since the mail no longer exists.
					finish();
				} else if (taskId == AddReceiverTaskId) {
					EpointToast.showShort(getContext(), "添加成功");
					// Reloads the detail so the receiver line shows the added users.
					getDetail();
				} else if (taskId == ConvertTaskId) {
					// The message reads the flag from before the reload. "1" meant the task was
					// running, so it has now ended.
					EpointToast.showShort(getContext(), "1".equals(detail.NeedTaskMonitor) ? "任务已结束" : "已转为任务");
					// The reload refreshes NeedTaskMonitor and, through the cleared menu, the
					// fourth menu title.
					getDetail();
				}
			}
		}, null, null, null).dealFlow();
	}
}
