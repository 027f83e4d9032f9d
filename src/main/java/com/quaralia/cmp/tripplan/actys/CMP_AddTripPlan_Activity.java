/*
 * Form for adding a business trip plan. onCreate prefills the filler's name and today's date, sets
 * both date buttons to today, defaults the hour spinners to 08:00 and 17:00, and seeds the trip
 * members with the current user. The region comes back through onActivityResult under request code
 * 1001, and members come back through a static callback on MOAChoosePersonActivity. The navigation
 * bar's right button validates the time range and region, then copies the fields into a
 * Task_AddTripPlan. A successful BSResultModel closes the form.
 */
package com.quaralia.cmp.tripplan.actys;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralia.androidmobile.core.control.AlertUtil;
import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.cmp.tripplan.model.BSResultModel;
import com.quaralia.cmp.tripplan.task.Task_AddTripPlan;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMP_AddTripPlan_Activity extends MOABaseActivity implements View.OnClickListener {

	/**
	 * Hour labels indexed by hour, so spinner position 8 is "08:00" and 17 is "17:00"; onNBRight
	 * appends ":00" to a label to get HH:mm:ss.
	 */
	public final static String[] DAY_TIME = { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
			"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
			"20:00", "21:00", "22:00", "23:00" };
	TextView tvTxry, tvTxsj;
	Button btKssj, btJssj;
	Spinner spKssj, spJssj;
	LinearLayout llCcdq, llCcry;
	TextView tvCcdq, tvCcry;
	EditText etKhmc, etGznr;
	CheckBox cbSfbrcc, cbUseCar;
	/**
	 * Person-chooser selection keyed by user GUID, seeded with the current user's details; it is
	 * passed to the chooser as an extra and replaced by whatever the chooser's callback returns.
	 */
	HashMap<String, Object> checkObjectCCRY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_businesstripplan_add_activity);
		getNbBar().setNBTitle("新增");
		getNbBar().nbRightText.setText("提交");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		tvTxry = (TextView) findViewById(R.id.tvTxry);
		tvTxsj = (TextView) findViewById(R.id.tvTxsj);
		tvTxry.setText(MOABaseInfo.getUserDisplayName());
		tvTxsj.setText(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
		spKssj = (Spinner) findViewById(R.id.spKssj);
		spJssj = (Spinner) findViewById(R.id.spJssj);
		ArrayAdapter<String> aa = ControlsHelp.getSPAdapter(this);
		for (String s : DAY_TIME) {
			aa.add(s);
		}
		spKssj.setAdapter(aa);
		spKssj.setSelection(8);
		spJssj.setAdapter(aa);
		spJssj.setSelection(17);
		btKssj = (Button) findViewById(R.id.btKssj);
		btKssj.setOnClickListener(this);
		btKssj.setText(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
		btJssj = (Button) findViewById(R.id.btJssj);
		btJssj.setOnClickListener(this);
		btJssj.setText(DateUtil.convertDate(new Date(), "yyyy-MM-dd"));
		llCcdq = (LinearLayout) findViewById(R.id.llCcdq);
		llCcdq.setOnClickListener(this);
		tvCcdq = (TextView) findViewById(R.id.tvCcdq);
		tvCcry = (TextView) findViewById(R.id.tvCcry);
		// Members are kept as two parallel ";"-terminated strings, display names in the text and
		// GUIDs in the tag, and both are submitted with the plan.
		tvCcry.setText(MOABaseInfo.getUserDisplayName() + ";");
		tvCcry.setTag(MOABaseInfo.getUserGuid() + ";");
		llCcry = (LinearLayout) findViewById(R.id.llCcry);
		llCcry.setOnClickListener(this);
		etKhmc = (EditText) findViewById(R.id.etKhmc);
		etGznr = (EditText) findViewById(R.id.etGznr);
		cbSfbrcc = (CheckBox) findViewById(R.id.cbBrcc);
		cbUseCar = (CheckBox) findViewById(R.id.cbYc);
		checkObjectCCRY = new HashMap<String, Object>();
		checkObjectCCRY.put(MOABaseInfo.getUserGuid(),
				new MOAContactAction(this).getUserDetailByGuid(MOABaseInfo.getUserGuid()));
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		// For example, a start button showing a yyyy-MM-dd date with spinner "08:00" gives
		// "yyyy-MM-dd 08:00:00". Equal times also fail the check, so the same day with both hours
		// at 08:00 is rejected.
		String kssj = btKssj.getText() + " " + spKssj.getSelectedItem().toString() + ":00";
		String jssj = btJssj.getText() + " " + spJssj.getSelectedItem().toString() + ":00";
		Date dKssj = DateUtil.convertString2Date(kssj, "yyyy-MM-dd HH:mm:ss");
		Date dJssj = DateUtil.convertString2Date(jssj, "yyyy-MM-dd HH:mm:ss");
		if (dKssj.getTime() >= dJssj.getTime()) {
			Toast.makeText(this, "出差截止时间不能在起始时间之前，请重新选择！", Toast.LENGTH_LONG).show();
			return;
		}
		// The region's tag, read below as Area, is set together with this text in
		// onActivityResult.
		if (tvCcdq.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "请选择出差地区！", Toast.LENGTH_LONG).show();
			return;
		}
		showLoading();
		Task_AddTripPlan task_addTripPlan = new Task_AddTripPlan();
		// Dates and hours are sent apart: StartTime and EndTimte carry only the buttons' date
		// text, and the hour labels go in StartTimeHour and EndTimeHour.
		task_addTripPlan.StartTime = btKssj.getText().toString();
		task_addTripPlan.EndTimte = btJssj.getText().toString();
		task_addTripPlan.WorkContent = etGznr.getText().toString();
		task_addTripPlan.AddPlanTime = tvTxsj.getText().toString();
		task_addTripPlan.Address = etKhmc.getText().toString();

		task_addTripPlan.StartTimeHour = spKssj.getSelectedItem().toString();
		task_addTripPlan.EndTimeHour = spJssj.getSelectedItem().toString();

		task_addTripPlan.IsUseCar = cbUseCar.isChecked() ? "1" : "0";
		task_addTripPlan.IsSelfBTraveling = cbSfbrcc.isChecked() ? "1" : "0";
		task_addTripPlan.Area = tvCcdq.getTag().toString();
		task_addTripPlan.TripPartners = tvCcry.getText().toString();
		task_addTripPlan.TripPartnersGuid = tvCcry.getTag().toString();

		task_addTripPlan.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {
				hideLoading();
				// On success the activity finishes; on failure the returned message is shown and
				// the form stays open for another submit.
				BSResultModel model = (BSResultModel) obj;
				if (model.result) {
					EpointToast.showShort(getContext(), "添加成功");
					finish();
				} else {
					EpointToast.showShort(getContext(), model.message);
				}
			}
		};
		task_addTripPlan.start();
	}

	@Override
	public void onClick(View v) {
		// Picking a start date also sets the end date to that day, while the end picker changes
		// only the end. DatePicker months are zero-based, hence monthOfYear + 1, and the text must
		// stay yyyy-MM-dd because onNBRight parses it with that pattern.
		if (v == btKssj) {
			AlertUtil.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					btKssj.setText(year + "-" + DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
					btJssj.setText(year + "-" + DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
				}
			}, null);
		} else if (v == btJssj) {
			AlertUtil.showDatePickDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					btJssj.setText(year + "-" + DateUtil.switchDay(monthOfYear + 1) + "-"
							+ DateUtil.switchDay(dayOfMonth));
				}
			}, null);
		} else if (v == llCcdq) {
			Intent intent = new Intent(this, CMP_RegionChoose_Activity.class);
			startActivityForResult(intent, 1001);
		} else if (v == llCcry) {
			AddPerson(llCcry);
		}
	}

	/**
	 * 选择出差人员
	 */
	public void AddPerson(View v) {
		// The chooser is started without a result request, so its selection returns only through
		// the static checkCallBack set below; the "ccry" tag identifies this field when the
		// callback fires.
		Intent intent = new Intent(getActivity(), MOAChoosePersonActivity.class);
		intent.putExtra(MOAChoosePersonActivity.CheckTag, "ccry");

		MOAChoosePersonActivity.checkCallBack = new MOAChoosePersonActivity.CheckCallBack() {

			@Override
			public void checkedCallBack(String tag, ArrayList<MOAUserModel> userList,
					HashMap<String, Object> checkObject) {
				// The selection map is kept whatever the tag, but names and GUIDs are rebuilt only
				// for "ccry"; an empty user list clears both strings to "".
				checkObjectCCRY = checkObject;
				if (tag.equals("ccry")) {
					StringBuilder sbGuids = new StringBuilder();
					StringBuilder sbNames = new StringBuilder();
					for (MOAUserModel model : userList) {
						sbGuids.append(model.UserGuid + ";");
						sbNames.append(model.DisplayName + ";");
					}
					tvCcry.setText(sbNames.toString());
					tvCcry.setTag(sbGuids.toString());
					System.out.println(tvCcry.getTag().toString());
					System.out.println(tvCcry.getText().toString());
				}

			}
		};

		if (checkObjectCCRY != null)
			intent.putExtra(MOAChoosePersonActivity.CheckObjct, checkObjectCCRY);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Each chosen region's ItemText goes to the visible text and its ItemValue to the tag,
			// both ";"-terminated; the tag is what onNBRight submits as Area.
			case 1001:
				List<Map<String, String>> list = (List<Map<String, String>>) data
						.getSerializableExtra("RegionSelectedData");
				StringBuilder sb = new StringBuilder();
				StringBuilder sbItemValue = new StringBuilder();
				for (Map<String, String> map : list) {
					sb.append(map.get("ItemText") + ";");
					sbItemValue.append(map.get("ItemValue") + ";");
				}
				tvCcdq.setText(sb.toString());
				tvCcdq.setTag(sbItemValue.toString());
				break;
			}
		}
	}

}
