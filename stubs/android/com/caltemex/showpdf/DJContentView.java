// Stand-in for the vendor's PDF/AIP signing view (a renderer with a native engine and an online
// licence). This plain View draws no document and records no handwriting. getLicOnline stands in
// for the vendor's licence server and always refuses (IOException, no network call); login
// always fails (LOGIN_FAILED); no key exists and nothing bypasses the licence. openFile/
// openTempFile keep the file path and saveFile copies that file's bytes to the given path;
// getNodes returns "" (no handwritten nodes); the editing calls change nothing.
package com.caltemex.showpdf;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DJContentView extends View {
    public static final int LOGIN_FAILED = -1;
    public String currNodeName = "";
    private String filePath;

    public DJContentView(Context context) {
        super(context);
    }

    public DJContentView(Context context, boolean amplify, int width, int height, int flags) {
        super(context);
    }

    public String getLicOnline(String url, String userId) throws IOException {
        throw new IOException("licence refused");
    }

    public int login(String user, int type, String password) {
        return LOGIN_FAILED;
    }

    public void openFile(String path) {
        filePath = path;
    }

    public void openTempFile(String path) {
        filePath = path;
    }

    public boolean saveFile(String path) {
        if (filePath == null) {
            return false;
        }
        File from = new File(filePath);
        File to = new File(path);
        if (from.getAbsoluteFile().equals(to.getAbsoluteFile())) {
            return from.isFile();
        }
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getNodes() {
        return "";
    }

    public void activeNode(String nodeName) {
        currNodeName = nodeName;
    }

    public void setValue(String name, String value) {
    }

    public void setPenProp(int width, int color) {
    }

    public void setMyhandler(Handler handler) {
    }

    public void setCurrAction(int action) {
    }

    public void insertNote(String nodeName, int type, int page, int x, int y, int width, int height) {
    }

    public void delNodeText(String nodeName) {
    }

    public void pasteNodesToArea(String nodeName, String nodes) {
    }

    public void undoAll(boolean all) {
    }

    public void freshPDF() {
    }

    public void setScreeanChange(boolean changed) {
    }

    public void disposeResource() {
        filePath = null;
    }
}
