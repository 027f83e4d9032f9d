/*
 * Shows paged search results for a keyword taken from the launching intent. Page 0 is loaded on
 * create and reloaded on pull-to-refresh. The next page is requested when the list settles at its
 * last row. index is the zero-based page number shared by these paths and by refresh. refresh
 * replaces the list for page 0 and appends for later pages. It also removes the footer loading
 * view once a page comes back short. Tapping a result opens article details. A new search from the
 * nav bar relaunches this activity with the new keyword.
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
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJSearchListAdapter;
import com.quaralia.zwxj.common.ZWXJCommonSearchActivity;
import com.quaralia.zwxj.model.ZWXJSearchListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJSearchListActivity extends MOABaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, IEpointTaskCallback {

	@InjectView(R.id.zwxj_swipeRefreshLayout)
	SwipeRefreshLayout srl;
	@InjectView(R.id.zwxj_newslist_lv)
	ListView lvNews;

	/**
	 * Page number sent to the server as a string, starting at 0; pagesize fixes 10 rows per page.
	 */
	private int index = 0;
	private int pagesize = 10;
	private String keyword = "";
	private ZWXJSearchListAdapter adapter;
	private List<ZWXJSearchListModel> list = new ArrayList<ZWXJSearchListModel>();
	private ListFootLoadView footLoadView;

	/**
	 * Sent unchanged with every search request.
	 */
	private String subjectId = "4";// 网站栏目id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_news_list_activity);
		getNbBar().nbRight.setImageResource(R.drawable.img_nav_search2);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		footLoadView = new ListFootLoadView(getActivity());
		lvNews.addFooterView(footLoadView);
		// Null when the intent has no "keyword" extra; it is passed to the request as is.
		keyword = getIntent().getStringExtra("keyword");
		initDate();
		adapter = new ZWXJSearchListAdapter(ZWXJSearchListActivity.this, list);
		lvNews.setAdapter(adapter);
		srl.setColorSchemeColors(Color.BLUE);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting index to 0 makes refresh clear and replace the list instead of
				// appending.
				index = 0;
				ZWXJArticeAction.getSearchList((IEpointTaskCallback) getContext(), index + "", pagesize + "", keyword,
						subjectId);
			}
		});

		lvNews.setOnScrollListener(this);
		lvNews.setOnItemClickListener(this);
	}

	/**
	 * With pagesize 10 and index 0, this fires when the last row is visible and the view has at
	 * least 10 rows. getCount includes the footer, so 9 results plus the footer also pass. index
	 * then becomes 1 and page 1 is requested.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getCount() >= pagesize * (index + 1)) {
			// 如果已经加载完毕
			if (list.size() == pagesize * (index + 1)) {
				// 如果footerView没有添加到listView中
				if (lvNews.getFooterViewsCount() <= 0) {
					lvNews.addFooterView(footLoadView);
				}
			}
			index++;
			ZWXJArticeAction.getSearchList((IEpointTaskCallback) getContext(), index + "", pagesize + "", keyword, subjectId);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The footer row sits at position list.size(), so this bound keeps a footer tap from
        // indexing past the list.
        if(position<list.size()) {
            Intent intent = new Intent(this, ZWXJArticleDetailsActivity.class);
            intent.putExtra("articleId", list.get(position).id);
            intent.putExtra("articleUrl", list.get(position).path);
            // onActivityResult does not check request code 1; any RESULT_OK returning here closes
            // this list.
            startActivityForResult(intent, 1);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			finish();
		}

	}


	@Override
	public void refresh(final EpointTaskResponse response) {
		new FrmTaskDealFlow(ZWXJSearchListActivity.this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				if (response.taskId == ZWXJArticeAction.TaskId_SearchList) {
					hideProgress();
					// Page 0 replaces the contents, scrolls to the top and stops the refresh
					// spinner; later pages only append.
					if (index == 0) {
						list.clear();
						list.addAll(ZWXJArticeAction.paserSearchList((JsonObject) response.responseObject));
						adapter.notifyDataSetChanged();
						lvNews.setSelection(0);
						hideLoading();
						hideProgress();
						srl.setRefreshing(false);
					} else {
						list.addAll(ZWXJArticeAction.paserSearchList((JsonObject) response.responseObject));
						adapter.notifyDataSetChanged();
					}
					// A short page, e.g. 25 items when index 2 expects 30, means no more results,
					// so the footer is removed.
					if (list.size() < pagesize * (index + 1) && lvNews.getFooterViewsCount() > 0) {
						lvNews.removeFooterView(footLoadView);
					}
				}
			}
		}, null, null, null).dealFlowXJ();
	}

	/**
	 * 根据keyword初始化数据
	 */
	private void initDate() {
		ZWXJArticeAction.getSearchList((IEpointTaskCallback) getContext(), index + "", pagesize + "", keyword, subjectId);
	}

	/**
	 * A confirmed search starts a new instance with the new keyword and finishes this one instead
	 * of reloading in place.
	 */
	@Override
	public void onNBRight() {
		// 调用公共的弹出框
		ZWXJCommonSearchActivity.commonSearch(ZWXJSearchListActivity.this.getActivity(), "关键字",
				new ZWXJCommonSearchActivity.EpointCommonSearchListener() {
					@Override
					public void searchResult(String keyWord) {
						Intent intent = new Intent(ZWXJSearchListActivity.this.getActivity(), ZWXJSearchListActivity.class);
						intent.putExtra("keyword", keyWord);
						intent.putExtra("viewtitle", "搜索");
						startActivity(intent);
						finish();
					}

					@Override
					public void searchCancel() {

					}
				});
	}
}
