/*
 * Binds the eleven views of the mail form to the activity's fields. Three of them are wired to
 * handlers: the type row to onClickType, the code image to onClickIv and the send button to
 * onClickSend. reset nulls all eleven fields but leaves the click listeners on the views.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class ZWXJMailWriteActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJMailWriteActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the layout lacks the id. Every view here is
    // therefore required, and none is left null after inject.
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.zwxj_zxxx_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_phone, "field 'etphone'");
    target.etphone = finder.castView(view, R.id.zwxj_zxxx_phone, "field 'etphone'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.zwxj_zxxx_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.zwxj_zxxx_email, "field 'etEmail'");
    // The view bound as llType is the one that gets the click listener below. The description
    // names both uses for error messages.
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_type_ll, "field 'llType' and method 'onClickType'");
    target.llType = finder.castView(view, R.id.zwxj_zxxx_type_ll, "field 'llType'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on the type row opens one picker rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.zwxj_zxxx_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_subject, "field 'etSubject'");
    target.etSubject = finder.castView(view, R.id.zwxj_zxxx_subject, "field 'etSubject'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.zwxj_zxxx_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.zwxj_zxxx_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_iv_yzm, "field 'iv' and method 'onClickIv'");
    target.iv = finder.castView(view, R.id.zwxj_zxxx_iv_yzm, "field 'iv'");
    // The code image uses the same debounce, so a fast double tap regenerates the code once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickIv(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zwxj_zxxx_send, "field 'btnSend' and method 'onClickSend'");
    target.btnSend = finder.castView(view, R.id.zwxj_zxxx_send, "field 'btnSend'");
    // The send button is debounced too, which keeps a quick double tap from running sendMail
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSend(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.etName = null;
    target.etphone = null;
    target.etAddress = null;
    target.etEmail = null;
    target.llType = null;
    target.tvType = null;
    target.etSubject = null;
    target.etContent = null;
    target.etYzm = null;
    target.iv = null;
    target.btnSend = null;
  }
}
