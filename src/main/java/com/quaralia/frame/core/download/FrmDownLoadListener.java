package com.quaralia.frame.core.download;

/**
 * 下载过程的回调
 */
public interface FrmDownLoadListener {

	void onStart(long downloadId, int fileSize);

	void onPercent(long downloadId, int downloadSize, int fileSize);

	void onFinish(long downloadId, String localPath);

	void onPanse(long downloadId);

	void onError(long downloadId, String msg);
}
