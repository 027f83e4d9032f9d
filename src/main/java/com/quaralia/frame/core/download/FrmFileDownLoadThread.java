/*
 * Downloads one inclusive byte range with an HTTP Range header and writes it into the shared local
 * file at the same offset through RandomAccessFile. The parent FrmDownLoadThread reads
 * downloadSize every second to show progress. finished becomes true only when the counted bytes
 * equal the range length. Reading stops early at end of stream or when the parent's cancel flag is
 * set.
 */
package com.quaralia.frame.core.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资源下载线程
 * 
 */
public class FrmFileDownLoadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;// 1kb长度缓冲
	private URL url;
	private File file;
	private int startPosition;
	private int endPosition;
	/**
	 * Next absolute file offset to be written.
	 */
	private int curPosition;
	private boolean finished = false;
	private int downloadSize = 0;
	public FrmDownLoadThread downLoadThread;

	public FrmFileDownLoadThread(URL url, File file, int startPosition, int endPosition, FrmDownLoadThread thread) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
		downLoadThread = thread;
	}

	public void run() {
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setAllowUserInteraction(true);
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			Log.d("frmdl", "startPosition=" + startPosition + "endPosition=" + endPosition);
			RandomAccessFile fos = new RandomAccessFile(file, "rw");
			// Writing at the range's own offset puts each block in place in the shared file.
			fos.seek(startPosition);
			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
			while (curPosition <= endPosition) {
				int len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {
					break;
				}

				fos.write(buf, 0, len);
				curPosition += len;
				if (curPosition > endPosition) {
					// Only the count is capped; the file gets all bytes read. Example: range 0-9,
					// 12 bytes read, so curPosition is 12 and the count adds 12 - 3 + 1 = 10.
					downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					downloadSize += len;
				}

				if (downLoadThread.cancelDownload) {
					Log.i("frmdl", "FileThread cancelDownload");
					con.disconnect();
					break;
				}
			}
			// Range length is end - start + 1, so range 0-9 needs 10 bytes.
			if ((endPosition - startPosition) == downloadSize - 1) {
				finished = true;
				Log.i("frmdl", "FileThread finished---------------------");
			} else {
				Log.i("frmdl", "FileThread break---------------------");
			}
			bis.close();
			fos.close();
			Log.i("frmdl", "downloadSize=" + downloadSize + "endPosition=" + endPosition);
		} catch (Exception e) {
			// On an exception, finished stays false, and the parent then sees no progress and
			// counts it as a stall.
			if (e.getMessage() != null)
				Log.d(getName() + " Error:", e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
}
