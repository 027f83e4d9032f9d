/*
 * Downloads one URL to a local path with resume enabled, shows a horizontal progress dialog while
 * bytes arrive, and opens the finished file. The constructor only prepares the dialog and its
 * cancel hook. start() must be called to begin, and it stores the handler that the cancel hook
 * later stops. Loading callbacks show and update the dialog until a cancel sets isStop, and both
 * success and failure dismiss it. The file goes to IOHelp.openFile on success, or on a 416 reply
 * when a non-empty file already sits at the path.
 */
package com.quaralia.frame.core.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quaralia.frame.core.io.IOHelp;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class EpointBreakPointDownloader {
    FinalHttp finalHttp;
    HttpHandler handler;
    String url;
    String path;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Set once the user cancels the dialog and never cleared, so later progress callbacks cannot
     * reopen it.
     */
    boolean isStop;

    public EpointBreakPointDownloader(Context context, String url, String path) {
        this.context = context;
        this.path = path;
        this.url = url;
        finalHttp = new FinalHttp();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Touches outside the dialog do not close it; any cancel that does close it runs the
        // listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Relies on start() having assigned handler before the dialog can be shown and
                // cancelled.
                handler.stop();
                isStop = true;
            }
        });
    }

    public void start() {
        // The returned handler is kept so that cancelling the dialog can stop this transfer.
        handler = finalHttp.download(url,
                path,
                true,// true:断点续传
                new AjaxCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);

                        // show() runs on every progress tick, and is skipped after a cancel so the
                        // dialog stays closed.
                        if (!isStop) {
                            progressDialog.show();
                            // Percent of bytes received, computed in long before the int cast: 512
                            // of 2048 bytes gives 100*512/2048 = 25.
                            progressDialog.setProgress((int) (100 * current / count));
                        }
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        IOHelp.openFile(context, t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        progressDialog.dismiss();
                        t.printStackTrace();
                        // 416 is the HTTP status for an unsatisfiable range. Here the file already
                        // at path is opened only if it is a non-empty regular file; otherwise the
                        // failure passes silently.
                        if (errorNo == 416) {
                            File file = new File(path);
                            if (!file.exists() || file.length() <= 0 || !file.isFile()) {
                                return;
                            } else {
                                IOHelp.openFile(context, file);
                            }
                        } else {
                            // Any other error shows a short toast with errorNo and strMsg, except
                            // a failure whose message is exactly "user stop download thread".
                            if (!"user stop download thread".equals(t.getMessage())) {
                                Toast.makeText(context, "下载失败\nCode:" + errorNo + "\nMSG:" + strMsg, Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
    }

}
