/*
 * Browses a tree of web-info categories level by level and lists the items of a leaf category one
 * page at a time. levels is a stack of entered category guids that both onItemClick and onNBBack
 * change. showInfo records whether the list currently holds categories or items, and refresh fills
 * one or the other from the two task types.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAWebInfoAction;
import com.quaralia.mobileoa.model.MOAWebInfoCateGoryModel;
import com.quaralia.mobileoa.task.MOAWebInfoGetCateGoryTreeTask;
import com.quaralia.mobileoa.task.MOAWebInfoGetViewTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文信息：逐级浏览栏目（本地缓存，无缓存时从服务端取），末级栏目列出信息（每页20条），点击打开详情
 */
public class MOAWebInfoActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		AdapterView.OnItemClickListener {
	/**
	 * These task ids let refresh tell a category-tree result from an item-page result.
	 */
	private final int GetCateGoryTaskId = 1, GetViewTaskId = 2;
	ListView lv;
	/**
	 * A "load more" footer, visible only after a full page of items.
	 */
	TextView footer;
	List<MOAWebInfoCateGoryModel> cateGoryList;
	List<JsonObject> infoList = new ArrayList<JsonObject>();
	/** 已进入的栏目Guid，末尾为当前栏目 */
	ArrayList<String> levels = new ArrayList<String>();
	boolean showInfo;
	int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_webinfo);
		lv = (ListView) findViewById(R.id.lv);
		footer = new TextView(getContext());
		footer.setText("加载更多");
		footer.setPadding(0, 30, 0, 30);
		footer.setGravity(android.view.Gravity.CENTER);
		lv.addFooterView(footer);
		lv.setOnItemClickListener(this);
		String title = getIntent().getStringExtra("viewtitle");
		getNbBar().setNBTitle(title == null ? "图文信息" : title);
		showProgress();
		getCateGory(true);
	}

	void getCateGory(boolean local) {
		MOAWebInfoGetCateGoryTreeTask task = new MOAWebInfoGetCateGoryTreeTask(GetCateGoryTaskId, this);
		// true reads the local store first; refresh asks again with false when that comes back
		// empty.
		task.isGetLocalData = local;
		task.start();
	}

	void getInfoList() {
		MOAWebInfoGetViewTask task = new MOAWebInfoGetViewTask(GetViewTaskId, this);
		task.keyWord = "";
		// Requires a non-empty levels stack; the last guid is the category whose items are
		// fetched.
		task.categoryGuid = levels.get(levels.size() - 1);
		task.currentPageIndex = String.valueOf(pageIndex);
		task.start();
	}

	void showCateGory(List<MOAWebInfoCateGoryModel> list) {
		showInfo = false;
		cateGoryList = list;
		List<String> rows = new ArrayList<String>();
		for (MOAWebInfoCateGoryModel m : list) {
			rows.add(m.CateGoryName);
		}
		// Category lists never page, so the footer is hidden.
		footer.setVisibility(View.GONE);
		lv.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}

	void showInfoList() {
		showInfo = true;
		List<String> rows = new ArrayList<String>();
		for (JsonObject m : infoList) {
			rows.add(m.get("Title").getAsString() + "  " + m.get("InfoDate").getAsString());
		}
		lv.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is a list row too, so it is checked first. It requests the next page, which
		// refresh appends to infoList.
		if (view == footer) {
			pageIndex++;
			getInfoList();
		} else if (showInfo) {
			Intent intent = new Intent(getContext(), MOAWebInfoDetailActivity.class);
			// With no header views, position indexes infoList directly.
			intent.putExtra("InfoGuid", infoList.get(position).get("InfoGuid").getAsString());
			startActivity(intent);
		} else {
			MOAWebInfoCateGoryModel m = cateGoryList.get(position);
			levels.add(m.CateGoryGuid);
			// Children are read from the local store only. A category with none is treated as a
			// leaf, and its items are loaded from page 1 into a cleared list.
			List<MOAWebInfoCateGoryModel> children = (List<MOAWebInfoCateGoryModel>) MOAWebInfoAction.getWebInfoFromSql(m.CateGoryGuid);
			if (children.isEmpty()) {
				infoList.clear();
				pageIndex = 1;
				showProgress();
				getInfoList();
			} else {
				showCateGory(children);
			}
		}
	}

	@Override
	public void onNBBack() {
		if (levels.isEmpty()) {
			finish();
		} else {
			// Popping one level and showing the children of the new top returns to the parent
			// list. From the item list of B under A, levels goes from [A, B] to [A] and A's
			// children appear again.
			levels.remove(levels.size() - 1);
			hideProgress();
			showCateGory((List<MOAWebInfoCateGoryModel>) MOAWebInfoAction.getWebInfoFromSql(levels.isEmpty() ? "" : levels.get(levels.size() - 1)));
		}
	}

	@Override
	public void onBackPressed() {
		onNBBack();
	}

	@Override
	public void refresh(int taskId, final Object obj) {
		hideProgress();
		if (taskId == GetCateGoryTaskId && obj instanceof List) {
			// 本地无缓存时从服务端取栏目树
			if (((List) obj).isEmpty() && cateGoryList == null) {
				// Setting cateGoryList marks that the server has been asked, so an empty server
				// answer is shown as an empty list instead of asking again.
				cateGoryList = new ArrayList<MOAWebInfoCateGoryModel>();
				showProgress();
				getCateGory(false);
			} else {
				showCateGory((List<MOAWebInfoCateGoryModel>) obj);
			}
			return;
		}
		new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				if (obj instanceof JsonObject && ((JsonObject) obj).getAsJsonObject("UserArea").has("InfoList")) {
					JsonElement list = ((JsonObject) obj).getAsJsonObject("UserArea").get("InfoList");
					int count = 0;
					if (list.isJsonArray()) {
						for (JsonElement e : list.getAsJsonArray()) {
							infoList.add(e.getAsJsonObject().getAsJsonObject("Info"));
							count++;
						}
					}
					// A page of exactly 20 items means more may follow, so the footer shows; a
					// page of 13 items hides it.
					footer.setVisibility(count == 20 ? View.VISIBLE : View.GONE);
					showInfoList();
				}
			}
		}, null, null, null).dealFlow();
	}
}
