/*
 * Lists the online-service items for one subject and type, loaded in pages of ten through
 * ZWXJOnlineDoAction with this activity as the callback. index is the zero-based page last
 * requested: pull-to-refresh resets it to 0, and scrolling to the end of a full list raises it by
 * one. refresh replaces the list for page 0 and appends later pages, then removes the loading
 * footer once the list is shorter than a full run of pages. Tapping an item opens its detail
 * screen, and a RESULT_OK from it is passed back up and closes this screen.
 */
package com.quaralia.zwxj.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJOnlineDoAction;
import com.quaralia.zwxj.adapter.ZWXJOnlineDoListAdapter;
import com.quaralia.zwxj.model.ZWXJOnlineDoListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJOnlineDoListActivity extends MOABaseActivity implements IEpointTaskCallback, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    @InjectView(R.id.zwxj_newslist_lv)
    ListView lvNews;
    @InjectView(R.id.zwxj_swipeRefreshLayout)
    SwipeRefreshLayout srl;

    private ListFootLoadView footLoadView;

    private ZWXJOnlineDoListAdapter adapter;//适配器

    /**
     * Zero-based page number, sent with each request as a string.
     */
    private int index = 0;
    private int pagesize = 10;

    private String typeId = "";
    private String subjectId;
    private List<ZWXJOnlineDoListModel> list = new ArrayList<>();//列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_news_list_activity);
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        lvNews.addFooterView(footLoadView);
        subjectId = getIntent().getStringExtra("subjectId");
        typeId = getIntent().getStringExtra("typeId");
        // The first page is requested while index is 0, so its response goes through the replace
        // branch of refresh.
        initDate();
        adapter = new ZWXJOnlineDoListAdapter(this, list);
        lvNews.setAdapter(adapter);

        //下拉刷新：重新加载第一页
        srl.setColorSchemeColors(Color.BLUE);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 0;
                // The activity is its own callback; getContext is cast because the request helper
                // takes an IEpointTaskCallback.
                ZWXJOnlineDoAction.getOnlineDoListDate((IEpointTaskCallback) getContext(), typeId, subjectId, index + "", pagesize + "");
            }
        });
        lvNews.setOnScrollListener(this);
        lvNews.setOnItemClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑到底部加载下一页
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads more only when scrolling stops with the last row showing and the row count at
            // least a full run of pages; getCount includes the footer, so with index 0 it needs 10
            // or more rows.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= pagesize * (index + 1)) {
                //把加载更多添加进去
                if (list.size() == pagesize * (index + 1) && lvNews.getFooterViewsCount() <= 0) {
                    lvNews.addFooterView(footLoadView);
                }

                index = index + 1;
                ZWXJOnlineDoAction.getOnlineDoListDate((IEpointTaskCallback) getContext(), typeId, subjectId, index + "", pagesize + "");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * 列表选择了某一条数据
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions at or past list.size() are the footer row and are ignored.
        if (position < list.size()) {
            Intent intent = new Intent(this, ZWXJOnlineDoDetailActivity.class);
            intent.putExtra("id", list.get(position).id);
            intent.putExtra("title", list.get(position).title);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the entry screen, this also checks the request code before passing RESULT_OK up.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    @Override
    public void refresh(final EpointTaskResponse response) {
        FrmTaskDealFlow xj = new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
            @Override
            public void deal() {
                if (response.taskId == ZWXJOnlineDoAction.Task_GetOnlineDoList) {
                    hideProgress();

                    // Page 0 replaces the list and scrolls to the top, which covers both the first
                    // load and pull-to-refresh; later pages append.
                    if (index == 0) {
                        list.clear();
                        list.addAll(ZWXJOnlineDoAction.paserOnlineDoList((JsonObject) response.responseObject));
                        adapter.notifyDataSetChanged();

                        lvNews.setSelection(0);
                        hideLoading();
                        hideProgress();
                        // Stops the pull-to-refresh spinner, which only a page-0 load can have
                        // started.
                        srl.setRefreshing(false);
                    } else {
                        list.addAll(ZWXJOnlineDoAction.paserOnlineDoList((JsonObject) response.responseObject));
                        adapter.notifyDataSetChanged();
                    }

                    // A short page means there is no more data: with index 2 and 25 items, 25 <
                    // 30, so the footer is removed and later idle scrolls fail the getCount check.
                    if (list.size() < pagesize * (index + 1) && lvNews.getFooterViewsCount() > 0) {
                        lvNews.removeFooterView(footLoadView);
                    }
                }

            }
        }, null, null, null);
        xj.dealFlowXJ();
    }

    private void initDate() {
        ZWXJOnlineDoAction.getOnlineDoListDate((IEpointTaskCallback) getContext(), typeId, subjectId, index + "", pagesize + "");
    }


}
