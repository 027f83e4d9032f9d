/*
 * Lets the user pick one customer from a paged, searchable list and hands the choice back to the
 * caller as an activity result. Each load sets index, searchKeyWord and isGetMore and then calls
 * getData. Its handler clears the spinners, turns each parsed customer into an ItemText/ItemValue
 * map in cuslist, and appends or replaces according to isGetMore. Scrolling to the end of a full
 * page loads the next one, pull-to-refresh and onResume reload page 1, and a tap returns that
 * row's values with RESULT_OK and closes the screen.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.Select_Customer_Task;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//供CRM系统选择客户的选择页面
public class CMP_CustomerChoose_Activity extends MOABaseActivity implements FrmSearchBar.SearchActionListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	
	@InjectView(R.id.lv)
	ListView listView;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	/**
	 * Each row is a map with ItemText (customer name) and ItemValue (RowGuid); onItemClick copies
	 * both into the result Intent.
	 */
	List<Map<String, String>> cuslist =null;//列表内容未客户信息的列表
	int index = 1;//请求访问页面的下标
	int pagesize = 20;//每页请求条目数目
	private String CusGuid = "";
	CMP_CustomerChoose_Activity.ListAdapter adapter;
	private ListFootLoadView footLoadView;
	private String searchKeyWord = "";
	private boolean isGetMore = true;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cmp_crm_choosecus_activity);
		initView();
		initEvent();
		initData();
	}
		
	private void initView(){
		getNbBar().setNBTitle("选择客户");
		// The search bar is not stored; it calls search on this activity. The footer is only
		// created in this method, and the reply handler attaches it once a full page has loaded.
		new FrmSearchBar(getRootView(), this);
		//列表底部的加载视图
		footLoadView = new ListFootLoadView(getActivity());
	}
	private void initEvent(){
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		//增加下拉刷新
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
            	isGetMore = false;
            	index=1;
            	getData();
            }
        });
	}
	private void initData(){
		//初始化客户列表
		cuslist = new ArrayList<Map<String, String>>();
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
        isGetMore = false;
        showProgress();
		getData();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// onResume also runs right after onCreate, so the first open sends two requests. The
		// second request restarts from the first page, so its result replaces the list.
		isGetMore = false;
		index = 1;
		getData();
	}
	
	/**
	 * 请求客户列表，结果直接在回调中处理，未用到finishTask 以及 updateFootView方法。
	 */
	public void getData(){
        //页面请求任务
		Select_Customer_Task task = new Select_Customer_Task();
		// All paging fields are strings; index is the 1-based page requested.
		task.CusName = searchKeyWord;
		task.CurrentPageIndex = index+"";	
		task.CusGuid = CusGuid;
		task.PageSize = pagesize+"";
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object content){
				// All spinners are cleared first, on success or failure. Null content means the
				// request failed, and a next-page failure rolls index back so the same page is
				// requested again.
				mSwipeLayout.setRefreshing(false);
				hideProgress();
				hideLoading();
				if (content == null) {
					if (isGetMore && index > 1) index--;
					showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
				} else {
					String bs = content.toString();
					if (CMP_CRM_Action.validateXML(bs)) {
						String HandleListXml = "";
						HandleListXml = StringHelp.getXMLAttOut(bs, "dtCustomer");
                        List<CrmInfoModel> listtemp = XMLUtil.getList(HandleListXml,CrmInfoModel.class);
            			// A page-1 load replaces the customers; a next-page load appends them.
            			if (!isGetMore){
                            cuslist.clear();
                        }
                        for (CrmInfoModel model : listtemp) {
    				    	
                            Map<String, String> map=new HashMap<String, String>();
                            map.put("ItemText", model.CusName);
                            map.put("ItemValue",model.RowGuid );
                            cuslist.add(map);
	    		    	}
                    // The footer stays only while every page came back full. With pagesize 20 and
                    // index 2, 40 customers keep it and 38 remove it.
                    if(cuslist.size() < (pagesize * index)){
                        if(listView.getFooterViewsCount() > 0){
                        	listView.removeFooterView(footLoadView);
                        }
                    }else{
                        if(listView.getFooterViewsCount() < 1){
                        	listView.addFooterView(footLoadView);
                        }
                    }
                    adapter.notifyDataSetChanged();
					} else if (isGetMore && index > 1) {
						index--;
					}
				}
			}
		};
		task.start();
	}
	//点击客户后，返回所选则的客户信息
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row lies past the end of cuslist, so taps on it are ignored.
		if (position >= cuslist.size()) return;
		// Only the name and RowGuid go back; the caller reads them from the result Intent.
		Map<String, String> c =cuslist.get(position);
		Intent intent=new Intent();
		intent.putExtra("ItemText", c.get("ItemText"));
		intent.putExtra("ItemValue", c.get("ItemValue"));
		setResult(RESULT_OK, intent);
		finish();
	}	
	
	//列表滚动到底部停止时加载下一页
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// getCount includes the footer when it is attached. For example, 20 customers plus the
			// footer gives 21 >= 1*20, so reaching the end asks for page 2.
			if ((view.getLastVisiblePosition() == view.getCount() - 1) && (view.getCount() >= (index * pagesize))){
                isGetMore = true;
                index++;
				getData();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
	
	}
	@Override
	public void search(String keyWord){		
		// Restarts at page 1 and empties the list before the reply arrives, so the result does not
		// depend on isGetMore.
		this.index = 1;
		searchKeyWord = keyWord;
		cuslist.clear();
		adapter.notifyDataSetChanged();
		showLoading();
		getData();
		
	}
	//显示客户名称列表
	class ListAdapter extends BaseAdapter {
		/**
		 * The row count follows cuslist alone; the ListView adds the footer row itself.
		 */
		@Override
		public int getCount() {
			return cuslist.size();
		}
		/**
		 * getItem and getItemId return placeholders; getView and onItemClick read cuslist
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CMP_CustomerChoose_Activity.ListAdapter.ViewHolder holder = null;
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			if (convertView == null) {
				holder = new CMP_CustomerChoose_Activity.ListAdapter.ViewHolder();
				convertView = mInflater.inflate(R.layout.cmp_regisonchoose_adapter, null);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);	
				// The checkbox is hidden once when the row is inflated and stays hidden when the
				// row is recycled, so only the text is set per row.
				holder.cb.setVisibility(View.GONE);				
				convertView.setTag(holder);
			} else {
				holder = (CMP_CustomerChoose_Activity.ListAdapter.ViewHolder) convertView.getTag();
			}
			Map<String, String> c = cuslist.get(position);
	        holder.tvInfo.setText(c.get("ItemText"));
			return convertView;
		}
	
		class ViewHolder {			
			public TextView tvInfo;
			public CheckBox cb;
		}	
	}
}
