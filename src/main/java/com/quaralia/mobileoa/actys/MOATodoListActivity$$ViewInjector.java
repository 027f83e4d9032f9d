/*
 * Binds the view with id lv from the source to the activity's mlistview field on inject, and
 * clears that field on reset.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOATodoListActivity$$ViewInjector<T extends MOATodoListActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {

		// findRequiredView is used, so a layout without lv fails here at inject time instead of
		// leaving mlistview null.
		View lv = finder.findRequiredView(source, R.id.lv, "field 'mlistview'");
		target.mlistview = (ListView) finder.castView(lv, R.id.lv, "field 'mlistview'");

	}

	@Override
	public void reset(T target) {
		target.mlistview = null;
	}
}
