/*
 * Binds and unbinds the seven view fields of MOAChoosePersonActivity for ButterKnife: inject finds
 * each required view by id in the source and stores it on the target, and reset nulls every one of
 * those fields.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAChoosePersonActivity$$ViewInjector<T extends com.quaralia.mobileoa.actys.MOAChoosePersonActivity> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.moa_chooseperson_back_tv, "field 'backTv'");
        target.backTv = finder.castView(view, R.id.moa_chooseperson_back_tv, "field 'backTv'");
        view = finder.findRequiredView(source, R.id.moa_chooseperson_checkall_tv, "field 'checkAllTv'");
        target.checkAllTv = finder.castView(view, R.id.moa_chooseperson_checkall_tv, "field 'checkAllTv'");
        view = finder.findRequiredView(source, R.id.moa_chooseperson_clear_tv, "field 'clearTv'");
        target.clearTv = finder.castView(view, R.id.moa_chooseperson_clear_tv, "field 'clearTv'");
        view = finder.findRequiredView(source, R.id.moa_chooseperson_opterator_iv, "field 'operatorIv'");
        target.operatorIv = finder.castView(view, R.id.moa_chooseperson_opterator_iv, "field 'operatorIv'");
        view = finder.findRequiredView(source, R.id.moa_chooseperson_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.moa_chooseperson_listview, "field 'listView'");
        // The line field is declared as a plain View, so the found view is stored directly without
        // the castView step used for the other fields.
        view = finder.findRequiredView(source, R.id.moa_chooseperson_line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.moa_chooseperson_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.moa_chooseperson_bar, "field 'topBar'");
    }

    @Override
    public void reset(T target) {
        // reset must null the same fields inject set, so the activity keeps no references to the
        // unbound views; a field added to inject needs a matching line here.
        target.backTv = null;
        target.checkAllTv = null;
        target.clearTv = null;
        target.operatorIv = null;
        target.listView = null;
        target.line = null;
        target.topBar = null;
    }
}
