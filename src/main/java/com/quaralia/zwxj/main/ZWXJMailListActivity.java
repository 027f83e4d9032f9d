/*
 * Shows a paged list of mails, count items per page. onCreate fetches page 0, pull-to-refresh
 * resets to page 0 and fetches again, and coming to rest at the bottom requests the next page.
 * Every response arrives in refresh, which replaces the list for page 0 or appends to it for later
 * pages. refresh also removes the loading footer once a page comes back short. Tapping a mail
 * opens the detail screen with that mail's id.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJMailAction;
import com.quaralia.zwxj.adapter.ZWXJMailAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJMailListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJMailListActivity extends MOABaseActivity implements AbsListView.OnScrollListener, IEpointTaskCallback {

    @InjectView(R.id.zwxj_swipeRefreshLayout)
    SwipeRefreshLayout srl;
    @InjectView(R.id.zwxj_newslist_lv)
    ListView lvNews;

    /**
     * Backing data shared with the adapter. It is cleared and appended to in place, never
     * replaced, and the adapter is notified after each change.
     */
    private List<ZWXJMailListModel> list = new ArrayList<ZWXJMailListModel>();
    private ZWXJMailAdapter adapter;

    /**
     * Zero-based index of the last requested page. count is the page size sent with each request
     * and is used in every threshold below.
     */
    private int page = 0;
    private int count = 10;

    private ListFootLoadView footLoadView;

    private String mailToGroup = ZWXJModuleInfo.MailToGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.zwxj_news_list_activity);

        // init
        footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        lvNews.addFooterView(footLoadView);

        adapter = new ZWXJMailAdapter(this, list);
        lvNews.setAdapter(adapter);

        // getContext must return an IEpointTaskCallback or the cast throws. The page number and
        // page size are sent as strings.
        ZWXJMailAction.getMailList((IEpointTaskCallback) getContext(), page + "", count + "", mailToGroup);

        srl.setColorSchemeColors(Color.BLUE);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                page = 0;
                ZWXJMailAction.getMailList((IEpointTaskCallback) getContext(), page + "", count + "", mailToGroup);
            }
        });

        lvNews.setOnScrollListener(this);

    }

    @OnItemClick(R.id.zwxj_newslist_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits at position list.size(), so this check keeps a tap on the footer from
        // indexing past the list.
        if (position < list.size()) {
            Intent intent = new Intent(this, ZWXJMailDetailActivity.class);
            intent.putExtra("mailId", list.get(position).mailId);
            startActivity(intent);
        }
    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
            @Override
            public void deal() {
                // 获取信件列表
                if (response.taskId == ZWXJMailAction.TaskId_GetMailList) {
                    // 首次或刷新
                    if (page == 0) {
                        list.clear();
                        list.addAll(ZWXJMailAction.paserMailList((JsonObject) response.responseObject));
                        adapter.notifyDataSetChanged();
                        // 置顶
                        lvNews.setSelection(0);

                        hideLoading();
                        hideProgress();
                        srl.setRefreshing(false);
                    } else {
                        // 上滑加载
                        list.addAll(ZWXJMailAction.paserMailList((JsonObject) response.responseObject));
                        adapter.notifyDataSetChanged();
                    }
                    // 处理FootView
                    if (list.size() < count * (page + 1)) {
                        if (lvNews.getFooterViewsCount() > 0) {
                            lvNews.removeFooterView(footLoadView);
                        }
                    }
                }
            }
        }, null, null, null).dealFlowXJ();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes the footer while it is attached, so in that case the last position
            // is the footer.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // Example: page 0 with 10 mails plus the footer gives 11 >= 10, so page 1 is
                // requested. After a short page of 7 has removed the footer, 7 < 10 and no request
                // is made.
                if (view.getCount() >= (page + 1) * count) {
                    // 显示loading
                    if (list.size() == count * (page + 1)) {
                        if (lvNews.getFooterViewsCount() <= 0) {
                            lvNews.addFooterView(footLoadView);
                        }
                    }
                    page++;

                    ZWXJMailAction.getMailList((IEpointTaskCallback) getContext(), page + "", count + "", mailToGroup);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
