package com.quaralia.frame.core.controls.model;

import android.app.Fragment;

/**
 * 底部标签项：标题、普通与选中图标、对应的页面
 */
public class FrmTabIconModel {

	public String title;

	public int normalIcon;

	public int selectedIcon;

	public Fragment fragment;

	public FrmTabIconModel(String title, int normalIcon, int selectedIcon, Fragment fragment) {
		this.title = title;
		this.normalIcon = normalIcon;
		this.selectedIcon = selectedIcon;
		this.fragment = fragment;
	}
}
