package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

/**
 * 演示：页面打开即显示加载视图，右侧按钮停止加载
 */
public class SMP_ShapeLoadingViewFragment extends SMPBaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		showProgress();
	}

	@Override
	public void onNBRight() {
		hideProgress();
	}
}
