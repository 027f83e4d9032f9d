/*
 * Binds the category screen's header image and list for the injection library. inject finds each
 * required view by id in the source, casts it and stores it in ivHead and lv, and reset sets both
 * back to null.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJCateModuleActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJCateModuleActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.zwxj_catemodule_headimg,
				"field 'ivHead'");
		target.ivHead = (ImageView) finder.castView(view, R.id.zwxj_catemodule_headimg, "field 'ivHead'");
		view = finder.findRequiredView(source, R.id.zwxj_catemodule_lv, "field 'lv'");
		target.lv = (ListView) finder.castView(view, R.id.zwxj_catemodule_lv, "field 'lv'");
	}
    
	@Override
	public void reset(T target) {
        target.ivHead = null;
        target.lv = null;
	}
}
