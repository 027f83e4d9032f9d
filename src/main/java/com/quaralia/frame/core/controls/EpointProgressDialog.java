/*
 * Dialog holding only a spinning ProgressBar; neither back nor outside taps close it, so code must
 * call dismiss.
 */
package com.quaralia.frame.core.controls;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class EpointProgressDialog extends Dialog {

	public EpointProgressDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
