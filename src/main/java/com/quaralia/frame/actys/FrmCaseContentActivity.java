/*
 * Hosts a single Fragment, named by class in the fragment extra, and forwards activity results to
 * it.
 */
package com.quaralia.frame.actys;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * 承载一个页面片段：extra fragment为片段的类名（反射创建），viewtitle为页面标题
 */
public class FrmCaseContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("viewtitle"));
		// Only on first creation; after recreation the FragmentManager restores the existing
		// fragment itself.
		if (savedInstanceState == null) {
			try {
				// newInstance needs a public no-argument constructor; any failure, including a
				// missing extra, ends in IllegalArgumentException.
				Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
				getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * 片段以本页面发起的请求（如调用相机）的结果交给片段
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
	}
}
