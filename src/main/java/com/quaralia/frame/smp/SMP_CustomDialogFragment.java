/*
 * Shows a bulb icon on the navigation bar's right button. When that button is tapped, opens an
 * EpointDialog titled as an important reminder, with a confirm button and a fixed long message.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.EpointDialog;
import com.quaralia.zwxj.R;

public class SMP_CustomDialogFragment extends SMPBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 设置右侧按钮图标
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        // 显示右侧按钮
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNBRight() {
        // A new dialog is built on every tap, and nothing is kept between taps.
        EpointDialog dialog = new EpointDialog(getActivity());
        dialog.setTitle("重要提醒");
        // The listener body is empty, so the confirm button runs no action of this fragment's own.
        dialog.setConfirmButton("确定", new EpointDialog.ButtonClickListener() {
            @Override
            public void onClick(Button button) {
            }
        });
        dialog.setMessage("有“神创板”之称的创业板上半年涨幅94.23%，经历近两周调整后退守2800点。东方财富成为创业板唯一一家市值超过千亿元的公司，乐视网市值逾900亿元紧随其后。另外，据深交所最新数据显示，创业板整体市盈率102倍。创业板共有281只个股市盈率超100倍(含100倍)，近60只个股超500倍。其中，启源装备242658倍位列第一，北信源10041倍。");
        dialog.show();
    }

}
