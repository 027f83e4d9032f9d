package com.quaralia.frame.core.controls;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.zwxj.R;

/**
 * 底部标签栏，每个子视图为一个frm_tabitem
 */
public class FrmTabbar {

	private LinearLayout layout;

	private FrmTabIconModel[] models;

	private int selectedColor = Color.BLUE;

	private FrmTabbarListener listener;

	public FrmTabbar(LinearLayout layout, FrmTabIconModel[] models) {
		this.layout = layout;
		this.models = models;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	public void setTabbarListener(FrmTabbarListener listener) {
		this.listener = listener;
	}

	public void create() {
		for (int i = 0; i < models.length; i++) {
			final int index = i;
			View item = layout.getChildAt(i);
			((TextView) item.findViewById(R.id.tvTabTitle)).setText(models[i].title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.tabbarItemClickListener(index);
					}
				}
			});
		}
		changeSelectedIcon(0);
	}

	public void changeSelectedIcon(int index) {
		for (int i = 0; i < models.length; i++) {
			View item = layout.getChildAt(i);
			boolean selected = i == index;
			((ImageView) item.findViewById(R.id.ivTabIcon)).setImageResource(selected ? models[i].selectedIcon : models[i].normalIcon);
			((TextView) item.findViewById(R.id.tvTabTitle)).setTextColor(selected ? selectedColor : Color.GRAY);
		}
	}

	/**
	 * 设置角标，空串或"0"时隐藏
	 */
	public void setItemTipsValue(int index, String value) {
		TextView tips = (TextView) layout.getChildAt(index).findViewById(R.id.tvTabTips);
		tips.setText(value);
		tips.setVisibility(value == null || value.equals("") || value.equals("0") ? View.GONE : View.VISIBLE);
	}

	public interface FrmTabbarListener {
		void tabbarItemClickListener(int index);
	}
}
