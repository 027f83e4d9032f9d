/*
 * Binds the detail screen's web view and option bar to the activity's wv and llOption fields, and
 * clears both references again on reset.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJMailDetailActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJMailDetailActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id; castView
    // then checks the view's type.
    view = finder.findRequiredView(source, R.id.zwxj_detail_wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.zwxj_detail_wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.zwxj_deatil_option, "field 'llOption'");
    target.llOption = finder.castView(view, R.id.zwxj_deatil_option, "field 'llOption'");
  }

  @Override public void reset(T target) {
    target.wv = null;
    target.llOption = null;
  }
}
