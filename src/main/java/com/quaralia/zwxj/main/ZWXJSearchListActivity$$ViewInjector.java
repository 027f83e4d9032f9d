/*
 * Binds the search list screen's swipe-refresh container and list view onto the activity by
 * resource id, and nulls both on reset. No click handlers are attached here; the activity
 * registers its own item-click and scroll listeners.
 */
package com.quaralia.zwxj.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJSearchListActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJSearchListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zwxj_swipeRefreshLayout, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.zwxj_swipeRefreshLayout, "field 'srl'");
    view = finder.findRequiredView(source, R.id.zwxj_newslist_lv, "field 'lvNews'");
    target.lvNews = (ListView) finder.castView(view, R.id.zwxj_newslist_lv, "field 'lvNews'");
  }

  @Override public void reset(T target) {
    target.srl = null;
    target.lvNews = null;
  }
}
