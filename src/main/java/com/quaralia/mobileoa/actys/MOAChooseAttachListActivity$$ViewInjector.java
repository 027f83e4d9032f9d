/*
 * Binds the attachment-picker screen's views onto the activity. These are six tab layouts (all,
 * document, photo, music, video, other), the file list, and six matching underline markers. Each
 * view is looked up by id from the source and cast to its field type. reset nulls all thirteen
 * fields.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAChooseAttachListActivity$$ViewInjector<T extends MOAChooseAttachListActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from the inflated layout. castView fails when the
   * view is not a LinearLayout or ListView as the field expects. The quoted field name appears in
   * either error.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The six tab layouts bound here become click targets in the activity's onCreate.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_all, "field 'allLayout'");
    target.allLayout = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_list_all, "field 'allLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_doc, "field 'docLayout'");
    target.docLayout = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_list_doc, "field 'docLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
    target.photoLayout = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_list_photo, "field 'photoLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_music, "field 'musicLayout'");
    target.musicLayout = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_list_music, "field 'musicLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_video, "field 'videoLayout'");
    target.videoLayout = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_list_video, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_list_other, "field 'otherLayout'");
    target.otherLayout = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_list_other, "field 'otherLayout'");
    // Holds the rows of downloaded files for the chosen type and file type.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.moa_attach_manager_listview, "field 'listView'");
    // The "all" marker is also the indicator that the activity slides under whichever tab is
    // picked.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_all, "field 'line'");
    target.line = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_finish_line_all, "field 'line'");
    // The remaining five markers give the target x positions for that slide.
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
    target.docLine = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_finish_line_doc, "field 'docLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
    target.photoLine = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_finish_line_photo, "field 'photoLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
    target.musicLine = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_finish_line_music, "field 'musicLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
    target.videoLine = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_finish_line_video, "field 'videoLine'");
    view = finder.findRequiredView(source, R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
    target.otherLine = (LinearLayout) finder.castView(view, R.id.moa_attach_manager_finish_line_other, "field 'otherLine'");
  }

  /**
   * Clears every bound field so the views can be released.
   */
  @Override public void reset(T target) {
    target.allLayout = null;
    target.docLayout = null;
    target.photoLayout = null;
    target.musicLayout = null;
    target.videoLayout = null;
    target.otherLayout = null;
    target.listView = null;
    target.line = null;
    target.docLine = null;
    target.photoLine = null;
    target.musicLine = null;
    target.videoLine = null;
    target.otherLine = null;
  }
}
