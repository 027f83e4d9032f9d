/*
 * Wires three views of the main layout into MOAMainActivity when ButterKnife injects it: the
 * drawer layout, the circular sync progress bar and the layout that holds it. Every lookup is
 * required, so a missing id fails the injection. reset nulls all three fields.
 */
package com.quaralia.mobileoa.actys;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.zwxj.R;

public class MOAMainActivity$$ViewInjector<T extends MOAMainActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawerLayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'");
    target.circleProgressbar = finder.castView(view, R.id.circleProgressbar, "field 'circleProgressbar'");
    view = finder.findRequiredView(source, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
    target.circleProgressbarLayout = finder.castView(view, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
  }

  /**
   * Clears exactly the three fields that inject set, so the activity no longer holds references to
   * those views.
   */
  @Override
  public void reset(T target) {
    target.mDrawerLayout = null;
    target.circleProgressbar = null;
    target.circleProgressbarLayout = null;
  }
}
