/*
 * Splash screen: hides the navigation bar and shows the start layout. After a 2000 ms delay it
 * opens the main screen and finishes itself, so pressing back does not return here.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

/**
 * 启动页面，延时后进入主页
 */
public class ZWXJInitActivity extends MOABaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().hide();
		setLayout(R.layout.zwxj_init);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(getActivity(), ZWXJMainNewActivity.class);
				startActivity(intent);
				finish();
			}
		}, 2000);
	}
}
