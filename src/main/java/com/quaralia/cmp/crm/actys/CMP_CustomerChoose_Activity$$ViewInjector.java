/*
 * Binds the swipe-refresh layout and list view of CMP_CustomerChoose_Activity from the inflated
 * view tree by resource id, and clears both references in reset. findRequiredView reports the
 * quoted field name when a view is missing, and castView converts the found view to the field's
 * type.
 */
package com.quaralia.cmp.crm.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class CMP_CustomerChoose_Activity$$ViewInjector<T extends CMP_CustomerChoose_Activity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv, "field 'listView'");
    }

    @Override
    public void reset(T target) {
        target.mSwipeLayout = null;
        target.listView = null;
    }
}
