/*
 * Binds ZWXJMainActivity's views once its layout is set. inject looks up the swipe-refresh layout
 * and the news list by id into srl and lvNews, and wires the nav-bar back button to onClickModule.
 * reset drops only the two field references.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;
import com.quaralia.zwxj.common.MySwipeRefreshLayout;

@SuppressWarnings("ALL")
public class ZWXJMainActivity$$ViewInjector<T extends ZWXJMainActivity>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_swiperefreshlayout,
        "field 'srl'");
    target.srl = finder.castView(view, R.id.main_swiperefreshlayout, "field 'srl'");
    view = finder.findRequiredView(source, R.id.zwxj_main_lv, "field 'lvNews'");
    target.lvNews = finder.castView(view, R.id.zwxj_main_lv, "field 'lvNews'");
    // A layout without nbBack fails right here, with this description in the error message.
    view = finder.findRequiredView(source, R.id.nbBack, "method 'onClickModule'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap calls
    // onClickModule once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickModule(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    // The click listener set on nbBack is not removed by reset.
    target.srl = null;
    target.lvNews = null;
  }
}
