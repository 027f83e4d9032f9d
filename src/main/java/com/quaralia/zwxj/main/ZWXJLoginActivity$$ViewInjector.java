/*
 * Binds the login screen's name and password fields. It also attaches debounced click listeners to
 * the register text and the login button, which forward to onClickRegister and onClickLogin. Those
 * two views are looked up only for their listeners and are not stored on target, so reset clears
 * just etName and etPassword.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class ZWXJLoginActivity$$ViewInjector<T extends ZWXJLoginActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.zwxj_login_name, "field 'etName'");
        target.etName = (EditText) finder.castView(view, R.id.zwxj_login_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.zwxj_login_password, "field 'etPassword'");
        target.etPassword = (EditText) finder.castView(view, R.id.zwxj_login_password, "field 'etPassword'");
        // The description names only the method because this view is not kept in a field.
        view = finder.findRequiredView(source, R.id.zwxj_login_text_regist, "method 'onClickRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRegister(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.zwxj_login_btn, "method 'onClickLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLogin(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.etName = null;
        target.etPassword = null;
    }
}
