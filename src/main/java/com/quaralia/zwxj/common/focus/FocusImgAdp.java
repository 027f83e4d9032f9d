/*
 * Supplies image views for the focus gallery as an endless strip. It reports Integer.MAX_VALUE
 * items and maps each position onto the article list with position % size, so scrolling forward
 * keeps cycling through the articles. Each image is loaded through ImageLoader from the URL that
 * ZWXJCommonAction.getImageUrl builds from articleImagePath, with memory and disk caching.
 */
package com.quaralia.zwxj.common.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要： 焦点图的适配层
 */
public class FocusImgAdp extends BaseAdapter
{

    List<ZWXJArticleListModel> focusImgInfos = new ArrayList<ZWXJArticleListModel>();

    Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;// ImageLoder配置信息

    public FocusImgAdp(Context mContext, List<ZWXJArticleListModel> focusInfos)
    {
        // The caller's list is kept by reference, so the gallery and this adapter read the same
        // list.
        this.focusImgInfos = focusInfos;
        this.context = mContext;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount()
    {
        // Every position is reduced by % size, so the list must hold at least one article.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position)
    {
        // For example, with 4 articles, position 9 maps to 9 % 4 = 1.
        return position % focusImgInfos.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position % focusImgInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ZWXJArticleListModel focusimgInfo = focusImgInfos.get(position % focusImgInfos.size());
        // A recycled view is reused as an ImageView; a new one is made only when none is given.
        ImageView mImageView = (ImageView) convertView;
        if (mImageView == null)
        {
            mImageView = new ImageView(context);
        }
        mImageView.setAdjustViewBounds(true);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The parent is a Gallery, so the parameters are wrapped in Gallery.LayoutParams.
        mImageView.setLayoutParams(new Gallery.LayoutParams(layoutParams));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(ZWXJCommonAction.getImageUrl(focusimgInfo.articleImagePath), mImageView, options);
        return mImageView;
    }

}
