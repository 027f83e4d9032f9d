/*
 * Fetches the IM server's time over HTTP on a new thread and stores the raw reply under the config
 * key IM_Server_TIME, without waiting for the result or reporting it.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;

public class GetServerTimeTask {

	public static void getServerTime() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = MOACommonAction.getIMServerIP() + "/admin/getservertime.php";
				String timeString = HttpUtil.getHttpBackOrigion(url);
				FrmDBService.setConfigValue("IM_Server_TIME", timeString);
			}
		}).start();
	}
}
