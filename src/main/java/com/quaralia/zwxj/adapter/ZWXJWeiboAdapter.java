/*
 * Fills a grid where each cell shows an article's title and, when it has an image path, the image
 * loaded asynchronously by Universal Image Loader from the URL that ZWXJCommonAction.getImageUrl
 * builds.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 微博宫格：图标与名称
 */
public class ZWXJWeiboAdapter extends BaseAdapter {

    private Context context;
    private List<ZWXJArticleListModel> list;
    /**
     * Built once per adapter and shared by every cell, so each load uses both the memory cache and
     * the disk cache.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public ZWXJWeiboAdapter(Context context, List<ZWXJArticleListModel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_weibo_item, null);
        }
        ZWXJArticleListModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.zwxj_weibo_name)).setText(model.articleTitle);
        ImageView iv = (ImageView) convertView.findViewById(R.id.zwxj_weibo_icon);
        // A reused cell still shows the previous row's bitmap, so it is cleared first; otherwise a
        // row with no image, or one still loading, would show the wrong picture.
        iv.setImageBitmap(null);
        // Null, empty or whitespace-only paths skip loading, which leaves the cell blank.
        if (model.articleImagePath != null && model.articleImagePath.trim().length() > 0) {
            ImageLoader.getInstance().displayImage(ZWXJCommonAction.getImageUrl(model.articleImagePath), iv, options);
        }
        return convertView;
    }
}
