/*
 * Binds the mail list screen's swipe-refresh container and list view. Item taps on the list are
 * forwarded to the activity's onItemClick with the same four arguments.
 */
package com.quaralia.zwxj.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJMailListActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJMailListActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zwxj_swipeRefreshLayout, "field 'srl'");
    target.srl = finder.castView(view, R.id.zwxj_swipeRefreshLayout, "field 'srl'");
    // The tap listener is attached to the same view that becomes lvNews. reset only nulls the
    // fields, so the listener stays on the list.
    view = finder.findRequiredView(source, R.id.zwxj_newslist_lv, "field 'lvNews' and method 'onItemClick'");
    target.lvNews = finder.castView(view, R.id.zwxj_newslist_lv, "field 'lvNews'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
  }

  @Override public void reset(T target) {
    target.srl = null;
    target.lvNews = null;
  }
}
