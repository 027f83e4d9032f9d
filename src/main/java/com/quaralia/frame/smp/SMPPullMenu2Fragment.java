/*
 * Sample screen for EpointGridPopView: the right navigation button builds a three-item grid popup
 * anchored to itself on first tap, then toggles it, and a tapped icon toasts its title.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.EpointGridPopView;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.zwxj.R;

public class SMPPullMenu2Fragment extends SMPBaseFragment {

    EpointGridPopView popupWindow;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        // Built lazily on the first tap and reused afterwards, so later taps only toggle the same
        // popup.
        if (popupWindow == null) {
            // titles is final so the anonymous listener can capture it; its index order must match
            // images.
            final String[] titles = {
                    "写邮件", "发公告", "创建日程"
            };
            int images[] = {
                    R.drawable.moa_email_add_btn, R.drawable.moa_announce_btn,
                    R.drawable.moa_add_schedule_btn
            };
            popupWindow = new EpointGridPopView(getActivity(), getNbBar().nbRight, titles, images, new IconClickListener() {
                @Override
                public void iconClick(int index) {
                    // The clicked icon's index selects the title at the same position.
                    Toast.makeText(getContext(), titles[index], Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs on every tap, including the first one, which has just built the popup.
        popupWindow.showOrDismiss();
    }

}
