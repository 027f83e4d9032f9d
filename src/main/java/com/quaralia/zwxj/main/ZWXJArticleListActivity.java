/*
 * Shows a paged list of articles for one subject, with pull-to-refresh and loading more when the
 * user scrolls to the end. onCreate attaches the footer and adapter, then either loads local test
 * items or requests the first page. The refresh listener and onScrollStateChanged both call
 * getNewsList using the shared index page counter, and refresh(response) later merges the parsed
 * page into list. Tapping an item opens its external link after a confirmation dialog, or
 * otherwise the details screen; an OK result from details closes this screen too.
 */
package com.quaralia.zwxj.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.TestData;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJArticleListAdapter;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表页面
 */
public class ZWXJArticleListActivity extends MOABaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, IEpointTaskCallback {

	@InjectView(R.id.zwxj_newslist_lv)
	ListView lvNews;

	@InjectView(R.id.zwxj_swipeRefreshLayout)
	SwipeRefreshLayout srl;

	private ListFootLoadView footLoadView;

	private ZWXJArticleListAdapter adapter;

	/**
	 * Zero-based page number, sent with every request and read again in refresh to choose between
	 * replacing and appending, so it is changed just before a request is issued.
	 */
	private int index = 0;// 验证请求第几页数据
	private int pagesize = 10;// 每页显示条数
	private String newsType = "2";// 列表类型
	private String subjectId;// 栏目ID

	private List<ZWXJArticleListModel> list = new ArrayList<ZWXJArticleListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_news_list_activity);
		// The footer is added before setAdapter, which older ListViews require for footers to
		// show. refresh removes it when a page comes back short, and onScrollStateChanged adds it
		// back.
		footLoadView = new ListFootLoadView(getActivity());
		lvNews.addFooterView(footLoadView);
		subjectId = getIntent().getStringExtra("subjectId");

		// Runs before the adapter is built because the test-data branch replaces the list
		// reference, and the adapter must be given the final list object.
		initDate();

		adapter = new ZWXJArticleListAdapter(this, list);
		lvNews.setAdapter(adapter);

		// 设置进度条颜色
		srl.setColorSchemeColors(Color.BLUE);
		// 为SwipeRefreshLayout设置刷新事件监听
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Going back to page 0 makes refresh clear the list, scroll to the top and stop
				// the spinner when the response arrives.
				index = 0;
				ZWXJArticeAction.getNewsList((IEpointTaskCallback) getContext(), subjectId, ""
						+ index, "" + pagesize, newsType,
						ZWXJArticeAction.TaskId_GetNewsList);
			}
		});

		// 为ListView设置滑动监听器
		lvNews.setOnScrollListener(this);
		lvNews.setOnItemClickListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止且最后一条view可见时
		if (scrollState == this.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// More data may exist only when every loaded page is full. With pagesize 10 and index
			// 1, getCount (which includes the footer when attached) must be at least 20 before
			// page 2 is requested.
			if (view.getCount() >= pagesize * (index + 1)) {// 非最后一页才进行操作
				if (list.size() == pagesize * (index + 1)
						&& lvNews.getFooterViewsCount() <= 0) {
					lvNews.addFooterView(footLoadView);
				}
				// The counter is raised before the request, so refresh sees a nonzero index and
				// appends instead of replacing.
				index++;
				ZWXJArticeAction.getNewsList((IEpointTaskCallback) getContext(), subjectId, "" + index,
						"" + pagesize, newsType,
						ZWXJArticeAction.TaskId_GetNewsList);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions at or past list.size() belong to the footer view, so taps there are ignored.
		if (position < list.size()) {

			final String link = list.get(position).articleLink;
			// A non-blank articleLink means an external page, which opens in a viewer app only
			// after the user confirms. Items without a link open the in-app details screen
			// instead.
			if (link != null && link.trim().length() > 0) {
				DialogUtil.showDialog(getActivity(), "提示", "请确认是否离开本栏目打开网页",
						true, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								i.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(link);
								i.setData(content_url);
								startActivity(i);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						});
			} else {
				Intent intent = new Intent(this,
						ZWXJArticleDetailsActivity.class);
				intent.putExtra("articleId", list.get(position).articleId);
				intent.putExtra("articleUrl", list.get(position).articleUrl);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes an OK result up to the caller and closes, so a chain of screens started with
		// request code 1 unwinds together.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();

		}
	}

	@Override
	public void refresh(final EpointTaskResponse response) {
		new FrmTaskDealFlow(this, (JsonObject) response.responseObject,
				new FrmTaskDealFlow.BusinessOperation() {
					@Override
					public void deal() {
						if (response.taskId == ZWXJArticeAction.TaskId_GetNewsList) {
							hideProgress();
							// Page 0 replaces the whole list, returns to the top and ends the
							// refresh spinner; later pages only append.
							if (index == 0) {
								List<ZWXJArticleListModel> l = ZWXJArticeAction
										.paserNewsList((JsonObject) response.responseObject);

								list.clear();
								list.addAll(l);
								adapter.notifyDataSetChanged();
								lvNews.setSelection(0);
								hideLoading();
								hideProgress();
								srl.setRefreshing(false);
							} else {
								List<ZWXJArticleListModel> l = ZWXJArticeAction
										.paserNewsList((JsonObject) response.responseObject);
								list.addAll(l);
								adapter.notifyDataSetChanged();
							}
							// A short page means no more data. For example, index 2 expects 30
							// rows, so a total of 27 removes the footer.
							if (list.size() < pagesize * (index + 1)
									&& lvNews.getFooterViewsCount() > 0) {
								lvNews.removeFooterView(footLoadView);
							}
						}

					}
				}, null, null, null).dealFlowXJ();
	}

	private void initDate() {
		// For the letters title, local test items replace the list and no request is sent; any
		// other title fetches page 0.
		if (getIntent().getStringExtra("viewtitle").equals("信件")) {
			list = TestData.initXinXiangData();
		} else {
			ZWXJArticeAction.getNewsList((IEpointTaskCallback) getContext(), subjectId, "" + index,
					"" + pagesize, newsType,
					ZWXJArticeAction.TaskId_GetNewsList);

		}
	}
}
