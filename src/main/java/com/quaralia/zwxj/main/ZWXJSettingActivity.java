/*
 * Shows the settings list built by ZWXJSettingAction, a logout button while a user is logged in,
 * and a circular progress display for data synchronisation. synDataAndShowWaitUI starts the sync
 * and a self-reposting handler loop. A receiver for "BroadCast_SynPercent_Action" stores the
 * reported percentage. The loop moves the bar one percent at a time toward that value. At 100 it
 * hides the bar and reloads the sync time in the list. List clicks run each SetItem's own
 * listener. The receiver and pending handler messages are released in onDestroy.
 */
package com.quaralia.zwxj.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.SetItem;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJSettingAction;
import com.quaralia.zwxj.info.ZWXJConfigKey;

import java.util.List;

public class ZWXJSettingActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	ListView setListView;
	Button quitButton;
	@InjectView(R.id.circleProgressbar)
	CircleProgressbar circleProgressbar;
	@InjectView(R.id.circleProgressbarLayout)
	LinearLayout circleProgressbarLayout;

	List<SetItem> itemList;
	MOAContactAction synAction;
	/**
	 * Written by the receiver and read by the handler loop, both on the main thread; a reported
	 * 0.0 to 1.0 maps to 0 to 100.
	 */
	private int synPercent;

	// 同步事件回调
	BroadcastReceiver synPercentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "Percent" extra gives 0; the float is scaled and truncated, e.g. 0.456
			// becomes 45.
			float p = intent.getFloatExtra("Percent", 0);
			synPercent = (int) (p * 100);
			Log.i("jdoe", "synPercent=" + synPercent);
		}
	};

	// 更新进度条实时
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the bar position and the message reposts itself every 30 ms. With
			// temp 45 and synPercent 50, the bar shows 45 and 46 is sent next. With synPercent 45,
			// 45 is resent and the bar waits.
			int temp = (Integer) msg.obj;
			if (temp < 100) {
				Message m = new Message();
				m.what = 0;
				m.obj = temp;
				if (synPercent > temp) {
					circleProgressbar.setPercent(temp);
					m.obj = temp + 1;
				}
				handler.sendMessageDelayed(m, 30);
			} else {
				circleProgressbar.setVisibility(View.GONE);
				circleProgressbarLayout.setVisibility(View.GONE);
				EpointToast.showShort(getActivity(), "同步成功");

				if (setListView != null && setListView.getAdapter() != null) {
					// Position 3 is taken to be the sync-time item; its tips are reloaded from the
					// "Key_Syn_Time" config value.
					SetItem si = (SetItem) setListView.getAdapter().getItem(3);
					si.tips = FrmDBService.getConfigValue("Key_Syn_Time");
					((SetListAdapter) setListView.getAdapter()).notifyDataSetChanged();
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("设置");
		setLayout(R.layout.moa_setting);
		// These two views carry no @InjectView annotation, so they are looked up directly.
		setListView = (ListView) findViewById(R.id.setListView);
		setListView.setOnItemClickListener(this);
		itemList = new ZWXJSettingAction(this).initSetItem();
		setListView.setAdapter(new SetListAdapter());
		quitButton = (Button) findViewById(R.id.quitButton);
		// Only the value "1" counts as logged in; the button label then appends the stored login
		// id.
		if (FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin).equals("1")) {
			quitButton.setVisibility(View.VISIBLE);
			quitButton.setText("退出当前账号(" + FrmDBService.getConfigValue(ZWXJConfigKey.UserLoginId) + ")");
			quitButton.setOnClickListener(this);
		} else {
			quitButton.setVisibility(View.GONE);
		}
		circleProgressbar.setNormalBorderColor(Color.LTGRAY);
		circleProgressbar.setFinishedBorderColor(Color.WHITE);

		// Registered once per onCreate and unregistered in onDestroy, so the two must stay paired.
		IntentFilter filter = new IntentFilter("BroadCast_SynPercent_Action");
		registerReceiver(synPercentReceiver, filter);
		// 不显示进度条
		circleProgressbar.setVisibility(View.GONE);
		circleProgressbarLayout.setVisibility(View.GONE);
		synAction = new MOAContactAction(this);
	}

	/**
	 * 刷新字号区域
	 * 
	 * @param font
	 */
	public void refreshFont(String font) {
		// Index 0 is taken to be the font-size item.
		itemList.get(0).tips = font;
		((SetListAdapter) setListView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * 显示ui，并进行同步数据操作
	 */
	public void synDataAndShowWaitUI() {
		// The loop is started at 0 right after synData; the bar then follows the percentages as
		// broadcasts arrive.
		circleProgressbar.setVisibility(View.VISIBLE);
		circleProgressbarLayout.setVisibility(View.VISIBLE);
		synAction.synData();
		Message m = new Message();
		m.what = 0;
		m.obj = 0;
		handler.sendMessage(m);
	}

	@Override
	public void onClick(View v) {
		if (v == quitButton) {
			quitLogin();
		}
	}

	/**
	 * 退出当前账号
	 */
	void quitLogin() {
		// Logout clears the login flag, login id, real name and stored password in config, then
		// closes the screen.
		FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "0");
		FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "");
		FrmDBService.setConfigValue(ZWXJConfigKey.UserRealName, "");
		FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, "");
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight to itemList because the list has no header rows.
		itemList.get(position).listener.click();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops the 30 ms loop, which would otherwise keep rescheduling
		// itself after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(synPercentReceiver);
	}

	/**
	 * Reads the activity's itemList directly, so code that changes an item's tips must call
	 * notifyDataSetChanged, as refreshFont and the handler do.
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

		/**
		 * Rows are reused through a ViewHolder kept in the view tag; only the title and tips are
		 * filled, and ivArrow is looked up but left unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(getContext());
				int layout = R.layout.moa_setlist_adapter;
				convertView = mInflater.inflate(layout, null);

				holder.titleItem = (TextView) convertView.findViewById(R.id.titleItem);
				holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
				holder.tipsItem = (TextView) convertView.findViewById(R.id.tipsItem);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SetItem m = itemList.get(position);

			holder.titleItem.setText(m.title);
			holder.tipsItem.setText(m.tips);
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView titleItem;
		public TextView tipsItem;
		public ImageView ivArrow;

	}
}
