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
		String path = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				File file = new File(savePath);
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
				path = savePath;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String result = path;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nofify.doAfterDownloaded(result);
			}
		});
	}

	public interface EpointDownloadNofify {
		void doAfterDownloaded(String filePath);
	}
}
