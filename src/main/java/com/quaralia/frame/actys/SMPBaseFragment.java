/*
 * Ties BaseFragment's navigation bar to the host activity: the title is set in onActivityCreated,
 * once getActivity() and its intent are available, and back finishes the whole host rather than
 * popping a fragment.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseFragment;

/**
 * 演示页面的基类：由FrmCaseContentActivity承载，标题取自其viewtitle，返回时关闭承载页面
 */
public class SMPBaseFragment extends BaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().setNBTitle(getActivity().getIntent().getStringExtra("viewtitle"));
	}

	@Override
	public void initNB() {
		ThemeConfig.setDefaultViewConfig(getNbBar(), getActivity());
	}

	@Override
	public void onNBBack() {
		getActivity().finish();
	}

	public void showNetStatus() {
		showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
	}
}
