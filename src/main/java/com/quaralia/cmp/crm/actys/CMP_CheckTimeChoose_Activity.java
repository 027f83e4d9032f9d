/*
 * Lets the user pick one attendance check-in from the last three days and returns its time and
 * location as an activity result. getData first builds the three day groups. It then starts
 * GetWorkAttendanceRecord_Task with the same date strings. The task's handler sorts the returned
 * records into per-day child lists, and only then attaches the adapter and click listener. A null
 * result shows the network status message and leaves the list without an adapter.
 */
package com.quaralia.cmp.crm.actys;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quaralia.cmp.crm.model.AttendanceRecordModel;
import com.quaralia.cmp.crm.task.GetWorkAttendanceRecord_Task;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供外勤签到选择签到时间
 */
public class CMP_CheckTimeChoose_Activity extends MOABaseActivity implements
		ExpandableListView.OnChildClickListener {

	private ExpandableListView eListView;
	private ExpandableAdapter expandAdapter;
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	/**
	 * Dates for two days ago, yesterday and today as yyyy-MM-dd; the same array is handed to the
	 * task as its date list.
	 */
	private String[] dataStrings = new String[3];
	private List<AttendanceRecordModel> attendanceRecordList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("选择签到时间");
		setLayout(R.layout.cmp_crm_expandablelist_layout);
		// getData only starts the request; the list view is bound later, inside the task's
		// handler.
		getData();
		eListView = (ExpandableListView) findViewById(R.id.expandable_list);
		// The adapter is created here but attached only after the records arrive.
		expandAdapter = new ExpandableAdapter(this);
	}

	public void getData() {
		showProgress();
		dataStrings[0] = getTodayDate(-2);
		dataStrings[1] = getTodayDate(-1);
		dataStrings[2] = getTodayDate(0);
		
		for (int i = 0; i < dataStrings.length; i++) {// 设定每天
			Map<String, String> curGroupMap = new HashMap<String, String>();
			curGroupMap.put("group_text", dataStrings[i]);
			groupData.add(curGroupMap);
		}

		GetWorkAttendanceRecord_Task task = new GetWorkAttendanceRecord_Task();
		task.dates = dataStrings;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {
				hideProgress();
				// Without data there are no child lists, so the adapter stays unattached rather
				// than indexing into an empty childData.
				if (obj == null) {
					showStatus(ThemeConfig.getNetStatusIcon(),
							ThemeConfig.getNetStatusInfo());
					return;
				}
				attendanceRecordList = (List<AttendanceRecordModel>) obj;
				// Children are built in group order so that childData index i matches groupData
				// index i. A record joins every group whose date appears in its AttendTime.
				for (int i = 0; i < groupData.size(); i++) {
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					for (AttendanceRecordModel temp : attendanceRecordList) {
						if (temp.AttendTime.contains(groupData.get(i).get("group_text"))) {// 判断返回的签到时间是否属于某一天
							Map<String, String> curChildMap = new HashMap<String, String>();
							curChildMap.put("child_text1", temp.AttendTime);
							curChildMap.put("child_text2", temp.AttendLocation);
							children.add(curChildMap);
						}
					}
					childData.add(children);
				}

				// The adapter is attached only once childData holds one list per group, since
				// getChildrenCount indexes into it.
				eListView.setAdapter(expandAdapter);
				eListView.setOnChildClickListener(CMP_CheckTimeChoose_Activity.this);
				eListView.setGroupIndicator(null);
			}

		};
		task.start();
	}

	/**
	 * Builds the same zero-padded yyyy-MM-dd string as the call picker, deciding padding by
	 * numeric value below 10. Day 5 becomes 05, and day 12 stays 12.
	 */
	public String getTodayDate(int which) {
		Calendar c = Calendar.getInstance();
		// Negative offsets step back across month and year ends.
		c.add(Calendar.DATE, which);
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
	  // 如果月或者日不足两位，则前面加0
		String month = mMonth + "";
		String day = mDay + "";
		if (mMonth < 10) {
			month = "0" + mMonth;
		}
		if (mDay < 10) {
			day = "0" + mDay;
		}
		return mYear + "-" + month + "-" + day;
	}

	// 适配器
	class ExpandableAdapter extends BaseExpandableListAdapter {

		private int mHideGroupPos = -1;
		CMP_CheckTimeChoose_Activity exlistview;

		public ExpandableAdapter(CMP_CheckTimeChoose_Activity elv) {
			super();
			exlistview = elv;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child object is the check-in time.
			return childData.get(groupPosition).get(childPosition).get("child_text1");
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
				LayoutInflater inflater = (LayoutInflater) CMP_CheckTimeChoose_Activity.this
						.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.cmp_crm_expandablelist_childitem, null);
			}
			TextView title = (TextView) view.findViewById(R.id.child_text);
			// Removes the group's date from AttendTime and trims the spaces, leaving only the rest
			// of the time under its day header.
			title.setText(childData.get(groupPosition).get(childPosition)
					.get("child_text1").toString().replace(groupData.get(groupPosition).get("group_text"),"").trim());
			TextView title2 = (TextView) view.findViewById(R.id.child_text2);
			// The second line shows the check-in location.
			title2.setText(childData.get(groupPosition).get(childPosition)
					.get("child_text2").toString());
			return view;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) CMP_CheckTimeChoose_Activity.this
						.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.cmp_crm_expandablelist_groupitem, null);
			}
			TextView title = (TextView) view.findViewById(R.id.group_text);
			// The group header shows the yyyy-MM-dd date string of that day.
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
			// IDs are plain positions, and the lists do not change once they are bound.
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
		// The result carries the full AttendTime, date included, together with its location.
		intent.putExtra("checkTime", childData.get(groupPosition).get(childPosition).get("child_text1"));
		intent.putExtra("checkLocation", childData.get(groupPosition).get(childPosition).get("child_text2"));
		setResult(RESULT_OK, intent);
		finish();
		return false;
	}

}
