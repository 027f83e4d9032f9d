package com.quaralia.frame.core.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 导航栏等处使用的图标按钮
 */
public class NbImageView extends ImageView {

	public NbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
