/*
 * Downloads one URL to a file on a worker thread, then hands the outcome back on the UI thread of
 * the given activity. run calls the static download, which streams the HTTP body to disk in 8 KB
 * chunks, and turns its true or false into either the saved path or an empty string for the
 * listener.
 */
package com.quaralia.androidmobile.core.net;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定路径，完成后在主线程回调；失败时回调空路径
 */
public class EpointDownloadThread extends Thread {

	private Activity activity;

	private String url;

	private String savePath;

	private EpointDownloadNofify nofify;

	public EpointDownloadThread(Activity activity, String url, String savePath, EpointDownloadNofify nofify) {
		this.activity = activity;
		this.url = url;
		this.savePath = savePath;
		this.nofify = nofify;
	}

	@Override
	public void run() {
		// Every failure, including a non-200 status, reaches the listener as an empty string
		// rather than null.
		final String result = download(url, savePath) ? savePath : "";
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nofify.doAfterDownloaded(result);
			}
		});
	}

	/**
	 * 把url下载到savePath(建好上级目录)，成功返回true；失败时删掉不完整的文件
	 */
	public static boolean download(String url, String savePath) {
		HttpURLConnection conn = null;
		File file = new File(savePath);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface EpointDownloadNofify {
		void doAfterDownloaded(String filePath);
	}
}
