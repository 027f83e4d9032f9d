/*
 * Shows a list of strings under a pull-to-refresh layout, with a loading footer. A pull-down
 * refresh and a scroll that stops at the bottom both post the same REFRESH_COMPLETE message with a
 * one-second delay. The handler then appends three fixed strings to mDatas, notifies the adapter
 * and stops the refresh spinner. mDatas is the list passed to the ArrayAdapter, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmpListLoadRefreshFragment extends SMPBaseFragment implements AbsListView.OnScrollListener {
    private ArrayAdapter<String> mAdapter;
    /**
     * Starts with 16 entries, the same eight names twice, and each handled message adds three
     * more.
     */
    private List<String> mDatas = new ArrayList<>(Arrays.asList("Java", "Objective-C",
            "Swift", "Javascript", "C++", "Ruby", "Json", "HTML", "Java", "Objective-C",
            "Swift", "Javascript", "C++", "Ruby", "Json", "HTML"));

    private static final int REFRESH_COMPLETE = 0X110;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Appends rather than replaces, so a pull-down refresh also makes the list
                    // longer.
                    mDatas.addAll(Arrays.asList("Lucene", "Canvas", "Bitmap"));
                    mAdapter.notifyDataSetChanged();
                    mSwipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }

        }
    };

    SwipeRefreshLayout mSwipeLayout;
    ListView listView;

    /**
     * 当Activity被创建后都会调用该方法。当然在这个方法里面我们要加载布局
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setLayout(R.layout.smp_listrefresh);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // 设置下拉刷新的按钮的颜色
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        listView = (ListView) findViewById(R.id.lv);

        // 设置下拉刷新的监听
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The delay stands in for loading time; the list changes only when the handler
                // receives the message.
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
            }
        });

        final ListFootLoadView footLoadView = new ListFootLoadView(getActivity());
        // The footer is added before setAdapter, and the list's item count includes it, which the
        // bottom check below relies on.
        listView.addFooterView(footLoadView);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                mDatas);
        listView.setAdapter(mAdapter);
        //设置滚动监听，便于实现底部加载更多
        listView.setOnScrollListener(this);

    }

    //不用实现
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    //实现不同的滑动状态确定加载时机
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer. With 16 strings the count is 17, so the check passes when
        // position 16, the footer, is the last visible row.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            //停止滚动且已到列表底部时加载更多
            mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
        }
    }
}
