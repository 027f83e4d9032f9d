/*
 * Runs one download on its own thread. It reads the total length from the response headers, then
 * splits the bytes not yet on disk into 5 MB blocks. Each block is fetched by an
 * FrmFileDownLoadThread, and each is polled once a second until it finishes before the next one is
 * created. Each poll checks the cancel flag, whether the local file still exists, and a stall
 * counter. Each way of ending informs the static listener and asks the manager to start the next
 * waiting job; pause and completion are written to the table only while a listener is set.
 */
package com.quaralia.frame.core.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 文件下载线程
 */
public class FrmDownLoadThread extends Thread {
	/**
	 * Bytes per block: 5 × 1024 × 1024 = 5,242,880.
	 */
	private int blockSize;
	public boolean cancelDownload;// 是否取消下载
	/**
	 * Static, so it is shared by every download; the manager's setDwonLoadListener sets it.
	 */
	static FrmDownLoadListener downLoadListener;// 下载接口监听器
	String urlStr;// 下载链接
	String fileName;// 本地保存文件
	private int threadNum = 5;// 线程数
	private int fileSize = 0;
	/**
	 * Bytes from finished blocks plus the existing local file; progress adds the current block on
	 * top.
	 */
	private int downloadedSize = 0;// 当前已下载大小
	/**
	 * Block size in megabytes.
	 */
	private static int PerSize = 5;// 每线程5M
	/**
	 * Key of the Frame_DownLoad row that every status update targets.
	 */
	private long downloadId;
	private Context context;

	/**
	 * 线程等待次数，如果下载没有结束，而1秒内下载量没有变化，则此值将递增
	 */
	int waitTimes;
	/**
	 * 线程等待最大次数，等待次数达到此值时，则结束下载，提示错误
	 */
	private static int Wait_Times = 30;
	/**
	 * 字节缓冲上一次的下载大小（最后一次下载大小）
	 */
	int lastDownloadSize;
	File localFile;
	String threadNo;

	/**
	 * For a new job: asks the manager for a fresh id.
	 */
	public FrmDownLoadThread(String urlStr, String fileName) {
		this.urlStr = urlStr;
		this.fileName = fileName;
		downloadId = FrmDownLoadManager.getInstance(context).genDownloadId();
		Log.i("frmdl", "this.downloadId＝" + downloadId);
	}

	/**
	 * For a resumed or queued job: keeps the id it already has.
	 */
	public FrmDownLoadThread(String urlStr, String fileName, long downloadId) {
		this.urlStr = urlStr;
		this.fileName = fileName;
		this.downloadId = downloadId;
		Log.i("frmdl", "this.downloadId＝" + this.downloadId);
	}

	public static void setDownloadListener(FrmDownLoadListener mListener) {
		downLoadListener = mListener;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setContext(Context ctxt) {
		this.context = ctxt;
	}

	/**
	 * 1.计算开始线程（如果本地文件不存在，则开始线程数为线程数，否则为（文件总大小-当前文件大小）/（线程大小），最后加1（多出的部分用)） 2.先初始化线程，再依次进行每个线程的下载
	 */
	public void run() {
		waitTimes = 0;
		try {
			URL url = new URL(urlStr);
			Log.i("frmdl", "Download_URL=" + urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// getContentLength gives -1 when the length is unknown; the header values below
			// override it.
			fileSize = conn.getContentLength();
			Map<String, List<String>> mt = conn.getHeaderFields();
			List<String> lengths = mt.get("Content-Length");
			List<String> rangs = mt.get("Content-Range");
			if (lengths != null) {
				// Content-Length wins; otherwise the total after "/" is used, so "bytes 0-99/2048"
				// gives 2048.
				String l = lengths.get(0);
				fileSize = Integer.parseInt(l);
				Log.i("frmdl", "Content-Length=" + l);
			} else if (rangs != null) {
				String r = rangs.get(0);
				String l = r.substring(r.indexOf("/") + 1);
				fileSize = Integer.parseInt(l);
				Log.i("frmdl", "Content-Range=" + r);
			}
			if (downLoadListener != null) {
				updateDownLoadFileSize(fileSize, downloadId);
				updateDownloadStatus(FrmDownLoadModel.DOWN_LOADING);
				downLoadListener.onStart(downloadId, fileSize);
			}

			Log.i("frmdl", "fileSize=" + fileSize);
			localFile = new File(fileName);
			long localFileSize = localFile.length();
			if (localFileSize != 0) {
				// Whole blocks left. Example: file 23 MB, local 10 MB, so 13 MB / 5 MB = 2, and
				// the remainder below adds a third block.
				threadNum = (int) (fileSize - localFileSize) / (PerSize * 1024 * 1024);
			} else if (localFileSize == fileSize) {// 如果文件已下载完，则直接结束
				if (context != null) {
					Intent intent = new Intent(FrmDownLoadManager.Brocast_Action_Download_Finish);
					intent.putExtra(FrmDownLoadManager.DownloadId, downloadId);
					context.sendBroadcast(intent);
				}
				if (downLoadListener != null) {
					downLoadListener.onPercent(downloadId, fileSize, fileSize);
					downLoadListener.onFinish(downloadId, fileName);
					updateDownloadStatus(FrmDownLoadModel.DOWN_COMPLETE);
					FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
					return;
				}
			} else {
				// Example: with no local file, 12 MB gives 2 full blocks.
				threadNum = fileSize / (PerSize * 1024 * 1024);
			}
			// The remainder is taken from the bytes still to fetch, the same as the block count.
			// Example: 12 MB gives 2 full blocks plus 1 for 2 MB = 3 blocks.
			int threadNumMore = (int) (fileSize - localFileSize) % (PerSize * 1024 * 1024);
			if (threadNumMore != 0)// 如果没有余数，则直接按PerSiz进行下载，如果有余数则多加一个线程
				threadNum++;
			blockSize = PerSize * 1024 * 1024;
			FrmFileDownLoadThread[] threads = new FrmFileDownLoadThread[threadNum];
			Log.i("frmdl", "threadNum=" + threadNum);
			Log.i("frmdl", "localFileSize=" + localFileSize);
			downloadedSize = (int) localFileSize;
			lastDownloadSize = downloadedSize;
			for (int threadIndex = 0; threadIndex < threadNum; threadIndex++) {
				// Offsets are shifted by the local length, so bytes already on disk are skipped.
				// Example: local 10 MB, block 1 runs from 15,728,640 to 20,971,519.
				int startPos = (int) (blockSize * threadIndex + localFileSize);// 开始位置
				int endPos = (int) ((threadIndex + 1) * blockSize - 1 + localFileSize);// 结束位置
				// The last block is cut to end at fileSize - 1.
				if (endPos >= fileSize)// 结束位置越界
					endPos = fileSize - 1;
				FrmFileDownLoadThread fdt = new FrmFileDownLoadThread(url, localFile, startPos, endPos, this);
				fdt.setName("Thread" + threadIndex);
				fdt.start();

				// Blocks run one at a time; the next is created only after this one reports
				// finished.
				while (!fdt.isFinished()) {
					if (cancelDownload) {
						Log.i("frmdl", "Thread========cancelDownload");
						if (downLoadListener != null) {
							updateDownloadStatus(FrmDownLoadModel.DOWN_PAUSE);
							downLoadListener.onPanse(downloadId);
							FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
						}
						return;
					}
					sleep(1000);// 变长，多个线程的情况下

					if (localFile.exists() == false) {
						// The row is deleted because the file has gone.
						removeDownloadById(downloadId);
						if (downLoadListener != null)
							downLoadListener.onError(downloadId, "本地文件不存在或被更改");
						FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
						return;
					}

					if (downLoadListener != null)
						downLoadListener.onPercent(downloadId, fdt.getDownloadSize() + downloadedSize, fileSize);
					// Progress unchanged since the last poll, with the file not complete, counts
					// as a stall. After 30 polls in a row, about 30 seconds, it ends as an error;
					// any progress resets the count.
					if (((fdt.getDownloadSize()) + downloadedSize) == lastDownloadSize && lastDownloadSize < fileSize) {
						Log.i("frmdl", "Thread lastDownloadSize＝" + lastDownloadSize + "===waitTimes=" + waitTimes);
						waitTimes++;
					} else {
						waitTimes = 0;
						lastDownloadSize = fdt.getDownloadSize() + downloadedSize;
					}
					if (waitTimes >= Wait_Times) {
						updateDownloadStatus(FrmDownLoadModel.DOWN_ERROR);
						if (downLoadListener != null)
							downLoadListener.onError(downloadId, "下载文件失败！");
						FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
						return;
					}
				}
				// Reached only once the block is finished, so this adds the full block length.
				int size = (int) fdt.getDownloadSize();
				downloadedSize += size;
			}

			if (downLoadListener != null) {
				updateDownloadStatus(FrmDownLoadModel.DOWN_COMPLETE);
				downLoadListener.onFinish(downloadId, fileName);
				FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
			}
			// The finish broadcast carries the id under the DownloadId extra.
			if (context != null) {
				Intent intent = new Intent(FrmDownLoadManager.Brocast_Action_Download_Finish);
				intent.putExtra(FrmDownLoadManager.DownloadId, downloadId);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			// A parse or network failure reaches here; the table status is not changed on this
			// path.
			if (downLoadListener != null) {
				e.printStackTrace();
				downLoadListener.onError(downloadId, e.getMessage());
				FrmDownLoadManager.getInstance(context).nextDownloadModel(downloadId);
			}
		}
	}

	/**
	 * Updates the row by downloadId; the logged count is 0 when no row matches.
	 */
	void updateDownloadStatus(int status) {

		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Status", status);
		int updateCount = db.update("Frame_DownLoad", cv, "DownloadId = ?",
				new String[] { String.valueOf(downloadId) });
		Log.i("frmdl", "updateCount=" + updateCount);
	}

	void updateDownLoadFileSize(int fileSize, long id) {

		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("FileSize", fileSize);
		int updateCount = db.update("Frame_DownLoad", cv, "DownloadId = ?",
				new String[] { String.valueOf(id) });
		Log.i("frmdl", "updateCount=" + updateCount);
	}

	void removeDownloadById(long id) {
		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = db.delete("Frame_DownLoad", "DownloadId = ?",
				new String[] { String.valueOf(id) });
		Log.i("frmdl", "delete count=" + count);
	}

	/**
	 * Writes the FileSize column, the same as updateDownLoadFileSize.
	 */
	void updateDownLoadPercent(int fileSize, long id) {

		FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("FileSize", fileSize);
		int updateCount = db.update("Frame_DownLoad", cv, "DownloadId = ?",
				new String[] { String.valueOf(id) });
		Log.i("frmdl", "updateCount=" + updateCount);
	}

	/**
	 * Read by the poll loop in run and, after each buffer, by the block thread.
	 */
	public void setCancelDownlaod(boolean cancel) {
		this.cancelDownload = cancel;
	}
}
