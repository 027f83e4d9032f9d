/*
 * Thin subclass of DatePickerDialog that passes its arguments unchanged; month is zero-based.
 */
package com.quaralia.androidmobile.core.control;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框
 */
public class EpointDatePickerDialog extends DatePickerDialog {

	public EpointDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
	}
}
