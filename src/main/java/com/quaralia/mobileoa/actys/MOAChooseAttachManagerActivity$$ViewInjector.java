/*
 * Binds and unbinds the three view fields of MOAChooseAttachManagerActivity for ButterKnife:
 * inject looks up each view by id in the source and stores it on the target, and reset sets the
 * same fields back to null.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAChooseAttachManagerActivity$$ViewInjector<T extends com.quaralia.mobileoa.actys.MOAChooseAttachManagerActivity> implements
        ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails on a missing id instead of returning null, and the quoted field
        // name goes into that failure's message.
        view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.moa_attach_manager_tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.moa_attach_manager_tab_layout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.moa_attach_manager_tab_layout_line, "field 'tabLayoutLine'");
        target.tabLayoutLine = finder.castView(view, R.id.moa_attach_manager_tab_layout_line, "field 'tabLayoutLine'");
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.tabLayout = null;
        target.tabLayoutLine = null;
    }
}
