/*
 * Shows a paged article list under two tabs, invest and travel, and reloads it on a tab change, on
 * pull-to-refresh, or when the user scrolls to the bottom. Every load goes through
 * ZWXJArticeAction.getNewsList with the current subjectId, page index and pageSize, and its result
 * is handled in refresh(). refresh() replaces the list for page 0 and appends to it for later
 * pages. A full page allows the next one to be requested, and a short page removes the footer
 * loading view, which ends paging.
 */
package com.quaralia.zwxj.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJArticleListAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJInvestAndTravelActivity extends MOABaseActivity implements AbsListView.OnScrollListener, IEpointTaskCallback {
    private List<ZWXJArticleListModel> list = new ArrayList<>();
    private ZWXJArticleListAdapter adapter;
    /**
     * Zero-based page number sent to the server. Tab switches and pull-to-refresh reset it to 0,
     * and only onScrollStateChanged raises it.
     */
    private int index = 0;
    private int pageSize = 10;
    /**
     * Sent unchanged as the news type on every request; only subjectId varies between the tabs.
     */
    private String newsType = "2";
    private String subjectId = ZWXJModuleInfo.InvestSubjectId;

    private ListFootLoadView footLoadView;

    @InjectView(R.id.zwxj_iat_headimg)
    ImageView ivHead;
    @InjectView(R.id.zwxj_invest_tv)
    TextView tvInvest;
    @InjectView(R.id.zwxj_travel_tv)
    TextView tvTravel;
    @InjectView(R.id.zwxj_invest_line)
    LinearLayout lineInvest;
    @InjectView(R.id.zwxj_iat_swipeRefreshLayout)
    SwipeRefreshLayout srl;
    @InjectView(R.id.zwxj_iat_lv)
    ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_invest_and_travel_activity);

        initDate();
        ivHead.setImageBitmap(getImageBitMap(R.drawable.zwxj_head_travel));

        // The footer sits after the last article, so while present it occupies position
        // list.size() in the ListView.
        footLoadView = new ListFootLoadView(getActivity());
        lv.addFooterView(footLoadView);

        adapter = new ZWXJArticleListAdapter(this, list);
        lv.setAdapter(adapter);

        srl.setColorSchemeColors(Color.BLUE);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 0;
                // Only index is reset here. The old items stay visible until refresh() sees index
                // 0 and replaces them with the new first page.
                ZWXJArticeAction.getNewsList((IEpointTaskCallback) ZWXJInvestAndTravelActivity.this.getContext(), subjectId, index + "", pageSize + "", newsType, ZWXJArticeAction.TaskId_GetNewsList);
            }
        });

        lv.setOnScrollListener(this);
    }

    @OnItemClick(R.id.zwxj_iat_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects taps on the footer: with 10 articles the footer is at position 10, which fails
        // 10 < 10.
        if (position < list.size()) {
            Intent intent = new Intent(this, ZWXJArticleDetailsActivity.class);
            intent.putExtra("articleId", list.get(position).articleId);
            intent.putExtra("articleUrl", list.get(position).articleUrl);
            startActivity(intent);
        }
    }


    @OnClick(R.id.zwxj_travel_tv)
    public void onClickTravel(View v) {

        startInvestToTravelAnim();
        // Disabling the active tab keeps it from being tapped again, and enabling the other lets
        // the user switch back.
        tvTravel.setEnabled(false);
        tvInvest.setEnabled(true);
        subjectId = ZWXJModuleInfo.TravelSubjectId;

        index = 0;
        list.clear();
        // A short earlier page may have removed the footer, so it is added back before loading the
        // new subject from page 0.
        if (lv.getFooterViewsCount() <= 0) {
            lv.addFooterView(footLoadView);
        }
        adapter.notifyDataSetChanged();
        ZWXJArticeAction.getNewsList((IEpointTaskCallback) ZWXJInvestAndTravelActivity.this.getContext(), subjectId, index + "", pageSize + "", newsType, ZWXJArticeAction.TaskId_GetNewsList);

    }

    @OnClick(R.id.zwxj_invest_tv)
    public void onClickInvest(View v) {
        startTravelToInvestAnim();
        tvInvest.setEnabled(false);
        tvTravel.setEnabled(true);
        subjectId = ZWXJModuleInfo.InvestSubjectId;

        index = 0;
        list.clear();
        if (lv.getFooterViewsCount() <= 0) {
            lv.addFooterView(footLoadView);
        }
        adapter.notifyDataSetChanged();
        ZWXJArticeAction.getNewsList((IEpointTaskCallback) ZWXJInvestAndTravelActivity.this.getContext(), subjectId, index + "", pageSize + "", newsType, ZWXJArticeAction.TaskId_GetNewsList);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops with the last row in view (the footer while
        // present) and the last page came back full. Example: index 0 with 10 items gives 10 == 10
        // * (0 + 1), so index becomes 1 and page 1 is requested. Had 7 come back, 7 != 10 and
        // nothing more would be fetched.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && list.size() == pageSize * (index + 1)) {
            if (lv.getFooterViewsCount() <= 0) {
                lv.addFooterView(footLoadView);
            }
            index++;
            ZWXJArticeAction.getNewsList((IEpointTaskCallback) ZWXJInvestAndTravelActivity.this.getContext(), subjectId, index + "", pageSize + "", newsType, ZWXJArticeAction.TaskId_GetNewsList);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    void startTravelToInvestAnim() {

        // Slides the indicator line from -tvInvest.getX() back to a translation of 0 over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(lineInvest, "translationX", -tvInvest.getX(), 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(anim);
        set.start();
    }

    void startInvestToTravelAnim() {
        // Slides the indicator from 0 to minus its own x over 300 ms. Only translationX is
        // animated, so the layout position itself does not change.
        ObjectAnimator anim = ObjectAnimator.ofFloat(lineInvest, "translationX", 0, -lineInvest.getX());
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(anim);
        set.start();
    }


    private void initDate() {
        ZWXJArticeAction.getNewsList((IEpointTaskCallback) this.getContext(), subjectId, index + "", pageSize + "", newsType, ZWXJArticeAction.TaskId_GetNewsList);
    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {

            @Override
            public void deal() {
                if (response.taskId == ZWXJArticeAction.TaskId_GetNewsList) {
                    if (index == 0) {
                        list.clear();
                        // Page 0 replaces the whole list, scrolls to the top, and ends the
                        // loading, progress and pull-to-refresh indicators.
                        list.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
                        adapter.notifyDataSetChanged();
                        lv.setSelection(0);
                        hideLoading();
                        hideProgress();
                        srl.setRefreshing(false);
                    } else {
                        list.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
                        adapter.notifyDataSetChanged();
                    }
                    // A page shorter than pageSize marks the end. With index 1 and 17 items, 17 <
                    // 20, so the footer is removed and the full-page check in onScrollStateChanged
                    // fails from then on.
                    if (list.size() < pageSize * (index + 1) && lv.getFooterViewsCount() > 0) {
                        lv.removeFooterView(footLoadView);
                    }
                }
            }
        }, null, null, null).dealFlowXJ();
    }


}
