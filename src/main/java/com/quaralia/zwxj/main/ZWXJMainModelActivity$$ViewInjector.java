/*
 * Binds the module grid: inject looks up the GridView by id into gv, failing with the field
 * description if the layout lacks that id, and reset clears the reference.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

@SuppressWarnings("ALL")
public class ZWXJMainModelActivity$$ViewInjector<T extends ZWXJMainModelActivity>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zwxj_main_module_gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.zwxj_main_module_gv, "field 'gv'");
  }

  @Override
  public void reset(T target) {
    target.gv = null;
  }
}
