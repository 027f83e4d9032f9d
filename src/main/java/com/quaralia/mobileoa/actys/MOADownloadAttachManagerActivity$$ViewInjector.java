/*
 * Binds five views of the attachment manager layout into fields of the activity, and clears them
 * again. inject looks up each id in source and casts the view it finds to the field's type. reset
 * sets the same fields back to null, so both methods must list the same fields.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOADownloadAttachManagerActivity$$ViewInjector<T extends MOADownloadAttachManagerActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: if an id is missing from source, ButterKnife raises an error whose
   * message names the field given in the third argument.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_tab, "field 'finishTab'");
    target.finishTab = finder.castView(view, R.id.moa_attach_manager_finish_tab, "field 'finishTab'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_download_tab, "field 'downloadTab'");
    target.downloadTab = finder.castView(view, R.id.moa_attach_manager_download_tab, "field 'downloadTab'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line, "field 'finishLine'");
    target.finishLine = finder.castView(view, R.id.moa_attach_manager_finish_line, "field 'finishLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line1, "field 'finishLine1'");
    target.finishLine1 = finder.castView(view, R.id.moa_attach_manager_finish_line1, "field 'finishLine1'");
  }

  @Override public void reset(T target) {
    target.finishTab = null;
    target.downloadTab = null;
    target.listView = null;
    target.finishLine = null;
    target.finishLine1 = null;
  }
}
