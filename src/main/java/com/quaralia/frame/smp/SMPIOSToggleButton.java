/*
 * Sample screen that only sets the toggle-button layout and adds no handlers of its own.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

public class SMPIOSToggleButton extends SMPBaseFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.smp_togglebutton);
	}
}
