/*
 * Builds and shows a message dialog with a title, a scrollable message and up to two optional
 * buttons. Callers set the title, message and buttons first, then call show. Each show inflates a
 * fresh layout, wires the button handlers, sizes the window to 80% of the screen width and
 * reassigns the dialog and button fields. Title, message and button titles are read when show
 * runs. The click listeners and confirmDidNotDismiss are read only when a button is tapped.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.frame.core.res.ResManager;

public class EpointDialog {
	Activity context;
	Dialog dialog;
	/**
	 * Set only by setConfirmButton; while false, create hides the confirm button.
	 */
	boolean hasConfirmButton;
	/**
	 * Set only by setCancalButton; while false, create hides the cancel button.
	 */
	boolean hasCancelButton;
	CharSequence confirmButtonTitle; // 确定按钮的标题
	CharSequence cancalButtonTitle; // 取消按钮的标题
	ButtonClickListener confirmClickListenr;// 确定按钮事件
	ButtonClickListener cancelClickListener; // 取消按钮事件
	Button btCancel; // 取消按钮
	Button btConfirm; // 确定按钮
	CharSequence message = ""; // 消息框内容
	CharSequence title = ""; // 标题
	/**
	 * When true, a confirm tap runs the listener but leaves the dialog open, so closing it is left
	 * to the caller, for example through getDialog().
	 */
	boolean confirmDidNotDismiss; // 点击确定时是否不自动关闭

	public EpointDialog(Activity context) {
		this.context = context;
	}

	/*
	 * 设置消息框内容，可以是字符串或者Spanned（显示不同的字体）
	 */
	public void setMessage(CharSequence message) {
		this.message = message;
	}

	/*
	 * 设置消息框的标题
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
	}

	/**
	 * 显示消息框
	 */
	public void show() {
		// Every call builds a new Dialog; calling again while one is open puts a second dialog on
		// screen, and only the latest is held in the dialog field.
		create();
	}

	/**
	 * 设置点确定时Dialog不消失,默认是为false
	 */
	public void setConfirmDidNotDismiss(boolean confirmDidNotDismiss) {
		this.confirmDidNotDismiss = confirmDidNotDismiss;
	}

	/**
	 * 设置“取消”按钮的操作，按钮按 <br/>
	 * 会自动消失
	 * 
	 */
	public void setCancalButton(CharSequence cancalButtonTitle, ButtonClickListener cancelClickListener) {
		this.cancalButtonTitle = cancalButtonTitle;
		this.cancelClickListener = cancelClickListener;
		// A null listener is accepted; the button then only closes the dialog.
		hasCancelButton = true;
	}

	/**
	 * 设置“确定”按钮的操作
	 */
	public void setConfirmButton(CharSequence confirmButtonTitle, ButtonClickListener confirmClickListenr) {
		this.confirmButtonTitle = confirmButtonTitle;
		this.confirmClickListenr = confirmClickListenr;
		// A null listener is accepted; the button then only closes the dialog, unless
		// confirmDidNotDismiss is set.
		hasConfirmButton = true;
	}

	/**
	 * 获取基础Dialog对象
	 */
	public Dialog getDialog() {
		// Null until show has run at least once.
		return dialog;
	}

	/*
	 * 创建Dialog
	 */
	private void create() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResManager.getLayoutInt("frm_dialog"), null);
		TextView messageItem = (TextView) v.findViewById(ResManager.getIdInt("messageItem"));
		messageItem.setText(message);
		// Lets the message view scroll its text when the text is longer than the view.
		messageItem.setMovementMethod(ScrollingMovementMethod.getInstance());

		TextView titleItem = (TextView) v.findViewById(ResManager.getIdInt("titleItem"));
		titleItem.setText(title);

		btCancel = (Button) v.findViewById(ResManager.getIdInt("btCancel"));
		// GONE removes the button from the layout, so it takes no space.
		if (!hasCancelButton) {
			btCancel.setVisibility(View.GONE);
		} else {
			btCancel.setText(cancalButtonTitle);
			btCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss; the cancel button closes the dialog
					// whatever confirmDidNotDismiss says.
					if (cancelClickListener != null)
						cancelClickListener.onClick(btCancel);
					// The dialog field is read at tap time; create assigns it further down, before
					// the dialog is shown.
					dialog.dismiss();
				}
			});
		}
		btConfirm = (Button) v.findViewById(ResManager.getIdInt("btConfirm"));
		if (!hasConfirmButton) {
			btConfirm.setVisibility(View.GONE);
		} else {
			btConfirm.setText(confirmButtonTitle);
			btConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (confirmClickListenr != null)
						confirmClickListenr.onClick(btConfirm);
					// Dismisses only while confirmDidNotDismiss is false.
					if (!confirmDidNotDismiss)
						dialog.dismiss();
				}
			});
		}
		// Themed with the style that ResManager resolves for "epoint_dialog".
		dialog = new Dialog(context, ResManager.getStyleInt("epoint_dialog"));
		dialog.setContentView(v);
		// 设置dialog的大小
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For a 1080-pixel-wide display this gives 864; the cast truncates, so a 1366-pixel width
		// gives 1092.8 and then 1092. The height stays as the window had it.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);
		// Shown only after the width has been applied.
		dialog.show();
	}

	/**
	 * 按钮点击事件监听
	 */
	public interface ButtonClickListener {
		/**
		 * Receives the button that was pressed, so one listener can serve both buttons.
		 */
		void onClick(Button button);
	}
}
