/*
 * Week view of daily reports, each row one date from Monday to Sunday. setListDate rebuilds
 * listDate around currentCal, and the arrow buttons move currentCal by seven days. onResume and
 * every week change fetch that week's records into zeroList. Rows show a status badge only when
 * zeroList has exactly one record per date, matched by index. Tapping a row opens the viewer for
 * an existing report, or the add screen for an empty one dated today, or yesterday before 9
 * o'clock.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.task.Task_CMP_ZReport_UserView;
import com.quaralia.frame.core.task.BaseRequestor.RefreshHandler;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 零报告
 */
public class CMP_ZeroReportList_Activity extends MOABaseActivity implements
		OnItemClickListener, OnClickListener {
	ListView lv;
	ListAdapter adapter = new ListAdapter();
	List<Date> listDate = new ArrayList<Date>();
	Button btnLastWeek;
	Button btnNextWeek;
	TextView tvDate;
	/**
	 * Anchor date whose week is shown; only setListDate moves it.
	 */
	Calendar currentCal;
	/**
	 * Must line up index by index with listDate; it is emptied on every week change until the new
	 * reply arrives.
	 */
	List<ZReport_UserView_Model> zeroList = new ArrayList<ZReport_UserView_Model>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_zeroreportlist_activity);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);

		btnLastWeek = (Button) findViewById(R.id.iv_log_date_left);
		btnNextWeek = (Button) findViewById(R.id.iv_log_date_right);
		btnLastWeek.setOnClickListener(this);
		btnNextWeek.setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.tv_log_date_middle);

		currentCal = Calendar.getInstance();
		// DAY_OF_WEEK 1 is Sunday, and setListDate's Monday formula would move a Sunday forward to
		// the next Monday. Stepping back 7 days first lands on last Sunday, whose next Monday
		// starts the week that ends today.
		if (currentCal.get(Calendar.DAY_OF_WEEK) == 1) {
			setListDate(-7);
		} else {
			setListDate(0);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes statuses after returning from the add or view screen.
		getListTask();
	}

	public void getListTask() {

		String StartDate = DateUtil.convertDate(listDate.get(0), "yyyy-MM-dd");
		String EndDate = DateUtil.convertDate(listDate.get(listDate.size() - 1),
				"yyyy-MM-dd");

		Task_CMP_ZReport_UserView task = new Task_CMP_ZReport_UserView();
		task.StartDate = StartDate;
		task.EndDate = EndDate;
		task.refreshHandler = new RefreshHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void refresh(Object obj) {
				// A reply for a week that is no longer shown is dropped
				if (obj != null && StartDate.equals(DateUtil.convertDate(listDate.get(0), "yyyy-MM-dd"))) {
					zeroList = (List<ZReport_UserView_Model>) obj;
					adapter.notifyDataSetChanged();
				}
			}
		};
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String chooseDateStr = DateUtil
				.convertDate(listDate.get(position), "yyyy-MM-dd");
		String todayStr = DateUtil.convertDate(new Date(), "yyyy-MM-dd");
		// 判断是否补昨天的，时间限制早上8：59
		boolean yestodayEnable = false;
		Calendar yestoday = Calendar.getInstance();
		yestoday.add(Calendar.DAY_OF_MONTH, -1);
		String yestodayStr = DateUtil.convertDate(yestoday.getTime(),
				"yyyy-MM-dd");
		if (chooseDateStr.equals(yestodayStr)) {
			int todayHour = Integer.parseInt(DateUtil.convertDate(new Date(),
					"HH"));
			// Yesterday stays editable only from hour 0 through 8, so 8:59 is the last allowed
			// minute.
			if (todayHour < 9 && todayHour >= 0) {
				yestodayEnable = true;
			}
		}
		// Taps are ignored while the records don't match the dates, for example right after a week
		// change.
		if (listDate.size() == zeroList.size()) {
			ZReport_UserView_Model m = zeroList.get(position);

			// 可查看
			if (!m.RowGuid.equals("")) {
				Intent intent = new Intent(this,
						CMP_ZeroReportLooker_Activity.class);
				intent.putExtra("model", zeroList.get(position));
				startActivity(intent);
			}

			// 可编辑
			else if (m.RowGuid.equals("")
					&& (chooseDateStr.equals(todayStr) || yestodayEnable)) {
				Intent intent = new Intent(this,
						CMP_ZReportAddView_Activity.class);
				intent.putExtra("model", zeroList.get(position));
				startActivity(intent);
			}
		}

	}

	/**
	 * One row per date in listDate; the badge comes from the matching zeroList entry.
	 */
	class ListAdapter extends BaseAdapter {
		public int getCount() {
			return listDate.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		class ViewHoler {
			TextView tvWeek, tvDate, tvStatus;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater
					.from(CMP_ZeroReportList_Activity.this.getContext());
			ViewHoler holder;
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = mInflater.inflate(
						R.layout.cmp_businesstripplan_adapter, null);
				holder.tvWeek = (TextView) convertView
						.findViewById(R.id.tvWeek);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tvDate);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			Date c = listDate.get(position);
			holder.tvDate.setText(DateUtil.convertDate(c, "MM月dd日"));
			String weekStr = DateUtil.getWeekNameByDate(c);
			String week = weekStr;
			// Today's row gets the red badge and the label 今, and it also sets the header to
			// today's month, overriding the header setListDate wrote.
			if (DateUtil.convertDate(c, "yyyyMMdd").equals(
					DateUtil.convertDate(new Date(), "yyyyMMdd"))) {
				holder.tvWeek.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.background_round_week_red));
				week = "今";
				tvDate.setText(DateUtil.convertDate(c, "yyyy年MM月"));
			} else {
				holder.tvWeek.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.background_round_week));
			}
			holder.tvWeek.setText(week);

			if (listDate.size() == zeroList.size()) {
				ZReport_UserView_Model m = zeroList.get(position);
				holder.tvStatus.setVisibility(View.VISIBLE);
				// "1" means a zero report; "0" means a filled report, whose Status "1" marks it
				// finished and "0" unfinished; any other value hides the badge.
				if (m.IsNullProblem.equals("1")) {
					// 零报告
					holder.tvStatus.setText("零");
					holder.tvStatus.setBackgroundColor(Color.GREEN);
				} else if (m.IsNullProblem.equals("0")) {// 非零
					if (m.Status.equals("1")) {// 已办结
						holder.tvStatus.setText("办结");
						holder.tvStatus.setBackgroundColor(Color.BLUE);
					} else if (m.Status.equals("0")) {// 未办结
						holder.tvStatus.setText("已填");
						holder.tvStatus.setBackgroundColor(Color.RED);
					}
				} else {// 未填
					holder.tvStatus.setVisibility(View.GONE);
				}
			} else {
				holder.tvStatus.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent; a view can match only one button.
		if (btnLastWeek == v) {
			setListDate(-7);
			adapter.notifyDataSetChanged();
			getListTask();
		}
		if (btnNextWeek == v) {

			setListDate(7);
			adapter.notifyDataSetChanged();
			getListTask();
		}
	}

	/**
	 * Both lists are cleared before currentCal moves, so old records never pair with new dates.
	 */
	public void setListDate(int day) {
		listDate.clear();
		zeroList.clear();
		currentCal.add(Calendar.DAY_OF_MONTH, day);
		Calendar nextCal = Calendar.getInstance();
		nextCal.setTime(currentCal.getTime());
		// 从周一开始依次取一周七天
		for (int i = 0; i < 7; i++) {
			// The adds build on each other: on a Wednesday (day 4) the first step adds -2 to reach
			// Monday, and each later step adds 1, giving seven days in a row.
			nextCal.add(Calendar.DAY_OF_MONTH, -nextCal.get(Calendar.DAY_OF_WEEK) + 2 + i);
			listDate.add(nextCal.getTime());
			System.out.println(DateUtil.convertDate(nextCal.getTime(),
					"yyyy-MM-dd"));
		}
		// The header shows the month of the week's Monday.
		tvDate.setText(DateUtil.convertDate(listDate.get(0), "yyyy年MM月"));
	}

	/**
	 * Sets the header to the month of the first date whose month differs from the day before; a
	 * week inside one month leaves the header as it is.
	 */
	public void displayNextMonth() {
		for (int i = 0; i < listDate.size(); i++) {
			if (i > 0
					&& listDate.get(i).getMonth() != listDate.get(i - 1)
							.getMonth()) {
				tvDate.setText(DateUtil.convertDate(listDate.get(i), "yyyy年MM月"));
				break;
			}
		}
	}

}
