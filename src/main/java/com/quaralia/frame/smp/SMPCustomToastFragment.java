/*
 * Sample screen for EpointToast: tapping the right navigation button shows the same message twice,
 * first as a short toast and then as a long one.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.zwxj.R;

public class SMPCustomToastFragment extends SMPBaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        // Both calls run back to back, so the long toast follows the short one.
        EpointToast.showShort(getActivity(), "你好朋友");
        EpointToast.showLong(getActivity(), "你好朋友");
    }
}
