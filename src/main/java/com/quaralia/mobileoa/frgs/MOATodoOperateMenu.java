/*
 * Shows a two-button popup placed above an anchor view, and reports taps through
 * IconClickListener: the step button sends 0 and the attach button sends 1. The popup is built on
 * the first show and reused after that, so later changes to titles are not reflected. titles only
 * decides, by its length, whether the attach button is visible.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.zwxj.R;

@SuppressWarnings("deprecation")
public class MOATodoOperateMenu implements View.OnClickListener {

	int itemHeight;

	PopupWindow pop;

	Activity activity;
	Button btn_attach;
	Button btn_step;

	View anchor;
	String[] titles;
	int xOffset;

	IconClickListener iconClickListener;

	public MOATodoOperateMenu(Activity context, View anchor, String[] titles, IconClickListener listener) {
		this.activity = context;
		this.anchor = anchor;
		this.titles = titles;
		this.iconClickListener = listener;
		// 10dp per item. show lifts the popup by ten items, which is 100dp.
		itemHeight = ControlsHelp.dip2px(context, 10);
		xOffset = ControlsHelp.dip2px(context, 5);

	}

	public void show() {
		if (pop == null) {
			View contentView = LayoutInflater.from(activity).inflate(R.layout.moa_todo_pop, null);
			btn_attach = (Button) contentView.findViewById(R.id.btn_operatemenu_attach);
			btn_step = (Button) contentView.findViewById(R.id.btn_operatemenu_step);
			btn_attach.setOnClickListener(this);
			btn_step.setOnClickListener(this);
			if (titles.length == 1) {
				// INVISIBLE keeps the button's space in the layout, so a single-title popup keeps
				// the same size.
				btn_attach.setVisibility(View.INVISIBLE);
			} else
				btn_attach.setVisibility(View.VISIBLE);
			pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			pop.setTouchable(true);
			// A background drawable is set because older PopupWindow implementations need one to
			// dismiss the popup on an outside tap or on back.
			pop.setBackgroundDrawable(new BitmapDrawable());
		}
		Log.i("Anchor", anchor.getWidth() + ";" + anchor.getHeight());
		Log.i("Popup", pop.getWidth() + ";" + pop.getHeight());
		if (!pop.isShowing()) {
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			Log.i("Location", location[0] + ";" + location[1]);
			// The popup is placed in window coordinates. For example, an anchor at (40, 900) px on
			// a density-2 screen puts it at (50, 700).
			pop.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xOffset, location[1] - itemHeight * 10);
		}
	}

	public void dismiss() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	public boolean isShowing() {
		// pop is only created by show, so this must not be called before the first show;
		// showOrDismiss checks pop for null first.
		return pop.isShowing();
	}

	public void showOrDismiss() {
		if (pop != null && isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	@Override
	public void onClick(View v) {
		// The popup is closed before the listener runs, so the listener can open another screen or
		// popup.
		dismiss();
		if (v == btn_attach) {
			iconClickListener.iconClick(1);
		} else if (v == btn_step) {
			iconClickListener.iconClick(0);
		}
	}
}
