/*
 * Sample screen for EpointSideMenu: the right navigation button builds a six-item menu anchored to
 * itself on first tap, then toggles it, and a tapped icon toasts its title.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.zwxj.R;

public class SMPPullMenuFragment extends SMPBaseFragment {

    EpointSideMenu popupWindow;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        // Created once on the first tap and kept in the field, so the menu and its listener are
        // reused on later taps.
        if (popupWindow == null) {
            // Six entries that repeat the same three titles; images follow the same order, so
            // index 3 maps back to the first title and icon.
            final String[] titles = {
                    "写邮件", "发公告", "创建日程", "写邮件", "发公告", "创建日程"
            };
            int images[] = {
                    R.drawable.moa_email_add_btn, R.drawable.moa_announce_btn,
                    R.drawable.moa_add_schedule_btn, R.drawable.moa_email_add_btn, R.drawable.moa_announce_btn,
                    R.drawable.moa_add_schedule_btn
            };
            popupWindow = new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, images, new IconClickListener() {
                @Override
                public void iconClick(int index) {
                    // Uses the click index directly on titles, so both arrays must keep the same
                    // length and order.
                    Toast.makeText(getContext(), titles[index], Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Called on every tap, right after creation on the first one.
        popupWindow.showOrDismiss();
    }

}
