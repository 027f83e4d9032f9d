/*
 * Callback that UIDataReceiver uses to pass each broadcast intent to the UI.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;

public interface UIReceiveAction
{
	void receiveMessageAction(Context context, Intent intent);
}
