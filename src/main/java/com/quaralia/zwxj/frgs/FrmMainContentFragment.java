/*
 * Runs the home tab: a news list whose header holds a rotating focus-image strip and a paged row
 * of module shortcuts. initdate shows cached JSON at once, then requests the picture list. When
 * refresh gets that response it requests the news list, so on first load and on each
 * pull-to-refresh the pictures come first. Paging state (page, count) is shared by
 * onScrollStateChanged, which increments page and asks for the next batch, and refresh, which
 * appends it and drops the footer after a short batch. A background thread posts to the handler
 * every three seconds to advance the focus images.
 */
package com.quaralia.zwxj.frgs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJArticleListAdapter;
import com.quaralia.zwxj.adapter.ZWXJFocusImgAdapter;
import com.quaralia.zwxj.adapter.ZWXJModulePagerAdapter;
import com.quaralia.zwxj.common.MySwipeRefreshLayout;
import com.quaralia.zwxj.common.ZWXJCommonSearchActivity;
import com.quaralia.zwxj.common.focus.FocusImgView;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.main.ZWXJArticleDetailsActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJSearchListActivity;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.quaralia.zwxj.model.ZWXJModuleModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class FrmMainContentFragment extends MOABaseFragment implements IEpointTaskCallback, AbsListView.OnScrollListener
{

	/**
	 * Items shown in the focus-image strip; the handler only selects indexes below this list's
	 * size.
	 */
	private List<ZWXJArticleListModel> list;
	/**
	 * Backing list of newsAdapter; list positions are offset by one from it because of the header
	 * view.
	 */
	private List<ZWXJArticleListModel> newslist;
	private List<ZWXJModuleModel> moduleList;
	private MySwipeRefreshLayout srl;
	private ListView lvNews;
	private ZWXJArticleListAdapter newsAdapter;
	private ZWXJFocusImgAdapter imgAdapter;
	private RelativeLayout rlFocusImg;
	private ViewPager vpModule;
	private LinearLayout llModulePot;
	private ZWXJModulePagerAdapter moduleAdapter;
	/**
	 * While true, the rotation thread started in onActivityCreated keeps looping.
	 */
	boolean isrefreshpic = true;
	/**
	 * Modules per pager page, shared by the pager adapter and by initModulePot when it works out
	 * how many dots to draw.
	 */
	private int modulePageSize = 5;
	private int currentIndex;
	private ListFootLoadView footLoadView;
	/**
	 * Zero-based news page last requested; pull-to-refresh resets it to 0.
	 */
	private int page = 0;
	/**
	 * Articles per page; a page counts as full when newslist holds count * (page + 1) items.
	 */
	private int count = 5;

	/**
	 * Bound to the looper of the thread that builds the fragment. It moves the shared FocusImgView
	 * gallery to the index in arg1 and skips indexes past the end of list, e.g. arg1 4 with three
	 * images does nothing.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 1)
			{
				int index = msg.arg1;
				if (FocusImgView.mFocusImgGallery != null)
				{
					if (index < list.size())
					{
						FocusImgView.mFocusImgGallery.setSelection(index);
					}
				}
			}
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getNbBar().nbTitle.setBackgroundResource(R.drawable.zwxj_logo_nav_bg);
		getNbBar().nbBack.setImageResource(R.drawable.zwxj_main_leftpage);
		setLayout(R.layout.zwxj_main_activity);
		list = new ArrayList<ZWXJArticleListModel>();
		newslist = new ArrayList<ZWXJArticleListModel>();
		srl = (MySwipeRefreshLayout) findViewById(R.id.main_swiperefreshlayout);
		lvNews = (ListView) findViewById(R.id.zwxj_main_lv);
		footLoadView = new ListFootLoadView(getActivity());
		LayoutInflater lif = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against lvNews only for its layout params (attach false), then added as a
		// header, which shifts every data position by one.
		View headerView = lif.inflate(R.layout.zwxj_main_header, lvNews, false);
		rlFocusImg = (RelativeLayout) headerView.findViewById(R.id.zwxj_focus_img);
		vpModule = (ViewPager) headerView.findViewById(R.id.zwxj_module_vp);
		llModulePot = (LinearLayout) headerView.findViewById(R.id.zwxj_module_pot);
		lvNews.addHeaderView(headerView);
		moduleList = ZWXJModuleInfo.getMainModuleInfo();
		moduleAdapter = new ZWXJModulePagerAdapter(getContext(), moduleList, modulePageSize);
		vpModule.setAdapter(moduleAdapter);
		newsAdapter = new ZWXJArticleListAdapter(getContext(), newslist);
		lvNews.setAdapter(newsAdapter);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position 0 is the header view
				if (position - 1 >= 0 && position - 1 < newslist.size())
				{
					Intent intent = new Intent(getContext(), ZWXJArticleDetailsActivity.class);
					intent.putExtra("articleId", ((ZWXJArticleListModel) newslist.get(position - 1)).articleId);
					intent.putExtra("articleUrl", ((ZWXJArticleListModel) newslist.get(position - 1)).articleUrl);
					startActivity(intent);
				}
			}
		});
		lvNews.setOnScrollListener(this);

		srl.setColorSchemeColors(Color.BLUE);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// Restart paging; the picture response in refresh then requests page 0 of the news
				// list.
				page = 0;
				ZWXJArticeAction.getNewsList(FrmMainContentFragment.this, "105", "0", "5", "1",
						ZWXJArticeAction.TaskId_GetNewsListPic);
			}
		});
		vpModule.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				setModulePot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		// Must follow adapter setup, since initdate notifies newsAdapter and fills rlFocusImg.
		initdate();
		initModulePot();
		final View root = getView();
		new Thread()
		{
			@Override
			public void run()
			{
				// Runs every 3 seconds for as long as isrefreshpic stays true and the view it was
				// started for is still this fragment's view.
				while (isrefreshpic && getView() == root)
				{
					try
					{
						sleep(3000);
					}
					catch (InterruptedException e)
					{
						// An interrupt is only logged; the loop carries on.
						e.printStackTrace();
					}
					// Takes the strip's current index from the static FocusImgView field and asks
					// for the next one modulo 5, so 4 wraps to 0.
					int index = FocusImgView.selectIndex;
					index++;
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = index % 5;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getNbBar().nbBack.setImageResource(R.drawable.zwxj_main_leftpage);
		getNbBar().nbRight.setImageResource(R.drawable.img_nav_search2);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
	}

	/**
	 * Callback for both tasks. It clears the loading and swipe indicators first, then lets
	 * FrmTaskDealFlow route the JSON to the business or network-error branch.
	 */
	@Override
	public void refresh(EpointTaskResponse response)
	{
		hideLoading();
		srl.setRefreshing(false);
		new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) response.responseObject,
				new FrmTaskDealFlow.BusinessOperation()
				{

					@Override
					public void deal()
					{
						if (response.taskId == ZWXJArticeAction.TaskId_GetNewsList)
						{
							// Page 0 replaces the list, caches the raw JSON for the next start and
							// scrolls to the top; later pages append.
							if (page == 0)
							{
								FrmDBService.setSecurityValue(ZWXJConfigKey.NewsList_Cache,
										((JsonObject) response.responseObject).toString());
								newslist.clear();
								newslist.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
								newsAdapter.notifyDataSetChanged();
								lvNews.setSelection(0);
							}
							else
							{
								newslist.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
								newsAdapter.notifyDataSetChanged();
							}
							// A short batch means no more pages: page 1 with count 5 needs 10
							// items, so 8 removes the footer.
							if (newslist.size() >= count * (page + 1))
							{
							}
							else
							{
								if (lvNews.getFooterViewsCount() > 0)
								{
									lvNews.removeFooterView(footLoadView);
								}
							}
						}
						else if (response.taskId == ZWXJArticeAction.TaskId_GetNewsListPic)
						{
							FrmDBService.setSecurityValue(ZWXJConfigKey.NewsListPic_Cache,
									((JsonObject) response.responseObject).toString());
							list.clear();
							list.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
							addFocusImgView();
							// Chains the news request after the pictures, using the current page
							// and count.
							ZWXJArticeAction.getNewsList(FrmMainContentFragment.this, "104", page + "", count + "", "2",
									ZWXJArticeAction.TaskId_GetNewsList);
						}
					}
				}, null, new FrmTaskDealFlow.NetErrorOperation()
				{

					@Override
					public void deal()
					{
						hideLoading();
						Toast.makeText(getContext(), "网络连接超时", Toast.LENGTH_SHORT).show();
					}
				}, null).dealFlowXJ();
	}

	/**
	 * Replaces any previous strip with a new FocusImgView built from list, so it must run after
	 * list is refilled.
	 */
	private void addFocusImgView()
	{
		if (rlFocusImg.getChildCount() > 0)
		{
			rlFocusImg.removeAllViews();
		}
		FocusImgView focusImgView = new FocusImgView(getContext(), list);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlFocusImg.addView(focusImgView, params);

	}

	/**
	 * Fills both lists from cache only when both cache entries are non-empty; otherwise it shows
	 * the loading indicator. Either way it then requests fresh pictures, whose response triggers
	 * the news request.
	 */
	private void initdate()
	{
		if (FrmDBService.getSecurityValue(ZWXJConfigKey.NewsListPic_Cache).equals("")
				|| FrmDBService.getSecurityValue(ZWXJConfigKey.NewsList_Cache).equals(""))
		{
			showLoading();
		}
		else
		{
			newslist.clear();
			newslist.addAll(ZWXJArticeAction.paserNewsList(new JsonParser()
					.parse(FrmDBService.getSecurityValue(ZWXJConfigKey.NewsList_Cache)).getAsJsonObject()));
			newsAdapter.notifyDataSetChanged();
			list.clear();
			list.addAll(ZWXJArticeAction.paserNewsList(new JsonParser()
					.parse(FrmDBService.getSecurityValue(ZWXJConfigKey.NewsListPic_Cache)).getAsJsonObject()));
			addFocusImgView();
		}
		ZWXJArticeAction.getNewsList(this, "105", "0", "5", "1", ZWXJArticeAction.TaskId_GetNewsListPic);
	}

	/**
	 * Fires on each scroll-state change while the last row is visible and the list holds a full
	 * set for the current page. getCount includes the header (and the footer if attached), so with
	 * count 5 and page 0, five articles plus the header give 6 >= 5. The footer is added only when
	 * newslist is exactly full and none is attached; then page is incremented and requested.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() >= count * (page + 1))
		{
			if (newslist.size() == count * (page + 1) && lvNews.getFooterViewsCount() <= 0)
			{
				lvNews.addFooterView(footLoadView);
			}
			page++;
			ZWXJArticeAction.getNewsList(FrmMainContentFragment.this, "104", page + "", count + "", "2",
					ZWXJArticeAction.TaskId_GetNewsList);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	/**
	 * Draws dots only when the modules overflow one page. For example, 12 modules with page size 5
	 * give i = 0, 5 and 10, so three dots tagged 0, 1 and 2, and dot 0 starts selected.
	 */
	private void initModulePot()
	{
		if (moduleList.size() <= modulePageSize)
		{
			llModulePot.setVisibility(View.GONE);
		}
		else
		{
			llModulePot.removeAllViews();
			for (int i = 0; i < moduleList.size(); i += modulePageSize)
			{
				ImageView iv = new ImageView(getContext());
				iv.setImageResource(R.drawable.zwxj_main_pot_normal);
				iv.setPadding(2, 0, 2, 0);
				iv.setTag(i / modulePageSize);
				llModulePot.addView(iv);
			}
			ImageView iv = (ImageView) llModulePot.findViewWithTag(0);
			iv.setImageResource(R.drawable.zwxj_main_pot_select);
		}
	}

	/**
	 * Tags are page numbers set by initModulePot, so the dot whose tag equals the selected pager
	 * page gets the selected image and the rest are reset.
	 */
	private void setModulePot(int position)
	{
		int length = llModulePot.getChildCount();
		for (int i = 0; i < length; i++)
		{
			ImageView current = ((ImageView) llModulePot.findViewWithTag(i));
			if (i == position)
			{
				current.setImageResource(R.drawable.zwxj_main_pot_select);
			}
			else
			{
				current.setImageResource(R.drawable.zwxj_main_pot_normal);
			}
		}
	}

	/**
	 * Opens the side menu only when the host is ZWXJMainNewActivity; any other host does nothing
	 * here.
	 */
	@Override
	public void onNBBack()
	{
		if (getActivity() instanceof ZWXJMainNewActivity)
		{
			ZWXJMainNewActivity m = (ZWXJMainNewActivity) getActivity();
			m.displayLeftMenu();
		}
	};

	/**
	 * Opens the shared search dialog and passes the typed keyword to the search list screen;
	 * cancelling does nothing.
	 */
	@Override
	public void onNBRight()
	{
		ZWXJCommonSearchActivity.commonSearch(getActivity(), "关键字", new ZWXJCommonSearchActivity.EpointCommonSearchListener()
		{

			@Override
			public void searchResult(String keyWord)
			{
				Intent intent = new Intent(getActivity(), ZWXJSearchListActivity.class);
				intent.putExtra("keyword", keyWord);
				intent.putExtra("viewtitle", "搜索");
				startActivity(intent);
			}

			@Override
			public void searchCancel()
			{
			}
		});
	}
}
