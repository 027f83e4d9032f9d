/*
 * Shared static state for picking photos: the selected items, the activities opened during the
 * flow, the album bucket list, a bitmap, and a cap of 9 on new images. finishActys finishes each
 * registered activity and empties the list. clearCach resets Bimp's selection, drops the bucket
 * list and frees the bitmap.
 */
package com.welvevo.action;

import android.app.Activity;
import android.graphics.Bitmap;

import com.welvevo.model.ImageBucket;
import com.welvevo.model.ImageItem;
import com.welvevo.util.Bimp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图片的Action
 * 
 * 
 */
public class SelectPhotosAction
{

    /**
     * 已选中的图片
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();

    public static List<Activity> activityList = new ArrayList<Activity>();
    /**
     * 相册列表数据
     */
    public static List<ImageBucket> contentList;

    public static Bitmap bimap;
    /**
     * 新增图片最大数量
     */
    public static int num = 9;

    /**
     * 结束Activity&从栈中移除该Activity
     */
    public static void finishActys()
    {
        // Entries are removed through the iterator so the list can shrink during the loop. Null
        // entries are removed without any finish call.
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext();)
        {
            Activity activity = it.next();
            if (activity != null)
            {
                activity.finish();
            }
            it.remove();
        }
    }

    public static String SDPATH;

    public static void clearCach()
    {
        // dataList and activityList are not touched here. Clearing the selection state does not
        // end any activity.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
        if (contentList != null)
        {
            contentList.clear();
            contentList = null;
        }
        if (bimap != null)
        {
            // recycle frees the bitmap's pixel memory. Setting the field to null afterwards means
            // no later code can reach a recycled bitmap through it.
            bimap.recycle();
            bimap = null;
        }
    }

}
