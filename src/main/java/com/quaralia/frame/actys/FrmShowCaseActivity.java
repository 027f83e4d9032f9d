/*
 * Lists demo cases by title. On a tap it opens FrmCaseContentActivity with the chosen case's
 * fragment class name and title as extras. initItemList fills itemList, the inner adapter reads it
 * by position, and onItemClick uses the same position, so list order is display order. Adding a
 * case means adding one CaseItem in initItemList.
 */
package com.quaralia.frame.actys;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;

public class FrmShowCaseActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

	ListView listCase;
	List<CaseItem> itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_showcase);
		listCase = (ListView) this.findViewById(R.id.listCase);
		listCase.setOnItemClickListener(this);
		// itemList must be filled before the adapter is set, since getCount and getView read it.
		initItemList();
		listCase.setAdapter(new ListAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), FrmCaseContentActivity.class);
		// The fragment is passed as a fully qualified class name string, and the title is passed
		// under "viewtitle".
		intent.putExtra("fragment", itemList.get(position).fragment);
		intent.putExtra("viewtitle", itemList.get(position).title);
		startActivity(intent);
	}

	public void initItemList() {
		itemList = new ArrayList<CaseItem>();
		// 这新增项目实例在此处添加
		CaseItem itemRefresh = new CaseItem("下拉刷新与加载更多", null, "com.quaralia.frame.smp.SmpListLoadRefreshFragment");
		itemList.add(itemRefresh);

		CaseItem itemPullMenu1 = new CaseItem("下拉菜单（一）", null, "com.quaralia.frame.smp.SMPPullMenuFragment");
		itemList.add(itemPullMenu1);

		CaseItem itemPullMenu2 = new CaseItem("下拉菜单（二）", null, "com.quaralia.frame.smp.SMPPullMenu2Fragment");
		itemList.add(itemPullMenu2);

		CaseItem itemNavBarTab = new CaseItem("导航栏切换按钮", null, "com.quaralia.frame.smp.SMPNavBarTabButtonFragment");
		itemList.add(itemNavBarTab);

		CaseItem itemIOSToggleButton = new CaseItem("iOS风格ToggleButton", null, "com.quaralia.frame.smp.SMPIOSToggleButton");
		itemList.add(itemIOSToggleButton);
		
		CaseItem itemGestureLockView = new CaseItem("自定义手势密码", null, "com.quaralia.frame.smp.SMPGestureViewFragment");
		itemList.add(itemGestureLockView);
		
		CaseItem itemLockPattern = new CaseItem("LockPattern", null, "com.quaralia.frame.smp.SMPLockPatternTestsFragment");
		itemList.add(itemLockPattern);
		
		CaseItem itemCustomDialog = new CaseItem("自定义Dialog", null, "com.quaralia.frame.smp.SMP_CustomDialogFragment");
		itemList.add(itemCustomDialog);
		
		CaseItem itemCustomToast = new CaseItem("自定义Toast", null, "com.quaralia.frame.smp.SMPCustomToastFragment");
		itemList.add(itemCustomToast);
		
		CaseItem itemIOSActionSheet = new CaseItem("iOS风格ActionSheet", null, "com.quaralia.frame.smp.SMPActionSheetFragment");
		itemList.add(itemIOSActionSheet);
		
		CaseItem itemSwipeMenuListView = new CaseItem("侧滑菜单ListView", null, "com.quaralia.frame.smp.SMP_SwipeMenuListViewFragment");
		itemList.add(itemSwipeMenuListView);
		
		CaseItem itemCircleProgressbar = new CaseItem("加载进度条", null, "com.quaralia.frame.smp.SMP_CircleProgressbarFragment");
		itemList.add(itemCircleProgressbar);
		
		CaseItem itemShapeLoadingView = new CaseItem("仿58同城loading控件", null, "com.quaralia.frame.smp.SMP_ShapeLoadingViewFragment");
		itemList.add(itemShapeLoadingView);
		
		CaseItem itemRoundImageCase = new CaseItem("圆角图片控件与异步加载", null, "com.quaralia.frame.smp.SMPRoundImageCaseFragment");
		itemList.add(itemRoundImageCase);
		
		CaseItem itemEpointProgressCase = new CaseItem("弹出加载对话框", null, "com.quaralia.frame.smp.SMPEpointProgressFragment");
		itemList.add(itemEpointProgressCase);
		
		CaseItem itemShowStatusCase = new CaseItem("显示状态提示页面", null, "com.quaralia.frame.smp.SMPShowStatusFragment");
		itemList.add(itemShowStatusCase);
		
		CaseItem itemCommonSearch = new CaseItem("通用搜索", null, "com.quaralia.frame.smp.SMPCommonSearchFragment");
		itemList.add(itemCommonSearch);
		
		CaseItem itemSelectPhoto = new CaseItem("多图片选择以及预览", null, "com.quaralia.frame.smp.SMPSelectPhotosFragment");
		itemList.add(itemSelectPhoto);
		
	}

	/**
	 * One demo entry. description is neither shown by the adapter nor passed on click, and every
	 * entry built in initItemList sets it to null.
	 */
	class CaseItem {
		public String title;
		public String description;
		public String fragment;

		public CaseItem(String title, String description, String fragment) {
			this.title = title;
			this.description = description;
			this.fragment = fragment;
		}
	}

	/**
	 * Builds one plain TextView per row from itemList. getItem and getItemId return fixed values,
	 * and onItemClick does not use them.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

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
			// A new TextView is created on each call, and convertView is not reused.
			TextView tv = new TextView(getContext());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// Left, top and bottom padding are converted from dip to pixels, while the right
			// padding of 10 is passed as raw pixels.
			tv.setPadding(ControlsHelp.dip2px(getContext(), 10), ControlsHelp.dip2px(getContext(), 15), 10,
					ControlsHelp.dip2px(getContext(), 15));
			// Rows are numbered from 1, so position 0 shows "1、下拉刷新与加载更多".
			tv.setText((position + 1) + "、" + itemList.get(position).title);
			return tv;
		}
	}

	/**
	 * Declares a single click callback that takes no arguments.
	 */
	interface ClickListener {
		/* normal click listener */
		void click();
	}
}
