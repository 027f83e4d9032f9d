/*
 * Downloads one file with resume support and opens it when done. The constructor takes the target
 * path and URL from the "FilePath" and "FileUrl" map entries and prepares a horizontal progress
 * dialog. start() hands both to FinalHttp and keeps the returned handler, so cancelling the dialog
 * can stop the transfer. On success, or on a resume that finds the file already complete, the file
 * info is saved through EpointDownloadUtils and the file is opened.
 */
package com.quaralia.androidmobile.core.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.androidmobile.core.net.download.EpointDownloadUtils;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 断点续传下载，下载完成后打开文件
 *
 */
public class EpointBreakPointDownloader {
    Context context;
	public EpointBreakPointDownloader(Context context, Map<String, Object> filelInfo) {
		this.context = context;
		this.fileParams = filelInfo;
		path = filelInfo.get("FilePath").toString();
		url = filelInfo.get("FileUrl").toString();
		fh = new FinalHttp();

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Stopping the handler ends the transfer. isStop keeps any later progress
				// callbacks from showing the dialog again.
				handler.stop();
				isStop = true;
			}
		});
	}

	FinalHttp fh;
	ProgressDialog progressDialog;
	boolean isStop;
	String path, url;
	HttpHandler handler;
	private Map<String, Object> fileParams;

	public void start() {
		handler = fh.download(url,// 这里是下载的路径
				path, true, new AjaxCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						if (!isStop) {
                            progressDialog.show();
                            // Percent done: for example, 512 of 2048 bytes gives 51200 / 2048 =
                            // 25. Multiplying before dividing keeps the long division from
                            // truncating to 0.
                            progressDialog.setProgress((int) ((current * 100) / (count)));
                        }
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);

						progressDialog.dismiss();
						EpointDownloadUtils.saveFileInfo(fileParams);
						IOHelp.doOpenFile(context, t.getAbsolutePath());
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						progressDialog.dismiss();
						t.printStackTrace();
						// HTTP 416 means the requested range can't be served, as when the local
						// file is already whole. An existing non-empty file is then treated as
						// finished; otherwise nothing is shown.
						if (errorNo == 416) {// 断点续传，文件重复下载错误
							File f = new File(path);
							if (f.exists() && f.length() > 0 && f.isFile()) {
								EpointDownloadUtils.saveFileInfo(fileParams);
								IOHelp.doOpenFile(context, f.getAbsolutePath());
							}
						} else {
							Toast.makeText(context, "下载失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
