/*
 * Checks for a newer app build and offers to download it. updateActionDeal starts
 * FRMUpdateRequestor, and its refresh callback compares the server version with the installed
 * version name. It then either shows a download dialog or runs the caller's NewestDeal. The APK is
 * downloaded from a fixed address to a path under app storage that is named by version.
 */
package com.quaralia.frame.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.EpointBreakPointDownloader;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.model.FRMUpdateModel;
import com.quaralia.frame.task.FRMUpdateRequestor;

/**
 * @see 管理程序的更新
 */
public class FRMUpdateAction {

	/**
	 * 获取APP更新的自定义字符串
	 * 
	 * @return 更新url
	 */
	public static String getUpdateUrl() {
		return "http://update.example/webpub/resource/updateclient/update_androidphone.xml";
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return 当前版本号
	 */
	public static String getAppVersion() {
		// /获取应用程序版本名称信息
		return PhoneHelp.getVersionName(AppUtil.getApplicationContext());
	}

	/**
	 * 获取更新APK的URL地址
	 * 
	 * @return 获取更新APK的URL地址
	 */
	public static String getUpdateAPKURL() {
		return "http://update.example/webpub/resource/updateclient/app.apk";
	}

	/**
	 * 获取下载APK文件存放路径
	 * 
	 * @param version
	 *            要更新的版本号码
	 * @return 下载文件存放路径
	 */
	public static String getUpdateFilePath(String version) {
		// For version "3.2" this gives the storage path followed by "/update/updateV3.2.apk", so
		// each version gets its own file.
		return AppUtil.getStoragePath() + "/update/updateV" + version + ".apk";
	}

	/**
	 * 进行更新的APP处理，如果需要更新并更新，否则则进行最新APP处理
	 * 
	 * @param activity
	 *            当前操作的activity
	 * @param newestDeal
	 *            最新APP处理,不需要更新则会进行此操作
	 */
	public static void updateActionDeal(final Activity activity, final NewestDeal newestDeal) {
		final FRMUpdateRequestor requestor = new FRMUpdateRequestor();
		// The handler is attached before start() so that the result reaches it. A null obj is
		// handled the same way as being up to date.
		requestor.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {
				if (obj != null) {
					final FRMUpdateModel updateModel = (FRMUpdateModel) obj;
					// 判断是否需要更新
					String localVersion = FRMUpdateAction.getAppVersion();
					// This is plain string inequality, not an ordering: a local "2.1" against a
					// server "2.0" still offers the download.
					if (!localVersion.equals(updateModel.version)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage(updateModel.updateinfo);
						builder.setTitle("新版本V" + updateModel.version);
						builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The target file is named after the server's version, not the
								// installed one.
								EpointBreakPointDownloader requestor = new EpointBreakPointDownloader(activity, FRMUpdateAction.getUpdateAPKURL(),
										FRMUpdateAction.getUpdateFilePath(updateModel.version));
								requestor.start();
							}
						});
						// The empty listener means this button only closes the dialog.
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						});
						builder.create().show();
					} else {

						// NewestDeal runs only when no dialog is shown; pressing either dialog
						// button never calls it.
						if (newestDeal != null) {
							newestDeal.deal();
						}
					}
				} else {
					if (newestDeal != null) {
						newestDeal.deal();
					}
				}

			}
		};
		requestor.start();
	}

	public interface NewestDeal {
		public void deal();
	}

}
