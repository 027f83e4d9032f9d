/*
 * Shows one work-diary day as two tabs, work entries and daily expenses, whose views are built
 * from the XML replies of background tasks. The user can add, edit or delete entries, write an
 * experience note and submit the day. Every task reports back to the single refresh method, which
 * picks its parsing branch from the taskId field set just before the task starts, so the branch
 * follows whichever task was started last. onResume reloads whichever tab is showing, and the
 * children of ll_gznr follow the order of list, followed by the note and review-comment blocks;
 * the delete and note-saving code both rely on this order.
 */
package com.quaralia.cmp.workdiary.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.AlertUtil;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.DRFYListModel;
import com.quaralia.cmp.workdiary.model.WorkListModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_DeleteBaoxiaoDetailTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_DeleteRZDetailTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_GetBaoxiaoDetailTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_GetRZDetailTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_RZSaveTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WorkContentActivity extends MOABaseActivity implements
		View.OnClickListener, BaseRequestor.RefreshHandler
{
	/**
	 * Work entries parsed from the last detail reply; index i matches child i of ll_gznr, which
	 * the delete handling uses to remove the right card.
	 */
	List<WorkListModel> list = new ArrayList<WorkListModel>();
	/**
	 * Expense items parsed from the last expense reply; index i matches child i of ll_drfy.
	 */
	List<DRFYListModel> drfylist = new ArrayList<DRFYListModel>();
	Button btn_workcontent_gznr, btn_workcontent_drfy, btn_workcontent_xinde,
			btn_intradaycost_jiaban, bt_gznr_add, btn_workcontent_cgfy,
			btn_workcontent_qtfy;
	LinearLayout ll_workcontent_gznr, ll_workcontent_drfy,
			ll_workcontentfragment_bottom;
	LinearLayout ll_gznr, ll_drfy;
	LinearLayout ll_workcontentfragment_bottom_drfy,
			ll_workcontentfragment_bottom_gznr;
	String title = "";
	String status = "";
	/**
	 * Current tab, either gznr or drfy; onResume reloads only this tab.
	 */
	String witchPage = "gznr";
	/**
	 * Becomes 1 after the first non-empty expense reply, after which switching to the expense tab
	 * no longer requests expenses again.
	 */
	String loadType = "0";
	/**
	 * Experience holds the note text now shown and ldps the review comment; an empty value means
	 * no block for it is on screen. RZDetailRowGuid and FYRowGuid hold the row last tapped for
	 * edit or delete.
	 */
	String userguid, Experience = "", ldps = "", RZDetailRowGuid = "",
			FYRowGuid = "";
	/**
	 * Models of the entry and expense row last tapped, found by guid and read by the edit choice
	 * of the menu.
	 */
	WorkListModel wlm = new WorkListModel();
	DRFYListModel fylm = new DRFYListModel();
	/**
	 * Diary row id; static, so it outlives this instance, and each onCreate overwrites it from the
	 * intent.
	 */
	public static String RZRowGuid = "";
	/**
	 * Ids stored in taskId so refresh can tell which task replied.
	 */
	public static final int GetGongZuoRZ_GetRZDetailTaskId = 1;
	public static final int GetGongZuoRZ_GetBaoXiaoDetailTaskId = 2;
	public static final int RZSaveTaskId = 3;
	public static final int RZDeleteTaskId = 4;
	public static final int FYDeleteTaskId = 5;
	/**
	 * Set right before each task starts; refresh reads it to choose how to parse the reply.
	 */
	private int taskId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// title is the diary date; it is sent as RZDate and, joined to the user guid, keys the
		// locally cached note.
		title = getIntent().getStringExtra("Cal");
		status = getIntent().getStringExtra("status");
		setLayout(R.layout.cmp_workcontent);
		getNbBar().setNBTitle(title);
		getNbBar().nbRightText.setText("提交");
		userguid = FrmDBService.getSecurityValue("MOAConfigKeys_UserGuid");
		btn_workcontent_xinde = (Button) findViewById(R.id.btn_workcontent_xinde);
		btn_workcontent_xinde.setOnClickListener(this);
		btn_intradaycost_jiaban = (Button) findViewById(R.id.btn_intradaycost_jiaban);
		btn_intradaycost_jiaban.setOnClickListener(this);
		btn_workcontent_cgfy = (Button) findViewById(R.id.btn_workcontent_cgfy);
		btn_workcontent_cgfy.setOnClickListener(this);
		btn_workcontent_qtfy = (Button) findViewById(R.id.btn_workcontent_qtfy);
		btn_workcontent_qtfy.setOnClickListener(this);
		bt_gznr_add = (Button) findViewById(R.id.bt_gznr_add);
		bt_gznr_add.setOnClickListener(this);
		btn_workcontent_gznr = (Button) findViewById(R.id.btn_workcontent_gznr);
		btn_workcontent_gznr.setOnClickListener(this);
		btn_workcontent_drfy = (Button) findViewById(R.id.btn_workcontent_drfy);
		btn_workcontent_drfy.setOnClickListener(this);
		ll_workcontent_gznr = (LinearLayout) findViewById(R.id.ll_workcontent_gznr);
		ll_gznr = (LinearLayout) findViewById(R.id.ll_gznr);
		ll_drfy = (LinearLayout) findViewById(R.id.ll_drfy);
		ll_workcontent_drfy = (LinearLayout) findViewById(R.id.ll_workcontent_drfy);
		ll_workcontentfragment_bottom = (LinearLayout) findViewById(R.id.ll_workcontentfragment_bottom);
		ll_workcontentfragment_bottom_drfy = (LinearLayout) findViewById(R.id.ll_workcontentfragment_bottom_drfy);
		ll_workcontentfragment_bottom_gznr = (LinearLayout) findViewById(R.id.ll_workcontentfragment_bottom_gznr);
		RZRowGuid = getIntent().getStringExtra("RZRowGuid");
		// A missing extra becomes empty so requests carry an empty id instead of null.
		RZRowGuid = RZRowGuid == null ? "" : RZRowGuid;
		// The two reviewed statuses hide submit and disable every add and note button; the tap
		// handlers on cards check the same statuses. Calling equals on the constant also copes
		// with a missing status extra.
		if ("评审结果".equals(status) || "已审".equals(status))
		{
			getNbBar().nbRightText.setVisibility(View.GONE);
			bt_gznr_add.setEnabled(false);
			btn_workcontent_xinde.setEnabled(false);
			btn_intradaycost_jiaban.setEnabled(false);
			btn_workcontent_cgfy.setEnabled(false);
			btn_workcontent_qtfy.setEnabled(false);
		}
		else
		{
			getNbBar().nbRightText.setVisibility(View.VISIBLE);
			bt_gznr_add.setEnabled(true);
			btn_workcontent_xinde.setEnabled(true);
			btn_intradaycost_jiaban.setEnabled(true);
			btn_workcontent_cgfy.setEnabled(true);
			btn_workcontent_qtfy.setEnabled(true);
		}
		// The progress shown here is hidden in refresh, after the load that onResume starts.
		showProgress();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs after onCreate and again on return from the add and edit screens, so the visible
		// tab is cleared and refetched each time; clearing first stops cards from being added
		// twice.
		if (witchPage.equals("gznr"))
		{
			ll_gznr.removeAllViews();
			initData();
		}
		else
		{
			ll_drfy.removeAllViews();
			initDRFYData();
		}
	}

	/**
	 * Requests the diary's work entries; refresh handles the reply in its detail branch.
	 */
	private void initData()
	{
		Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
		params.put("RZRowGuid", RZRowGuid);
		GongZuoRZ_GetRZDetailTask task = new GongZuoRZ_GetRZDetailTask();
		// Must be set before start so the reply lands in the right branch of refresh.
		taskId = GetGongZuoRZ_GetRZDetailTaskId;
		task.params = params;
		task.refreshHandler = this;
		task.start();
	}

	private void initDRFYData()
	{
		Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
		params.put("RZRowGuid", RZRowGuid);
		GongZuoRZ_GetBaoxiaoDetailTask task = new GongZuoRZ_GetBaoxiaoDetailTask();
		taskId = GetGongZuoRZ_GetBaoXiaoDetailTaskId;
		task.params = params;
		task.refreshHandler = this;
		task.start();
	}

	/**
	 * Moves calendar in place by addDays; callers use only that change and ignore the returned
	 * day-of-month string.
	 */
	private String getDate(Calendar calendar, int addDays)
	{
		calendar.add(Calendar.DATE, addDays);
		return "" + calendar.get(Calendar.DATE);
	}

	/**
	 * 格式化日期文字 (yyyy-MM-dd)
	 */
	private String getShowDate(Calendar calendar)
	{
		StringBuffer rtnValue = new StringBuffer("");
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Years under 100 get one leading zero only; MONTH is zero-based, hence the +1, so month
		// index 0 and day 7 give -01-07.
		rtnValue.append(year < 100 ? "0" + year : "" + year);
		rtnValue.append("-");
		rtnValue.append(month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1));
		rtnValue.append("-");
		rtnValue.append(day < 10 ? "0" + day : "" + day);
		return rtnValue.toString();
	}

	@Override
	public void onNBRight()
	{
		super.onNBRight();
		// Submits the day with fixed hours 08:00 to 17:00, no blog copy and the current note; on
		// success refresh clears the cached note, keeps the returned row id and closes the screen.
		Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
		params.put("RZRowGuid", RZRowGuid);
		params.put("UserName",
				FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));
		params.put("RZDate", title);
		params.put("StartWorkTime", "08:00");
		params.put("EndWorkTime", "17:00");
		params.put("IsAddXinDeToBlog", "0");
		params.put("Experience", Experience);
		params.put("BlogTitle", "");
		GongZuoRZ_RZSaveTask task = new GongZuoRZ_RZSaveTask();
		taskId = RZSaveTaskId;
		task.refreshHandler = this;
		task.params = params;
		task.start();
	}

	@Override
	public void onClick(View v)
	{
		if (v == bt_gznr_add)
		{
			// Opens the entry form in add mode; isJiaBan 0 marks a normal entry, while the jiaban
			// button below sends 1.
			Intent intent = new Intent(this, WorkContentAddActivity.class);
			intent.putExtra("rzDate", title);
			intent.putExtra("isJiaBan", "0");
			intent.putExtra("RZRowGuid", RZRowGuid);
			intent.putExtra("Type", "Add");
			startActivity(intent);
		}
		else if (v == btn_workcontent_gznr)
		{
			// Only switches panels when the tab changes; the entry tab is not refetched here since
			// onResume loads it.
			if (!witchPage.equals("gznr"))
			{
				witchPage = "gznr";
				ll_workcontentfragment_bottom_drfy.setVisibility(View.GONE);
				ll_workcontentfragment_bottom_gznr.setVisibility(View.VISIBLE);
				ll_workcontent_gznr.setVisibility(View.VISIBLE);
				ll_workcontent_drfy.setVisibility(View.GONE);
			}
		}
		else if (v == btn_workcontent_drfy)
		{
			if (!witchPage.equals("drfy"))
			{
				witchPage = "drfy";
				ll_workcontentfragment_bottom_drfy.setVisibility(View.VISIBLE);
				ll_workcontentfragment_bottom_gznr.setVisibility(View.GONE);
				ll_workcontent_gznr.setVisibility(View.GONE);
				ll_workcontent_drfy.setVisibility(View.VISIBLE);
				// Fetches expenses only until one non-empty reply has set loadType to 1.
				if (loadType.equals("0"))
				{
					initDRFYData();
				}
			}
		}
		else if (v == btn_workcontent_xinde)
		{
			// Starts from the locally cached note when none is loaded yet.
			if (Experience.equals(""))
			{
				String gzxd = FrmDBService.getConfigValue(userguid + title);
				if (gzxd != null)
				{
					Experience = gzxd;
				}
			}
			final EditText et = new EditText(this);
			et.setLines(5);
			et.setText(Experience);
			et.setSelection(Experience.length());
			new AlertDialog.Builder(this)
					.setTitle("工作心得")
					.setIcon(null)
					.setView(et)
					.setPositiveButton("保存心得",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// Experience still holds the old text here, so a non-empty
									// value means its block is on screen and must be removed
									// before the new one is appended; empty new text adds nothing,
									// because setLayoutContent skips empty content.
									if (!Experience.equals("")
											&& status.equals("退回"))
									{
										// With a review comment shown, the note block sits just
										// above the comment, so both are removed and re-added in
										// order to keep the comment last.
										if (!ldps.equals(""))
										{
											ll_gznr.removeViewAt(ll_gznr
													.getChildCount() - 1);
											ll_gznr.removeViewAt(ll_gznr
													.getChildCount() - 1);
											FrmDBService.setConfigValue(
													userguid + title,
													et.getText().toString());

											Experience = et.getText()
													.toString();
											setLayoutContent("工作心得",
													Experience);
											setLayoutContent("点评意见", ldps);
										}
										else
										{
											ll_gznr.removeViewAt(ll_gznr
													.getChildCount() - 1);
											FrmDBService.setConfigValue(
													userguid + title,
													et.getText().toString());

											Experience = et.getText()
													.toString();
											setLayoutContent("工作心得",
													Experience);
										}
									}
									else if (!Experience.equals(""))
									{
										// Outside the returned status, the last child of ll_gznr
										// is removed as the earlier note block before the new text
										// is cached and appended.
										ll_gznr.removeViewAt(ll_gznr
												.getChildCount() - 1);
										FrmDBService.setConfigValue(userguid
												+ title, et.getText()
												.toString());
										Experience = et.getText().toString();
										setLayoutContent("工作心得", Experience);
									}
									else
									{
										// No note block is on screen yet, so the text is only
										// cached and appended.
										FrmDBService.setConfigValue(userguid
												+ title, et.getText()
												.toString());
										Experience = et.getText().toString();
										setLayoutContent("工作心得", Experience);
									}
								}
							}).setNegativeButton("取消", null).show();
		}
		else if (v == btn_intradaycost_jiaban)
		{
			Intent intent = new Intent(this, WorkContentAddActivity.class);
			intent.putExtra("rzDate", title);
			intent.putExtra("isJiaBan", "1");
			intent.putExtra("RZRowGuid", RZRowGuid);
			intent.putExtra("Type", "Add");
			startActivity(intent);
		}
		else if (v == btn_workcontent_cgfy)
		{
			final Calendar calendar = Calendar.getInstance();
			// Moves calendar three days back; the yyyy-MM-dd text of that day is the cutoff.
			getDate(calendar, -3);
			String cutoffDate = getShowDate(calendar);
			// Comparing strings orders dates only when title has the same zero-padded form. A
			// title equal to or before the cutoff, three days before today, is refused; a title
			// one day later is allowed.
			if (cutoffDate.compareTo(title) >= 0)
			{
				EpointToast.showShort(this, "逾期不能添加!");
			}
			else
			{
				Intent intent = new Intent(this, CGFYAddActivity.class);
				intent.putExtra("rzDate", title);
				intent.putExtra("RZRowGuid", RZRowGuid);
				startActivity(intent);
			}
		}
		else if (v == btn_workcontent_qtfy)
		{
			// Same three-day cutoff as for the other expense button.
			final Calendar calendar = Calendar.getInstance();
			getDate(calendar, -3);
			String cutoffDate = getShowDate(calendar);
			if (cutoffDate.compareTo(title) >= 0)
			{
				EpointToast.showShort(this, "逾期不能添加!");
			}
			else
			{
				Intent intent = new Intent(this, QTFYAddActivity.class);
				intent.putExtra("rzDate", title);
				intent.putExtra("RZRowGuid", RZRowGuid);
				intent.putExtra("Type", "Add");
				startActivity(intent);
			}
		}
	}

	@Override
	public void refresh(Object obj)
	{
		// Hides both the initial progress and the loading shown for deletes, whichever task
		// replied.
		hideProgress();
		hideLoading();
		// A null reply is shown as a network problem and nothing else changes.
		if (null == obj)
		{
			showStatus(ThemeConfig.getNetStatusIcon(),
					ThemeConfig.getNetStatusInfo());
			return;
		}
		else
		{
			if (taskId == GetGongZuoRZ_GetRZDetailTaskId)
			{
				// The literal anyType{} counts as an empty reply, so only the cached note, if any,
				// is shown.
				if (obj.equals("anyType{}"))
				{
					String gzxd = FrmDBService.getConfigValue(userguid + title);
					if (gzxd != null)
					{
						Experience = gzxd;
						setLayoutContent("工作心得", Experience);
					}
					return;
				}
				else
				{
					String bs = obj.toString();
					// A locally cached note takes precedence; the server's Experience is used only
					// when no cache exists and the server text is not empty.
					String gzxd = FrmDBService.getConfigValue(userguid + title);
					if (gzxd != null)
					{
						Experience = gzxd;
					}
					if (Experience.equals(""))
					{
						if (!StringHelp.getXMLInFilterCData(bs, "Experience")
								.equals(""))
						{
							Experience = StringHelp.getXMLInFilterCData(bs,
									"Experience");
						}
					}
					ldps = StringHelp.getXMLInFilterCData(bs, "LDPS");
					String RZDetailstr = StringHelp.getXMLAttOut(bs,
							"GongZuoRZDetails");
					list = XMLUtil.getList(RZDetailstr,
							WorkListModel.class);
					// Builds one card per entry in list order, so child index i of ll_gznr matches
					// list index i.
					for (int i = 0; i < list.size(); i++)
					{
						ImageView iv = new ImageView(this);
						iv.setImageResource(R.drawable.img_line);
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						// Fixed field order: project and mission only when not empty, then
						// completion percent, hours and content, each as a label-value row from
						// getContent.
						for (int j = 0; j < 5; j++)
						{
							switch (j)
							{
								case 0:
									if (!list.get(i).ProjectName.equals(""))
									{
										layout.addView(getContent("项目名称  ",
												list.get(i).ProjectName));
									}
									break;
								case 1:
									if (!list.get(i).MissionName.equals(""))
									{
										layout.addView(getContent("任务名称  ",
												list.get(i).MissionName));
									}
									break;
								case 2:
									layout.addView(getContent("完成比例  ",
											list.get(i).CompletePercent + "%"));
									break;
								case 3:
									layout.addView(getContent("所用工时  ",
											list.get(i).GongZuoSJ + "小时"));
									break;
								case 4:
									layout.addView(getContent("工作内容  ",
											list.get(i).GongZuoNR));
									break;
							}
						}
						layout.addView(iv);
						// The row guid in the tag lets the click handler find its model without
						// capturing the loop index.
						layout.setTag(list.get(i).RZDetailRowGuid);
						layout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Finds the tapped model by guid and keeps it in wlm for the edit
								// choice.
								RZDetailRowGuid = v.getTag().toString();
								for (int i = 0; i < list.size(); i++)
								{
									if (RZDetailRowGuid
											.equals(list.get(i).RZDetailRowGuid))
									{
										wlm = list.get(i);
										break;
									}
								}
								// Reviewed diaries ignore taps, so no menu is shown.
								if (status.equals("评审结果") || status.equals("已审"))
								{
								}
								else
								{
									String[] menuitems =
									{ "编辑", "删除" };
									AlertUtil.showAlertMenu(
											WorkContentActivity.this, "菜单",
											menuitems,
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													switch (which)
													{
														// Opens the entry form in edit mode, passing every
														// field of the tapped entry so the form can prefill.
														case 0:
															Intent intent = new Intent(
																	WorkContentActivity.this,
																	WorkContentAddActivity.class);
															intent.putExtra(
																	"rzDate",
																	title);
															intent.putExtra(
																	"isJiaBan",
																	wlm.IsExtraWork);
															intent.putExtra(
																	"RZRowGuid",
																	RZRowGuid);
															intent.putExtra(
																	"RZDetailRowGuid",
																	wlm.RZDetailRowGuid);
															intent.putExtra(
																	"Type",
																	"Edit");
															intent.putExtra(
																	"ContentType",
																	wlm.ContentType);
															intent.putExtra(
																	"GZDWorkType",
																	wlm.GZDWorkType);
															intent.putExtra(
																	"GZDWorkTypeName",
																	wlm.GZDWorkTypeName);
															intent.putExtra(
																	"ProjectGuid",
																	wlm.ProjectGuid);
															intent.putExtra(
																	"ProjectName",
																	wlm.ProjectName);
															intent.putExtra(
																	"MissionGuid",
																	wlm.MissionGuid);
															intent.putExtra(
																	"MissionName",
																	wlm.MissionName);
															intent.putExtra(
																	"GongZuoSJ",
																	wlm.GongZuoSJ);
															intent.putExtra(
																	"CompletePercent",
																	wlm.CompletePercent);
															intent.putExtra(
																	"GongZuoNR",
																	wlm.GongZuoNR);
															intent.putExtra(
																	"IsPrivateWork",
																	wlm.IsPrivateWork);
															startActivity(intent);
															break;
														case 1:
															// Deletes the tapped entry; the loading shown here
															// is hidden when refresh gets the reply.
															showLoading();
															Map<String, Object> params = CMPWorkdiaryAction
																	.getTaskParams();
															params.put(
																	"RZDetailRowGuid",
																	RZDetailRowGuid);
															GongZuoRZ_DeleteRZDetailTask task = new GongZuoRZ_DeleteRZDetailTask();
															taskId = RZDeleteTaskId;
															task.refreshHandler = WorkContentActivity.this;
															task.params = params;
															task.start();
															break;
													}
												}
											});
								}
							}
						});
						ll_gznr.addView(layout);
					}
					// Note and review comment are appended after all entry cards, in this order,
					// which the note dialog relies on when it removes the last children.
					if (!Experience.equals(""))
					{
						setLayoutContent("工作心得", Experience);
					}
					if (!ldps.equals(""))
					{
						setLayoutContent("点评意见", ldps);
					}
				}
			}
			else if (taskId == GetGongZuoRZ_GetBaoXiaoDetailTaskId)
			{
				// Only a non-empty reply marks expenses as loaded; an anyType{} reply leaves
				// loadType at 0, so the next tab switch asks again.
				if (!obj.equals("anyType{}"))
				{
					loadType = "1";
					String RZDetailstr = StringHelp.getXMLAttOut(obj.toString(),
							"Items");
					drfylist = XMLUtil.getList(RZDetailstr,
							DRFYListModel.class);
					for (int i = 0; i < drfylist.size(); i++)
					{
						ImageView iv = new ImageView(this);
						iv.setImageResource(R.drawable.img_line);
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						// Budget, type and amount with 元 are always shown; place and remarks only
						// when not empty.
						for (int j = 0; j < 5; j++)
						{
							switch (j)
							{
								case 0:
									layout.addView(getContent("预        算  ",
											drfylist.get(i).BudgetName));
									break;
								case 1:
									layout.addView(getContent("报销类别  ",
											drfylist.get(i).BXType));
									break;
								case 2:
									layout.addView(getContent("报销金额  ",
											drfylist.get(i).BXMoney + "元"));
									break;
								case 3:
									if (!drfylist.get(i).FaShengDi.equals(""))
									{
										layout.addView(getContent("    发生地  ",
												drfylist.get(i).FaShengDi));
									}
									break;
								case 4:
									if (!drfylist.get(i).Remarks.equals(""))
									{
										layout.addView(getContent("备        注  ",
												drfylist.get(i).Remarks));
									}
									break;
							}
						}
						layout.addView(iv);
						// The expense guid in the tag lets the click handler find its model in
						// drfylist.
						layout.setTag(drfylist.get(i).FYRowGuid);
						layout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								FYRowGuid = v.getTag().toString();
								for (int i = 0; i < drfylist.size(); i++)
								{
									if (FYRowGuid
											.equals(drfylist.get(i).FYRowGuid))
									{
										fylm = drfylist.get(i);
										break;
									}
								}
								if (status.equals("评审结果") || status.equals("已审"))
								{
								}
								else
								{
									String[] menuitems =
									{ "编辑", "删除" };
									AlertUtil.showAlertMenu(
											WorkContentActivity.this, "菜单",
											menuitems,
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(
														DialogInterface dialog,
														int which)
												{
													switch (which)
													{
														// Opens the other-expense form in edit mode with all
														// fields of the tapped item.
														case 0:
															Intent intent = new Intent(
																	WorkContentActivity.this,
																	QTFYAddActivity.class);
															intent.putExtra(
																	"Type",
																	"Edit");
															intent.putExtra(
																	"FYRowGuid",
																	FYRowGuid);
															intent.putExtra(
																	"FaShengDi",
																	fylm.FaShengDi);
															intent.putExtra(
																	"FaShengDiCode",
																	fylm.FaShengDiCode);
															intent.putExtra(
																	"BXType",
																	fylm.BXType);
															intent.putExtra(
																	"BXTypeCode",
																	fylm.BXTypeCode);
															intent.putExtra(
																	"BXMoney",
																	fylm.BXMoney);
															intent.putExtra(
																	"KMnum",
																	fylm.KMnum);
															intent.putExtra(
																	"Remarks",
																	fylm.Remarks);
															intent.putExtra(
																	"BudgetGuid",
																	fylm.BudgetGuid);
															intent.putExtra(
																	"BudgetDetailGuid",
																	fylm.BudgetDetailGuid);
															intent.putExtra(
																	"BudgetName",
																	fylm.BudgetName);
															intent.putExtra(
																	"GrantGuid",
																	fylm.BudgetGrantGuid);
															intent.putExtra(
																	"ProjectGuid",
																	fylm.BudgetProjectGuid);
															startActivity(intent);
															break;
														// Deletion sends both the item id and the diary row
														// id.
														case 1:
															showLoading();
															Map<String, Object> params = CMPWorkdiaryAction
																	.getTaskParams();
															params.put(
																	"FYRowGuid",
																	FYRowGuid);
															params.put(
																	"RZRowGuid",
																	RZRowGuid);
															GongZuoRZ_DeleteBaoxiaoDetailTask task = new GongZuoRZ_DeleteBaoxiaoDetailTask();
															taskId = FYDeleteTaskId;
															task.refreshHandler = WorkContentActivity.this;
															task.params = params;
															task.start();
															break;
													}
												}
											});
								}
							}
						});
						ll_drfy.addView(layout);
					}
				}
			}
			else if (taskId == RZSaveTaskId)
			{
				String bs = obj.toString();
				// A Result attribute of true means the save went through; any other value shows
				// the server's Alert text as a warning.
				if (StringHelp.getXMLAtt(bs, "Result").equals("true"))
				{
					// Drops the note cached under user guid plus date, since it has now been saved
					// with the diary.
					CMPWorkdiaryAction.deletedata(userguid + title);
					// Keeps the returned row id in the static field before the screen closes.
					RZRowGuid = StringHelp.getXMLAtt(bs, "RZRowGuid");
					EpointToast.showShort(this,
							StringHelp.getXMLAtt(bs, "Alert"));
					finish();
				}
				else
				{
					EpointToast.showWorning(this,
							StringHelp.getXMLAtt(bs, "Alert"));
				}
			}
			else if (taskId == RZDeleteTaskId)
			{
				String bs = obj.toString();
				if (StringHelp.getXMLAtt(bs, "Result").equals("true"))
				{
					EpointToast.showShort(this, "删除成功!");
					// Removes the first card whose guid matches, together with its model at the
					// same index; this works because entry cards are the first children of
					// ll_gznr, in list order. If nothing matches, the views stay unchanged.
					for (int i = 0; i < list.size(); i++)
					{
						if (RZDetailRowGuid.equals(list.get(i).RZDetailRowGuid))
						{
							ll_gznr.removeViewAt(i);
							list.remove(i);
							return;
						}
					}
				}
				else
				{
					EpointToast.showWorning(this,
							StringHelp.getXMLAtt(bs, "Alert"));
				}
			}
			else if (taskId == FYDeleteTaskId)
			{
				String bs = obj.toString();
				if (StringHelp.getXMLAtt(bs, "Result").equals("true"))
				{
					EpointToast.showShort(this, "删除成功!");
					// Same index match between drfylist and ll_drfy as for work entries.
					for (int i = 0; i < drfylist.size(); i++)
					{
						if (FYRowGuid.equals(drfylist.get(i).FYRowGuid))
						{
							ll_drfy.removeViewAt(i);
							drfylist.remove(i);
							return;
						}
					}
				}
				else
				{
					EpointToast.showWorning(this,
							StringHelp.getXMLAtt(bs, "Alert"));
				}
			}
		}
	}

	/**
	 * 大标题
	 */
	public void setLayoutContent(String title, String content)
	{
		// Null or empty content adds nothing, which the note dialog counts on when the new text is
		// empty.
		if (!TextUtils.isEmpty(content))
		{
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.layout(0, 20, 0, 20);

			TextView tv = new TextView(this);
			tv.setText(title);
			tv.setTextColor(getResources().getColor(R.color.dark_orange));
			tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tv.setTextSize(18);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			TextView et = new TextView(this);
			et.setText(content);
			et.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			et.setTextSize(18);

			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.img_line);
			layout.addView(tv);
			layout.addView(et);
			layout.addView(iv);
			// Always appended to the entry tab container, after whatever is already there.
			ll_gznr.addView(layout);
		}
	}

	// 小标题
	public LinearLayout getContent(String name, String value)
	{

		// Returns a horizontal row with the label on the left in the theme color and the value
		// filling the rest; callers add it to a card.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView tv = new TextView(this);
		tv.setText(name);
		tv.setTextColor(getResources().getColor(R.color.xd_theme_color));
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv.setTextSize(18);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView et = new TextView(this);
		et.setText(value);
		et.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		et.setTextSize(18);
		ll.addView(tv);
		ll.addView(et);
		return ll;
	}

}
