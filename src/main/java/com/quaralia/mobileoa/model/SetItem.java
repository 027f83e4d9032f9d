/*
 * Settings row carrying its title, tip text and the SetItemClickListener whose click() performs
 * the row's action.
 */
package com.quaralia.mobileoa.model;

/**
 * 设置列表的一项：标题、提示文字与点击处理
 */
public class SetItem {

	public String title;

	public String tips;

	public SetItemClickListener listener;

	public SetItem(String title, String tips, SetItemClickListener listener) {
		this.title = title;
		this.tips = tips;
		this.listener = listener;
	}

	public interface SetItemClickListener {
		void click();
	}
}
