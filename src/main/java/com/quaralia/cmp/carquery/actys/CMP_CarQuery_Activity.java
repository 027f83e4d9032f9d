/*
 * Lets the user search people's cars by keyword and open a person's contact details from the
 * results. Each keyword submitted in the search bar starts a Task_CarQuery. When the task's
 * handler receives a non-null list, it stores the list in the shared field and installs a fresh
 * LstAdapter. A row tap reads that same list by position and passes the entry's UserGuid to
 * MOAContactsDetailActivity.
 */
package com.quaralia.cmp.carquery.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.cmp.carquery.model.Model_CarInfo;
import com.quaralia.cmp.carquery.task.Task_CarQuery;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.zwxj.R;

import java.util.List;

public class CMP_CarQuery_Activity extends MOABaseActivity implements AdapterView.OnItemClickListener, FrmSearchBar.SearchActionListener {
	ListView lv;
	/**
	 * Holds the latest successful result; the adapter and the click handler both index into it.
	 */
	List<Model_CarInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLayout(R.layout.cmp_carquery_activity);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		// The search bar is given this activity as its listener, so submitting a keyword calls
		// search().
		new FrmSearchBar(getRootView(), this);
	}

	@Override
	public void search(String keyWord) {
		showLoading();
		Task_CarQuery task = new Task_CarQuery();
		task.KeyWord = keyWord;
		task.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {
				hideLoading();
				// A null result hides the spinner but keeps the previous list and adapter on
				// screen.
				if (obj != null) {
					list = (List<Model_CarInfo>) obj;
					LstAdapter adapter = new LstAdapter();
					lv.setAdapter(adapter);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cmp_carquery_adapter, null);
				holder.tvDispName = (TextView) convertView.findViewById(R.id.tvDispName);
				holder.tvCarNumber = (TextView) convertView.findViewById(R.id.tvCarNumber);

				convertView.setTag(holder);

			} else {
				// Recycled rows reuse their ViewHolder, so only the two texts are rebound for the
				// new position.
				holder = (ViewHolder) convertView.getTag();
			}
			Model_CarInfo c = list.get(position);
			holder.tvDispName.setText(c.DisplayName);
			holder.tvCarNumber.setText(c.CarNumber);
			return convertView;
		}

		class ViewHolder {
			public TextView tvDispName;
			public TextView tvCarNumber;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, MOAContactsDetailActivity.class);
		// The click position equals the list index, because the adapter renders list entries in
		// order.
		intent.putExtra("userguid", list.get(position).UserGuid);
		startActivity(intent);
	}
}
