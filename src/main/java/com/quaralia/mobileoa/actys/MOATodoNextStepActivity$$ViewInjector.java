/*
 * Binds the linAllView field of MOATodoNextStepActivity to the R.id.linAllView view found in the
 * given source, failing with the field name in the message if that view is missing; reset sets the
 * field back to null.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

/**
 * MOATodoNextStepActivity 的视图注入器
 */
public class MOATodoNextStepActivity$$ViewInjector<T extends MOATodoNextStepActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.linAllView,
                "field 'linAllView'");
        target.linAllView = finder.castView(view, R.id.linAllView,
                "field 'linAllView'");

    }

    @Override
    public void reset(T target) {
        target.linAllView = null;
    }
}
