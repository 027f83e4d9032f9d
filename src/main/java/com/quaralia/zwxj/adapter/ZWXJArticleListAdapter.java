/*
 * Shows article models as rows in a list, reusing row views through a ViewHolder stored in each
 * view's tag. Each row gets the title, the part of the creation date before the first space, and
 * an optional image. The image loads through the shared ImageLoader, with memory and disk caching
 * on.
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

public class ZWXJArticleListAdapter extends BaseAdapter {

    private Context context;
    private List<ZWXJArticleListModel> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ZWXJArticleListAdapter(Context context, List<ZWXJArticleListModel> list) {
        super();
        this.list = list;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        // One options object serves every row, so each loaded image is cached in both memory and
        // on disk.
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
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
        ViewHolder holder;
        // A view is inflated and looked up only the first time; after that, the holder from the
        // tag avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zwxj_news_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.zwxj_news_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.zwxj_news_date);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.zwxj_news_image);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZWXJArticleListModel model = list.get(position);
        // 标题
        holder.tvTitle.setText(model.articleTitle);
        // 时间
        holder.tvDate.setText(model.articleCreateDate.split(" ")[0]);
        // 图片
        holder.ivImage.setImageBitmap(null);
        // A null or blank path hides the image view; otherwise the view is made visible again,
        // because a reused row may have been hidden.
        if (model.articleImagePath == null || model.articleImagePath.trim().equals("")) {
            holder.ivImage.setVisibility(View.GONE);
        }
        else {
            holder.ivImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(ZWXJCommonAction.getImageUrl(model.articleImagePath), holder.ivImage, options);
        }
        return convertView;
    }


public class ViewHolder {
    public TextView tvTitle;
    public TextView tvDate;
    public ImageView ivImage;
}
}
