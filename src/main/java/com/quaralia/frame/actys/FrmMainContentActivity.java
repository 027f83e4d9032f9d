package com.quaralia.frame.actys;

import android.os.Bundle;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.zwxj.R;

/**
 * Only shows the main content layout, set directly without the base navigation bar. Its tab
 * fragments report their tasks through a BaseActivity host, so it extends BaseActivity.
 */
public class FrmMainContentActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_maincontentlayout);
	}

}
