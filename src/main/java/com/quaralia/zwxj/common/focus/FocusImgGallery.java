/*
 * Displays FocusImgAdp's images, moving one image per swipe. On each selection change it updates
 * the title and dots held in FocusImgView's static fields. A tap opens ZWXJArticleDetailsActivity
 * with the article's id and URL. Adapter positions run far past the list, so each handler reduces
 * them by the list size. current remembers the last highlighted dot, so only two dots change color
 * per move.
 */
package com.quaralia.zwxj.common.focus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.quaralia.zwxj.main.ZWXJArticleDetailsActivity;
import com.quaralia.zwxj.model.ZWXJArticleListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要：滚动的Gallery
 */
public class FocusImgGallery extends Gallery
{
    /**
     * This is the same list object handed to the adapter.
     */
    List<ZWXJArticleListModel> focusImgInfos = new ArrayList<ZWXJArticleListModel>();// 焦点图的实体数据

    private static final int GALLERY_SPACING = 2;

    private int current = 0;

    FocusImgAdp focusImgAdp;

    Context con;

    public FocusImgGallery(Context context, final List<ZWXJArticleListModel> focusimgInfos)
    {
        super(context);
        this.con = context;
        this.focusImgInfos = focusimgInfos;
        this.setSelection(0);
        this.setSpacing(GALLERY_SPACING);// 设置滚动的图片间距
        focusImgAdp = new FocusImgAdp(context, focusimgInfos);
        this.setAdapter(focusImgAdp);
        this.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The reduced index is also stored in FocusImgView's shared static selectIndex.
                FocusImgView.selectIndex = position % focusimgInfos.size();
                updateIndexIcons(position % focusimgInfos.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        this.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reduces the position to a list index; for example, with 3 articles position 7
                // becomes 1. Positions already below the size are left unchanged.
                if (position >= focusimgInfos.size())
                {
                    position = position % focusimgInfos.size();
                }
                Intent intent = new Intent(context, ZWXJArticleDetailsActivity.class);
                intent.putExtra("articleId", focusimgInfos.get(position).articleId);
                intent.putExtra("articleUrl", focusimgInfos.get(position).articleUrl);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 将滑动转换为方向键事件，每次只切换一张图片
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int kEvent;
        // The swipe is turned into a D-pad key press, so the gallery moves a single item instead
        // of flinging several. Moves of 5 px or less are ignored. For example, e1x 300 and e2x 100
        // give a difference of 200, which sends DPAD_RIGHT and shows the next image, while a
        // finger moving right sends DPAD_LEFT.
        int e1x = (int) e1.getX();
        int e2x = (int) e2.getX();
        if (Math.abs(e1x - e2x) > 5)
        {
            if (e1x - e2x < -5)
            {
                kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
                onKeyDown(kEvent, null);
            }
            else if (e1x - e2x > 5)
            {
                kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
                onKeyDown(kEvent, null);
            }
        }
        return false;
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha)
    {
        // The argument is ignored and alpha is always 1, so unselected images are never dimmed.
        super.setUnselectedAlpha(1);
    }

    /**
     * 更新标题和指示圆点
     * 
     * @param selected
     *            选中的位置
     */
    private final void updateIndexIcons(int selected)
    {
        // Relies on FocusImgView having already set focusimg_title and focusimg_pot. Dots are
        // found by their Integer tags 0..n-1, which initBottomindexIcons assigns; the old dot
        // turns white and the new one red.
        FocusImgView.focusimg_title.setText(focusImgInfos.get(selected).articleTitle);
        TextView lastPot = (TextView) FocusImgView.focusimg_pot.findViewWithTag(current);
        lastPot.setTextColor(Color.parseColor("#ffffff"));
        TextView currentPot = (TextView) FocusImgView.focusimg_pot.findViewWithTag(selected);
        currentPot.setTextColor(Color.parseColor("#c2191f"));
        current = selected;
    }

}
