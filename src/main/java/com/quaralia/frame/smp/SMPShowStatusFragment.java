/*
 * Shows a bulb icon on the navigation bar's right button once the activity exists, and when that
 * button is tapped shows a status notice with a message-bubble icon and a no-new-messages text.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.view.View;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.zwxj.R;

public class SMPShowStatusFragment extends SMPBaseFragment {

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
		// The parent's handling runs first, before the status notice appears.
		super.onNBRight();
		// 显示状态信息：图标资源id和提示文本
		showStatus(R.drawable.ico_message_bubble, "没有新消息");
	}
}
