/*
 * Binds the app-list ListView of the app-extension screen onto the activity. reset nulls it again
 * when the binding is released.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAAppAddActivity$$ViewInjector<T extends MOAAppAddActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appList, "field 'appList'");
    target.appList = (ListView) finder.castView(view, R.id.appList, "field 'appList'");
  }

  /**
   * Clears the only bound field.
   */
  @Override public void reset(T target) {
    target.appList = null;
  }
}
