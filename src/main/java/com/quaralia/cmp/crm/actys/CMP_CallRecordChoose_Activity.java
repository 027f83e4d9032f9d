/*
 * Lets the user pick one phone call from the last three days and returns its details to the
 * calling screen as an activity result. onCreate fills all data synchronously through getData.
 * getData computes three date strings, reads the device call log into callRecordList, then splits
 * those records into one group per day with matching child maps. The adapter reads groupData and
 * childData by position. onChildClick copies the chosen call's time, number, duration and type
 * into the result intent.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quaralia.cmp.crm.model.CallRecordModel;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供外勤签到选择呼叫记录时间
 */
public class CMP_CallRecordChoose_Activity extends MOABaseActivity implements
		ExpandableListView.OnChildClickListener {

	private ExpandableListView eListView;
	private ExpandableAdapter expandAdapter;
	/**
	 * One map per day, keyed by group_text. It runs parallel to childData, so index i in both
	 * refers to the same day.
	 */
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	/**
	 * Per-day lists of call maps. child_text1 to child_text5 hold name, time, number, duration in
	 * minutes and call type.
	 */
	private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	/**
	 * Dates as yyyy-MM-dd for two days ago, yesterday and today, in that order, so groups run
	 * oldest first.
	 */
	private String[] dataStrings = new String[3];
	private List<CallRecordModel> callRecordList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_crm_expandablelist_layout);
		getNbBar().setNBTitle("选择通话记录");
		// getData runs before the adapter is attached, so the counts are complete when the view
		// first asks for them.
		getData();
		eListView = (ExpandableListView) findViewById(R.id.expandable_list);
		expandAdapter = new ExpandableAdapter(this);
		eListView.setAdapter(expandAdapter);
		eListView.setOnChildClickListener(this);
		eListView.setGroupIndicator(null);
	}

	public void getData() {
		showLoading();
		dataStrings[0] = getTodayDate(-2);
		dataStrings[1] = getTodayDate(-1);
		dataStrings[2] = getTodayDate(0);
		
		// The call log is read only after dataStrings is set, because the reader keeps only calls
		// whose time contains one of these dates.
		getContentReocrd();
		
		for (int i = 0; i < dataStrings.length; i++) {// 设定每天
			Map<String, String> curGroupMap = new HashMap<String, String>();
			curGroupMap.put("group_text", dataStrings[i]);
			groupData.add(curGroupMap);

			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			for (CallRecordModel temp : callRecordList) {
				// Matching is by substring. A time formatted as yyyy-MM-dd HH:mm:ss carries its
				// own date once at the start, so each call lands in the one group for its day.
				if (temp.time.contains(dataStrings[i])) {// 判断记录时间是否属于某一天
					Map<String, String> curChildMap = new HashMap<String, String>();
					curChildMap.put("child_text1", temp.name);
					curChildMap.put("child_text2", temp.time);
					curChildMap.put("child_text3", temp.number);
					curChildMap.put("child_text4", temp.duration);
					curChildMap.put("child_text5", temp.type);
					children.add(curChildMap);
				}
			}
			childData.add(children);
		}

		hideLoading();
	}

	/**
	 * Returns the date shifted by which days as zero-padded yyyy-MM-dd. Calendar.MONTH is
	 * zero-based, hence the +1. A month of 3 and a day of 7 become 03 and 07.
	 */
	public String getTodayDate(int which) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls across month and year ends, so -1 on the first of a month gives the
		// last day of the previous month.
		c.add(Calendar.DATE, which);
		String mYear = c.get(Calendar.YEAR) + "";
		String mMonth = (c.get(Calendar.MONTH) + 1) + "";
		String mDay = c.get(Calendar.DAY_OF_MONTH) + "";
		// 如果月或者日不足两位，则前面加0
		if (mMonth.length() < 2) {
			mMonth = "0" + mMonth;
		}
		if (mDay.length() < 2) {
			mDay = "0" + mDay;
		}
		return mYear +"-"+mMonth+"-" + mDay ;
	}

	// 获取通话记录
	private void getContentReocrd() {
		String number;
		String duration;
		// All call-log columns are requested in default order; rows are filtered one by one below.
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
				null);
		callRecordList = new ArrayList<CallRecordModel>();
		if (cursor.moveToFirst()) {
			do {
				number = cursor.getString(cursor.getColumnIndex("number")); // 获取通话号码
				duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
				// Only types 1 and 2 are kept; the child view later labels 2 as outgoing and any
				// other value as incoming.
				if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))) == 1
						|| Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))) == 2) {
					// Calls lasting one second or less are skipped.
					if (Integer.parseInt(duration) > 1) {
						String time;
						String name;
						SimpleDateFormat sfd = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// The date column holds epoch milliseconds. It is formatted in the default
						// time zone, matching the Calendar-based day strings.
						Date date = new Date(
								Long.parseLong(cursor
										.getString(cursor
												.getColumnIndexOrThrow("date"))));
						time = sfd.format(date);
						// Calls outside the three shown days are dropped before the name is read.
						if(time.contains(dataStrings[0]) || time.contains(dataStrings[1]) || time.contains(dataStrings[2]) ){
						// Seconds are then converted to whole minutes, rounding up. For 61 s this
						// gives (61+59)/60 = 2, and 60 s gives 1.
						name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
						// 换算成分钟数（向上取整）
						duration = ((Integer.parseInt(duration) + 59) / 60) + "";
						// 保存到数据
						CallRecordModel callRecordModel = new CallRecordModel();
						callRecordModel.name = name;
						callRecordModel.number = number;
						callRecordModel.duration = duration;
						// The type is kept as the raw string, so the result intent carries 1 or 2.
						callRecordModel.type = cursor.getString(cursor.getColumnIndex("type"));
						callRecordModel.time = time;
						callRecordList.add(callRecordModel);
					}
				}
			}
			} while (cursor.moveToNext());
		}

	}

	// 适配器
	class ExpandableAdapter extends BaseExpandableListAdapter {

		private int mHideGroupPos = -1;
		CMP_CallRecordChoose_Activity exlistview;

		public ExpandableAdapter(
				CMP_CallRecordChoose_Activity elv) {
			super();
			exlistview = elv;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child object is the phone number string.
			return childData.get(groupPosition).get(childPosition)
					.get("child_text3").toString();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childData.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) CMP_CallRecordChoose_Activity.this
						.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.cmp_crm_expandablelist_childitem, null);
			}
			TextView title = (TextView) view.findViewById(R.id.child_text);
			String type = childData.get(groupPosition).get(childPosition)
					.get("child_text5").toString();
			// The label is the call direction followed by the time with the group's date removed,
			// so yyyy-MM-dd HH:mm:ss shows as HH:mm:ss.
			String text1 = ("2".equals(type) == true ? "呼出" : "呼入")
					+ " "
					+ childData.get(groupPosition).get(childPosition)
							.get("child_text2").toString()
							.replace(groupData.get(groupPosition).get("group_text"),"").trim();
			title.setText(text1);
			TextView title2 = (TextView) view.findViewById(R.id.child_text2);
			String name = childData.get(groupPosition).get(childPosition)
					.get("child_text1");
			// With no cached name only the number is shown; otherwise a space separates name and
			// number.
			name = name == null ? "" : name + " ";
			String text2 = name
					+ childData.get(groupPosition).get(childPosition)
							.get("child_text3").toString();
			title2.setText(text2);
			return view;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) CMP_CallRecordChoose_Activity.this
						.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.cmp_crm_expandablelist_groupitem, null);
			}
			TextView title = (TextView) view.findViewById(R.id.group_text);
			title.setText(getGroup(groupPosition).toString());
			return view;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupData.get(groupPosition).get("group_text").toString();
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public boolean hasStableIds() {
			// IDs are plain positions, and the lists are built once in onCreate.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public void hideGroup(int groupPos) {
			mHideGroupPos = groupPos;
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		Intent intent = new Intent();
		// Duration is in minutes and type is 1 or 2, as stored by getContentReocrd.
		intent.putExtra("callStartTime", childData.get(groupPosition).get(childPosition).get("child_text2"));
		intent.putExtra("callNum", childData.get(groupPosition).get(childPosition).get("child_text3"));
		intent.putExtra("callDuration", childData.get(groupPosition).get(childPosition).get("child_text4"));
		intent.putExtra("callType", childData.get(groupPosition).get(childPosition).get("child_text5"));
		// The chosen call goes back to the caller through setResult before the screen closes.
		setResult(RESULT_OK, intent);
		finish();
		return false;
	}

}
