package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.zwxj.R;

/**
 * View bindings for the settings page. Only the progress views are injected; the list and button
 * are found by id in onCreate.
 */
public class ZWXJSettingActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'");
    target.circleProgressbar = (CircleProgressbar) finder.castView(view, R.id.circleProgressbar, "field 'circleProgressbar'");
    view = finder.findRequiredView(source, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
    target.circleProgressbarLayout = (LinearLayout) finder.castView(view, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
  }

  /**
   * Only the injected progress views are cleared.
   */
  @Override public void reset(T target) {
    target.circleProgressbar = null;
    target.circleProgressbarLayout = null;
  }
}
