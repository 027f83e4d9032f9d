/*
 * Binds the activity's notes field. inject finds the required view with id etBeiZhu in source,
 * casts it and stores it in etNotes; reset sets that field back to null.
 */
package com.quaralia.cmp.busapply;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class CMP_BusApply_Activity$$ViewInjector<T extends CMP_BusApply_Activity> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etBeiZhu, "field 'etNotes'");
        target.etNotes = finder.castView(view, R.id.etBeiZhu, "field 'etNotes'");
    }

    @Override
    public void reset(T target) {
        target.etNotes = null;
    }

}
