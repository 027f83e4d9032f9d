/*
 * Sample screen that puts a two-segment tab control in the navigation bar and toasts the title of
 * whichever segment is selected.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.zwxj.R;

public class SMPNavBarTabButtonFragment extends SMPBaseFragment implements
        SegActionCallBack {
    /**
     * Order matters: a segment's index is used directly as the position in this array.
     */
    private final static String[] titles = {
            "收件箱", "发件箱"
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment is the callback, so segment selections arrive in segAction.
        getNbBar().addNBCustomView(new ActionBarSeg(getActivity(), this, titles, R.drawable.frm_nav_tab_bg, 0).create());
    }

    @Override
    public void segAction(int index) {
        // Assumes index is within the two titles.
        EpointToast.showShort(getContext(), titles[index]);
    }
}
