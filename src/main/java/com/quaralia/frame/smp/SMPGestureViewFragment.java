/*
 * Sample screen that sets a gesture layout and prints the default display's density, dpi, pixel
 * size and scaled density to standard output.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

public class SMPGestureViewFragment extends SMPBaseFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.smp_gestureviewfragment);
		
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the metrics of the default display of the hosting activity's window.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		print(dm.density+"");
		print(dm.densityDpi+"");
		print(dm.heightPixels+"");
		print(dm.scaledDensity+"");
		print(dm.widthPixels+"");
		print(dm.xdpi+"");
		print(dm.ydpi+"");
	}

	/**
	 * Writes one value per line to standard output.
	 */
	void print(String info){
		System.out.println(info);
	}
}
