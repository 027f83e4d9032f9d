/*
 * Shows a news home screen: a list whose header holds a focus-image strip and a paged module
 * navigator with dot indicators, followed by paged news rows. The first load and every
 * pull-to-refresh run in two steps. initdate requests the focus-image articles, and refresh, on
 * that reply, rebuilds the header and then requests the current news page. The news reply either
 * replaces or appends rows, depending on page. page and count are shared by refresh and
 * onScrollStateChanged, which together decide when the next page is requested and when the footer
 * loader is shown or removed.
 */
package com.quaralia.zwxj.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJArticleListAdapter;
import com.quaralia.zwxj.adapter.ZWXJFocusImgAdapter;
import com.quaralia.zwxj.adapter.ZWXJModulePagerAdapter;
import com.quaralia.zwxj.common.MySwipeRefreshLayout;
import com.quaralia.zwxj.common.focus.FocusImgView;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.quaralia.zwxj.model.ZWXJModuleModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJMainActivity extends MOABaseActivity implements IEpointTaskCallback, AbsListView.OnScrollListener {

	// 构造数据
	private  List<ZWXJArticleListModel> list = new ArrayList<ZWXJArticleListModel>();
	/**
	 * Backs the list adapter, so every change is followed by notifyDataSetChanged; list above
	 * holds only the focus-image articles.
	 */
	private  List<ZWXJArticleListModel> newslist = new ArrayList<ZWXJArticleListModel>();
	private  List<ZWXJModuleModel> moduleList;
	private ListFootLoadView footLoadView;
	/**
	 * Zero-based index of the last news page requested; with count 4, page 2 covers rows 8 to 11.
	 */
	private int page = 0;
	/**
	 * Page size sent with every news request and used to judge whether a page came back full.
	 */
	private int count = 4;
	
	private RelativeLayout rlFocusImg;
	private ZWXJFocusImgAdapter imgAdapter;
	
	private ZWXJModulePagerAdapter moduleAdapter;
	private ZWXJArticleListAdapter newsAdapter;
	
	@InjectView(R.id.zwxj_main_lv)
	ListView lvNews;
	private ViewPager vpModule;
	private LinearLayout llModulePot;
	
	@InjectView(R.id.main_swiperefreshlayout)
	MySwipeRefreshLayout srl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getNbBar().setNBTitle(getString(R.string.app_name));
		getNbBar().nbBack.setVisibility(View.VISIBLE);
		setLayout(R.layout.zwxj_main_activity);
		
		footLoadView = new ListFootLoadView(getActivity());
		// Footer and header are added before setAdapter, since ListView on older Android releases
		// rejects addHeaderView once an adapter is set.
		lvNews.addFooterView(footLoadView);
		//列表头部：焦点图与模块导航
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against lvNews without attaching, so the header gets list layout params and is
		// added as a header below.
		View headerView=lif.inflate(R.layout.zwxj_main_header, lvNews,false);
		rlFocusImg = (RelativeLayout)headerView.findViewById(R.id.zwxj_focus_img);
		vpModule = (ViewPager)headerView.findViewById(R.id.zwxj_module_vp);
		llModulePot = (LinearLayout)headerView.findViewById(R.id.zwxj_module_pot);
		lvNews.addHeaderView(headerView);
		
		
		// Starts only the focus-image request; the news rows arrive after that reply, in refresh.
		initdate();
		
		moduleList = ZWXJModuleInfo.getMainModuleInfo();
		// Three modules per pager page; initModulePot steps by the same 3, so the number of dots
		// matches the number of pages.
		moduleAdapter = new ZWXJModulePagerAdapter(this, moduleList, 3);
		vpModule.setAdapter(moduleAdapter);
		initModulePot();
		
		// 填充数据源
		newsAdapter = new ZWXJArticleListAdapter(this, newslist);
		lvNews.setAdapter(newsAdapter);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position-1 skips the header view; a tap on the header or the footer opens nothing.
				if(position-1<0 || position-1>=newslist.size())
					return;
				Intent intent = new Intent(ZWXJMainActivity.this, ZWXJArticleDetailsActivity.class);
				intent.putExtra("articleId", newslist.get(position-1).articleId);
				intent.putExtra("articleUrl",newslist.get(position-1).articleUrl);
			    startActivity(intent);
			}
		});
		lvNews.setOnScrollListener(this);
		
		srl.setColorSchemeColors(Color.BLUE);
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With page back at 0, the news reply replaces newslist, scrolls to the top and
				// stops the spinner instead of appending.
				page = 0;
				initdate();
			}
		});
		
		vpModule.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The pager's page index equals the dot tag set in initModulePot.
				setModulePot(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	class ModuleOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	@OnClick(R.id.nbBack)
	public void onClickModule(View view) {
		// Bound to the nav-bar back button, whose icon initNB swaps for a home image, so this
		// button opens the module grid rather than going back.
		startActivity(new Intent(this,ZWXJMainModelActivity.class));
	}
	
	@Override
	public void initNB(){
		super.initNB();
		getNbBar().setNbBackImage(R.drawable.zwxj_nav_home);
	}
	
	@Override
	public void refresh(final EpointTaskResponse response) {
		new FrmTaskDealFlow(
				this,
				(JsonObject) response.responseObject,
				new FrmTaskDealFlow.BusinessOperation() {
					@Override
					public void deal() {
						// News page reply: page 0 replaces all rows, scrolls to the top and stops
						// the pull-to-refresh spinner; later pages are appended.
						if(response.taskId==ZWXJArticeAction.TaskId_GetNewsList){
							if(page==0){
								newslist.clear();
								newslist.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
								newsAdapter.notifyDataSetChanged();
								lvNews.setSelection(0);
								srl.setRefreshing(false);
							}else{
								newslist.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
								newsAdapter.notifyDataSetChanged();
							}
							 // A short page means there is no more data. With count 4 and page 1,
							 // fewer than 8 rows in total removes the footer loader; the
							 // footer-count check keeps it from being removed twice.
							 if(newslist.size()<count*(page+1) && lvNews.getFooterViewsCount()>0){
								 lvNews.removeFooterView(footLoadView);
							 }
						}else if(response.taskId==ZWXJArticeAction.TaskId_GetNewsListPic){//加载焦点图
							// Focus-image reply: replace the header articles, rebuild the
							// FocusImgView, then request news page `page`, which is 0 after
							// onCreate or a pull refresh.
							list.clear();
							list.addAll(ZWXJArticeAction.paserNewsList((JsonObject) response.responseObject));
							hideLoading();
							addFocusImgView();
							ZWXJArticeAction.getNewsList((IEpointTaskCallback)getContext(),"10095",page+"",count+"","0",ZWXJArticeAction.TaskId_GetNewsList);
						}
					}
				}, null, 
				new FrmTaskDealFlow.NetErrorOperation() {
					// The same cleanup runs whichever request failed, focus-image or news, so
					// every loading indicator and the refresh spinner stop.
					@Override
					public void deal() {
						hideLoading();
						hideProgress();
						srl.setRefreshing(false);
						EpointToast.showShort(getContext(), "网络连接超时");
					}
				}, null).dealFlowXJ();
	}
	
	private void initModulePot(){
		llModulePot.removeAllViews();
		// One dot per pager page: 7 modules give i = 0, 3, 6 and dots tagged 0, 1, 2. The tags are
		// Integers, which matches the boxed lookups in setModulePot.
		for (int i = 0; i < moduleList.size(); i+=3) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.zwxj_main_pot_normal);
			iv.setPadding(2, 0, 2, 0);
			iv.setTag(i/3);
			llModulePot.addView(iv);
		}
		// Needs at least one module, because dot 0 is looked up and highlighted without a null
		// check.
		ImageView current = (ImageView)llModulePot.findViewWithTag(0);
		current.setImageResource(R.drawable.zwxj_main_pot_select);
	}
	
	private void setModulePot(int position){
		// Only the dot whose tag equals position is set to selected; all the others are reset, so
		// exactly one dot is highlighted.
		int length = llModulePot.getChildCount();
		for (int i = 0; i < length; i++) {
			ImageView current = (ImageView)llModulePot.findViewWithTag(i);;
			if(i==position)
				current.setImageResource(R.drawable.zwxj_main_pot_select);
			else
				current.setImageResource(R.drawable.zwxj_main_pot_normal);
		}
	}
	
	private void addFocusImgView(){
		// Removes the previous FocusImgView so that a pull refresh does not stack a second strip.
		if(rlFocusImg.getChildCount()>0)
			rlFocusImg.removeAllViews();
		FocusImgView focusImgView=new FocusImgView(this,list);
		ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlFocusImg.addView(focusImgView,params);
	}
	
	private void initdate(){
		showLoading();
		// The reply to this request, handled in refresh, triggers the news page request, so this
		// call drives the whole reload.
		ZWXJArticeAction.getNewsList(this,"10103","0","5","1",ZWXJArticeAction.TaskId_GetNewsListPic);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // getCount includes the header and, while it is attached, the footer. With count 4, page
		 // 0 with 4 rows gives 6 >= 4, so page 1 is requested. If page 1 returns 2 rows, the
		 // footer is removed, getCount becomes 7, and 7 >= 8 fails, so no further pages are
		 // requested. The check runs on every scroll state change.
		 if (view.getLastVisiblePosition() == view.getCount()-1 && view.getCount()>=(count*(page+1)) ){
			 // Re-adds the footer loader when the last page was full but an earlier short page had
			 // removed it.
			 if(newslist.size()==count*(page+1) && lvNews.getFooterViewsCount()<=0){
				 lvNews.addFooterView(footLoadView);
			 }
			 // page is raised before the reply arrives, so refresh sees a nonzero page and
			 // appends.
			 page++;
			 ZWXJArticeAction.getNewsList((IEpointTaskCallback)getContext(),"10095",page+"",count+"","0",ZWXJArticeAction.TaskId_GetNewsList);
      }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
