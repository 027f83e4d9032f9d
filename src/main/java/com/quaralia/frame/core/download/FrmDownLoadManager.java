/*
 * Queues and starts file downloads. downLoad builds the target path under a folder and renames the
 * file if the name is taken. It drops any path that resolves outside that folder, then creates a
 * FrmDownLoadThread and stores it in a map under its generated id. The thread is started at once,
 * unless the Frame_DownLoad table already counts five rows with loading status; then the model is
 * marked waiting. When a thread stops for any reason, it calls nextDownloadModel, which reads the
 * first waiting row and starts a thread for it. Ids come from a counter kept through FrmDBService.
 */
package com.quaralia.frame.core.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FrmDownLoadManager {
	/**
	 * Created lazily by getInstance; the Context of the first caller is kept for every later call.
	 */
	private static FrmDownLoadManager downLoadManager;
	/**
	 * Key under which genDownloadId stores the last id it issued.
	 */
	private static final String Gen_DownloadId = "Gen_DownloadId";
	/**
	 * Compared with the number of Frame_DownLoad rows in DOWN_LOADING; at this count or above, new
	 * jobs are marked waiting instead of started.
	 */
	private static final int MAX_DOWNLOAD_COUNT = 5;
	Context context;
	public final static String Brocast_Action_Download_Finish = "Brocast_Action_Download_Finish";
	public static final String DownloadId = "DownloadId";
	/**
	 * 记录在多线程下载中的文件的Id和线程的关系
	 */
	private HashMap<Long, FrmDownLoadThread> idKeyAndThreadValue;

	FrmDownLoadManager(Context ctxt) {
		context = ctxt;
		idKeyAndThreadValue = new HashMap<Long, FrmDownLoadThread>();
	}

	/**
	 * ctxt is ignored once the instance exists.
	 */
	public static FrmDownLoadManager getInstance(Context ctxt) {
		if (downLoadManager == null) {
			downLoadManager = new FrmDownLoadManager(ctxt);
		}
		return downLoadManager;
	}

	/**
	 * 设置监听
	 * 
	 * @param mListener
	 */
	public void setDwonLoadListener(FrmDownLoadListener mListener) {
		FrmDownLoadThread.setDownloadListener(mListener);
	}

	/**
	 * 开始下载，download为true且本地已有同名文件时重命名后下载；超过最大下载数时进入等待
	 * 
	 * @param model
	 * @param download
	 */
	public void downLoad(FrmDownLoadModel model, boolean download) {
		// A null or empty folder falls back to "attach" under the app storage path.
		if (model.fileDir == null || "".equals(model.fileDir)) {
			model.fileDir = AppUtil.getStoragePath() + "/attach";
		}
		model.LocalPath = model.fileDir + "/" + model.Name;

		// fileIsExists also creates the folder; if that fails, nothing is started and DownLoadId
		// is left unchanged.
		if (fileIsExists(model.fileDir)) {
			File localFile = new File(model.LocalPath);
			// Example: "report.pdf" exists, so reFileName gives "report_1.pdf", or "report_2.pdf"
			// if that exists too. With download false, the existing file is kept and the thread
			// resumes from its length.
			if (download && localFile.exists()) {
				model.Name = reFileName(model);
				model.LocalPath = model.fileDir + "/" + model.Name;
			}
			// A name such as "../x" resolves outside fileDir and is dropped here.
			if (!isInsideFolder(model.fileDir, model.LocalPath)) {
				return;
			}
			// This constructor takes a new id from genDownloadId, so each call uses up one counter
			// value.
			FrmDownLoadThread downLoadThread = new FrmDownLoadThread(model.Url, model.LocalPath);
			downLoadThread.setContext(context);
			model.DownLoadId = downLoadThread.getDownloadId();
			idKeyAndThreadValue.put(model.DownLoadId, downLoadThread);
			// The thread is already in the map, so a waiting job is tracked but not started.
			if (isDownloadMaxCount()) {
				model.Status = FrmDownLoadModel.DOWN_WAIT;
			} else {
				downLoadThread.start();
			}
		}
	}

	boolean isDownloadMaxCount() {
		boolean isMaxCount = false;
		if (getDownloadCount() >= MAX_DOWNLOAD_COUNT) {
			isMaxCount = true;
		}
		return isMaxCount;
	}

	/**
	 * Splits at the first dot, so "a.tar.gz" becomes "a" plus ".tar.gz". It then tries
	 * "a_1.tar.gz", "a_2.tar.gz" and so on until no file has that name.
	 */
	String reFileName(FrmDownLoadModel model) {
		String dotName = "";
		String fileName = "";
		int reNameCount = 0;
		if (model.Name.indexOf(".") == -1) {
			dotName = "";
			fileName = model.Name;
		} else {
			dotName = model.Name.substring(model.Name.indexOf("."));
			fileName = model.Name.substring(0, model.Name.indexOf("."));
		}
		String localFileName;
		while (true) {
			reNameCount++;
			localFileName = fileName + "_" + reNameCount + dotName;
			if (!new File(model.fileDir + "/" + localFileName).exists()) {
				break;
			}
		}
		return localFileName;
	}

	boolean fileIsExists(String folderName) {
		File folder = new File(folderName);
		// True when the path is already a directory; otherwise the result of mkdirs, which is also
		// false when a plain file has that name.
		return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
	}

	private boolean isInsideFolder(String folderName, String path) {
		try {
			String base = new File(folderName).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps "/s/attach2/f" from matching the base "/s/attach".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that can't be resolved counts as outside.
			return false;
		}
	}

	int getDownloadCount() {
		int count = 0;
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only DOWN_LOADING rows count; waiting, paused and failed rows don't take a slot.
		Cursor c = db.rawQuery("select count(*) from Frame_DownLoad where Status=" + FrmDownLoadModel.DOWN_LOADING, null);

		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		Log.i("frmdl", "getDownloadCount=" + count);
		c.close();

		return count;
	}


	/**
	 * Only sets the flag. The running thread sees it within about a second, then records
	 * DOWN_PAUSE itself and starts the next waiting job. An unknown id does nothing.
	 */
	public void pauseDownload(long downloadId) {
		FrmDownLoadThread downLoadThread = idKeyAndThreadValue.get(downloadId);
		if (downLoadThread != null) {
			downLoadThread.setCancelDownlaod(true);
		}
	}

	/**
	 * Starts a new thread only when none is tracked or the tracked one was cancelled or has ended,
	 * so a running job is never doubled.
	 */
	public void contineDownlaod(FrmDownLoadModel model) {
		FrmDownLoadThread dt = idKeyAndThreadValue.get(model.DownLoadId);
		if (dt == null || dt.cancelDownload || dt.getState() == Thread.State.TERMINATED) {
			// Reuses the id, so progress and status go to the same row. This thread gets no
			// Context, so it sends no finish broadcast.
			FrmDownLoadThread downLoadThread = new FrmDownLoadThread(model.Url, model.LocalPath, model.DownLoadId);
			downLoadThread.start();
			idKeyAndThreadValue.put(model.DownLoadId, downLoadThread);
		}

	}

	/**
	 * Reads the last id, adds one and stores it back. The first call gives 1; a stored "41" gives
	 * 42.
	 */
	public long genDownloadId() {
		String downloadIdStr = FrmDBService.getSecurityValue(Gen_DownloadId);

		if (downloadIdStr == null || "".equals(downloadIdStr)) {
			downloadIdStr = "0";
		}

		long downloadId = Long.parseLong(downloadIdStr);
		downloadId++;
		Log.i("frmdl", "genDownloadId=" + downloadId);
		FrmDBService.setSecurityValue(Gen_DownloadId, String.valueOf(downloadId));
		return downloadId;
	}

	/**
	 * 由于Download下载数有限，每当一个下载结束时，需要自动下载一个等待的任务
	 */
	public void nextDownloadModel(long downloadId) {
		Log.i("frmdl", "nextDownloadModel  downloadId=" + downloadId);

		FrmDownLoadModel m = null;
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Takes whichever waiting row the query returns first; the downloadId argument is only
		// logged.
		Cursor c = db.rawQuery("select * from Frame_DownLoad where Status = " + FrmDownLoadModel.DOWN_WAIT, null);

		if (c.moveToNext()) {
			m = new FrmDownLoadModel();
			m.DownLoadId = c.getLong(c.getColumnIndex("DownLoadId"));
			m.Status = c.getInt(c.getColumnIndex("Status"));
			m.Type = c.getString(c.getColumnIndex("Type"));
			m.FileSize = c.getString(c.getColumnIndex("FileSize"));
			m.LocalPath = c.getString(c.getColumnIndex("LocalPath"));
			m.Name = c.getString(c.getColumnIndex("Name"));
			m.Url = c.getString(c.getColumnIndex("Url"));
			m.fileDir = c.getString(c.getColumnIndex("FileDir"));
			m.FileType = c.getString(c.getColumnIndex("FileType"));
		}
		c.close();
		if (m != null) {
			FrmDownLoadThread downLoadThread = new FrmDownLoadThread(m.Url, m.LocalPath, m.DownLoadId);
			downLoadThread.start();
			idKeyAndThreadValue.put(m.DownLoadId, downLoadThread);
		}
	}

	public boolean hasDownloadInThread(long downloadId) {
		// True once a thread was registered for the id, whether it is running, waiting or ended.
		return idKeyAndThreadValue.get(downloadId) == null ? false : true;
	}
}
