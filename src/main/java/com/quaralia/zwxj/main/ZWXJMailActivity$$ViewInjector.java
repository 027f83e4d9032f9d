/*
 * Binds the two list views of the mail screen and gives each its own item-click listener. Taps on
 * the module list go to onItemClick, and taps on the mail list go to onItemClickMail. reset clears
 * both list fields but leaves the listeners on the views.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class ZWXJMailActivity$$ViewInjector<T extends ZWXJMailActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.zwxj_xinxiang_moudle_lv, "field 'lvModule' and method 'onItemClick'");
        target.lvModule = (ListView) finder.castView(view, R.id.zwxj_xinxiang_moudle_lv, "field 'lvModule'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
                    AdapterView<?> p0,
                    View p1,
                    int p2,
                    long p3
            ) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        // The view variable is reused, so the cast and listener that follow apply to this mail
        // list, not to the module list looked up above.
        view = finder.findRequiredView(source, R.id.zwxj_xinxiang_list_lv, "field 'lvList' and method 'onItemClickMail'");
        target.lvList = (ListView) finder.castView(view, R.id.zwxj_xinxiang_list_lv, "field 'lvList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
                    AdapterView<?> p0,
                    View p1,
                    int p2,
                    long p3
            ) {
                target.onItemClickMail(p0, p1, p2, p3);
            }
        });
    }

    @Override public void reset(T target) {
        target.lvModule = null;
        target.lvList = null;
    }
}
