/*
 * Gives fragments the same frame as the activity base. onCreateView inflates the shared layout
 * without attaching it to the container, keeps its navigation bar, progress area, content frame
 * and status item, and exposes the same show, hide and setLayout calls. findViewById searches the
 * fragment's own root view, so it works only after onCreateView has assigned it. Hiding or showing
 * the fragment is mapped onto the onVisible and onInVisible hooks, and initNB runs on each resume.
 */
package com.quaralia.frame.core.app;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaralia.frame.core.controls.EpointProgressDialog;

public class BaseFragment extends Fragment implements BaseNavigationBar.NBBarAction {

    private BaseNavigationBar nbBar;
    private View progressItem;
    private View rootView;
    private FrameLayout baseContent;
    private EpointProgressDialog progressDialog;

    private EpointStatusItem statusItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(BaseLayoutUtil.getBaseLayoutId(), container, false);

        baseContent = (FrameLayout) rootView.findViewById(BaseLayoutUtil.getBaseContentId());
        nbBar = new BaseNavigationBar(rootView, this);
        // This works because rootView was assigned just above, and findViewById reads it through
        // getRootView.
        progressItem = findViewById(BaseLayoutUtil.getProgressItemId());
        statusItem = new EpointStatusItem(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initNB();
    }

    public BaseNavigationBar getNbBar() {
        return nbBar;
    }


    public View getRootView() {
        return rootView;
    }

    public View findViewById(int viewId) {
        return getRootView().findViewById(viewId);
    }

    public void initNB() {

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

    public void setLayout(int layoutResId) {
        // Inflating with getActivity() needs the fragment to be attached to an activity.
        View rootView = LayoutInflater.from(getActivity()).inflate(layoutResId, null);
        setLayout(rootView);
    }

    public void setLayout(View rootView) {
        // Unlike the activity base, no ButterKnife injection happens here; the view is only added
        // to the content frame.
        baseContent.addView(rootView);
    }

    @Override
    public void onNBBack() {

    }

    @Override
    public void onNBRight() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Android calls this when a transaction hides or shows the fragment, not on ordinary
        // lifecycle steps such as onResume.
        if (hidden) {
            onInVisible();
        } else {
            onVisible();
        }
    }

    public void onVisible() {

    }

    public void onInVisible() {

    }


    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached, so
        // showLoading needs an attached fragment.
        return getActivity();
    }


    public FrameLayout getBaseContent() {
        return baseContent;
    }


    public void showLoading() {
        // 已有正在显示的对话框时不再重复创建，否则旧对话框无法关闭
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

}
