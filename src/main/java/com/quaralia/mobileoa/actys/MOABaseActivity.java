/*
 * Base page for the mobile office screens. It applies the current theme to the navigation bar, and
 * takes an optional "viewtitle" extra as the title. Subclasses that set a title after
 * `super.onCreate` replace it.
 */
package com.quaralia.mobileoa.actys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseActivity;

/**
 * 移动办公页面基类：导航栏使用当前主题
 */
public class MOABaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("viewtitle")) {
			getNbBar().setNBTitle(getIntent().getStringExtra("viewtitle"));
		}
	}

	@Override
	public void initNB() {
		ThemeConfig.setDefaultViewConfig(getNbBar(), getActivity());
	}

	public BaseActivity getBaseActivity() {
		return this;
	}

	public void showNetStatus() {
		showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
	}

	/**
	 * 图片宽度适应屏幕（同MOABaseFragment.getImageBitMap）
	 */
	public Bitmap getImageBitMap(int imgid) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgid);
		int newWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Scales to screen width while keeping the aspect ratio. For example, a 360×240 image on a
		// 720-wide screen becomes 720×480 (integer division).
		return Bitmap.createScaledBitmap(bitmap, newWidth, newWidth * bitmap.getHeight() / bitmap.getWidth(), true);
	}
}
