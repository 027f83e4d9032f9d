/*
 * Binds MOASettingActivity's circular progress bar and its container layout into the activity's
 * fields by id, casting each to its widget type; reset nulls both references.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.zwxj.R;

public class MOASettingActivity$$ViewInjector<T extends MOASettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'");
    target.circleProgressbar = (CircleProgressbar) finder.castView(view, R.id.circleProgressbar, "field 'circleProgressbar'");
    view = finder.findRequiredView(source, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
    target.circleProgressbarLayout = (LinearLayout) finder.castView(view, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
  }

  @Override public void reset(T target) {
    target.circleProgressbar = null;
    target.circleProgressbarLayout = null;
  }
}
