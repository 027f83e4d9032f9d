/*
 * Binds the about screen's four text views onto the activity through ButterKnife's injector
 * contract and hooks two of them to click handlers. inject resolves each id against the source,
 * casts it to TextView and stores it on the target. reset clears the same four fields.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class MOAAboutActivity$$ViewInjector<T extends MOAAboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.tv_initpage, "field 'tvInitpage' and method 'onClickInitpage'");
    target.tvInitpage = (TextView) finder.castView(view, R.id.tv_initpage, "field 'tvInitpage'");
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to the activity handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickInitpage(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_function, "field 'tvFunction' and method 'onClickFunction'");
    target.tvFunction = (TextView) finder.castView(view, R.id.tv_function, "field 'tvFunction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFunction(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.email, "field 'tvEmail'");
    target.tvEmail = (TextView) finder.castView(view, R.id.email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_appname, "field 'tvAppname'");
    target.tvAppname = (TextView) finder.castView(view, R.id.tv_appname, "field 'tvAppname'");
  }

  /**
   * Only the fields are nulled; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.tvInitpage = null;
    target.tvFunction = null;
    target.tvEmail = null;
    target.tvAppname = null;
  }
}
