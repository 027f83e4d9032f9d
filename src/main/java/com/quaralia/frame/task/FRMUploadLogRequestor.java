/*
 * Uploads the newest stored error log to the platform web service's uploadErrorLog method. It
 * sends the log with the user identity, device model, manufacturer, SDK level, app name and
 * version, device id and app GUID. Each value is first written to the log through log, then the
 * same values are sent, and the server's reply is logged too. Nothing happens when the stored log
 * is empty. execute always returns null, so callers learn nothing about the outcome.
 */
package com.quaralia.frame.task;

import android.os.Build;
import android.util.Log;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * <pre>
 * 功能说明：上传错误日志
 * </pre>
 */
public class FRMUploadLogRequestor extends BaseRequestor {
	@Override
	public Object execute() {
		String url = MOABaseInfo.getPlatformWebservice();
		String namespace = "http://server.service.axis2";
		String method = "uploadErrorLog";
		String logInfo = FrmDBService.getTopErrorLog();
		// An empty string from getTopErrorLog skips both the logging and the upload.
		if (logInfo.length() != 0) {

			log(url);
			log(MOABaseInfo.getUserGuid());
			log(MOABaseInfo.getUserDisplayName());
			log(Build.MODEL + "");
			log(Build.MANUFACTURER + "");
			log(Build.VERSION.SDK_INT + "");
			log(AppUtil.getApplicationContext().getString(
					ResManager.getStringInt("app_name")));
			log(PhoneHelp.getVersionName(AppUtil.getApplicationContext()));
			log(PhoneHelp.getDeviceId(AppUtil.getApplicationContext()));
			log(MOABaseInfo.getAppGuid());
			log(logInfo);

			WebServiceUtilDAL ws = new WebServiceUtilDAL(url, method, namespace);
			ws.addProperty("userguid", MOABaseInfo.getUserGuid());
			ws.addProperty("displayName", MOABaseInfo.getUserDisplayName());
			ws.addProperty("devicemodel", Build.MODEL + "");
			ws.addProperty("manufacturer", Build.MANUFACTURER + "");
			// systemname is the only fixed value; every other property is read when execute runs.
			ws.addProperty("systemname", "Android");
			ws.addProperty("systemversion", Build.VERSION.SDK_INT + "");
			ws.addProperty("appname", AppUtil.getApplicationContext().getString(
					ResManager.getStringInt("app_name")));
			ws.addProperty("appversion",
					PhoneHelp.getVersionName(AppUtil.getApplicationContext()));
			ws.addProperty("errorlog", logInfo);
			ws.addProperty("deviceid", PhoneHelp.getDeviceId(AppUtil.getApplicationContext()));
			ws.addProperty("appguid", MOABaseInfo.getAppGuid());
			// The reply is not checked; it is only passed to log.
			String bs = ws.start();
			log(bs);
		}
		return null;
	}

	/**
	 * Uses the class name as the tag and skips null values, so a null user GUID or a null server
	 * reply produces no line.
	 */
	void log(String info) {
		if (info != null) {
			Log.i(getClass().getName(), info);
		}
	}
}
