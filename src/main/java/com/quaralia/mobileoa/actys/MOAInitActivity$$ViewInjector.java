/*
 * Binds the background ImageView of MOAInitActivity by id, failing during inject if the layout
 * lacks it, and clears the field in reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAInitActivity$$ViewInjector<T extends MOAInitActivity>
    implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
        target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    }

    @Override
    public void reset(T target) {
        target.ivBg = null;
    }
}
