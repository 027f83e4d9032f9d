/*
 * Binds the registration screen's six text fields and its submit button from a view source onto
 * the activity. inject looks up each view by resource id and casts it to EditText. It then stores
 * it on the target. The button gets a debouncing click listener that calls target.register. reset
 * only nulls the six field references and does not touch the button.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class ZWXJRegisterActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJRegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found, so the layout
    // must contain every id used here.
    view = finder.findRequiredView(source, R.id.zwxj_register_loginid, "field 'etLoginId'");
    target.etLoginId = (EditText) finder.castView(view, R.id.zwxj_register_loginid, "field 'etLoginId'");
    view = finder.findRequiredView(source, R.id.zwxj_register_psw, "field 'etPsw'");
    target.etPsw = (EditText) finder.castView(view, R.id.zwxj_register_psw, "field 'etPsw'");
    view = finder.findRequiredView(source, R.id.zwxj_register_spsw, "field 'etSPsw'");
    target.etSPsw = (EditText) finder.castView(view, R.id.zwxj_register_spsw, "field 'etSPsw'");
    view = finder.findRequiredView(source, R.id.zwxj_register_name, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.zwxj_register_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.zwxj_register_email, "field 'etEmail'");
    target.etEmail = (EditText) finder.castView(view, R.id.zwxj_register_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.zwxj_register_phone, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.zwxj_register_phone, "field 'etPhone'");
    // The button is only needed to attach the listener, so no field keeps it.
    view = finder.findRequiredView(source, R.id.zwxj_register, "method 'register'");
    // The debouncing listener ignores further clicks until it re-enables, so a quick double tap
    // does not start two registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override public void reset(T target) {
    target.etLoginId = null;
    target.etPsw = null;
    target.etSPsw = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
  }
}
