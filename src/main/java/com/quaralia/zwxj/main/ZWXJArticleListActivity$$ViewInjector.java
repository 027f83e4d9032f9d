/*
 * Binds the article list screen's two views for the injection library. inject finds each required
 * view by id in the source, casts it and stores it in the target's srl and lvNews fields, and
 * reset sets both fields back to null.
 */
package com.quaralia.zwxj.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJArticleListActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJArticleListActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source,
				R.id.zwxj_swipeRefreshLayout, "field 'srl'");
		target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.zwxj_swipeRefreshLayout,
				"field 'srl'");
		view = finder.findRequiredView(source,
				R.id.zwxj_newslist_lv, "field 'lvNews'");
		target.lvNews = (ListView) finder.castView(view, R.id.zwxj_newslist_lv,
				"field 'lvNews'");
	}
    
	@Override
	public void reset(T target) {
        target.srl = null;
        target.lvNews = null;
	}
}
