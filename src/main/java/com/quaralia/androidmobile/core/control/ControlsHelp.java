/*
 * Small view helpers: an empty spinner adapter, dp-to-pixel conversion, and a blank-input check
 * that warns by toast and moves focus to the field.
 */
package com.quaralia.androidmobile.core.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.quaralia.frame.core.controls.EpointToast;

/**
 * 控件辅助方法
 */
public class ControlsHelp {

	/**
	 * 下拉框用的空适配器
	 */
	public static ArrayAdapter<String> getSPAdapter(Context context) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 pixels.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 输入框为空时给出警告并返回true
	 */
	public static boolean Check_EditText_Blank_Warning(EditText editText, String message) {
		// Trimming first means input made only of spaces also counts as blank.
		if (TextUtils.isEmpty(editText.getText().toString().trim())) {
			EpointToast.showWorning(editText.getContext(), message);
			editText.requestFocus();
			return true;
		}
		return false;
	}
}
