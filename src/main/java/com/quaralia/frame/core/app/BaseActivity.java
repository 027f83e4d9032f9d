/*
 * Builds a base screen from a shared frame whose ids come from BaseLayoutUtil, and splits it into
 * a navigation bar, a progress area, a content frame and a status item. Subclasses add their own
 * view with setLayout after super.onCreate. They switch between progress, content and status with
 * the show and hide methods, which toggle the visibility of those parts. initNB is a hook run on
 * every resume, and showLoading and hideLoading manage one modal progress dialog.
 */
package com.quaralia.frame.core.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.core.controls.EpointProgressDialog;

public class BaseActivity extends Activity implements BaseNavigationBar.NBBarAction {

    private BaseNavigationBar nbBar;
    private View progressItem;
    private FrameLayout baseContent;
    private View rootView;
    private EpointProgressDialog progressDialog;

    private EpointStatusItem statusItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(BaseLayoutUtil.getBaseLayoutId(), null);
        setContentView(rootView);

        // These fields must be set before any subclass calls setLayout or the progress and status
        // methods, since those methods use them.
        baseContent = (FrameLayout) rootView.findViewById(BaseLayoutUtil.getBaseContentId());
        nbBar = new BaseNavigationBar(rootView, this);
        progressItem = findViewById(BaseLayoutUtil.getProgressItemId());
        statusItem = new EpointStatusItem(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initNB();
    }

    public void initNB() {

    }

    public void showLoading() {
        // A new dialog is built only when none is showing. Otherwise repeated calls would stack
        // dialogs, and hideLoading, which holds only the latest, could not dismiss the earlier
        // ones.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new EpointProgressDialog(getContext());
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void showProgress() {
        progressItem.setVisibility(View.VISIBLE);
        baseContent.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressItem.setVisibility(View.GONE);
        baseContent.setVisibility(View.VISIBLE);
    }

    public void showStatus(int resid, String info) {
        progressItem.setVisibility(View.GONE);
        baseContent.setVisibility(View.GONE);

        getStatusItem().setStatusIcon(resid);
        getStatusItem().setStatusInfo(info);
        statusItem.show();

    }

    public EpointStatusItem getStatusItem() {
        return statusItem;
    }


    public BaseNavigationBar getNbBar() {
        return nbBar;
    }

    public void setLayout(int layoutResId) {
        View rootView = LayoutInflater.from(this).inflate(layoutResId, null);
        setLayout(rootView);
    }

    public void setLayout(View rootView) {
        baseContent.addView(rootView);
        // Injection runs after the view is added, so ButterKnife can find the subclass's annotated
        // views inside the new content.
        ButterKnife.inject(this);
    }

    /**
     * getContext and getActivity both return this, matching the fragment base so that shared code
     * can call either.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onNBBack() {
        finish();
    }

    @Override
    public void onNBRight() {

    }
}
