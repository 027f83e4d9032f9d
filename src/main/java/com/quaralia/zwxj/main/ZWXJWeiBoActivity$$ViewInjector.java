/*
 * Binds the activity's grid view. inject looks up the required view zwxj_weibo_gv in the source,
 * stores it in the target's gv field, and routes every item click to onItemClickWeibo with the
 * same four arguments. reset clears gv so the target no longer holds the view.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJWeiBoActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJWeiBoActivity> implements ButterKnife.Injector<T> {

    @Override 
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.zwxj_weibo_gv, "field 'gv' and method 'onItemClickWeibo'");
        target.gv = (GridView) finder.castView(view, R.id.zwxj_weibo_gv, "field 'gv'");
        ((AdapterView<?>) view).setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
              @Override public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
              ) {
                target.onItemClickWeibo(p0, p1, p2, p3);
              }
            });
    }

    @Override public void reset(T target) {
        target.gv = null;
    }
}
