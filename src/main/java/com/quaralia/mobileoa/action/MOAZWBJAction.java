/*
 * Builds the intent that opens a document file for editing in WPS.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * 正文编辑：用WPS以编辑方式打开正文，保存时WPS发出"cn.wps.moffice.broadcast.AfterSaved"广播，
 * 其中ThirdPartyPackage为本应用包名，办件详情页收到后上传正文
 */
public class MOAZWBJAction {

	public static final String WPS_PACKAGE = "cn.wps.moffice_eng";

	Activity activity;

	public MOAZWBJAction(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The extras ask WPS to open in normal mode, send save and close broadcasts naming this app's
	 * package, and clear traces. `setPackage` limits resolution to the WPS package. The file is
	 * passed as a file Uri with MIME type "application/msword".
	 */
	public Intent getOpenIntent(String docPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Bundle bundle = new Bundle();
		bundle.putString("OpenMode", "Normal");
		bundle.putBoolean("SendSaveBroad", true);
		bundle.putBoolean("SendCloseBroad", true);
		bundle.putString("ThirdPackage", activity.getPackageName());
		bundle.putBoolean("ClearTrace", true);
		intent.putExtras(bundle);
		intent.setPackage(WPS_PACKAGE);
		intent.setDataAndType(Uri.fromFile(new File(docPath)), "application/msword");
		return intent;
	}
}
