/*
 * Binds MOASetPlatform's URL field and its two buttons from the given source. The EditText is
 * looked up by id, cast, and stored in etPlatformUrl. The test and save buttons get debounced
 * click listeners that call connectTest and save on the target. reset clears only the field
 * reference.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class MOASetPlatform$$ViewInjector<T extends MOASetPlatform> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // labels the binding in that failure.
    view = finder.findRequiredView(source, R.id.etPlatformUrl, "field 'etPlatformUrl'");
    target.etPlatformUrl = (EditText) finder.castView(view, R.id.etPlatformUrl, "field 'etPlatformUrl'");
    view = finder.findRequiredView(source, R.id.btTestConnect, "method 'connectTest'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.connectTest();
        }
      });
    view = finder.findRequiredView(source, R.id.btSave, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  /**
   * Only the field is nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.etPlatformUrl = null;
  }
}
