/*
 * Binds the detail screen's one WebView to the target's wv field through findRequiredView, which
 * fails when the layout lacks that id, and reset sets the field back to null.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJOnlineDoDetailActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJOnlineDoDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zwxj_detail_wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.zwxj_detail_wv, "field 'wv'");
  }

  @Override public void reset(T target) {
    target.wv = null;
  }
}
