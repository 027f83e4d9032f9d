/*
 * Lists six days, from yesterday through four days ahead, as week-day badges with month-day
 * labels. Tapping a day opens CMP_TripPlanList_Activity with that day as a yyyy-MM-dd "dateStr"
 * extra. The navigation bar's right button opens the add-plan form.
 */
package com.quaralia.cmp.tripplan.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CMP_BusinessTripPlan_Activity extends MOABaseActivity implements AdapterView.OnItemClickListener {

	ListView lv;
	List<Date> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_businesstripplan_activity);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		getNbBar().nbRightText.setText("新增");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		list = new ArrayList<Date>();
		// The calendar steps back one day, then moves forward one day before each later add,
		// giving offsets -1, 0, 1, 2, 3, 4 from now; each getTime call returns a separate Date.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		c.add(Calendar.DATE, 1);
		list.add(c.getTime());
		
		lv.setAdapter(new ListAdapter());
	}

	@Override
	public void onNBRight() {
		super.onNBRight();
		Intent intent = new Intent(this, CMP_AddTripPlan_Activity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter shows the list in order, so the clicked position is the list index.
		Date d = list.get(position);
		Intent intent = new Intent(this, CMP_TripPlanList_Activity.class);
		intent.putExtra("dateStr", DateUtil.convertDate(d, "yyyy-MM-dd"));
		startActivity(intent);
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			ViewHoler holder;
			// Rows are inflated once and then reused, and the holder stored in the view's tag
			// saves repeated findViewById lookups.
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = mInflater.inflate(R.layout.cmp_businesstripplan_adapter, null);
				holder.tvWeek = (TextView) convertView.findViewById(R.id.tvWeek);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			Date c = list.get(position);
			holder.tvDate.setText(DateUtil.convertDate(c, "MM月dd日"));
			String weekStr = DateUtil.getWeekNameByDate(c);
			String week = weekStr;
			// Today is found by comparing yyyyMMdd strings, which ignores the time of day; that
			// row gets the red badge and "今" instead of the week name. Both branches set the
			// background because a reused row may carry the other one.
			if (DateUtil.convertDate(c, "yyyyMMdd").equals(DateUtil.convertDate(new Date(), "yyyyMMdd"))) {
				holder.tvWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_round_week_red));
				week = "今";
			} else {
				holder.tvWeek.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_round_week));
			}
			holder.tvWeek.setText(week);
			return convertView;
		}

		class ViewHoler {
			TextView tvDate, tvWeek;
		}

	}
}
