/*
 * Binds and releases the view fields of the contact detail screen for ButterKnife. inject resolves
 * each field from source by its resource id with findRequiredView, then castView converts it to
 * the field's declared type. A layout that lacks any of these ids therefore fails injection
 * instead of leaving a null field. The quoted strings only name the field in those failure
 * messages. reset sets every field back to null, so the target holds no references to the views.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;
import com.makeramen.RoundedImageView;

public class MOAContactsDetailActivity$$ViewInjector<T extends MOAContactsDetailActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Header group: back button, rounded head image, name, and the three action layouts for
    // collection, micro message and OA mail.
    view = finder.findRequiredView(source, R.id.moa_contact_detail_header_backbtn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.moa_contact_detail_header_backbtn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_header_headImageView, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.moa_contact_detail_header_headImageView, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_header_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.moa_contact_detail_header_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_header_collection, "field 'collectionView'");
    target.collectionView = finder.castView(view, R.id.moa_contact_detail_header_collection, "field 'collectionView'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_header_micro_message, "field 'microMessageView'");
    target.microMessageView = finder.castView(view, R.id.moa_contact_detail_header_micro_message, "field 'microMessageView'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_header_oa_mail, "field 'oaMailView'");
    target.oaMailView = finder.castView(view, R.id.moa_contact_detail_header_oa_mail, "field 'oaMailView'");
    // Detail group: text views for department, title, sex, mobile, office short number, home phone
    // and mail, which the activity fills from its user map.
    view = finder.findRequiredView(source, R.id.moa_contact_detail_deptname, "field 'deptTv'");
    target.deptTv = finder.castView(view, R.id.moa_contact_detail_deptname, "field 'deptTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.moa_contact_detail_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_sex, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.moa_contact_detail_sex, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_moible, "field 'moibleTv'");
    target.moibleTv = finder.castView(view, R.id.moa_contact_detail_moible, "field 'moibleTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_office_shortNo, "field 'officeShortNoTv'");
    target.officeShortNoTv = finder.castView(view, R.id.moa_contact_detail_office_shortNo, "field 'officeShortNoTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_home_phone, "field 'homePhoneTv'");
    target.homePhoneTv = finder.castView(view, R.id.moa_contact_detail_home_phone, "field 'homePhoneTv'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_mail, "field 'mailTv'");
    target.mailTv = finder.castView(view, R.id.moa_contact_detail_mail, "field 'mailTv'");
    // Action rows, all RelativeLayouts; officeCallBtn is bound to the work_call id and mailBtn to
    // the mail_call id.
    view = finder.findRequiredView(source, R.id.moa_contact_detail_moible_call, "field 'moibleCallBtn'");
    target.moibleCallBtn = finder.castView(view, R.id.moa_contact_detail_moible_call, "field 'moibleCallBtn'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_work_call, "field 'officeCallBtn'");
    target.officeCallBtn = finder.castView(view, R.id.moa_contact_detail_work_call, "field 'officeCallBtn'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_homephone_call, "field 'homePhoneCallBtn'");
    target.homePhoneCallBtn = finder.castView(view, R.id.moa_contact_detail_homephone_call, "field 'homePhoneCallBtn'");
    view = finder.findRequiredView(source, R.id.moa_contact_detail_mail_call, "field 'mailBtn'");
    target.mailBtn = finder.castView(view, R.id.moa_contact_detail_mail_call, "field 'mailBtn'");
  }

  /**
   * Clears the same seventeen fields that inject sets, one line per binding; a field added to
   * inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.headIv = null;
    target.nameTv = null;
    target.collectionView = null;
    target.microMessageView = null;
    target.oaMailView = null;
    target.deptTv = null;
    target.titleTv = null;
    target.sexTv = null;
    target.moibleTv = null;
    target.officeShortNoTv = null;
    target.homePhoneTv = null;
    target.mailTv = null;
    target.moibleCallBtn = null;
    target.officeCallBtn = null;
    target.homePhoneCallBtn = null;
    target.mailBtn = null;
  }
}
