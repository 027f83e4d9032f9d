/*
 * Builds a bottom menu in code on a full-screen translucent dialog: a dimmed FrameLayout holds a
 * vertical panel pinned to the bottom. Colours, text size and spacing are read once from the
 * ActionSheet style attributes. Callers add titles, set the listener and cancel title, then call
 * showMenu, which rebuilds the buttons from the current items and shows the dialog.
 */
package com.quaralia.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从屏幕底部弹出的操作菜单：各菜单项在上，取消按钮在最下方；外观取自样式ActionSheetStyleIOS7
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private List<String> items = new ArrayList<String>();
	private String cancelTitle = "取消";
	private MenuItemClickListener itemClickListener;
	/**
	 * Off by default, so a tap on the dimmed area does nothing until
	 * setCancelableOnTouchMenuOutside(true) is called.
	 */
	private boolean cancelableOnTouchOutside;
	private LinearLayout panel;
	private int itemBackground, cancelBackground, itemTextColor, cancelTextColor, spacing;
	private float textSize;

	public ActionSheet(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet, 0, R.style.ActionSheetStyleIOS7);
		int background = a.getColor(R.styleable.ActionSheet_actionSheetBackground, Color.TRANSPARENT);
		itemBackground = a.getColor(R.styleable.ActionSheet_otherButtonBackground, Color.WHITE);
		cancelBackground = a.getColor(R.styleable.ActionSheet_cancelButtonBackground, Color.WHITE);
		itemTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.BLUE);
		cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.RED);
		// The fallbacks 16 and 10 are raw pixels, used only when the style leaves the attribute
		// unset.
		textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 16);
		spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, 10);
		// The TypedArray must not be read after recycle, so every value is copied out first.
		a.recycle();

		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(background);
		panel.setPadding(spacing, spacing, spacing, spacing);
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(0x80000000);
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelableOnTouchOutside) {
					dismiss();
				}
			}
		});
		setContentView(root);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		items.addAll(Arrays.asList(titles));
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		cancelableOnTouchOutside = cancelable;
	}

	public void showMenu() {
		// Clearing first lets showMenu run again after more items are added without duplicating
		// buttons.
		panel.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			// index is copied to a final local so each listener reports its own position, 0 for
			// the first added title.
			final int index = i;
			addButton(items.get(i), itemBackground, itemTextColor, 0).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener hears of the tap.
					dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(index);
					}
				}
			});
		}
		// The cancel button goes last, with spacing as its top margin to separate it from the
		// items; it only dismisses and never calls the listener.
		addButton(cancelTitle, cancelBackground, cancelTextColor, spacing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}

	private Button addButton(String title, int background, int textColor, int topMargin) {
		Button button = new Button(getContext());
		button.setText(title);
		button.setBackgroundColor(background);
		button.setTextColor(textColor);
		// COMPLEX_UNIT_PX because textSize came from getDimension, which already returns pixels.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		panel.addView(button, lp);
		return button;
	}
}
