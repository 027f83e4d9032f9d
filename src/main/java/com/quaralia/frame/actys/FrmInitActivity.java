/*
 * Shows a splash layout with the navigation bar hidden. After one second it opens the login screen
 * and finishes itself, so Back does not return here.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.zwxj.R;

public class FrmInitActivity extends EpointBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getEpointNavigationbar().getNavigationBar().setVisibility(View.GONE);
		setLayout(R.layout.frm_initlayout);
		// The Handler is created in onCreate, so the delayed runnable runs on the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(FrmInitActivity.this, FrmLoginActivity.class);
				startActivity(intent);
				finish();				
			}
		}, 1000);
		
		
	}

}
