/*
 * Builds the focus area: a FocusImgGallery filling the frame, with an inflated bottom bar of a
 * title and a row of dots layered on top. The list constructor copies the articles and builds
 * everything, while the AttributeSet constructor only stores the context. The gallery, title and
 * dot row are kept in static fields that FocusImgGallery reads on every selection, so the most
 * recently built view owns them. The context must be an Activity, because the layout is inflated
 * through a cast to Activity.
 */
package com.quaralia.zwxj.common.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.model.ZWXJArticleListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要：焦点图 视图层
 */
public class FocusImgView extends FrameLayout
{
    List<ZWXJArticleListModel> focusImgInfos = new ArrayList<ZWXJArticleListModel>();

    public static LinearLayout focusimg_pot;

    public static int selectIndex = 0;// 选中的position

    Context context;

    public static TextView focusimg_title;

    public static FocusImgGallery mFocusImgGallery;

    /**
     * 焦点图view
     * 
     * @param context
     * @param attrs
     */
    public FocusImgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public FocusImgView(Context context, final List<ZWXJArticleListModel> focusimgInfos)
    {
        super(context);
        this.context = context;
        // Copies the caller's list into this view's own list, which the gallery and adapter then
        // share.
        this.focusImgInfos.clear();
        this.focusImgInfos.addAll(focusimgInfos);
        initUI(focusimgInfos.size());
    }

    /**
     * 初始化UI
     * 
     * @param focusImgNums
     *            焦点图数量
     */
    private void initUI(int focusImgNums)
    {
        mFocusImgGallery = new FocusImgGallery(context, focusImgInfos);
        FrameLayout.LayoutParams mFrameParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFocusImgGallery.setFadingEdgeLength(0);
        this.addView(mFocusImgGallery, mFrameParams);
        // Added after the gallery, so the bottom bar is drawn above the images.
        View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.zwxj_focusimg_btm, null);
        this.addView(layout);
        focusimg_pot = (LinearLayout) layout.findViewById(R.id.zwxj_focus_img_pot);
        focusimg_title = (TextView) layout.findViewById(R.id.zwxj_focus_img_title);
        initBottomindexIcons();
    }

    /**
     * 初始化底部指示圆点，并高亮第一个
     * 
     */
    private final void initBottomindexIcons()
    {
        int size = focusImgInfos.size();
        // Clears the row first, so building it again does not duplicate dots.
        focusimg_pot.removeAllViews();
        int currentIndex = 0;
        for (int i = 0; i < size; i++)
        {
            TextView pot = new TextView(context);
            pot.setEnabled(true);
            pot.setPadding(2, 0, 2, 0);
            pot.setText("●");
            pot.setTextSize(8);
            pot.setTextColor(Color.parseColor("#ffffff"));
            // The tag i is the index that FocusImgGallery.updateIndexIcons uses to find this dot.
            pot.setTag(i);
            focusimg_pot.addView(pot);
        }
        // Dot 0 starts highlighted, matching the gallery's initial current value of 0.
        TextView currentpot = (TextView) focusimg_pot.findViewWithTag(currentIndex);
        currentpot.setTextColor(Color.parseColor("#c2191f"));
    }

    public FocusImgGallery getFocusImgGallery()
    {
        return mFocusImgGallery;
    }

    public void setFocusImgGallery(FocusImgGallery mFocusImgGallery)
    {
        // Writes the static field, so the change affects every FocusImgView and every
        // FocusImgGallery lookup.
        FocusImgView.mFocusImgGallery = mFocusImgGallery;
    }

    public TextView getFocusimg_title()
    {
        return focusimg_title;
    }

}
