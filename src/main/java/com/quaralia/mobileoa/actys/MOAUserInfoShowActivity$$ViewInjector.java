/*
 * Binds the twelve views of MOAUserInfoShowActivity. inject looks each one up by id in source and
 * assigns it, cast, to the matching field of target, and reset sets all twelve back to null. These
 * include the rows that onClick compares against and the text views that refresh fills.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAUserInfoShowActivity$$ViewInjector<T extends MOAUserInfoShowActivity> implements ButterKnife.Injector<T>
{
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails with a message naming the field when an id is absent, so every
		// one of these views must exist in the layout.
		view = finder.findRequiredView(source, R.id.userset_headImageView, "field 'headimg'");
		target.headimg = finder.castView(view, R.id.userset_headImageView, "field 'headimg'");
		view = finder.findRequiredView(source, R.id.lin_userset_headimg, "field 'linheadimg'");
		target.linheadimg = finder.castView(view, R.id.lin_userset_headimg, "field 'linheadimg'");
		view = finder.findRequiredView(source, R.id.lin_userset_mobile, "field 'linMobile'");
		target.linMobile = finder.castView(view, R.id.lin_userset_mobile, "field 'linMobile'");
		view = finder.findRequiredView(source, R.id.lin_userset_office, "field 'linOffice'");
		target.linOffice = finder.castView(view, R.id.lin_userset_office, "field 'linOffice'");
		view = finder.findRequiredView(source, R.id.lin_userset_home, "field 'linHome'");
		target.linHome = finder.castView(view, R.id.lin_userset_home, "field 'linHome'");
		view = finder.findRequiredView(source, R.id.lin_userset_email, "field 'linEmail'");
		target.linEmail = finder.castView(view, R.id.lin_userset_email, "field 'linEmail'");
		view = finder.findRequiredView(source, R.id.lin_userset_password, "field 'linPassword'");
		target.linPassword = finder.castView(view, R.id.lin_userset_password, "field 'linPassword'");
		view = finder.findRequiredView(source, R.id.tv_userset_mobile, "field 'tvMobile'");
		target.tvMobile = finder.castView(view, R.id.tv_userset_mobile, "field 'tvMobile'");
		view = finder.findRequiredView(source, R.id.tv_userset_office, "field 'tvOffice'");
		target.tvOffice = finder.castView(view, R.id.tv_userset_office, "field 'tvOffice'");
		view = finder.findRequiredView(source, R.id.tv_userset_email, "field 'tvEmail'");
		target.tvEmail = finder.castView(view, R.id.tv_userset_email, "field 'tvEmail'");
		view = finder.findRequiredView(source, R.id.tv_userset_home, "field 'tvHome'");
		target.tvHome = finder.castView(view, R.id.tv_userset_home, "field 'tvHome'");
		view = finder.findRequiredView(source, R.id.mswipe, "field 'mswiprefreshLayout'");
		target.mswiprefreshLayout = finder.castView(view, R.id.mswipe, "field 'mswiprefreshLayout'");
	}

	public void reset(T target)
	{
		// Clearing every field drops the activity's references to the views; reading them after
		// reset yields null.
		target.headimg = null;
		target.linheadimg = null;
		target.linMobile = null;
		target.linOffice = null;
		target.linHome = null;
		target.linEmail = null;
		target.linPassword = null;
		target.tvMobile = null;
		target.tvOffice = null;
		target.tvEmail = null;
		target.tvHome = null;
		target.mswiprefreshLayout = null;
	}
}
