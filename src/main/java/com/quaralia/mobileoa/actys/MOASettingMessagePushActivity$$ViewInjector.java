/*
 * Binds MOASettingMessagePushActivity's four push-setting switches and its sub-settings container
 * into the activity's fields by id. Each view is cast to Switch or LinearLayout as it is bound.
 * Any of the five ids missing from the source makes injection fail. reset nulls all five
 * references.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOASettingMessagePushActivity$$ViewInjector<T extends MOASettingMessagePushActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switchNotify, "field 'switchNotify'");
    target.switchNotify = (Switch) finder.castView(view, R.id.switchNotify, "field 'switchNotify'");
    view = finder.findRequiredView(source, R.id.switchSound, "field 'switchSound'");
    target.switchSound = (Switch) finder.castView(view, R.id.switchSound, "field 'switchSound'");
    view = finder.findRequiredView(source, R.id.switchViba, "field 'switchViba'");
    target.switchViba = (Switch) finder.castView(view, R.id.switchViba, "field 'switchViba'");
    view = finder.findRequiredView(source, R.id.switchMicroBackReceive, "field 'switchMicroBackReceive'");
    target.switchMicroBackReceive = (Switch) finder.castView(view, R.id.switchMicroBackReceive, "field 'switchMicroBackReceive'");
    view = finder.findRequiredView(source, R.id.subSetItem, "field 'subSetItem'");
    target.subSetItem = (LinearLayout) finder.castView(view, R.id.subSetItem, "field 'subSetItem'");
  }

  /**
   * Only the field references are cleared; the views themselves are untouched.
   */
  @Override public void reset(T target) {
    target.switchNotify = null;
    target.switchSound = null;
    target.switchViba = null;
    target.switchMicroBackReceive = null;
    target.subSetItem = null;
  }
}
