/*
 * Binds the poiList view for a CMPKaoqinActivty through ButterKnife: inject finds the required
 * view by its id and casts it into the field, and reset clears it to null.
 */
package com.quaralia.cmp.kaoqin.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class CMPKaoqinActivty$$ViewInjector<T extends CMPKaoqinActivty> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poiList, "field 'poiList'");
    target.poiList = finder.castView(view, R.id.poiList, "field 'poiList'");
  }

  @Override public void reset(T target) {
    target.poiList = null;
  }
}
