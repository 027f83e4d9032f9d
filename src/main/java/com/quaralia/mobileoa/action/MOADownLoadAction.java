package com.quaralia.mobileoa.action;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Starts, resumes and lists downloads, and keeps their records in the Frame_DownLoad table; status
 * DOWN_COMPLETE counts as finished.
 */
public class MOADownLoadAction {
	/**
	 * Log tag for addLocalBD; the other log lines use their own tag.
	 */
	public static final String TAG = "MOADownLoadAction";
	public static final String DOWNLOAD_TYPE_TODO = "TODO";
	public static final String DOWNLOAD_TYPE_NETDISK = "NETDISK";
	public static final String DOWNLOAD_TYPE_CLASSITFY = "CLASSITFY";
	public static final String DOWNLOAD_TYPE_MAIL = "MAIL";
	public static final String DOWNLOAD_TYPE_IM = "IM";

	Context context;
	/**
	 * Two decimal places, used only by getPercent.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");

	FrmDownLoadManager downLoadManager;

	FrmDBOpenHelper dbHelper;

	/**
	 * Activity opened before a foreground download starts.
	 */
	Class downloadClass;
	/**
	 * Overwritten by every method and never closed here.
	 */
	private SQLiteDatabase db;

	public MOADownLoadAction(Context ctxt) {
		context = ctxt;
		downLoadManager = FrmDownLoadManager.getInstance(ctxt);
		dbHelper = FrmDBOpenHelper.getInstance();

		downloadClass = MOADownloadAttachManagerActivity.class;
	}

	/**
	 * Returns -1 when nothing was started, because download was false and a finished file was
	 * found and opened. Otherwise it returns the record's DownLoadId.
	 */
	public long download(String url, String fileName, String type, boolean download) {
		long id = -1;
		if (download) {
			id = toDownload(url, fileName, type, false, download);
		} else {
			if (!downloadFileIsExists(url)) {
				id = toDownload(url, fileName, type, false, download);
			}
		}
		return id;
	}

	/**
	 * Title:downloadInBackground
	 * <p>
	 * Description: 后台下载
	 * </p>
	 * 
	 * @param url
	 * @param fileName
	 * @param type
	 * @param download
	 * @return file downloadID
	 */
	public long downloadInBackground(String url, String fileName, String type, boolean download) {
		long id = -1;
		// Same branching as download; the only difference is that no manager screen is opened.
		if (download) {
			id = toDownload(url, fileName, type, true, download);
		} else {
			if (!downloadFileIsExists(url)) {
				id = toDownload(url, fileName, type, true, download);
			}
		}
		return id;
	}

	/**
	 * Foreground downloads open the download manager screen first. A URL already recorded reuses
	 * its record; a new URL gets a fresh model with status DOWN_PAUSE and a folder chosen by type.
	 * An unknown type leaves the folder empty.
	 */
	long toDownload(String url, String fileName, String type, boolean isBackground, boolean download) {
		if (!isBackground) {
			Intent intent = new Intent(context, downloadClass);
			intent.putExtra("Download", true);
			context.startActivity(intent);
		}

		// Either the existing row for the URL or null; the fresh model below is used only when
		// this is null.
		FrmDownLoadModel m = getDownloadModelByUrl(url);

		FrmDownLoadModel model = new FrmDownLoadModel();

		// For example, MAIL gives <storage>/attach/mail, while IM gives <storage>/im without the
		// attach level.
		String fileDir = "";
		if (DOWNLOAD_TYPE_TODO.equals(type)) {
			fileDir = AppUtil.getStoragePath() + "/attach/todo";
		} else if (DOWNLOAD_TYPE_NETDISK.equals(type)) {
			fileDir = AppUtil.getStoragePath() + "/attach/netdisk";
		} else if (DOWNLOAD_TYPE_CLASSITFY.equals(type)) {
			fileDir = AppUtil.getStoragePath() + "/attach/classitfy";
		} else if (DOWNLOAD_TYPE_MAIL.equals(type)) {
			fileDir = AppUtil.getStoragePath() + "/attach/mail";
		} else if (DOWNLOAD_TYPE_IM.equals(type)) {
			fileDir = AppUtil.getStoragePath() + "/im";
		}

		if (m == null) {
			model.Name = fileName;
			model.Url = url;
			model.Type = type;
			model.Status = FrmDownLoadModel.DOWN_PAUSE;
			model.fileDir = fileDir;

			// The DownLoadId is read only after addLocalBD, which assigns one if the manager left
			// it at zero or below.
			downLoadManager.downLoad(model, false);
			addLocalBD(model);
			return model.DownLoadId;
		} else {
			if (download) {
				// The record must have a LocalPath here, because new File(null) throws
				// NullPointerException.
				if (DOWNLOAD_TYPE_TODO.equals(type)) {// 办件附件，覆盖重新下载
					download = true;
					File f = new File(m.LocalPath);
					f.delete();
				}

				// The record takes the folder of the type passed on this call, not the folder it
				// was saved with.
				m.fileDir = fileDir;
				downLoadManager.downLoad(m, download);
				// Replaces the row for this URL, so the list keeps a single entry.
				addLocalBD(m);
				return m.DownLoadId;
			} else {
				// The callers come here only when no finished local copy exists, so the recorded
				// download is continued and its id returned.
				downLoadManager.contineDownlaod(m);
				return m.DownLoadId;
			}
		}
	}

	public void pauseDownload(long downloadId) {
		downLoadManager.pauseDownload(downloadId);
	}

	/**
	 * An unknown id gives the blank model from getDownloadModelById, not null.
	 */
	public void contineDownload(long downloadId) {
		FrmDownLoadModel m = getDownloadModelById(downloadId);
		downLoadManager.contineDownlaod(m);
	}

	/**
	 * Reads only the first row for the URL. It returns true only for a non-empty local file whose
	 * status is DOWN_COMPLETE, and opens that file as a side effect.
	 */
	public boolean downloadFileIsExists(String Url) {
		db = dbHelper.getWritableDatabase();
		String sql = "select * from Frame_DownLoad where Url = ?";
		// String.valueOf turns a null Url into the text null, which is then matched literally.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(Url) });

		// If no row matches, m stays non-null with a null LocalPath, so the method returns false.
		FrmDownLoadModel m = new FrmDownLoadModel();
		if (c.moveToNext()) {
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

		if (m.LocalPath != null && !"".equals(m.LocalPath)) {
			File file = new File(m.LocalPath);
			Log.i("tracy", "file.length=" + file.length());
			// All three tests must pass: a missing file has length 0, and a finished row whose
			// file is empty still counts as absent.
			if (file.exists() && file.length() != 0 && m.Status == FrmDownLoadModel.DOWN_COMPLETE) {
				IOHelp.openFile(context, file);
				return true;
			}

		}
		return false;
	}

	public ArrayList<FrmDownLoadModel> getDownloadList() {
		ArrayList<FrmDownLoadModel> list = new ArrayList<FrmDownLoadModel>();
		db = dbHelper.getWritableDatabase();
		// Lists unfinished records; checkDownloadStatus may reset each one to status DOWN_PAUSE
		// while the list is built.
		String sql = "select * from Frame_DownLoad where Status!=" + FrmDownLoadModel.DOWN_COMPLETE;
		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			FrmDownLoadModel m = new FrmDownLoadModel();
			m.DownLoadId = c.getLong(c.getColumnIndex("DownLoadId"));
			m.Status = c.getInt(c.getColumnIndex("Status"));
			m.Type = c.getString(c.getColumnIndex("Type"));
			m.FileSize = c.getString(c.getColumnIndex("FileSize"));
			m.LocalPath = c.getString(c.getColumnIndex("LocalPath"));
			m.Name = c.getString(c.getColumnIndex("Name"));
			m.Url = c.getString(c.getColumnIndex("Url"));
			m.fileDir = c.getString(c.getColumnIndex("FileDir"));
			m.FileType = c.getString(c.getColumnIndex("FileType"));
			// The status may be changed here before the model is added, so the list shows the
			// reset value.
			checkDownloadStatus(m);
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * Title:checkDownloadStatus
	 * <p>
	 * Description: 检查下载状态,文件不完整且没有下载线程时重置状态
	 * </p>
	 * 
	 * @param m
	 * 
	 */
	void checkDownloadStatus(FrmDownLoadModel m) {
		// A null LocalPath skips the check. A null FileSize gets past the empty test and then
		// fails in parseInt, although rows written by addLocalBD store an empty string instead of
		// null.
		if (m.LocalPath != null) {
			File f = new File(m.LocalPath);
			// A size mismatch with no live download thread means an interrupted transfer, so the
			// status is set back to DOWN_PAUSE in the table. A FileSize that is not an integer
			// throws NumberFormatException.
			if (!"".equals(m.FileSize) && f.length() != Integer.parseInt(m.FileSize)) {
				// Example: FileSize 1000, a file of 600 bytes and no running thread give
				// DOWN_PAUSE. A missing file has length 0, so it is reset the same way.
				if (!FrmDownLoadManager.getInstance(context).hasDownloadInThread(m.DownLoadId)) {

					m.Status = FrmDownLoadModel.DOWN_PAUSE;
					db = dbHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("Status", m.Status);
					// SQLite column names ignore case, so DownloadId matches the DownLoadId
					// column.
					int updateCount = db.update("Frame_DownLoad", cv, "DownloadId = ?", new String[] { String.valueOf(m.DownLoadId) });
					Log.i("tracy", "updateCount=" + updateCount);
				}

			}

		}

	}

	/**
	 * Only finished rows of the given type are returned; unfinished ones appear in
	 * getDownloadList.
	 */
	public ArrayList<FrmDownLoadModel> getDownloadListByType(String type) {
		ArrayList<FrmDownLoadModel> list = new ArrayList<FrmDownLoadModel>();
		db = dbHelper.getWritableDatabase();
		String sql = "select * from Frame_DownLoad where Type = ? and Status=" + FrmDownLoadModel.DOWN_COMPLETE;
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(type) });

		while (c.moveToNext()) {
			FrmDownLoadModel m = new FrmDownLoadModel();
			m.DownLoadId = c.getLong(c.getColumnIndex("DownLoadId"));
			m.Status = c.getInt(c.getColumnIndex("Status"));
			m.Type = c.getString(c.getColumnIndex("Type"));
			m.FileSize = c.getString(c.getColumnIndex("FileSize"));
			m.LocalPath = c.getString(c.getColumnIndex("LocalPath"));
			m.Name = c.getString(c.getColumnIndex("Name"));
			m.Url = c.getString(c.getColumnIndex("Url"));
			m.fileDir = c.getString(c.getColumnIndex("FileDir"));
			m.FileType = c.getString(c.getColumnIndex("FileType"));
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * fileType is compared with the strings that getFileType stores, such as FILE_TYPE_OFFICE.
	 */
	public ArrayList<FrmDownLoadModel> getDownloadListByTypeAndFileType(String type, String fileType) {
		ArrayList<FrmDownLoadModel> list = new ArrayList<FrmDownLoadModel>();
		db = dbHelper.getWritableDatabase();
		String sql = "select * from Frame_DownLoad where Type = ? and FileType = ? and Status=" + FrmDownLoadModel.DOWN_COMPLETE;
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(fileType) });

		while (c.moveToNext()) {
			FrmDownLoadModel m = new FrmDownLoadModel();
			m.DownLoadId = c.getLong(c.getColumnIndex("DownLoadId"));
			m.Status = c.getInt(c.getColumnIndex("Status"));
			m.Type = c.getString(c.getColumnIndex("Type"));
			m.FileSize = c.getString(c.getColumnIndex("FileSize"));
			m.LocalPath = c.getString(c.getColumnIndex("LocalPath"));
			m.Name = c.getString(c.getColumnIndex("Name"));
			m.Url = c.getString(c.getColumnIndex("Url"));
			m.fileDir = c.getString(c.getColumnIndex("FileDir"));
			m.FileType = c.getString(c.getColumnIndex("FileType"));
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * Returns a blank model with DownLoadId 0 when no row matches, whereas getDownloadModelByUrl
	 * returns null in that case.
	 */
	public FrmDownLoadModel getDownloadModelById(long downloadId) {
		FrmDownLoadModel m = new FrmDownLoadModel();
		db = dbHelper.getWritableDatabase();
		String sql = "select * from Frame_DownLoad where DownloadId = " + downloadId;
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToNext()) {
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
		return m;
	}

	/**
	 * Reads only the first row; addLocalBD keeps at most one row per URL.
	 */
	public FrmDownLoadModel getDownloadModelByUrl(String url) {
		FrmDownLoadModel m = null;
		db = dbHelper.getWritableDatabase();
		String sql = "select * from Frame_DownLoad where Url = ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(url) });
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
		return m;
	}

	public void addLocalBD(FrmDownLoadModel model) {
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (model.DownLoadId <= 0) {
			// A fresh Thread that is never started is used only for its id, a positive number, as
			// the record key.
			model.DownLoadId = new Thread().getId();
		}
		cv.put("DownLoadId", model.DownLoadId);
		cv.put("Name", model.Name);
		cv.put("Type", model.Type);
		// A null size is stored as an empty string, which makes checkDownloadStatus skip the size
		// test.
		cv.put("FileSize", model.FileSize == null ? "" : model.FileSize);
		cv.put("Status", model.Status);
		cv.put("LocalPath", model.LocalPath);
		cv.put("Url", model.Url);
		cv.put("FileDir", model.fileDir);
		// FileType is worked out again from Name on every save and also written back to the model.
		model.FileType = getFileType(model.Name);
		cv.put("FileType", model.FileType);

		// An earlier record of the same URL is removed first, so a re-download is listed once.
		db.delete("Frame_DownLoad", "Url = ?", new String[] { String.valueOf(model.Url) });
		// insert returns the new row id, or -1 on failure, and that value is only logged.
		long count = db.insert("Frame_DownLoad", null, cv);

		Log.i(TAG, "insert size =" + count);
	}

	public String getFileType(String fileName) {
		// Takes the text after the last dot, so a.tar.gz gives gz. A name with no dot is used
		// whole, because lastIndexOf returns -1 and -1 + 1 is 0.
		String dotName = fileName.substring(fileName.lastIndexOf(".") + 1);
		String FileType = "FILE_TYPE_OTHER";
		if (FrmDownLoadModel.officeList.contains(dotName)) {
			FileType = "FILE_TYPE_OFFICE";
		} else if (FrmDownLoadModel.photoList.contains(dotName)) {
			FileType = "FILE_TYPE_PHOTO";
		} else if (FrmDownLoadModel.musicList.contains(dotName)) {
			FileType = "FILE_TYPE_MUSIC";
		} else if (FrmDownLoadModel.videoList.contains(dotName)) {
			FileType = "FILE_TYPE_VIDEO";
		}
		return FileType;
	}

	/**
	 * The caller sets model.LocalPath before calling; Status and the other columns are left as
	 * they are.
	 */
	public void updateDownloadFileName(String newFileName, FrmDownLoadModel model) {
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Name", newFileName);
		cv.put("LocalPath", model.LocalPath);
		int updateCount = db.update("Frame_DownLoad", cv, "DownloadId = ?", new String[] { String.valueOf(model.DownLoadId) });
		Log.i("tracy", "updateCount=" + updateCount);
	}

	/**
	 * Deletes the table row only; no file on disk is touched here.
	 */
	void removeDownloadById(long id) {
		db = dbHelper.getWritableDatabase();
		int count = db.delete("Frame_DownLoad", "DownloadId = ?", new String[] { String.valueOf(id) });
		Log.i("tracy", "delete count=" + count);
	}

	/**
	 * Title:delete
	 * <p>
	 * Description: 删除下载记录
	 * </p>
	 * 
	 * @param id
	 * 
	 */
	public void delete(long id) {
		removeDownloadById(id);
	}

	/**
	 * Example: 512 of 2048 gives 25.00. A fileSize of 0 returns 0 without decimals rather than
	 * dividing by zero.
	 */
	public String getPercent(int downloadSize, int fileSize) {
		String s = "0";
		if (fileSize == 0) {
			s = "0";
		} else {
			float p = downloadSize * 1.0f / (fileSize * 1.0f) * 100.0f;
			s = decimalFormat.format(p);
		}
		return s;
	}

}
