/*
 * Binds three views of ZWXJMainNewActivity by id: the drawer layout, the circular progress bar and
 * the layout around it. Each lookup fails with the named field in its message if the id is
 * missing, and the cast targets the field's declared type. reset sets all three references to
 * null.
 */
package com.quaralia.zwxj.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.zwxj.R;

@SuppressWarnings("ALL")
public class ZWXJMainNewActivity$$ViewInjector<T extends ZWXJMainNewActivity>
    implements ButterKnife.Injector<T> {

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

  @Override
  public void reset(T target) {
    target.mDrawerLayout = null;
    target.circleProgressbar = null;
    target.circleProgressbarLayout = null;
  }
}
