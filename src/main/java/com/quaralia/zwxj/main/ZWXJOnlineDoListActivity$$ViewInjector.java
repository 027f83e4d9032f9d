/*
 * Binds the list screen's SwipeRefreshLayout and ListView to the target's srl and lvNews fields,
 * each through findRequiredView so a missing id stops injection; reset sets both back to null.
 */
package com.quaralia.zwxj.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJOnlineDoListActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJOnlineDoListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zwxj_swipeRefreshLayout, "field 'srl'");
    target.srl = finder.castView(view, R.id.zwxj_swipeRefreshLayout, "field 'srl'");
    view = finder.findRequiredView(source, R.id.zwxj_newslist_lv, "field 'lvNews'");
    target.lvNews = finder.castView(view, R.id.zwxj_newslist_lv, "field 'lvNews'");
  }

  @Override public void reset(T target) {
    target.srl = null;
    target.lvNews = null;
  }
}
