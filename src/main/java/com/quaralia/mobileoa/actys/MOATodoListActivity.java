/*
 * Shows a paged list of to-do or done items, loaded through MOATodoAction and shown by an adapter
 * that reads that action's shared handleList. The pull-to-refresh, category popup, search, segment
 * and detail-return paths each reset PageIndex to 1 and call GetTodoListTask with the current
 * keyword and IsTodo. Scrolling to the end increments PageIndex instead. Results come back in
 * refresh, which replaces or appends list contents and shows or hides the footer depending on
 * whether a full page arrived. Tapping an item opens one of two detail screens.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.cmp.busapply.CMP_BusApply_Activity;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.EpointGridPopView;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.mobileoa.adapter.MoaTodoListAdapter;
import com.quaralia.mobileoa.model.MoaTodoHandleModel;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.List;

public class MOATodoListActivity extends MOABaseActivity implements
		AbsListView.OnScrollListener, BaseTask.BaseTaskCallBack, FrmSearchBar.SearchActionListener,
		AdapterView.OnItemClickListener, SegActionCallBack {
	@InjectView(R.id.lv)
	ListView mlistview;
	MOATodoAction moaTodoAction;
	SwipeRefreshLayout mSwipeLayout;
	EpointGridPopView popupWindow;
	public MoaTodoListAdapter handleAdapter;
	ListFootLoadView footLoadView;
	/**
	 * True while the first segment is selected and false for any other segment; this value is
	 * passed with every load request.
	 */
	public Boolean IsTodo = true;
	private final String[] todoTitles = { "待办", "已办" };
	public final int PageSize = 20;
	/**
	 * One-based page counter: it is 1 for a fresh load and greater than 1 while appending.
	 */
	public int PageIndex = 1;
	public String currentKeyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MOATodoAction.setTodoCustomURL(this);
		setLayout(R.layout.moa_todolist);
		moaTodoAction = new MOATodoAction(this);
		getNbBar().addNBCustomView(
				new ActionBarSeg(getActivity(), this, todoTitles,
						R.drawable.frm_nav_tab_bg, 0).create());
		showProgress();
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		// 搜索
		new FrmSearchBar(getRootView(), this);
		// 刷新控件
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				PageIndex = 1;
				moaTodoAction.GetTodoListTask(currentKeyword, IsTodo,
						PageIndex, PageSize);
			}
		});
		// 更多加载按钮
		footLoadView = new ListFootLoadView(getActivity());
		// The footer is added before setAdapter, which older ListView versions require; refresh
		// later removes it or adds it back.
		mlistview.addFooterView(footLoadView);
		mlistview.setOnScrollListener(this);
		mlistview.setOnItemClickListener(this);
		// The adapter wraps moaTodoAction.handleList, so moaTodoAction must already exist, and
		// edits to that list appear after notifyDataSetChanged.
		handleAdapter = new MoaTodoListAdapter(moaTodoAction.handleList, this);
		mlistview.setAdapter(handleAdapter);
	}

	@Override
	public void onNBRight() {
		// The popup is built only on the first tap and reused afterwards, so the index mapping
		// below is fixed once.
		if (popupWindow == null) {
			String[] titles = { "发文", "收文", "审批", "全部" };
			int imgs[] = { R.drawable.moa_todo_fw, R.drawable.moa_todo_sw,
					R.drawable.moa_todo_sp, R.drawable.moa_todo_other };
			popupWindow = new EpointGridPopView(getActivity(), getNbBar().nbRight,
					titles, imgs, new IconClickListener() {

						@Override
						public void iconClick(int index) {
							switch (index) {
							case 0:
								moaTodoAction.CurrentHandleType = MOATodoAction.HandleType_fw;
								break;
							case 1:
								moaTodoAction.CurrentHandleType = MOATodoAction.HandleType_sw;
								break;
							case 2:
								moaTodoAction.CurrentHandleType = MOATodoAction.HandleType_sp;
								break;
							case 3:
								moaTodoAction.CurrentHandleType = MOATodoAction.HandleType_all;
								break;
							// Indexes outside 0 to 3 fall back to HandleType_other.
							default:
								moaTodoAction.CurrentHandleType = MOATodoAction.HandleType_other;
								break;
							}
							PageIndex = 1;
							moaTodoAction.GetTodoListTask(currentKeyword, IsTodo, PageIndex,
									PageSize);
						}
					});
			popupWindow.setNumColumns(4);
		}
		popupWindow.showOrDismiss();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so the last visible position only reaches count - 1 when
		// the footer is on screen. The footer is present only after a full page, so no further
		// pages are requested once a short page has arrived.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& mlistview.getFooterViewsCount() == 1) {
			PageIndex++;
			moaTodoAction.GetTodoListTask(currentKeyword, IsTodo, PageIndex,
					PageSize);
		}

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void refresh(int taskId, final Object obj) {
		switch (taskId) {
		case MOATodoAction.GetLstDataTaskId:
			// All three loading indicators are stopped before the result is handled, so they clear
			// even if dealFlow does not run deal.
			mSwipeLayout.setRefreshing(false);
			hideProgress();
			hideLoading();
			new FrmTaskDealFlow(this, (JsonObject) obj,
					new FrmTaskDealFlow.BusinessOperation() {

						@Override
						public void deal() {
							// 处理展示
							List<MoaTodoHandleModel> temp = MOATodoAction
									.getListByJson((JsonObject) obj);
							// With PageSize 20, a second page that returns 7 items shows the
							// toast, appends the 7 items, and removes the footer below. A first
							// page with 7 items shows no toast.
							if (temp.size() < PageSize && PageIndex > 1) {
								EpointToast.showShort(getActivity(), "没有更多数据!");
							}
							// A first-page load replaces the list, and a later page appends to it.
							if (PageIndex == 1) {
								moaTodoAction.handleList.clear();
							}
							for (MoaTodoHandleModel mo : temp) {
								moaTodoAction.handleList.add(mo);
							}
							// 满一页时才显示加载按钮
							if (temp.size() < PageSize) {
								if (mlistview.getFooterViewsCount() == 1) {
									mlistview.removeFooterView(footLoadView);
								}
							} else {
								if (mlistview.getFooterViewsCount() == 0) {
									mlistview.addFooterView(footLoadView);
								}
							}
							handleAdapter.notifyDataSetChanged();
						}
					}, null, null, null).dealFlow();
			break;
		default:
			break;
		}
	}

	@Override
	public void search(String keyWord) {
		PageIndex = 1;
		showLoading();
		currentKeyword = keyWord;
		moaTodoAction.GetTodoListTask(keyWord, IsTodo, PageIndex, PageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// This check skips taps on the footer, whose position equals the list size.
		if (position < moaTodoAction.handleList.size()) {
			MoaTodoHandleModel mhandle = moaTodoAction.handleList.get(position);
			// Items with this fixed client identifier open CMP_BusApply_Activity instead of the
			// detail screen.
			if (mhandle.ClientIdentifier.equals("223b3af7-3ff4-4b53-8fa7-85f89779c1c5")) {
				Intent intent = new Intent(this, CMP_BusApply_Activity.class);
				intent.putExtra("MessageItemGuid", mhandle.MessageItemGuid);
				intent.putExtra("bzmc", mhandle.Title);
				intent.putExtra("CanHanle", mhandle.CanHanle);
				intent.putExtra("istodo", IsTodo ? "1" : "0");
				startActivity(intent);
			} else {
				// A null or empty CanHanle is stored back as "0", so the checks below and later
				// taps see a value.
				if (mhandle.CanHanle == null || mhandle.CanHanle.equals("")) {
					mhandle.CanHanle = "0";
				}
				// When CanHanle is "-1" and IsTodo is true, only the toast is shown and nothing
				// opens. In the done list the detail screen still opens.
				if (mhandle.CanHanle.equals("-1")) {
					if (IsTodo) {
						EpointToast.showShort(getActivity(), "该待办请在PC端处理!");
						return;
					}
				} else if (mhandle.CanHanle.equals("0") && IsTodo) {
					// When CanHanle is "0" and IsTodo is true, the toast is shown and the detail
					// screen still opens below.
					EpointToast.showShort(getActivity(), "该待办请在PC端处理!");
				}
				Intent mintent = new Intent(this, MOATodoDetailActivity.class);
				mintent.putExtra("messageitemguid", mhandle.MessageItemGuid);
				mintent.putExtra("istodo", IsTodo ? "1" : "0");
				startActivityForResult(mintent, MOATodoAction.DetailRequestCode);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-zero result code reloads the first page, whatever the request code. A result
		// code of 0, which is RESULT_CANCELED, leaves the list as it was.
		if (resultCode != 0) {
			PageIndex = 1;
			moaTodoAction.GetTodoListTask(currentKeyword, IsTodo, PageIndex,
					PageSize);
		}
	}

	@Override
	public void segAction(int index) {
		// Index 0 selects to-do items and any other index selects done items; the list then
		// reloads from page 1.
		if (index == 0) {
			IsTodo = true;
		} else {
			IsTodo = false;
		}
		PageIndex = 1;
		moaTodoAction.GetTodoListTask(currentKeyword, IsTodo, PageIndex, PageSize);
	}
}
