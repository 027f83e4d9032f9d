/*
 * Broadcast receiver that hands each intent to the context it is delivered with, which must
 * implement UIReceiveAction.
 */
package com.quaralia.mobileim.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于UI界面监听服务发送的Intent
 *
 */
public class UIDataReceiver extends BroadcastReceiver {
	public static String ActionName = UIDataReceiver.class.getName();
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The cast throws ClassCastException if the context does not implement UIReceiveAction.
		UIReceiveAction uiAction = (com.quaralia.mobileim.action.UIReceiveAction) context;
		uiAction.receiveMessageAction(context, intent);
	}
}
