/*
 * Shows the trip plans for the date passed in the dateStr intent extra. onCreate starts
 * Task_GetTripPlanList behind a progress indicator. When the task returns a list, an adapter is
 * attached that renders one row per Model_Trip, with the department name shown once per group. A
 * null result hides the progress and sets no adapter.
 */
package com.quaralia.cmp.tripplan.actys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.tripplan.model.Model_Trip;
import com.quaralia.cmp.tripplan.task.Task_GetTripPlanList;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.List;

public class CMP_TripPlanList_Activity extends MOABaseActivity {

	/**
	 * Assigned only in the task callback, just before the adapter is created, so getCount never
	 * reads it unset.
	 */
	List<Model_Trip> list;
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("出差人员");
		setLayout(R.layout.cmp_businesstripplanlist_activity);
		lv=(ListView) findViewById(R.id.lv);
		String dateStr = this.getIntent().getStringExtra("dateStr");
		showProgress();
		Task_GetTripPlanList task = new Task_GetTripPlanList();
		task.dateStr = dateStr;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {
				hideProgress();
				if(obj!=null){
					list=(List<Model_Trip>) obj;
					lv.setAdapter(new LstAdapter());
				}
			}
		};
		task.start();
	}

	class LstAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			ViewHoler holder = null;
			if (convertView == null) {
				holder = new ViewHoler();
				convertView = mInflater.inflate(R.layout.cmp_businesstripplan_list_adapter, null);

				holder.tvOuName=(TextView) convertView.findViewById(R.id.tvDept);
				holder.tvPersionName=(TextView) convertView.findViewById(R.id.tvPersonName);
				holder.tvArea=(TextView) convertView.findViewById(R.id.tvArea);
				holder.tvDate=(TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent=(TextView) convertView.findViewById(R.id.tvContent);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHoler) convertView.getTag();
			}
			Model_Trip m=list.get(position);

			holder.tvOuName.setText(m.OUName);
			holder.tvPersionName.setText(m.UserName);
			holder.tvArea.setText(m.Area);
			holder.tvDate.setText(m.DateTime);
			holder.tvContent.setText(m.WorkContent);
			
			// show the department name only at the first row of each department
			if(position>0){
				// Relies on each department's rows being adjacent: for departments A, A, B the
				// name shows on rows 0 and 2 only. Both branches set visibility because a recycled
				// row keeps what the previous row set.
				if(m.OUName.equals(list.get(position-1).OUName)){
					holder.tvOuName.setVisibility(View.GONE);
				}
				else{
					holder.tvOuName.setVisibility(View.VISIBLE);
				}
			}
			else{
				holder.tvOuName.setVisibility(View.VISIBLE);
			}
			
			// Content of only whitespace hides the field; the VISIBLE branch undoes a hide left on
			// a recycled row.
			if(m.WorkContent.trim().length()==0){
				holder.tvContent.setVisibility(View.GONE);
			}
			else{
				holder.tvContent.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		 class ViewHoler {
			TextView tvOuName,tvPersionName,tvArea,tvDate,tvContent;
		}

	}
}
