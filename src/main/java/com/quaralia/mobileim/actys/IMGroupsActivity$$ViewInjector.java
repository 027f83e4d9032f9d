/*
 * ButterKnife injector that binds IMGroupsActivity's two list view fields to the im_group_lv and
 * im_room_lv views. reset() nulls both fields.
 */
package com.quaralia.mobileim.actys;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class IMGroupsActivity$$ViewInjector<T extends IMGroupsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the view is absent; the quoted field name is used in that error
    // message.
    view = finder.findRequiredView(source, R.id.im_group_lv, "field 'lv_groups'");
    target.lv_groups = finder.castView(view, R.id.im_group_lv, "field 'lv_groups'");
    view = finder.findRequiredView(source, R.id.im_room_lv, "field 'lv_rooms'");
    target.lv_rooms = finder.castView(view, R.id.im_room_lv, "field 'lv_rooms'");
  }

  @Override public void reset(T target) {
    target.lv_groups = null;
    target.lv_rooms = null;
  }
}
