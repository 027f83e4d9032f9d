/*
 * Holds the status icon and text views of a base layout root; callers set the icon and text, then
 * call show to make the block visible.
 */
package com.quaralia.frame.core.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.zwxj.R;

/**
 * 状态提示（如网络异常、暂无数据），由图标和文字组成
 */
public class EpointStatusItem {

	private View statusItem;

	private ImageView statusIcon;

	private TextView statusInfo;

	/**
	 * root must contain statusItem, statusIcon and statusInfo.
	 */
	public EpointStatusItem(View root) {
		statusItem = root.findViewById(R.id.statusItem);
		statusIcon = (ImageView) root.findViewById(R.id.statusIcon);
		statusInfo = (TextView) root.findViewById(R.id.statusInfo);
	}

	public void setStatusIcon(int resId) {
		statusIcon.setImageResource(resId);
	}

	public void setStatusInfo(String info) {
		statusInfo.setText(info);
	}

	public void show() {
		statusItem.setVisibility(View.VISIBLE);
	}
}
