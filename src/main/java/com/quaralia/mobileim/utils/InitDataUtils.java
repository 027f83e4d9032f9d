/*
 * Builds the emoticon tag tables used to turn chat text into images, and returns IM storage
 * directories under the app's storage path, creating them when absent.
 */
package com.quaralia.mobileim.utils;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitDataUtils {
    public List<String> mEmoticons = new ArrayList<String>();
    public List<String> mEmoticons_Zem = new ArrayList<String>();
    public Map<String, Integer> mEmoticonsId_p = new HashMap<String, Integer>();

    public List<String> mEmoticons_Zem2 = new ArrayList<String>();

    public static void ClearIMData(Context con)
    {
    }
    public InitDataUtils(Context context) {
        initEmoticons(context);
    }

    /**
     * Runs for i from 1 to 74, so the tags go from [EM]1[/EM] to [EM]74[/EM]; each maps to the
     * drawable named pem plus i, and getIdentifier gives 0 when no such drawable exists. Calling
     * this again appends duplicate tags to both lists.
     */
    public void initEmoticons(Context con) {
        for (int i = 1; i < 75; i++) {
            String str = "[EM]" + i + "[/EM]";
            mEmoticons.add(str);
            mEmoticons_Zem.add(str);
            int temp = con.getResources().getIdentifier("pem"+i,"drawable", con.getPackageName());
            mEmoticonsId_p.put(str, temp);
        }
    }

    /**
     * The returned path ends with a slash so callers can append a file name directly.
     */
    public static String getImPortraitPath() {
        String path = AppUtil.getStoragePath() + "/im/portrait/";
        File fi = new File(path);
        if (!fi.exists())
            fi.mkdirs();
        return path;
    }

    public static String getUpdateAPKPath() {
        String path = AppUtil.getStoragePath() + "/im/";
        File fi = new File(path);
        if (!fi.exists())
            fi.mkdirs();
        return path;
    }
}
