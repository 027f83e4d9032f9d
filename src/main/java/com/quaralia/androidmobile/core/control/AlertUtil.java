/*
 * Shows two stock dialogs straight away: a date picker preset to a given day or to today, and a
 * titled list menu whose taps go to the caller's listener.
 */
package com.quaralia.androidmobile.core.control;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

/**
 * 常用对话框
 */
public class AlertUtil {

	/**
	 * 日期选择，date为空时默认今天
	 */
	public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, Date date) {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the fields pass through
		// unchanged; a null date keeps the current moment.
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	public static void showAlertMenu(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}
}
