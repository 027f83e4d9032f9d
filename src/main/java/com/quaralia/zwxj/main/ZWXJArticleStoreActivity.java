/*
 * Lists the user's saved articles and lets one be removed through a long-press menu. onResume
 * reloads the saved set each time the screen becomes visible. refresh handles two results: the
 * load result replaces list, and the delete result removes the row at deletePosition.
 * deletePosition is set on long-press and read both by the menu handler and by the delete result,
 * which ties each request to its row. Tapping a row opens the details screen, and an OK result
 * from it closes this screen.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.adapter.ZWXJArticleListAdapter;
import com.quaralia.zwxj.model.ZWXJArticleListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
public class ZWXJArticleStoreActivity extends MOABaseActivity implements
		AdapterView.OnItemClickListener, IEpointTaskCallback, AdapterView.OnItemLongClickListener {

	private ListView lvnews;
	private ZWXJArticleListAdapter adapter;

	private List<ZWXJArticleListModel> list = new ArrayList<ZWXJArticleListModel>();

	/**
	 * -1 means no row has been chosen yet, and refresh skips removal in that case.
	 */
	private int deletePosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before the layout is applied, because Android needs that order for a
		// theme to affect the inflated views.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		setLayout(R.layout.zwxj_store_activity);
		getNbBar().setNBTitle("收藏");
		lvnews = (ListView) findViewById(R.id.store_lv);

		adapter = new ZWXJArticleListAdapter(this, list);
		lvnews.setAdapter(adapter);
		lvnews.setOnItemClickListener(this);
		lvnews.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of in onCreate means the list is reloaded each time the user
		// returns from another screen.
		ZWXJArticeAction.getStore(this);
	}

	@Override
	public void refresh(EpointTaskResponse response) {
		if (response.taskId == ZWXJArticeAction.TaskId_SearchStore) {
			List<ZWXJArticleListModel> tempList2 = ZWXJArticeAction
					.paserStore((List) response.responseObject);
			list.clear();
			list.addAll(tempList2);
			adapter.notifyDataSetChanged();
		} else if (response.taskId == ZWXJArticeAction.TaskId_DeleteStore) {
			// The delete task answers with a Boolean success flag, not with JSON.
			boolean isSuccess = (Boolean) response.responseObject;
			if (isSuccess) {
				if (deletePosition > -1) {
					list.remove(deletePosition);
					adapter.notifyDataSetChanged();
				}
			} else {
				EpointToast.showShort(getContext(), "取消收藏失败!");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < list.size()) {
			Intent intent = new Intent(this, ZWXJArticleDetailsActivity.class);
			intent.putExtra("articleId", list.get(position).articleId);
			intent.putExtra("articleUrl", list.get(position).articleUrl);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row is remembered so the menu handler and the later delete result both act on the
		// same item.
		deletePosition = position;

		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("取消收藏");

		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {
				ZWXJArticeAction.deleteStore(ZWXJArticleStoreActivity.this,
						list.get(deletePosition).articleId);
			}

		});
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();

		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}

}
