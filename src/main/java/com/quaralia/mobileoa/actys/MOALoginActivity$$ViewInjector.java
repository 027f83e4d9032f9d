/*
 * Binds the login screen's views by id into MOALoginActivity's fields and wires two click
 * handlers: the platform icon calls go2platformSet and the login button calls login. Each view is
 * required, so a missing id fails during inject. reset clears only the four fields.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;
import com.makeramen.RoundedImageView;

public class MOALoginActivity$$ViewInjector<T extends MOALoginActivity>
    implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etLoginId,
            "field 'etLoginId'");
        target.etLoginId = finder.castView(view, R.id.etLoginId,
            "field 'etLoginId'");
        view = finder.findRequiredView(source, R.id.etPsw, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.etPsw,
            "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.headImageView,
            "field 'headImageView'");
        target.headImageView = finder.castView(view, R.id.headImageView,
            "field 'headImageView'");
        view = finder.findRequiredView(source, R.id.ivSetPlatform,
            "field 'ivSetPlatform' and method 'go2platformSet'");
        target.ivSetPlatform = finder.castView(view, R.id.ivSetPlatform,
            "field 'ivSetPlatform'");
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap opens the
        // platform settings once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.go2platformSet();
            }
        });
        // The login button has no field; it is looked up only to attach the debounced listener
        // that calls login.
        view = finder.findRequiredView(source, R.id.btLogin, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.etLoginId = null;
        target.etPassword = null;
        target.headImageView = null;
        target.ivSetPlatform = null;
    }
}
