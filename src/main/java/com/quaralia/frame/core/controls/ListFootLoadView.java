package com.quaralia.frame.core.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的"加载中"视图
 */
public class ListFootLoadView extends LinearLayout {

	public ListFootLoadView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中...");
		addView(tv);
	}
}
