/*
 * Binds FrmInputActivity's inputItem field to the view with id inputItem, cast to EditText, and
 * clears the field again on reset.
 */
package com.quaralia.frame.actys;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class FrmInputActivity$$ViewInjector<T extends FrmInputActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the source has no such view.
    view = finder.findRequiredView(source, R.id.inputItem, "field 'inputItem'");
    target.inputItem = (EditText) finder.castView(view, R.id.inputItem, "field 'inputItem'");
  }

  @Override public void reset(T target) {
    target.inputItem = null;
  }
}
