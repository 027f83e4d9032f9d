/*
 * Shows one paged list for three tabs (related actions, customers and contacts), picked through
 * the action-bar segment control, with search, pull-to-refresh and load-more on scroll. Every load
 * path sets index, searchKeyWord and isGetMore and then calls getData. getData starts the task for
 * the current tab with a handler that passes only the newest reply on to refresh. refresh uses
 * finishTask to stop the spinners and undo a failed page step, parses the tab's table from the XML
 * reply, and either replaces mData (isGetMore false) or appends to it (true). updateFootView then
 * shows the load footer only while the pages fetched so far came back full, and CRMAdapter draws
 * each row with labels and fields chosen by the current tab.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.Select_Action_Task;
import com.quaralia.cmp.crm.task.Select_Contact_Task;
import com.quaralia.cmp.crm.task.Select_Customer_Task;
import com.quaralia.cmp.tripplan.db.CompanyDbHelper;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

// 一级模块首页：相关联动，客户，联系人的主页面
public class CMP_CrmMainList_Activity extends MOABaseActivity implements FrmSearchBar.SearchActionListener, SegActionCallBack,AbsListView.OnScrollListener,BaseRequestor.RefreshHandler,AdapterView.OnItemClickListener{
	@InjectView(R.id.lv)
	ListView listView;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	private List<CrmInfoModel> mData = new ArrayList<CrmInfoModel>(); //页面中加载的信息列表
	private CRMAdapter adapter = new CRMAdapter(); //列表适配器
	/**
	 * 1-based page number sent as CurrentPageIndex. Scrolling advances it; refresh, search and tab
	 * change reset it to 1; a failed next-page load sets it back.
	 */
	private int index = 1; //请求页下标
	private int pagesize = 20; //每页条目数目
    /**
     * Selected tab: 0 actions, 1 customers, 2 contacts. It picks the task in getData, the XML
     * table in refresh, the row layout in the adapter and the add screen in onNBRight.
     */
    private int whichSegAction= 0;
    /**
     * Sent as the CusGuid filter on every task; this class never assigns it after initialization.
     */
    private String CusGuid="";  
    private ListFootLoadView footLoadView;
	private String searchKeyWord = ""; //搜索的关键字
    private FrmSearchBar searchBar;
    /**
     * true means the reply is appended as the next page, false means it replaces mData; it also
     * decides whether a failure rolls index back.
     */
    private boolean isGetMore = true; //是否加载新的页面
    /**
     * Counts requests issued; newHandler stamps each handler with it so stale replies can be told
     * apart.
     */
    private int requestSeq = 0;

    /**
     * Wraps refresh in a handler that fires only if no newer request has started since. Example:
     * switching tab while page 1 of tab 0 is loading issues seq 2. The tab-0 reply still carries
     * seq 1, does not match requestSeq 2, and is dropped, so it cannot fill the customer tab with
     * action rows.
     */
    private BaseRequestor.RefreshHandler newHandler(){
        final int seq = ++requestSeq;
        return new BaseRequestor.RefreshHandler(){
            public void refresh(Object content){
                if(seq == requestSeq){
                    CMP_CrmMainList_Activity.this.refresh(content);
                }
            }
        };
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before initView and initEvent, which reach listView and mSwipeLayout.
		setLayout(R.layout.cmp_crm_mainlist_activity);
		initView();
		initEvent();
		initData();
	}

	private void initView(){
		getNbBar().nbRightText.setText("新增");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		// The bar calls search(String) on this activity; the reference is kept so segAction can
		// clear its text.
		searchBar = new FrmSearchBar(getRootView(), this);

		//把segment作为actionbar的自定义控件传入
		getNbBar().addNBCustomView(new ActionBarSeg(getActivity(),CMP_CrmMainList_Activity.this,new String[]{"相关行动","客户","联系人"}, R.drawable.frm_nav_tab_bg,0).create());

		// The footer is added here, before initData calls setAdapter, because older platform
		// versions accept ListView footers only before an adapter is set. updateFootView later
		// removes or re-adds it.
		footLoadView = new ListFootLoadView(getActivity());
		listView.addFooterView(footLoadView);

	}
	private void initEvent(){
		listView.setOnItemClickListener(this);//listview列表的监听事件
		listView.setOnScrollListener(this);
		//下拉刷新监听器
		mSwipeLayout.setColorSchemeColors(Color.BLUE);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // Pull-to-refresh reloads page 1 and replaces the list rather than appending.
                isGetMore = false;
                index=1;
                getData();
            }
        });
	}
	private void initData(){
		//数据库初始化
		CompanyDbManager.initializeInstance(new CompanyDbHelper(getApplicationContext()));
		
		listView.setAdapter(adapter);
		isGetMore = false;
		// finishTask hides this progress once the reply arrives, or once null signals a failure.
		showProgress();
		getData();
	}

	@Override
	public void segAction(int segIndex){
		// Tapping the tab already selected does nothing. A new tab drops the keyword and restarts
		// at page 1; mData keeps the old rows until the reply replaces them.
		if(segIndex != whichSegAction){
            whichSegAction = segIndex;
            index = 1;
            searchBar.clearKeyWord();
            searchKeyWord = "";
            isGetMore = false;
            getData();
        }					
	}



    //完成请求任务
	private boolean finishTask(Object obj) {
		// Common reply prologue: all spinners are cleared whether or not the request worked. Null
		// content counts as a failed request, and the false result makes refresh skip parsing.
		boolean b = false;
        mSwipeLayout.setRefreshing(false);
        hideProgress();
        hideLoading();
		if (obj == null) {
			// Undoes the page step made in onScrollStateChanged. For example, index 3 for a failed
			// page 3 goes back to 2, so the next scroll asks for page 3 again; page-1 loads never
			// go below 1.
			if (isGetMore && index > 1) index--;
			showStatus(ThemeConfig.getNetStatusIcon(),ThemeConfig.getNetStatusInfo());
			b = false;
		} else {
			b = true;
		}
		return b;
	}

    private void updateFootView(){
        // The footer stays only while every fetched page was full. Example with pagesize 20 and
        // index 2: 40 rows keep it because a third page may exist, while 35 rows remove it.
        if(mData.size() < (pagesize * index)){
            if(listView.getFooterViewsCount() > 0){
            listView.removeFooterView(footLoadView);
            }
        }else{
            if(listView.getFooterViewsCount() < 1){
            listView.addFooterView(footLoadView);
            }
        }
        // Redraws in both branches, so callers need no separate notify.
        adapter.notifyDataSetChanged();
    }

    // 请求页面数据：条件为删选项目
	public void getData(){
		// The tab value is read at request time. Only the reply to the latest request is parsed;
		// earlier replies are ignored.
		BaseRequestor.RefreshHandler handler = newHandler();
		// Each branch fills the same paging fields as strings; only the task class and the keyword
		// field it searches by differ.
		switch (whichSegAction) {
		//相关行动
		case 0:
            Select_Action_Task action_task = new Select_Action_Task();
            action_task.ActionName = searchKeyWord;
            action_task.CusGuid = CusGuid;
            action_task.PageSize = pagesize + "";
            action_task.CurrentPageIndex = index + "";
            action_task.refreshHandler = handler;
            action_task.start();
			break;
		//客户	
		case 1:
            Select_Customer_Task customer_task = new Select_Customer_Task();
            customer_task.CusName = searchKeyWord;
            customer_task.CusGuid = CusGuid;
            customer_task.PageSize = pagesize + "";
            customer_task.CurrentPageIndex = index + "";
            customer_task.refreshHandler = handler;
            customer_task.start();
			break;
		//联系人
		case 2:
            Select_Contact_Task contact_task = new Select_Contact_Task();
            contact_task.ContactName = searchKeyWord;
            contact_task.CusGuid = CusGuid;
            contact_task.PageSize = pagesize + "";
            contact_task.CurrentPageIndex = index + "";
            contact_task.refreshHandler = handler;
            contact_task.start();
			break;

		}		
	}	
	
	 //点击右上节点，进行添加
	 @Override
	 public void onNBRight(){
		 // Opens the add screen that matches whichSegAction; any other value opens nothing.
		 super.onNBRight();
		 //如果在相关行动页面，点击新增，则添加相关行动
		 if(whichSegAction==0){
			 Intent intent =new Intent(this,CMP_CrmActionAdd_Activity.class);
			 startActivity(intent);
		 //在客户页面，点击新增，则添加客户	 
		 }else if(whichSegAction==1){
			 Intent intent =new Intent(this,CMP_CrmCustomerAdd_Activity.class);
			 startActivity(intent);
		//联系人页面，添加联系人	 
		 }else if(whichSegAction==2){
			 Intent intent =new Intent(this,CMP_CrmContactAdd_Activity.class);
			 startActivity(intent);
		 }
	 }

	//点击列表item的触发的事件，进入详情页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){		
		// The footer row lies past mData.size(), so taps on it are ignored.
		if (position >= mData.size()) return;
		// The detail screen gets the tab index plus the row's RowGuid and ActionType, so it can
		// tell which kind of record RowGuid names.
		Intent intent = new Intent(this,CMP_CrmDetail_Activity.class);
		intent.putExtra("whichSegAction", whichSegAction);
		intent.putExtra("RowGuid", mData.get(position).RowGuid);
		intent.putExtra("ActionType", mData.get(position).ActionType);
		
		startActivity(intent);
	}

	// 页面列表适配器	
	class CRMAdapter extends BaseAdapter {
		@Override
		public int getCount(){
			return mData.size();
		}
		public CrmInfoModel getItem(int position){
			return mData.get(position);
		}
		@Override
		public long getItemId(int position){
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent){
			// A fresh holder is built on every call but kept only for a newly inflated row; a
			// recycled row reuses the holder stored in its tag.
			ViewHolder holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cmp_crm_collectionview_layoutmian, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.crm_tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.crm_tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.crm_tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.crm_tv4);
				holder.tv5 = (TextView) convertView.findViewById(R.id.crm_tv5);
				holder.iv= (ImageView) convertView.findViewById(R.id.ivUnfinished);
				holder.label1 = (TextView) convertView.findViewById(R.id.crm_label1);
				holder.label2 = (TextView) convertView.findViewById(R.id.crm_label2);
				holder.label3 = (TextView) convertView.findViewById(R.id.crm_label3);
				holder.label4 = (TextView) convertView.findViewById(R.id.crm_label4);
				holder.label5 = (TextView) convertView.findViewById(R.id.crm_label5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			//为holder设置具体数据
			holder.iv.setVisibility(View.GONE);
            CrmInfoModel model = getItem(position);
            switch (whichSegAction){
                case 0://相关行动
                    holder.label1.setText("主题　　　　 :");
    		 		holder.label2.setText("计划开始时间 :");
    		 		holder.label3.setText("计划结束时间 :");
    		 		holder.label4.setText("客户名称　　 :");
                    holder.label4.setVisibility(View.VISIBLE);
    		 		holder.label5.setText("行动类型　　 :");
                    holder.label5.setVisibility(View.VISIBLE);
                    holder.tv1.setText(model.ActionName);
                    holder.tv2.setText(model.PlanStartTime);
                    holder.tv3.setText(model.PlanFinishTime);
                    holder.tv4.setText(model.CusName);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.tv5.setText(model.ActionType);
                    holder.tv5.setVisibility(View.VISIBLE);
                    // The icon shows only when ActionSate equals this literal; calling equals on
                    // the literal also handles a null state.
                    if("预计划".equals(model.ActionSate)){
                        holder.iv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1://客户
                    holder.label1.setText("客户名称　 :");
    		 		holder.label2.setText("联系人姓名 :");
    		 		holder.label3.setText("联系人电话 :");
                    // Customer rows use three lines, so the fourth and fifth label/value pairs are
                    // hidden.
                    holder.label4.setVisibility(View.GONE);
                    holder.label5.setVisibility(View.GONE);
                    holder.tv1.setText(model.CusName);
                    holder.tv2.setText(model.ContactName);
                    holder.tv3.setText(model.MobilePhone);
                    holder.tv4.setVisibility(View.GONE);
                    holder.tv5.setVisibility(View.GONE);
                    
                    break;
                case 2://联系人
                    holder.label1.setText("联系人姓名 :");
    		 		holder.label2.setText("电话             :");
    		 		holder.label3.setText("手机1　　   :");
    		 		holder.label4.setText("手机2　　   :");
                    holder.label4.setVisibility(View.VISIBLE);
                    holder.label5.setVisibility(View.GONE);
                    holder.tv1.setText(model.UserName);
                    holder.tv2.setText(model.Tel);
                    holder.tv3.setText(model.Mobilephone1);
                    holder.tv4.setText(model.Mobilephone2);
                    holder.tv4.setVisibility(View.VISIBLE);
                    holder.tv5.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }   
			return convertView;
		}		
	}
	class ViewHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv5;
		public ImageView iv;
		public TextView label1;
		public TextView label2;
		public TextView label3;
		public TextView label4;
		public TextView label5;
	}
	@Override
	public void search(String keyWord){
		// Search restarts at page 1 and empties the list at once, so whatever isGetMore holds, the
		// reply fills an empty mData.
		this.index = 1;
        searchKeyWord = keyWord;
		showLoading();
		mData.clear();
		adapter.notifyDataSetChanged();
		getData();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// getCount includes the footer while it is attached. Example: page 1 gives 20 rows
			// plus the footer, a count of 21 >= 1*20, so reaching the last row loads page 2. If
			// page 2 brings the total to 35, the footer is removed and 35 < 2*20, so further
			// scrolling loads nothing.
			if ((view.getLastVisiblePosition() == view.getCount() - 1) && (view.getCount() >= (index * pagesize))) {
				isGetMore = true;
                // index is advanced before the request, and set back if that request fails.
                index++;
				getData();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
	
	}
	
	@Override
	public void refresh(Object content){
		// getData routes replies here through newHandler's wrapper; finishTask handles a null
		// reply before any parsing.
		if(finishTask(content)){
			String bs = content.toString();
    		if (CMP_CRM_Action.validateXML(bs)) {
                String HandleListXml = "";
    			// Which table to pull from the reply depends on the tab, and the table names
    			// differ in case.
    			switch (whichSegAction) {
    			case 0:
                    HandleListXml = StringHelp.getXMLAttOut(bs, "DtAction");
                    break;
    			case 1:
                    HandleListXml = StringHelp.getXMLAttOut(bs, "dtCustomer");    				
                    break;
    			case 2:
                    HandleListXml = StringHelp.getXMLAttOut(bs, "DtContact");
                    break;
    			default:
    				break;
    			}
                
                // A missing table yields an empty page instead of null, so the replace or append
                // and the footer check still run.
                List<CrmInfoModel> listtemp = XMLUtil.getList(HandleListXml,CrmInfoModel.class);
                if(listtemp == null){
                    listtemp = new ArrayList<CrmInfoModel>();
                }

                // Page-1 loads replace the rows; next-page loads append.
                if(!isGetMore){
                    mData.clear();
                }
    			mData.addAll(listtemp);

                updateFootView();
    		} else if (isGetMore && index > 1) {
    			index--;
    		}
        }
	}	
}
