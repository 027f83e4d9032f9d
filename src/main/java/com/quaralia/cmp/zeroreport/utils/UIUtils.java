/*
 * Shows a text-input dialog over an Activity and passes the typed text to an IEpointInputDialog
 * callback when the positive button is pressed. The soft keyboard is forced open right after the
 * dialog appears. The callback is the only link back to the caller; the cancel button closes the
 * dialog without calling it.
 */
package com.quaralia.cmp.zeroreport.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaralia.zwxj.R;

/**
 * @see 常用UI工具类
 */
public class UIUtils
{
    /**
     * 显示信息输入框
     * @param con 上下文
     * @param title 标题
     * @param posButton 确定按钮显示名称
     * @param listener 监听器
     */
    public static void showInputDialog(final Activity con, String title, String posButton, final IEpointInputDialog listener)
    {
        LayoutInflater factory = LayoutInflater.from(con);
        // The view is inflated with a null parent because the dialog supplies its own container;
        // the layout must contain etInput.
        View textEntryView = factory.inflate(R.layout.ead_common_inputdialog, null);
        final EditText etInput = (EditText) textEntryView.findViewById(R.id.etInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        AlertDialog dlg = builder.setTitle(title).setView(textEntryView).setPositiveButton(posButton, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // listener is used without a null check, so it must be non-null. The text is
                // passed as typed and may be empty.
                listener.submit(etInput.getText().toString());
            }
        }).setNegativeButton("取消", null).create();
        // A stray tap outside the dialog no longer dismisses it, so typed text is not lost.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        // The keyboard steps run after show() so the EditText is attached. The soft input mode is
        // set on the Activity's window, not on the dialog's.
        con.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 信息输入框监听事件
     */
    public interface IEpointInputDialog
    {

        /**
         * 提交
         * @param text 输入的内容
         */
        public void submit(String text);
    }
}
