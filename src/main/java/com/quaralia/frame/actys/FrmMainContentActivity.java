package com.quaralia.frame.actys;

import android.app.Activity;
import android.os.Bundle;

import com.quaralia.zwxj.R;

/**
 * Only shows the main content layout and extends Activity directly, without the base navigation
 * bar.
 */
public class FrmMainContentActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_maincontentlayout);
	}

}
