/*
 * Binds the layout's list view to the target's lv field when ButterKnife injects the activity and
 * sets it back to null on reset; findRequiredView fails when the layout has no view with that id.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAMailSignActivity$$ViewInjector<T extends MOAMailSignActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override
  public void reset(T target) {
    target.lv = null;
  }
}
