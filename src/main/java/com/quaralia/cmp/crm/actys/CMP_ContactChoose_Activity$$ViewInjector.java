/*
 * Binds CMP_ContactChoose_Activity's two view fields. inject looks up the SwipeRefreshLayout and
 * the ListView in source by id through the finder, which fails with the quoted field description
 * if a view is absent or of the wrong type. reset sets both fields back to null.
 */
package com.quaralia.cmp.crm.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class CMP_ContactChoose_Activity$$ViewInjector<T extends CMP_ContactChoose_Activity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.lv = null;
  }
}
