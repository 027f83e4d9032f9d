/*
 * Serves one form for creating or editing a CRM action record, seeded from an optional
 * ActionDetailModel in the intent extra "ActionDetail". On start it runs three code-item lookups
 * as a chain: the response for action types starts the action lookup, and that response starts the
 * state lookup, so the three spinners fill in that order. A single taskId field tells refresh
 * which response has arrived. Customer, contacts, check-in times and call record come back from
 * chooser activities in onActivityResult, with guids and call type kept in view tags. The nav
 * bar's right button validates the form and starts an insert or update task.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.AlertUtil;
import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.cmp.crm.task.Insert_Action_Task;
import com.quaralia.cmp.crm.task.Task_GetCodeItem;
import com.quaralia.cmp.crm.task.Update_Action_Task;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, focus and task-result listener, so onClick and onFocusChange dispatch on
 * view identity and refresh dispatches on taskId.
 */
public class CMP_CrmActionAdd_Activity extends MOABaseActivity implements
		View.OnClickListener, BaseRequestor.RefreshHandler, View.OnFocusChangeListener {

	/**
	 * Twenty-four hourly slots whose index equals the hour, so the fallback positions 8 and 17 in
	 * initData select "08:00" and "17:00".
	 */
	private static final String[] DAY_TIME = {"00:00", "01:00", "02:00",
			"03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
			"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
			"17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",};
	/**
	 * Positions of et_Type, et_Action and et_ActionSate index straight into actionTypeList,
	 * actionList and actionStateList, so each adapter must be built from its own list.
	 */
	private Spinner et_Type, et_Action, et_ActionSate, sp_pStartTimeForm,
			sp_pEndTimeForm;
	private EditText et_Title, et_pStartTime, et_pEndTime, et_concantName,
			et_cusName, et_startCallTime, et_callDuration, et_rstartSignAddr,
			et_rendSignAddr, et_callPhoneNum, et_actionDecription,
			et_rStartTimeForm, et_rEndTimeForm;
	/**
	 * Each list is null until its step of the lookup chain reaches refresh, and updateInfo refuses
	 * to submit while any of them is null.
	 */
	private List<CodeItemsModel> actionTypeList;
	private List<CodeItemsModel> actionList;
	private List<CodeItemsModel> actionStateList;
	/**
	 * Record being edited, or null for a new one until updateInfo creates it; an empty RowGuid
	 * sends it down the insert path instead of update.
	 */
	private ActionDetailModel temp;
	/**
	 * Holds the id of the most recently started task, and refresh reads it to route the response;
	 * each start overwrites it, so the lookup chain starts one task only after the previous one
	 * has answered.
	 */
	private int taskId;
	/**
	 * Task ids are only compared with taskId and must stay distinct from one another.
	 */
	private int InsertTaskId = 1;
	private int getCodeItemTaskId = 2;
	private int getCodeItemActionTaskId = 3;
	private int getCodeItemActionStateTaskId = 4;
	private int UpdateTaskId = 6;

	/**
	 * In every listener each lineN is shown or hidden together with its row llN.
	 */
	private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9;
	private TextView line1, line2, line3, line4, line5, line6, line7, line8,
			line9;
	private String CusGuid = "";

	/**
	 * initViews must run first, since it binds the views and reads temp, which initEvents and
	 * initData both rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_crm_collection_addview_layout);
		initViews();
		initEvents();
		initData();
	}

	private void initViews() {
		ll1 = (LinearLayout) findViewById(R.id.action_ll1);
		ll2 = (LinearLayout) findViewById(R.id.action_ll2);
		ll3 = (LinearLayout) findViewById(R.id.action_ll3);
		ll4 = (LinearLayout) findViewById(R.id.action_ll4);
		ll5 = (LinearLayout) findViewById(R.id.action_ll5);
		ll6 = (LinearLayout) findViewById(R.id.action_ll6);
		ll7 = (LinearLayout) findViewById(R.id.action_ll7);
		ll8 = (LinearLayout) findViewById(R.id.action_ll8);
		ll9 = (LinearLayout) findViewById(R.id.action_ll9);
		line1 = (TextView) findViewById(R.id.line_tv1);
		line2 = (TextView) findViewById(R.id.line_tv2);
		line3 = (TextView) findViewById(R.id.line_tv3);
		line4 = (TextView) findViewById(R.id.line_tv4);
		line5 = (TextView) findViewById(R.id.line_tv5);
		line6 = (TextView) findViewById(R.id.line_tv6);
		line7 = (TextView) findViewById(R.id.line_tv7);
		line8 = (TextView) findViewById(R.id.line_tv8);
		line9 = (TextView) findViewById(R.id.line_tv9);
		// The last three rows start hidden; the type spinner's listener switches them with rows 1
		// to 6 once a type is selected.
		ll7.setVisibility(View.GONE);
		ll8.setVisibility(View.GONE);
		ll9.setVisibility(View.GONE);
		line7.setVisibility(View.GONE);
		line8.setVisibility(View.GONE);
		line9.setVisibility(View.GONE);
		et_Type = (Spinner) findViewById(R.id.crmadd_type);
		et_Title = (EditText) findViewById(R.id.crmadd_title);
		et_pStartTime = (EditText) findViewById(R.id.crmadd_pstarttime);
		et_pEndTime = (EditText) findViewById(R.id.crmadd_pendtime);
		et_concantName = (EditText) findViewById(R.id.crmadd_contactname);
		et_cusName = (EditText) findViewById(R.id.crmadd_cusname);
		et_Action = (Spinner) findViewById(R.id.crmadd_action);
		et_startCallTime = (EditText) findViewById(R.id.crmadd_startcalltime);
		et_callDuration = (EditText) findViewById(R.id.crmadd_callduration);
		et_rstartSignAddr = (EditText) findViewById(R.id.crmadd_rslocation);
		et_rendSignAddr = (EditText) findViewById(R.id.crmadd_relocation);
		et_ActionSate = (Spinner) findViewById(R.id.crmadd_actionsate);
		et_callPhoneNum = (EditText) findViewById(R.id.crmadd_callphone);
		et_actionDecription = (EditText) findViewById(R.id.crmadd_decription);
		sp_pStartTimeForm = (Spinner) findViewById(R.id.crmadd_psdtfrom);
		sp_pEndTimeForm = (Spinner) findViewById(R.id.crmadd_pedtfrom);
		et_rStartTimeForm = (EditText) findViewById(R.id.crmadd_rsdtfrom);
		et_rEndTimeForm = (EditText) findViewById(R.id.crmadd_redtfrom);
		// Null when the screen is opened for a new action, which also picks the nav bar title
		// below.
		temp = (ActionDetailModel) getIntent().getSerializableExtra(
				"ActionDetail");
		if (temp != null) {
			getNbBar().setNBTitle("修改相关行动");
		}
		else {
			getNbBar().setNBTitle("新增相关行动");
		}
		// The right-hand text is the submit button; onNBRight forwards to updateInfo.
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setText("提交");
	}

	/**
	 * Customer, contacts, check-in and call-time fields open their chooser both on click and on
	 * gaining focus; the two planned-date fields only react to clicks.
	 */
	private void initEvents() {
		et_rStartTimeForm.setOnClickListener(this);
		et_rStartTimeForm.setOnFocusChangeListener(this);
		et_rEndTimeForm.setOnClickListener(this);
		et_rEndTimeForm.setOnFocusChangeListener(this);

		et_pStartTime.setOnClickListener(this);
		et_pEndTime.setOnClickListener(this);
		et_cusName.setOnClickListener(this);
		et_cusName.setOnFocusChangeListener(this);
		// Contacts stay disabled until a customer is known: initData enables them for a loaded
		// record with a CusGuid, and onActivityResult does so after a customer is picked.
		et_concantName.setEnabled(false);
		et_concantName.setOnClickListener(this);
		et_concantName.setOnFocusChangeListener(this);
		et_startCallTime.setOnClickListener(this);
		et_startCallTime.setOnFocusChangeListener(this);
	}

	/**
	 * Starts the code-item chain first, then builds the hour spinners and copies the loaded record
	 * into the fields.
	 */
	private void initData() {
		getCrmType();
		// One adapter instance is shared by both hour spinners, so the two lists show the same
		// slots.
		ArrayAdapter<String> aa = ControlsHelp.getSPAdapter(CMP_CrmActionAdd_Activity.this);
		int position_pStartTimeForm = -1;
		int position_pEndTimeForm = -1;
		// The text after the first space of a stored planned time is matched against each slot;
		// for "yyyy-MM-dd 09:00" the part "09:00" matches slot 9.
		for (int i = 0; i < DAY_TIME.length; i++) {
			String time = DAY_TIME[i];
			aa.add(time);
			if (temp != null) {
				if ((TextUtils.isEmpty(temp.PlanStartTime) ? ""
						: temp.PlanStartTime.split(" ")[1]).equals(time))
					position_pStartTimeForm = i;
				if ((TextUtils.isEmpty(temp.PlanFinishTime) ? ""
						: temp.PlanFinishTime.split(" ")[1]).equals(time))
					position_pEndTimeForm = i;
			}
		}
		sp_pStartTimeForm.setAdapter(aa);
		// A position of -1 means no slot matched, for example no stored time or a time like
		// "09:30", and the default hour is used.
		sp_pStartTimeForm.setSelection(position_pStartTimeForm > -1 ? position_pStartTimeForm
				: 8);
		sp_pEndTimeForm.setAdapter(aa);
		sp_pEndTimeForm.setSelection(position_pEndTimeForm > -1 ? position_pEndTimeForm
				: 17);
		if (temp != null) {
			et_Title.setText(temp.ActionName);
			// Only the first ten characters, the "yyyy-MM-dd" date, go into the date field; the
			// hour lives in the spinner.
			et_pStartTime.setText((TextUtils.isEmpty(temp.PlanStartTime) ? ""
					: temp.PlanStartTime.subSequence(0, 10)));
			et_pEndTime.setText((TextUtils.isEmpty(temp.PlanFinishTime) ? ""
					: temp.PlanFinishTime.subSequence(0, 10)));
			et_concantName.setText(temp.ContactNames);
			et_concantName.setTag(temp.ContactGuids);
			et_cusName.setText(temp.CusName);
			et_cusName.setTag(temp.CusGuid);
			// Without a customer guid the customer and contact fields are reset to empty text and
			// "" tags, and contacts stay disabled.
			if (TextUtils.isEmpty(temp.CusGuid)) {
				et_cusName.setTag("");
				et_cusName.setText("");
				et_concantName.setText("");
				et_concantName.setTag("");
			}
			else {
				et_concantName.setEnabled(true);
			}
			et_startCallTime.setText(temp.CallStartTime);
			et_callDuration.setText(temp.CallDuration);
			et_rstartSignAddr.setText(temp.RealStartLocation);
			et_rendSignAddr.setText(temp.RealFinishLocation);
			et_callPhoneNum.setText(temp.CallPhoneNumber);
			// The call type travels in the phone field's tag and is read back in updateInfo.
			et_callPhoneNum.setTag(temp.CallType);
			et_actionDecription.setText(temp.Decription);
			et_rStartTimeForm.setText(temp.RealStartTime);
			et_rEndTimeForm.setText(temp.RealFinishTime);
		}
	}

	/**
	 * First step of the lookup chain; taskId is set before start so refresh routes the answer to
	 * the action-type branch.
	 */
	public void getCrmType() {
		taskId = getCodeItemTaskId;
		Task_GetCodeItem task = new Task_GetCodeItem();
		task.CodeName = "CRM相关行动类型";
		task.refreshHandler = this;
		task.start();
	}

	/**
	 * Second step, started from refresh once action types have arrived.
	 */
	public void getCrmAction() {
		taskId = getCodeItemActionTaskId;
		Task_GetCodeItem task = new Task_GetCodeItem();
		task.CodeName = "CRM相关行动动作";
		task.refreshHandler = this;
		task.start();
	}

	/**
	 * Last step, started from refresh after the action list has been handled.
	 */
	public void getCrmActionSate() {
		taskId = getCodeItemActionStateTaskId;
		Task_GetCodeItem task = new Task_GetCodeItem();
		task.CodeName = "CRM相关动作状态";
		task.refreshHandler = this;
		task.start();
	}

	/**
	 * Runs the checks in order and stops at the first failure with a toast; only when all pass are
	 * the fields copied into temp and an insert or update started.
	 */
	public void updateInfo() {
		if (TextUtils.isEmpty(et_Title.getText())) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "请填选行动主题");
			return;
		}
		// The tag must be non-null because its toString is read when the record is filled below.
		if (TextUtils.isEmpty(et_cusName.getText()) || et_cusName.getTag() == null) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "请填选客户");
			return;
		}
		if (TextUtils.isEmpty(et_concantName.getText()) || et_concantName.getTag() == null) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "请填选联系人");
			return;
		}
		// The three lists are indexed by spinner positions further down, so submitting waits until
		// the whole chain has loaded.
		if (actionTypeList == null || actionList == null || actionStateList == null) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "数据加载中，请稍候");
			return;
		}
		// With the state "预计划" a planned start date is required.
		if ("预计划".equals(actionStateList.get(
				et_ActionSate.getSelectedItemPosition()).ItemText)
				&& et_pStartTime.getText().toString().equals("")) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "请填选计划开始时间");
			return;
		}
		// Planned start and end are compared as numbers: the date and hour are joined and '-' and
		// ':' removed, so "yyyy-MM-dd" plus "08:00" becomes the digits yyyyMMdd0800. Equal values
		// pass; only a start later than the end is rejected.
		if (!et_pStartTime.getText().toString().equals("")
				&& !et_pEndTime.getText().toString().equals("")
				&& Long.parseLong((et_pStartTime.getText().toString() + sp_pStartTimeForm.getSelectedItem().toString()).replaceAll("-", "").replaceAll(":", "")) 
				> Long.parseLong((et_pEndTime.getText().toString() + sp_pEndTimeForm.getSelectedItem().toString()).replaceAll("-", "").replaceAll(":", ""))) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this,
					"计划结束时间不能在计划开始时间之前，请重新选择");
			return;
		}
		// Real times are compared the same way, with spaces also removed, which relies on both
		// strings coming from the check-in chooser in one format.
		if (!TextUtils.isEmpty(et_rStartTimeForm.getText().toString())
				&& !TextUtils.isEmpty(et_rEndTimeForm.getText().toString())
				&& Long.parseLong(et_rStartTimeForm.getText().toString().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "")) 
				> Long.parseLong(et_rEndTimeForm.getText().toString().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", ""))) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this,
					"实际结束时间不能在实际开始时间之前，请重新选择");
			return;
		}
		// When both sign-in addresses are filled they must match as text.
		if (!TextUtils.isEmpty(et_rstartSignAddr.getText().toString())
				&& !TextUtils.isEmpty(et_rendSignAddr.getText().toString())
				&& !et_rstartSignAddr.getText().toString()
						.equals(et_rendSignAddr.getText().toString())) {
			EpointToast.showShort(CMP_CrmActionAdd_Activity.this,
					"开始签到地址与结束签到地址不符，请重新选择");
			return;
		}
		// For state "已完成" with type "上门" both sign-in addresses must be filled.
		if ("已完成".equals(actionStateList.get(
				et_ActionSate.getSelectedItemPosition()).ItemText)
				&& "上门".equals(actionTypeList.get(
						et_Type.getSelectedItemPosition()).ItemText)
						) {
			if (TextUtils.isEmpty(et_rstartSignAddr.getText())) {
				EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "请填选实际开始时间");
				return;
			}
			if (TextUtils.isEmpty(et_rendSignAddr.getText())) {
				EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "请填选实际结束时间");
				return;
			}
		}
		// A newly created model has an empty RowGuid, so the branch below starts an insert.
		if (temp == null) {
			temp = new ActionDetailModel();
		}
		temp.ActionType = actionTypeList.get(et_Type.getSelectedItemPosition()).ItemValue;
		temp.ActionName = et_Title.getText().toString();
		// Planned times are stored as "date HH:mm" with a single space, the form initData splits
		// on when the record is loaded again.
		temp.PlanStartTime = et_pStartTime.getText().toString().trim().equals("") ? ""
				: (et_pStartTime.getText().toString() + " " + sp_pStartTimeForm.getSelectedItem().toString());
		temp.PlanFinishTime = et_pEndTime.getText().toString().trim().equals("") ? ""
				: (et_pEndTime.getText().toString() + " " + sp_pEndTimeForm.getSelectedItem().toString());
		temp.CallType = et_callPhoneNum.getTag() == null ? "" : et_callPhoneNum.getTag().toString();
		temp.RealStartTime = et_rStartTimeForm.getText().toString();
		temp.RealFinishTime = et_rEndTimeForm.getText().toString();
		temp.RealStartLocation = et_rstartSignAddr.getText().toString();
		temp.RealFinishLocation = et_rendSignAddr.getText().toString();
		temp.CallStartTime = et_startCallTime.getText().toString();
		temp.CallDuration = et_callDuration.getText().toString();
		temp.CallPhoneNumber = et_callPhoneNum.getText().toString();
		temp.ContactNames = et_concantName.getText().toString();
		// Action and ActionSate also store ItemValue, while refresh selects their spinner items by
		// matching ItemText against these fields.
		temp.Action = actionList.get(et_Action.getSelectedItemPosition()).ItemValue;
		temp.ActionSate = actionStateList.get(
				et_ActionSate.getSelectedItemPosition()).ItemValue;
		// The customer name's tag holds the guid of the customer shown, whether loaded for editing
		// or picked in the chooser.
		temp.CusGuid = et_cusName.getTag().toString();
		// The contacts tag holds "" after a customer change or the "v1;v2;" list built in
		// onActivityResult.
		temp.ContactGuids = et_concantName.getTag().toString();
		temp.Decription = et_actionDecription.getText().toString();
		// Both tasks report back through refresh, which uses taskId to choose the success and
		// failure messages.
		if (TextUtils.isEmpty(temp.RowGuid)) {
			taskId = InsertTaskId;
			Insert_Action_Task task = new Insert_Action_Task();
			task.model = temp;
			task.refreshHandler = this;
			task.start();
		}
		else {
			taskId = UpdateTaskId;
			Update_Action_Task task = new Update_Action_Task();
			task.model = temp;
			task.refreshHandler = this;
			task.start();
		}
	}

	/**
	 * Dispatches on which view was tapped; the planned-date pickers write "yyyy-MM-dd" text,
	 * adding 1 to the month because DatePickerDialog reports months from 0.
	 */
	@Override
	public void onClick(View v) {
		if (v == et_cusName) {
			selectCus();
		}
		else if (v == et_concantName) {
			selectContact();
		}
		else if (v == et_rStartTimeForm) {
			selectCheckTime(1004);
		}
		else if (v == et_rEndTimeForm) {
			selectCheckTime(1005);
		}
		else if (v == et_startCallTime) {
			selectCallRecord();
		}
		else if (v == et_pStartTime) {
			AlertUtil.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					et_pStartTime.setText(year + "-"
							+ DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
				}
			}, null);
		}
		else if (v == et_pEndTime) {
			AlertUtil.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					et_pEndTime.setText(year + "-"
							+ DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
				}
			}, null);
		}
	}

	/**
	 * Submit button of the nav bar.
	 */
	@Override
	public void onNBRight() {
		super.onNBRight();
		updateInfo();
	}

	/**
	 * Reacts only when a field gains focus, opening the same choosers as onClick.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == et_cusName && hasFocus) {
			selectCus();
		}
		else if (v == et_concantName && hasFocus) {
			selectContact();
		}
		else if (v == et_rStartTimeForm && hasFocus) {
			selectCheckTime(1004);
		}
		else if (v == et_rEndTimeForm && hasFocus) {
			selectCheckTime(1005);
		}
		else if (v == et_startCallTime && hasFocus) {
			selectCallRecord();
		}
	}

	private void selectCallRecord() {
		Intent intent = new Intent(CMP_CrmActionAdd_Activity.this,
				CMP_CallRecordChoose_Activity.class);
		// The result arrives in onActivityResult under request code 1006.
		startActivityForResult(intent, 1006);

	}

	/**
	 * The request code chooses whether the returned check-in fills the real start fields or the
	 * real end fields.
	 */
	private void selectCheckTime(int reqCode) {
		Intent intent = new Intent(CMP_CrmActionAdd_Activity.this,
				CMP_CheckTimeChoose_Activity.class);
		startActivityForResult(intent, reqCode);
	}

	private void selectCus() {
		Intent intent = new Intent(CMP_CrmActionAdd_Activity.this,
				CMP_CustomerChoose_Activity.class);
		startActivityForResult(intent, 1002);
	}

	private void selectContact() {
		Intent intent = new Intent(CMP_CrmActionAdd_Activity.this,
				CMP_ContactChoose_Activity.class);
		// Passes the selected customer's guid from the tag so the chooser can offer that
		// customer's contacts.
		intent.putExtra("CusGuid", et_cusName.getTag().toString());
		startActivityForResult(intent, 1003);

	}

	// Request codes: 1002 customer, 1003 contacts, 1004/1005 real start/end check-in, 1006 call record
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picking a customer clears any contacts chosen before, and enables the contacts field
		// only when the returned name is not empty.
		if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
			String text = data.getStringExtra("ItemText");
			String value = data.getStringExtra("ItemValue");
			et_cusName.setText(text);
			et_cusName.setTag(value);
			CusGuid = value;
			if (TextUtils.isEmpty(text)) {
				et_concantName.setEnabled(false);
			}
			else {
				et_concantName.setEnabled(true);
			}
			et_concantName.setText("");
			et_concantName.setTag("");
		}
		else if (resultCode == Activity.RESULT_OK
				&& requestCode == 1003) {
			// Contacts are joined with a trailing ';': two picks {A, a} and {B, b} give text
			// "A;B;" and tag "a;b;". A null or empty list leaves both empty, which updateInfo then
			// rejects.
			String text = "";
			String value = "";
			@SuppressWarnings("unchecked")
			List<Map<String, String>> datalist = (List<Map<String, String>>) data
					.getSerializableExtra("datalist");
			if (datalist != null && datalist.size() > 0) {
				for (Map<String, String> map : datalist) {
					text += map.get("ItemText") + ";";
					value += map.get("ItemValue") + ";";
				}
			}
			et_concantName.setText(text);
			et_concantName.setTag(value);
		}
		else if (resultCode == Activity.RESULT_OK
				&& requestCode == 1004) {
			// One check-in supplies both the real start time and the start sign-in address.
			String checkTime = data.getStringExtra("checkTime");
			String checkLocation = data.getStringExtra("checkLocation");
			et_rStartTimeForm.setText(checkTime);
			et_rstartSignAddr.setText(checkLocation);
		}
		else if (resultCode == Activity.RESULT_OK
				&& requestCode == 1005) {
			String checkTime = data.getStringExtra("checkTime");
			String checkLocation = data.getStringExtra("checkLocation");
			et_rEndTimeForm.setText(checkTime);
			et_rendSignAddr.setText(checkLocation);
		}
		else if (resultCode == Activity.RESULT_OK
				&& requestCode == 1006) {
			// Call start time, number, duration and type come back together; the type is kept as
			// the phone field's tag.
			String callStartTime = data.getStringExtra("callStartTime");
			String callNum = data.getStringExtra("callNum");
			String callDuration = data.getStringExtra("callDuration");
			String callType = data.getStringExtra("callType");
			et_startCallTime.setText(callStartTime);
			et_callPhoneNum.setText(callNum);
			et_callPhoneNum.setTag(callType);
			et_callDuration.setText(callDuration);
		}

	}

	/**
	 * Routes the task answer by taskId: insert and update answers are XML strings whose Status
	 * attribute decides success, while the lookup answers fill the spinners and start the next
	 * lookup.
	 */
	@Override
	public void refresh(Object obj) {
		if (taskId == InsertTaskId) {
			if (!TextUtils.isEmpty((String) obj)) {
				String bs = obj.toString();
				// Only a Status of "True" counts as success and closes the screen; otherwise the
				// Description attribute is appended to the failure toast.
				if (StringHelp.getXMLAtt(bs, "Status").equals("True")) {
					EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "新增成功");
					finish();
				}
				else {
					EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "新增失败 "+StringHelp.getXMLAtt(bs, "Description"));
				}
			}
			else {
				EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "新增失败");
			}
			return;
		}
		if (taskId == UpdateTaskId) {
			if (!TextUtils.isEmpty((String) obj)) {
				String bs = obj.toString();
				if (StringHelp.getXMLAtt(bs, "Status").equals("True")) {
					EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "修改成功");
					finish();
				}
				else {
					EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "修改失败 "+StringHelp.getXMLAtt(bs, "Description"));
				}
			}
			else {
				EpointToast.showShort(CMP_CrmActionAdd_Activity.this, "修改失败");
			}
			return;
		}

		// A null answer for the type lookup shows the network status and ends the chain there, so
		// the other lists stay null and updateInfo keeps asking the user to wait.
		if (taskId == getCodeItemTaskId) {
			if (obj == null)
				showStatus(ThemeConfig.getNetStatusIcon(),
						ThemeConfig.getNetStatusInfo());
			else {
				ArrayAdapter<String> actionTypeDataAdapter = ControlsHelp.getSPAdapter(this);
				actionTypeList = Task_GetCodeItem.getCodeItemsList("CRM相关行动类型");
				// Items 1 and 2, when present, are relabelled as "item0(item1)" and "item0(item2)".
				// This rewrites ItemText in the list that getCodeItemsList returned.
				if (actionTypeList != null && actionTypeList.isEmpty() == false) {
					String type1 = actionTypeList.get(0).ItemText;
					if (actionTypeList.size() > 1)
						actionTypeList.get(1).ItemText = type1 + "("
								+ actionTypeList.get(1).ItemText + ")";
					if (actionTypeList.size() > 2)
						actionTypeList.get(2).ItemText = type1 + "("
								+ actionTypeList.get(2).ItemText + ")";
					// Stays 0 for a new record or when no item matches.
					int default_position = 0;
					for (int i = 0; i < actionTypeList.size(); i++) {
						actionTypeDataAdapter.add(actionTypeList.get(i).ItemText);
						// An existing record is matched to the spinner by display text, not by
						// ItemValue, although updateInfo stores ItemValue back into ActionType.
						// Items 1 and 2 were relabelled just above, so they also match in the
						// combined form.
						if (temp != null
								&& (actionTypeList.get(i).ItemText.equals(temp.ActionType)
								|| actionTypeList.get(i).ItemText.equals(type1 + "(" + temp.ActionType + ")"))) {
							default_position = i;
						}
					}
					et_Type.setAdapter(actionTypeDataAdapter);
					et_Type.setSelection(default_position);
					// Choosing "电话" shows rows 7 to 9, hides rows 1 to 6 and clears planned dates,
					// real times and sign-in addresses; any other type reverses the rows and
					// clears call number and duration.
					et_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if ("电话".equals(actionTypeList.get(position).ItemText)) {
								ll1.setVisibility(View.GONE);
								ll2.setVisibility(View.GONE);
								ll3.setVisibility(View.GONE);
								ll4.setVisibility(View.GONE);
								ll5.setVisibility(View.GONE);
								ll6.setVisibility(View.GONE);
								ll7.setVisibility(View.VISIBLE);
								ll8.setVisibility(View.VISIBLE);
								ll9.setVisibility(View.VISIBLE);
								line1.setVisibility(View.GONE);
								line2.setVisibility(View.GONE);
								line3.setVisibility(View.GONE);
								line4.setVisibility(View.GONE);
								line5.setVisibility(View.GONE);
								line6.setVisibility(View.GONE);
								line7.setVisibility(View.VISIBLE);
								line8.setVisibility(View.VISIBLE);
								line9.setVisibility(View.VISIBLE);
								et_pStartTime.setText("");
								et_pEndTime.setText("");
								et_rStartTimeForm.setText("");
								et_rEndTimeForm.setText("");
								et_rstartSignAddr.setText("");
								et_rendSignAddr.setText("");
							}
							else {
								ll1.setVisibility(View.VISIBLE);
								ll2.setVisibility(View.VISIBLE);
								ll3.setVisibility(View.VISIBLE);
								ll4.setVisibility(View.VISIBLE);
								ll5.setVisibility(View.VISIBLE);
								ll6.setVisibility(View.VISIBLE);
								ll7.setVisibility(View.GONE);
								ll8.setVisibility(View.GONE);
								ll9.setVisibility(View.GONE);
								line1.setVisibility(View.VISIBLE);
								line2.setVisibility(View.VISIBLE);
								line3.setVisibility(View.VISIBLE);
								line4.setVisibility(View.VISIBLE);
								line5.setVisibility(View.VISIBLE);
								line6.setVisibility(View.VISIBLE);
								line7.setVisibility(View.GONE);
								line8.setVisibility(View.GONE);
								line9.setVisibility(View.GONE);
								et_callPhoneNum.setText("");
								et_callDuration.setText("");
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
				}
				// The next lookup starts whenever the answer was non-null, even if the list came
				// back empty.
				getCrmAction();
			}
		}
		else if (taskId == getCodeItemActionTaskId) {
			// The action branch does not test obj, so it moves on to the state lookup whatever
			// this answer held.
			ArrayAdapter<String> actionTypeDataAdapter = ControlsHelp.getSPAdapter(this);
			actionList = Task_GetCodeItem.getCodeItemsList("CRM相关行动动作");

			if (actionList != null) {
				int default_position = 0;
				for (int i = 0; i < actionList.size(); i++) {
					actionTypeDataAdapter.add(actionList.get(i).ItemText);
					if (temp != null && actionList.get(i).ItemText.equals(temp.Action)) {
						default_position = i;
					}
				}
				et_Action.setAdapter(actionTypeDataAdapter);
				et_Action.setSelection(default_position);
			}
			getCrmActionSate();
		}
		else if (taskId == getCodeItemActionStateTaskId) {
			// Final step of the chain, so the loading indicator is hidden here.
			hideLoading();
			ArrayAdapter<String> actionTypeDataAdapter = ControlsHelp.getSPAdapter(this);
			actionStateList = Task_GetCodeItem.getCodeItemsList("CRM相关动作状态");

			if (actionStateList != null) {
				int default_position = 0;
				for (int i = 0; i < actionStateList.size(); i++) {
					actionTypeDataAdapter.add(actionStateList.get(i).ItemText);
					if (temp != null && actionStateList.get(i).ItemText
							.equals(temp.ActionSate)) {
						default_position = i;
					}
				}
				et_ActionSate.setAdapter(actionTypeDataAdapter);
				et_ActionSate.setSelection(default_position);
				et_ActionSate
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// State "预计划" hides rows 3 to 6 and clears the real times and
								// sign-in addresses; other states show the rows again without
								// restoring the cleared text.
								if ("预计划".equals(actionStateList.get(position).ItemText)) {
									ll3.setVisibility(View.GONE);
									ll4.setVisibility(View.GONE);
									ll5.setVisibility(View.GONE);
									ll6.setVisibility(View.GONE);
									line3.setVisibility(View.GONE);
									line4.setVisibility(View.GONE);
									line5.setVisibility(View.GONE);
									line6.setVisibility(View.GONE);
									et_rStartTimeForm.setText("");
									et_rstartSignAddr.setText("");
									et_rEndTimeForm.setText("");
									et_rendSignAddr.setText("");
								}
								else {
									ll3.setVisibility(View.VISIBLE);
									ll4.setVisibility(View.VISIBLE);
									ll5.setVisibility(View.VISIBLE);
									ll6.setVisibility(View.VISIBLE);
									line3.setVisibility(View.VISIBLE);
									line4.setVisibility(View.VISIBLE);
									line5.setVisibility(View.VISIBLE);
									line6.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			}
		}
	}
}
