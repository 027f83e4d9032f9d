/*
 * Wraps the navigation bar views found in a base layout root and routes their taps to one
 * NBBarAction. The root must contain every listed id, since the back and right views are used at
 * once. The back icon goes to onNBBack; the right icon and the right text share one listener that
 * goes to onNBRight.
 */
package com.quaralia.frame.core.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.zwxj.R;

/**
 * 基础页面的导航栏：返回、标题、右侧图标与文字按钮、自定义区域
 */
public class BaseNavigationBar {

	public ImageView nbBack;

	public ImageView nbRight;

	public TextView nbRightText;

	public TextView nbTitle;

	public ViewGroup navLeftCustom;

	private View navBar;

	private FrameLayout navCustom;

	public BaseNavigationBar(View root, final NBBarAction action) {
		navBar = root.findViewById(R.id.navBar);
		nbBack = (ImageView) root.findViewById(R.id.navBackItem);
		// The shared base layout names it navBackItem (EpointNavigationbar); screens on this bar bind it as nbBack,
		// and the layout places navLeftCustom right of nbBack.
		nbBack.setId(R.id.nbBack);
		nbRight = (ImageView) root.findViewById(R.id.navRightItem);
		nbRightText = (TextView) root.findViewById(R.id.navRightTextItem);
		nbTitle = (TextView) root.findViewById(R.id.navTitleItem);
		navLeftCustom = (ViewGroup) root.findViewById(R.id.navLeftCustom);
		navCustom = (FrameLayout) root.findViewById(R.id.navCustom);
		nbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.onNBBack();
			}
		});
		View.OnClickListener right = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.onNBRight();
			}
		};
		nbRight.setOnClickListener(right);
		nbRightText.setOnClickListener(right);
	}

	public void setNBTitle(String title) {
		nbTitle.setText(title);
	}

	public void hide() {
		// GONE rather than INVISIBLE, so the bar stops taking up layout space.
		navBar.setVisibility(View.GONE);
	}

	/**
	 * 在标题位置放入自定义控件，标题随之隐藏
	 */
	public void addNBCustomView(View view) {
		navCustom.removeAllViews();
		navCustom.addView(view);
		navCustom.setVisibility(View.VISIBLE);
		// The title is hidden, not cleared; calling again replaces the previous custom view.
		nbTitle.setVisibility(View.GONE);
	}

	public void setNbBackImage(int resId) {
		nbBack.setImageResource(resId);
	}

	public void setNBBackground(int resId) {
		navBar.setBackgroundResource(resId);
	}

	public interface NBBarAction {
		void onNBBack();

		void onNBRight();
	}
}
