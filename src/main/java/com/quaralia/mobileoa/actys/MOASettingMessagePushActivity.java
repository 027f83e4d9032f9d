/*
 * Push-notification settings screen. onCreate loads a MOASetMessagePushModel, checks each switch
 * from it, and hides the sub-settings container when notifications are off. The listeners are
 * attached only after that, so the initial setChecked calls write nothing back. Each listener then
 * saves its own switch under its own config key through MOAMessagePushAction.setSingleItem, and
 * the notify switch also shows or hides subSetItem. The model is read once; later switch changes
 * do not update it.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.InjectView;

import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

public class MOASettingMessagePushActivity extends MOABaseActivity {

	@InjectView(R.id.switchNotify)
	Switch switchNotify;
	@InjectView(R.id.switchSound)
	Switch switchSound;
	@InjectView(R.id.switchViba)
	Switch switchViba;
	@InjectView(R.id.switchMicroBackReceive)
	Switch switchMicroBackReceive;
	@InjectView(R.id.subSetItem)
	LinearLayout subSetItem;
	MOASetMessagePushModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_set_messagepush);
		getNbBar().setNBTitle("推送设置");// 设置页标题

		model = MOAMessagePushAction.getMessagePushSet();

		switchNotify.setChecked(model.isNotifhyEnable());
		// The sub-switches are still set from the model while hidden, so they show their saved
		// state when notifications are turned back on.
		if (!model.isNotifhyEnable()) {
			subSetItem.setVisibility(View.GONE);
		}
		switchSound.setChecked(model.isSoundEnable());
		switchViba.setChecked(model.isVibaEnable());
		switchMicroBackReceive.setChecked(model.isMicroBackEnable());

		switchNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// b is the new checked state; visibility and the stored value change together.
				subSetItem.setVisibility(b ? View.VISIBLE : View.GONE);
				MOAMessagePushAction.setSingleItem("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY", b);
			}
		});
		switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				MOAMessagePushAction.setSingleItem("MOAConfigKeys_MESSAGEPUSH_SET_SOUND", b);
			}
		});
		switchViba.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				MOAMessagePushAction.setSingleItem("MOAConfigKeys_MESSAGEPUSH_MESSAGEPUSH_SET_VIBA", b);
			}
		});

		switchMicroBackReceive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				MOAMessagePushAction.setSingleItem("MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE", b);
			}
		});
		// A negative needWXX hides the rl_wxx row and the iv_line1 and iv_line2 views; zero or
		// above leaves them shown.
		if(MOABaseInfo.needWXX() < 0){
			findViewById(R.id.rl_wxx).setVisibility(View.GONE);
			findViewById(R.id.iv_line1).setVisibility(View.GONE);
			findViewById(R.id.iv_line2).setVisibility(View.GONE);
		}
	}
}
