/*
 * Extends FrmSelectPhotosFragment unchanged; its one override only calls the parent's
 * onActivityCreated and adds nothing.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;

import com.quaralia.mobileoa.utils.FrmSelectPhotosFragment;

public class SMPSelectPhotosFragment extends FrmSelectPhotosFragment {


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
