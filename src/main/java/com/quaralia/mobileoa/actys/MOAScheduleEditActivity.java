/*
 * Edits one schedule entry and lists the entries for the day of the start field. Picking a list
 * row loads that entry into the form through fillForm, which sets editModel. editModel decides
 * whether a save carries an existing ActivityID and what delete removes. Every task reports to
 * refresh, which uses the task id to either rebuild the list or, after a save or delete, reset the
 * form and reload the list.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.model.MOAScheduleModel;
import com.quaralia.mobileoa.task.MOAScheduleAddOrUpdateTask;
import com.quaralia.mobileoa.task.MOAScheduleDeleteTask;
import com.quaralia.mobileoa.task.MOAScheduleGetListTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日程：填写后保存（新增或更新），下方列出开始日期当天的日程，点选一条即可修改或删除
 */
public class MOAScheduleEditActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * refresh uses these ids to choose between rebuilding the list and handling save or delete.
	 */
	private final int GetListTaskId = 1, SaveTaskId = 2, DeleteTaskId = 3;
	/**
	 * The same pattern parses the user's input and formats the dates that are shown and sent.
	 */
	private final String DateFormat = "yyyy-MM-dd HH:mm";
	EditText etSubject, etLocation, etFromDate, etToDate, etDescription;
	CheckBox cbImportance, cbNotice;
	View btDelete;
	ListView lvSchedule;
	/**
	 * Indexed by list position in onItemClick; replaced on every list response.
	 */
	List<MOAScheduleModel> scheduleList = new ArrayList<MOAScheduleModel>();
	/** 正在修改的日程，新增时为null */
	MOAScheduleModel editModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_schedule_edit);
		etSubject = (EditText) findViewById(R.id.etSubject);
		etLocation = (EditText) findViewById(R.id.etLocation);
		etFromDate = (EditText) findViewById(R.id.etFromDate);
		etToDate = (EditText) findViewById(R.id.etToDate);
		etDescription = (EditText) findViewById(R.id.etDescription);
		cbImportance = (CheckBox) findViewById(R.id.cbImportance);
		cbNotice = (CheckBox) findViewById(R.id.cbNotice);
		btDelete = findViewById(R.id.btDelete);
		lvSchedule = (ListView) findViewById(R.id.lvSchedule);
		btDelete.setOnClickListener(this);
		lvSchedule.setOnItemClickListener(this);
		String title = getIntent().getStringExtra("viewtitle");
		getNbBar().setNBTitle(title == null ? "日程" : title);
		getNbBar().nbRightText.setText("保存");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		long now = System.currentTimeMillis();
		etFromDate.setText(DateUtil.convertDate(new Date(now), DateFormat));
		// The default end is one hour after the start (3600000 ms = 60 min), so a 09:15 start
		// gives 10:15.
		etToDate.setText(DateUtil.convertDate(new Date(now + 3600000), DateFormat));
		getList();
	}

	/**
	 * 开始日期当天的日程
	 */
	void getList() {
		// The query spans the whole day of the start field, from day + " 00:00" to day + " 23:59".
		String day = DateUtil.getDateStr(etFromDate.getText().toString().trim());
		MOAScheduleGetListTask task = new MOAScheduleGetListTask(GetListTaskId, this);
		task.fromDateTime = day + " 00:00";
		task.toDateTime = day + " 23:59";
		task.start();
	}

	/**
	 * With null, the texts and checkboxes are cleared and delete is hidden, but both date fields
	 * keep their current values. With a model, every field is loaded and delete is shown.
	 */
	void fillForm(MOAScheduleModel m) {
		editModel = m;
		etSubject.setText(m == null ? "" : m.Subject);
		etLocation.setText(m == null ? "" : m.Location);
		etDescription.setText(m == null ? "" : m.ActivityDescription);
		cbImportance.setChecked(m != null && "1".equals(m.Importance));
		cbNotice.setChecked(m != null && "1".equals(m.IFNotice));
		if (m != null) {
			etFromDate.setText(m.FromDateTime);
			etToDate.setText(m.ToDateTime);
		}
		btDelete.setVisibility(m == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows were built from scheduleList in the same order, so the position maps directly to
		// its model.
		fillForm(scheduleList.get(position));
	}

	@Override
	public void onNBRight() {
		String from = etFromDate.getText().toString().trim();
		String to = etToDate.getText().toString().trim();
		Date fromDate = DateUtil.convertString2Date(from, DateFormat);
		Date toDate = DateUtil.convertString2Date(to, DateFormat);
		if (TextUtils.isEmpty(etSubject.getText().toString().trim())) {
			EpointToast.showShort(getContext(), "请输入日程主题");
		} else if (fromDate == null || toDate == null) {
			EpointToast.showShort(getContext(), "时间格式应为" + DateFormat);
		} else if (toDate.before(fromDate)) {
			EpointToast.showShort(getContext(), "结束时间不能早于开始时间");
		} else {
			MOAScheduleModel m = new MOAScheduleModel();
			// An empty id is sent for a new entry and the loaded entry's id when editing, so one
			// task serves both add and update.
			m.ActivityID = editModel == null ? "" : editModel.ActivityID;
			m.Subject = etSubject.getText().toString();
			m.Location = etLocation.getText().toString();
			m.ActivityDescription = etDescription.getText().toString();
			m.Importance = cbImportance.isChecked() ? "1" : "0";
			m.IFNotice = cbNotice.isChecked() ? "1" : "0";
			// Reformatting the parsed dates sends them in exactly the pattern format, whatever
			// spacing the user typed.
			m.FromDateTime = DateUtil.convertDate(fromDate, DateFormat);
			m.ToDateTime = DateUtil.convertDate(toDate, DateFormat);
			// When notice is checked, the send time equals the start time; otherwise it is empty.
			m.SendTime = cbNotice.isChecked() ? m.FromDateTime : "";
			m.TXMobile = "";
			MOAScheduleAddOrUpdateTask task = new MOAScheduleAddOrUpdateTask(SaveTaskId, this);
			task.scheduleModel = m;
			task.start();
			showLoading();
		}
	}

	@Override
	public void onClick(View v) {
		MOAScheduleDeleteTask task = new MOAScheduleDeleteTask(DeleteTaskId, this);
		// fillForm shows the delete button only together with a non-null editModel.
		task.activityID = editModel.ActivityID;
		task.start();
		showLoading();
	}

	@Override
	public void refresh(final int taskId, final Object obj) {
		hideLoading();
		new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				if (taskId == GetListTaskId) {
					// A missing or non-array ScheduleList produces an empty list.
					JsonElement list = ((JsonObject) obj).getAsJsonObject("UserArea").get("ScheduleList");
					scheduleList = list != null && list.isJsonArray()
							? JsonUtil.DocumentJson(list.getAsJsonArray(), MOAScheduleModel.class, "ScheduleInfo")
							: new ArrayList<MOAScheduleModel>();
					List<String> rows = new ArrayList<String>();
					for (MOAScheduleModel m : scheduleList) {
						// Each row reads start time-end time, two spaces, then the subject, each
						// time taken by DateUtil.getTimeByDateTimeStr.
						rows.add(DateUtil.getTimeByDateTimeStr(m.FromDateTime) + "-" + DateUtil.getTimeByDateTimeStr(m.ToDateTime) + "  "
								+ m.Subject);
					}
					lvSchedule.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
				} else {
					EpointToast.showShort(getContext(), taskId == SaveTaskId ? "保存成功" : "删除成功");
					// After a save or delete, the form returns to add mode and the list reloads
					// for the start day still in the field.
					fillForm(null);
					getList();
				}
			}
		}, null, null, null).dealFlow();
	}
}
