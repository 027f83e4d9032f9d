// Stand-in for the afinal library's running request: a download of url into the target file over
// HttpURLConnection. With resume on and part of the file present it asks for the rest with a Range
// header and appends on 206 (a 200 rewrites the file). An HTTP error status is reported as
// onFailure with errorNo = the status (416 when the file is already whole), an I/O error with
// errorNo 0, and stop() as onFailure "user stop download thread". Callbacks run on the main thread;
// onLoading gets the total size (-1 if unknown) and the bytes in the file so far.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler implements Runnable {
    private static final String STOPPED = "user stop download thread";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final boolean resume;
    private final AjaxCallBack<File> callBack;
    private volatile boolean stopped;

    public HttpHandler(String url, String target, boolean resume, AjaxCallBack<File> callBack) {
        this.url = url;
        this.file = new File(target);
        this.resume = resume;
        this.callBack = callBack;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            long have = resume && file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                fail(new IOException("HTTP " + code), code, connection.getResponseMessage());
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? have : 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : current + length;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        fail(new IOException(STOPPED), 0, STOPPED);
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    final long loaded = current;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, loaded);
                        }
                    });
                }
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(file);
                }
            });
        } catch (IOException e) {
            if (stopped) {
                fail(new IOException(STOPPED), 0, STOPPED);
            } else {
                fail(e, 0, e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(final Throwable t, final int errorNo, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
