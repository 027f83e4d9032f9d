/*
 * Row of text tabs built in code for a navigation bar; the selected tab gets the given background
 * and black text, the others a transparent background and white text. Each tab tap, and the create
 * call, report an index to SegActionCallBack.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 导航栏中的分段按钮，选中项以背景图标出
 */
public class ActionBarSeg extends LinearLayout {

	private SegActionCallBack callBack;

	private TextView[] items;

	private int bgResId;

	private int selectedIndex;

	public ActionBarSeg(Activity activity, SegActionCallBack callBack, String[] titles, int bgResId, int selectedIndex) {
		super(activity);
		this.callBack = callBack;
		this.bgResId = bgResId;
		items = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			items[i] = new TextView(activity);
			items[i].setText(titles[i]);
			items[i].setPadding(20, 8, 20, 8);
			items[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickAction(index);
				}
			});
			addView(items[i]);
		}
		this.selectedIndex = selectedIndex;
		// selectedIndex is stored only for create; later taps repaint the tabs but do not update
		// it, so create always reports the initial index.
		select(selectedIndex);
	}

	/**
	 * 返回控件本身，并把初始选中项报给回调（待办列表等页面靠它加载首页数据）
	 */
	public ActionBarSeg create() {
		callBack.segAction(selectedIndex);
		return this;
	}

	/**
	 * 选中某项并通知回调
	 */
	public void clickAction(int index) {
		select(index);
		callBack.segAction(index);
	}

	private void select(int index) {
		for (int i = 0; i < items.length; i++) {
			// An index outside 0 to titles.length - 1 leaves every tab unselected instead of
			// throwing.
			if (i == index) {
				items[i].setBackgroundResource(bgResId);
				items[i].setTextColor(Color.BLACK);
			} else {
				items[i].setBackgroundColor(Color.TRANSPARENT);
				items[i].setTextColor(Color.WHITE);
			}
		}
	}
}
