/*
 * Records an already downloaded file as one row of the Frame_DownLoad table, reading name, size,
 * path and folder from the file on disk.
 */
package com.quaralia.androidmobile.core.net.download;

import android.content.ContentValues;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

import java.io.File;
import java.util.Map;

/**
 * 下载完成的文件记入下载表（状态4为已完成）
 */
public class EpointDownloadUtils {

	public static void saveFileInfo(Map<String, Object> fileInfo) {
		File file = new File(fileInfo.get("FilePath").toString());
		ContentValues cv = new ContentValues();
		// The current time in milliseconds serves as the row's DownLoadId.
		cv.put("DownLoadId", System.currentTimeMillis());
		cv.put("Name", file.getName());
		cv.put("FileSize", file.length());
		cv.put("Status", 4);
		cv.put("LocalPath", file.getAbsolutePath());
		cv.put("Url", fileInfo.get("FileUrl").toString());
		cv.put("FileDir", file.getParent());
		FrmDBOpenHelper.getInstance().getWritableDatabase().insert("Frame_DownLoad", null, cv);
	}
}
