package com.quaralia.zwxj.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

/**
 * Binds the views of ZWXJArticleDetailsActivity. inject looks up the web view and the store icon
 * by id and assigns them to the activity's fields. It also attaches the store, share, home and
 * font views to the matching onClick methods through DebouncingOnClickListener, which ignores
 * further clicks until its posted reset runs on the main thread. findRequiredView throws when an
 * id is missing, so the layout holding these ids must already be set when inject runs. reset
 * clears only the two fields and leaves the listeners attached.
 */
public class ZWXJArticleDetailsActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJArticleDetailsActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.zwxj_detail_wv, "field 'wv'");
		target.wv = finder.castView(view, R.id.zwxj_detail_wv, "field 'wv'");
		view = finder.findRequiredView(source, R.id.zwxj_deatil_store, "field 'ivStore' and method 'onClickStore'");
		target.ivStore = finder.castView(view, R.id.zwxj_deatil_store, "field 'ivStore'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickStore(p0);
			}

		});
		view = finder.findRequiredView(source, R.id.zwxj_deatil_share, "method 'onClickShare'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickShare(p0);
			}

		});
		view = finder.findRequiredView(source, R.id.zwxj_deatil_home, "method 'onClickHome'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickHome(p0);
			}

		});
		view = finder.findRequiredView(source, R.id.zwxj_deatil_font, "method 'onClickFont'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickFont(p0);
			}

		});
	}

	@Override
	public void reset(T target) {
		target.wv = null;
		target.ivStore = null;
	}

}
