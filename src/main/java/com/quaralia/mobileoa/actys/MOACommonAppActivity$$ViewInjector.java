/*
 * Wires the activity's appList field to the view with id appList for ButterKnife: inject looks it
 * up as a required view and casts it, and reset nulls it.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOACommonAppActivity$$ViewInjector<T extends MOACommonAppActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appList, "field 'appList'");
    target.appList = finder.castView(view, R.id.appList, "field 'appList'");
  }

  @Override public void reset(T target) {
    target.appList = null;
  }
}
