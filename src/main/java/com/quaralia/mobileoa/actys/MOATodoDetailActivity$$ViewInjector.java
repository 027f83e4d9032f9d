package com.quaralia.mobileoa.actys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.zwxj.R;

public class MOATodoDetailActivity$$ViewInjector<T extends MOATodoDetailActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each view is required, so the finder fails when the id is missing, and the description
		// string names the field and method for that error. The view is cast to the field's type
		// before it is stored.
		view = finder.findRequiredView(source, R.id.btnZwbj, "field 'btnZWBJ' and method 'ZwbjOnclick'");
		target.btnZWBJ = finder.castView(view, R.id.btnZwbj, "field 'btnZWBJ'");
		// The debouncing listener ignores a click that comes before the next frame after an
		// earlier one, so a double tap calls the handler once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.ZwbjOnclick();
				}
			});
		view = finder.findRequiredView(source, R.id.btnOperate, "field 'btnOperate' and method 'OperateOnclick'");
		target.btnOperate = finder.castView(view, R.id.btnOperate, "field 'btnOperate'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.OperateOnclick();
				}
			});
		view = finder.findRequiredView(source, R.id.pdfForm, "field 'pdfForm'");
		target.pdfForm = finder.castView(view, R.id.pdfForm, "field 'pdfForm'");
		view = finder.findRequiredView(source, R.id.webForm, "field 'webViewForm'");
		target.webViewForm = finder.castView(view, R.id.webForm, "field 'webViewForm'");
		view = finder.findRequiredView(source, R.id.linShouxie, "field 'linShouxie'");
		target.linShouxie = finder.castView(view, R.id.linShouxie, "field 'linShouxie'");
	}

	/**
	 * Nulls every field that inject set, so the activity no longer refers to those views.
	 */
	@Override public void reset(T target) {
		target.btnZWBJ = null;
		target.btnOperate = null;
		target.pdfForm = null;
		target.webViewForm = null;
		target.linShouxie = null;
	}
}
