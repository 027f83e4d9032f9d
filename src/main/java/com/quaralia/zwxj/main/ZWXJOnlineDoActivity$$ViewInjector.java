/*
 * Binds the online-do screen's views to fields of the target activity and routes clicks to its
 * handlers. inject looks up each view by id from source, casts it into the matching field and
 * attaches listeners to the two tab labels and the list. reset sets the same six fields back to
 * null.
 */
package com.quaralia.zwxj.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class ZWXJOnlineDoActivity$$ViewInjector<T extends com.quaralia.zwxj.main.ZWXJOnlineDoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so a layout missing
   * any of these six views stops injection instead of leaving a field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zwxj_online_headimg, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.zwxj_online_headimg, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.zwxj_online_gr_tv, "field 'tvGr' and method 'onClickGr'");
    target.tvGr = finder.castView(view, R.id.zwxj_online_gr_tv, "field 'tvGr'");
    // DebouncingOnClickListener drops clicks that come before it re-enables itself on the main
    // thread, so a quick double tap on the tab reaches onClickGr once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickGr(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zwxj_online_gr_line, "field 'lineGr'");
    target.lineGr = finder.castView(view, R.id.zwxj_online_gr_line, "field 'lineGr'");
    view = finder.findRequiredView(source, R.id.zwxj_online_qy_tv, "field 'tvQy' and method 'onClickQy'");
    target.tvQy = finder.castView(view, R.id.zwxj_online_qy_tv, "field 'tvQy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickQy(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zwxj_online_qy_line, "field 'lineQy'");
    target.lineQy = finder.castView(view, R.id.zwxj_online_qy_line, "field 'lineQy'");
    view = finder.findRequiredView(source, R.id.zwxj_online_lv, "field 'lv' and method 'onItemClick'");
    // The AdapterView cast below holds because castView has already put this view into the
    // ListView field lv.
    target.lv = finder.castView(view, R.id.zwxj_online_lv, "field 'lv'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.ivHead = null;
    target.tvGr = null;
    target.lineGr = null;
    target.tvQy = null;
    target.lineQy = null;
    target.lv = null;
  }
}
