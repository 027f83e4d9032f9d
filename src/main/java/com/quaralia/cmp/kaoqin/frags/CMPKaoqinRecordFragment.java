/*
 * Shows today's attendance records in a list. When the activity is created, it sets the layout,
 * shows a progress indicator and starts a record request for the current date in yyyy-MM-dd form.
 * The request's refresh handler hides the progress indicator. On a null result it shows the
 * network status; otherwise it swaps in the returned list and attaches a fresh adapter. The
 * adapter renders each record's time and location as two lines of text.
 */
package com.quaralia.cmp.kaoqin.frags;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.cmp.kaoqin.model.Model_KaoQinRecord;
import com.quaralia.cmp.kaoqin.task.Task_Kaoqin_Record;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMPKaoqinRecordFragment extends SMPBaseFragment {

	ListView listView;
	/**
	 * Starts empty and is replaced as a whole by the request result; the adapter reads this field
	 * directly, so it always draws whatever list was last assigned.
	 */
	List<Model_KaoQinRecord> list = new ArrayList<Model_KaoQinRecord>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.cmp_kaoqinrecord_fragment);
		listView = (ListView) findViewById(R.id.listView);

		showProgress();
		Task_Kaoqin_Record task_kaoqin_record = new Task_Kaoqin_Record();
		// Only the current day's records are asked for; the date is sent as text in the same
		// yyyy-MM-dd pattern the request task passes on as "dt".
		task_kaoqin_record.date = DateUtil.convertDate(
				new Date(), "yyyy-MM-dd");
		task_kaoqin_record.refreshHandler = new BaseRequestor.RefreshHandler() {

			@SuppressWarnings("unchecked")
			@Override
			public void refresh(Object obj) {
				hideProgress();
				if (obj == null) {
					showNetStatus();
				} else {
					// The field is replaced before the adapter is set, so getCount and getView
					// already see the new records when the list first draws.
					list = (List<Model_KaoQinRecord>) obj;
					listView.setAdapter(new ListAdapter());
				}
			}
		};
		task_kaoqin_record.start();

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
			TextView tv = new TextView(getContext());
			tv.setTextSize(15);
			tv.setPadding(ControlsHelp.dip2px(getContext(), 10),
					ControlsHelp.dip2px(getContext(), 15), 10,
					ControlsHelp.dip2px(getContext(), 15));
			tv.setText(list.get(position).AttendTime + "\n"
					+ list.get(position).AttendLocation);
			return tv;
		}

	}
}
