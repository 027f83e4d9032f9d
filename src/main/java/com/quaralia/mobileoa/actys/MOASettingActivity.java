/*
 * Settings list screen that also runs a data sync behind an animated progress ring. onCreate
 * builds the rows from MOASettingAction, labels the quit button with the lowercased login id, and
 * registers a receiver that turns broadcast fractions into synPercent. synDataAndShowWaitUI shows
 * the ring, starts MOAContactAction.synData and seeds the handler loop at 0. The loop climbs
 * toward synPercent; at 100 it hides the ring and refreshes the tips of the item at index 3 from
 * the stored sync time. onDestroy unregisters the receiver and drops pending loop messages.
 */
package com.quaralia.mobileoa.actys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOASettingAction;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

import java.util.List;

public class MOASettingActivity extends MOABaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	ListView setListView;
	Button quitButton;
	List<SetItem> itemList;
	@InjectView(R.id.circleProgressbar)
	CircleProgressbar circleProgressbar;
	@InjectView(R.id.circleProgressbarLayout)
	LinearLayout circleProgressbarLayout;

	/**
	 * Written by the receiver and read by the handler loop; it runs 0 to 100 when broadcasts carry
	 * fractions from 0.0 to 1.0.
	 */
	private int synPercent;
	BroadcastReceiver synPercentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			float percent = 0;
			// A missing extra reads as 0. For example, 0.456 becomes 45.6 and truncates to 45.
			percent = intent.getFloatExtra("Percent", 0);
			synPercent = (int) (percent * 100);
			Log.i("tracy", "synPercent=" + synPercent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getNbBar().setNBTitle("设置");// 设置页标题
		setLayout(R.layout.moa_setting);
		setListView = (ListView) findViewById(R.id.setListView);
		setListView.setOnItemClickListener(this);
		MOASettingAction settingAction = new MOASettingAction(this);
		itemList = settingAction.initSetItem();
		// The adapter reads itemList directly, so the list has to exist before the adapter is set.
		setListView.setAdapter(new SetListAdapter());

		quitButton = (Button) findViewById(R.id.quitButton);
		quitButton
				.setText("退出当前账号(" + MOABaseInfo.getUserLoginId().toLowerCase() + ")");
		quitButton.setOnClickListener(this);

		// ARGB values: opaque light grey for the unfilled border and opaque white for the finished
		// part.
		circleProgressbar.setNormalBorderColor(0xFFCCCCCC);
		circleProgressbar.setFinishedBorderColor(0xFFFFFFFF);

		IntentFilter filter = new IntentFilter(
				"BroadCast_SynPercent_Action");
		// This registration is matched by the unregisterReceiver call in onDestroy.
		registerReceiver(synPercentReceiver, filter);

		circleProgressbar.setVisibility(View.GONE);
		circleProgressbarLayout.setVisibility(View.GONE);

		// synDataAndShowWaitUI depends on this, so it must not run before onCreate has finished.
		synAction = new MOAContactAction(this);
	}

	MOAContactAction synAction;

	public void synDataAndShowWaitUI() {
		circleProgressbar.setVisibility(View.VISIBLE);
		circleProgressbarLayout.setVisibility(View.VISIBLE);

		synAction.synData();
		Message message = new Message();
		message.what = 0;
		// The loop casts obj to Integer, so the seed must be an Integer; 0 starts the ring from
		// empty.
		message.obj = 0;
		handler.sendMessage(message);
	}

	/**
	 * Animation loop: it moves one percent per 30 ms, but only while the received percent is
	 * ahead, so the ring never passes real progress. It stops when it reaches 100 or at
	 * onDestroy; if the broadcasts never get past a value, it keeps polling at that value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int temp = (Integer) msg.obj;

			if (temp < 100) {
				Message newmessage = new Message();
				newmessage.what = 0;
				newmessage.obj = temp;
				// Example: with synPercent 40 and temp 37, the ring shows 37 and the next message
				// carries 38. With synPercent 37, 37 is re-posted unchanged after 30 ms.
				if (synPercent > temp) {
					circleProgressbar.setPercent(temp);
					newmessage.obj = temp + 1;
				}
				handler.sendMessageDelayed(newmessage, 30);
			} else {
				// Reached only after the ring has shown 99 and synPercent exceeded 99, which needs
				// a broadcast fraction of at least 1.0.
				circleProgressbar.setVisibility(View.GONE);
				circleProgressbarLayout.setVisibility(View.GONE);
				EpointToast.showShort(getActivity(), "同步成功");

				if (setListView != null && setListView.getAdapter() != null) {
					// Index 3 is fixed, so this expects the settings list to hold at least four
					// items.
					SetItem si = (SetItem) setListView.getAdapter()
							.getItem(3);
					si.tips = FrmDBService
							.getConfigValue("Key_Syn_Time");
					((SetListAdapter) setListView.getAdapter())
							.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Each row shows the title and tips of the matching itemList entry; every item id is 0.
	 */
	class SetListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(getContext());
				convertView = mInflater.inflate(R.layout.moa_setlist_adapter,
						null);
				holder.titleItem = (TextView) convertView
						.findViewById(R.id.titleItem);
				holder.ivArrow = (ImageView) convertView
						.findViewById(R.id.ivArrow);
				holder.tipsItem = (TextView) convertView
						.findViewById(R.id.tipsItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SetItem item = itemList.get(position);
			holder.titleItem.setText(item.title);
			// Tips are re-read on each bind, which is how notifyDataSetChanged in the handler
			// shows the new sync time.
			holder.tipsItem.setText(item.tips);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == quitButton) {// 退出账号
			quitLogin();
		}
	}

	void quitLogin() {
		MOACommonAction.quitUserPage(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index itemList directly, and the adapter draws from the same list, so a tap
		// runs the listener of the row shown.
		itemList.get(position).listener.click();
	}

	public class ViewHolder {
		public TextView titleItem;
		public ImageView ivArrow;
		public TextView tipsItem;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(synPercentReceiver);
		// Passing null removes every pending message, so the 30 ms loop cannot touch the ring
		// after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
