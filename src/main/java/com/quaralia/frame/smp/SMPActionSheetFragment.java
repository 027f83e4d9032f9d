package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.zwxj.R;

/**
 * 演示：右侧按钮弹出iOS风格的ActionSheet，选中项以提示显示
 */
public class SMPActionSheetFragment extends SMPBaseFragment implements ActionSheet.MenuItemClickListener {

	private final static String[] items = { "拍照", "相册" };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNBRight() {
		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");
		menuView.addItems(items);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition) {
		EpointToast.showShort(getContext(), items[itemPosition]);
	}
}
