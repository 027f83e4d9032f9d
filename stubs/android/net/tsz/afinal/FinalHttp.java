// Stand-in for the afinal library's HTTP client: only the resumable file download the app uses,
// run on its own thread (see HttpHandler).
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {
    public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        HttpHandler handler = new HttpHandler(url, target, isResume, callBack);
        Thread thread = new Thread(handler, "FinalHttp download");
        thread.setDaemon(true);
        thread.start();
        return handler;
    }
}
