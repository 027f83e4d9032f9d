/*
 * Pages a flat module list for a ViewPager: each page is a GridView with pageSize columns, backed
 * by a ZWXJModuleAdapter over that page's slice. instantiateItem returns the grid itself as the
 * page key, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.quaralia.zwxj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quaralia.zwxj.model.ZWXJModuleModel;

import java.util.List;

/**
 * 首页模块分页：每页一行模块，点击与模块宫格（ZWXJModuleAdapter）相同
 */
public class ZWXJModulePagerAdapter extends PagerAdapter {

    private int pageSize;
    private Context context;
    private List<ZWXJModuleModel> list;

    public ZWXJModulePagerAdapter(Context context, List<ZWXJModuleModel> list, int pageSize) {
        super();
        this.context = context;
        this.list = list;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Ceiling division, so pageSize must be above zero. Example: 10 modules with pageSize 4
        // give (10 + 3) / 4 = 3 pages, and the last page holds modules 8 and 9.
        return (list.size() + pageSize - 1) / pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = new GridView(context);
        gv.setNumColumns(pageSize);
        // The slice's end is clamped to the list size, so only the last page can be short. It is a
        // subList view over list, not a copy.
        gv.setAdapter(new ZWXJModuleAdapter(context,
                list.subList(position * pageSize, Math.min(list.size(), (position + 1) * pageSize))));
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
