/*
 * Binds the five views used by MOAUserInfoSetActivity. inject finds each view by its id in source
 * and stores it, cast, in the matching field of target, and reset clears those same fields. Both
 * the single-value EditText and the password group are bound, whichever one the activity later
 * shows.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.zwxj.R;

public class MOAUserInfoSetActivity$$ViewInjector<T extends MOAUserInfoSetActivity> implements ButterKnife.Injector<T>
{
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Each lookup is required, so a layout without one of these ids fails here with a message
		// naming the field, rather than leaving the field null.
		view = finder.findRequiredView(source, R.id.et_setuserinfo, "field 'etSetValue'");
		target.etSetValue = finder.castView(view, R.id.et_setuserinfo, "field 'etSetValue'");
		view = finder.findRequiredView(source, R.id.lin_setpwd, "field 'linSetPwd'");
		target.linSetPwd = finder.castView(view, R.id.lin_setpwd, "field 'linSetPwd'");
		view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'oldpwd'");
		target.oldpwd = finder.castView(view, R.id.et_oldpwd, "field 'oldpwd'");
		view = finder.findRequiredView(source, R.id.et_newpwd1, "field 'newpwd1'");
		target.newpwd1 = finder.castView(view, R.id.et_newpwd1, "field 'newpwd1'");
		view = finder.findRequiredView(source, R.id.et_newpwd2, "field 'newpwd2'");
		target.newpwd2 = finder.castView(view, R.id.et_newpwd2, "field 'newpwd2'");
	}

	public void reset(T target)
	{
		target.etSetValue = null;
		target.linSetPwd = null;
		target.oldpwd = null;
		target.newpwd1 = null;
		target.newpwd2 = null;
	}
}
