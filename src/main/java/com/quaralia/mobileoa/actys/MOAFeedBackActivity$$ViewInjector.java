/*
 * Binds the three views of MOAFeedBackActivity by resource id into its package-visible fields, and
 * clears them again in reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;
import com.zcw.togglebutton.ToggleButton;

public class MOAFeedBackActivity$$ViewInjector<T extends MOAFeedBackActivity>
    implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout without one of these ids fails during inject rather
        // than leaving a null field. The quoted text only labels the field in that error.
        View view;
        view = finder.findRequiredView(source, R.id.etFeedback,
            "field 'etFeedBack'");
        target.etFeedBack = finder.castView(view, R.id.etFeedback,
            "field 'etFeedBack'");
        view = finder.findRequiredView(source, R.id.rlBottomBar,
            "field 'rlBottomBar'");
        target.rlBottomBar = finder.castView(view, R.id.rlBottomBar,
            "field 'rlBottomBar'");
        view = finder.findRequiredView(source, R.id.tbNotice, "field 'tbNotice'");
        target.tbNotice = finder.castView(view, R.id.tbNotice, "field 'tbNotice'");
    }

    @Override
    public void reset(T target) {
        target.etFeedBack = null;
        target.rlBottomBar = null;
        target.tbNotice = null;
    }
}
