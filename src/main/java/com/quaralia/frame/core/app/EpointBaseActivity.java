/*
 * Inflates the shared base layout as the whole content view, keeps its content frame for page
 * layouts, and wires the navigation bar's back item to finish the activity.
 */
package com.quaralia.frame.core.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quaralia.frame.core.controls.EpointNavigationbar;

/**
 * 带EpointNavigationbar导航栏的基础页面，页面内容由setLayout放入
 */
public class EpointBaseActivity extends Activity {

	private EpointNavigationbar navigationbar;

	private FrameLayout baseContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = LayoutInflater.from(this).inflate(BaseLayoutUtil.getBaseLayoutId(), null);
		setContentView(rootView);
		baseContent = (FrameLayout) rootView.findViewById(BaseLayoutUtil.getBaseContentId());
		navigationbar = new EpointNavigationbar(rootView);
		navigationbar.setBackItemListener(new EpointNavigationbar.BackItemListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}

	public EpointNavigationbar getEpointNavigationbar() {
		return navigationbar;
	}

	/**
	 * Must follow super.onCreate, which sets baseContent; each call adds another layout to the
	 * frame rather than replacing the last one.
	 */
	public void setLayout(int layoutResId) {
		baseContent.addView(LayoutInflater.from(this).inflate(layoutResId, null));
	}
}
