/*
 * Sample screen that shows the base fragment's loading indicator when the right navigation button
 * is tapped.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

public class SMPEpointProgressFragment extends SMPBaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		// The base handler runs first, then the loading indicator is shown.
		super.onNBRight();
		showLoading();
	}
}
