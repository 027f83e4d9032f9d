/*
 * Lets the user pick people from an organisation tree, from a personal address book or by keyword
 * search, and hands the picks back through static callbacks. Each listing replaces data, a list of
 * maps marked as ou or user rows, and initCheckStatus then stamps each user row's check flag from
 * checkObject, the selection keyed by UserGuid that persists across listings. ouGuidCacheList
 * records the path of opened OUs so backAction can step up one level. In multi-select mode the
 * confirm button passes all picks to checkCallBack; in single-select mode a tapped user is
 * confirmed in a dialog and passed to singleCheckCallBack.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointGridPopView;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.adapter.MOAContactOuAdapter;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MOAChoosePersonActivity extends MOABaseActivity implements View.OnClickListener, FrmSearchBar.SearchActionListener, AdapterView.OnItemClickListener,
		BaseTask.BaseTaskCallBack {

	@InjectView(R.id.moa_chooseperson_back_tv)
	TextView backTv;
	@InjectView(R.id.moa_chooseperson_checkall_tv)
	TextView checkAllTv;
	@InjectView(R.id.moa_chooseperson_clear_tv)
	TextView clearTv;
	@InjectView(R.id.moa_chooseperson_opterator_iv)
	ImageView operatorIv;
	@InjectView(R.id.moa_chooseperson_listview)
	ListView listView;
	@InjectView(R.id.moa_chooseperson_line)
	View line;
	@InjectView(R.id.moa_chooseperson_bar)
	LinearLayout topBar;
	// 是否是单选选择(只能单选用户)
	boolean isSingleChoose;
	String singleChooseMsg;

	ArrayList<HashMap<String, Object>> data;
	/**
	 * Stack of opened OU guids, where an empty string stands for the top level; an empty stack
	 * means the top level is showing and a back press leaves the screen.
	 */
	ArrayList<String> ouGuidCacheList;
	MOAContactOuAdapter adapter;
	MOAContactAction contactAction;
	String groupGuid;
	boolean isGroup;

	public static final String CheckObjct = "CheckObjct";
	public static final String CheckTag = "CheckTag";
	public static final String Choose_Tag_Single = "Choose_Tag_Single";

	/**
	 * Selected users keyed by UserGuid, each value being the row map itself; it may arrive with
	 * the launching intent and is what the confirm count and the callbacks report.
	 */
	HashMap<String, Object> checkObject;
	String Tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_chooseperson);
		initView();
	}

	private void initView() {
		new FrmSearchBar(getRootView(), MOAChoosePersonActivity.this);
		getNbBar().setNBTitle("人员选择");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		getNbBar().nbRightText.setOnClickListener(this);
		backTv.setOnClickListener(this);
		checkAllTv.setOnClickListener(this);
		clearTv.setOnClickListener(this);
		operatorIv.setOnClickListener(this);

		checkObject = (HashMap<String, Object>) getIntent().getSerializableExtra(CheckObjct);
		Tag = getIntent().getStringExtra(CheckTag); // 简易的标识是谁的回调
		if (checkObject == null) {
			checkObject = new HashMap<String, Object>();
		}
		getNbBar().nbRightText.setText("确定(" + checkObject.size() + ")");
		ouGuidCacheList = new ArrayList<String>();
		listView.setOnItemClickListener(this);
		contactAction = new MOAContactAction((MOABaseActivity) getActivity());

		// The top level is pushed first, so a step into an OU leaves two entries and backAction
		// can return here.
		ouGuidCacheList.add("");
		data = contactAction.getAllUserByOuGuid("");
		initCheckStatus();
		adapter = new MOAContactOuAdapter(data, getActivity());
		// Single-select mode is on whenever this extra is present, even if empty; its text also
		// becomes the confirm dialog's message, and the multi-select confirm button is hidden.
		singleChooseMsg = getIntent().getStringExtra(Choose_Tag_Single); // 是否是单选用户
		if (singleChooseMsg != null) {
			isSingleChoose = true;
			adapter.setSingleChoose();
			getNbBar().nbRightText.setVisibility(View.GONE);
		} else {
			isSingleChoose = false;
		}
		listView.setAdapter(adapter);
	}

	EpointGridPopView popupWindow;

	@Override
	public void onClick(View view) {
		if (operatorIv == view) {
			if (popupWindow == null) {
				final String[] titles = { "所有部门", "我的部门", "我的地址簿", "已选" };
				final int[] images = { R.drawable.moa_branch_btn, R.drawable.moa_my_branch_btn, R.drawable.moa_my_address_btn, R.drawable.moa_all_checked_btn };
				popupWindow = new EpointGridPopView(getActivity(), line, titles, images, new IconClickListener() {
					@Override
					public void iconClick(int index) {
						// The tapped icon is identified by comparing its title, so these strings
						// must match the titles array above.
						if ("所有部门".equals(titles[index])) {
							isGroup = false;
							data = contactAction.getAllUserByOuGuid("");
							initCheckStatus();
							adapter.setData(data);
						} else if ("我的部门".equals(titles[index])) {
							isGroup = false;
							data = contactAction.getAllUserByOuGuid(MOACommonAction.getOUGuid());
							initCheckStatus();
							adapter.setData(data);
						} else if ("我的地址簿".equals(titles[index])) {
							// Address book mode clears the OU stack and loads groups through a
							// task; the result arrives later in refresh, which replaces data.
							ouGuidCacheList.clear();
							groupGuid = "";
							isGroup = true;
							showProgress();
							contactAction.getMyAddressGroup();
						} // 已选成员
						else if ("已选".equals(titles[index])) {
							// 创建iterator
							Set<String> set = checkObject.keySet();
							Iterator<String> i = set.iterator();
							// The current listing is emptied and refilled with the selected row
							// maps, so toggling them edits the same maps held in checkObject.
							data.clear();
							while (i.hasNext()) {
								String key = i.next();
								HashMap<String, Object> map = (HashMap<String, Object>) checkObject.get(key);
								data.add(map);
							}
							initCheckStatus();
							adapter.itemClickFlag = false;
							adapter.setData(data);
						}
						operatorIv.setColorFilter(null);
					}
				});
				popupWindow.setNumColumns(titles.length);
			}

			operatorIv.setColorFilter(Color.parseColor("#7bbfea"));
			topBar.setBackgroundColor(Color.WHITE);
			popupWindow.showOrDismiss();
			line.clearAnimation();
			popupWindow.backgroundAlpha(1f);
			popupWindow.setCallBack(new EpointGridPopView.CallBack() {
				@Override
				public void onPopDismiss() {
					operatorIv.setColorFilter(null);
					line.clearAnimation();
					topBar.setBackgroundColor(Color.TRANSPARENT);
				}
			});
		} else if (backTv == view) {
			backAction();
		} else if (checkAllTv == view) {
			checkAllAction();
		} else if (clearTv == view) {
			clearAction();
		} else if (getNbBar().nbRightText == view) {
			callBackActivty();
			finish();
		}
	}

	/**
	 * Builds one MOAUserModel per selected map through contactAction; iteration follows HashMap
	 * order, so the list has no fixed order. Nothing is delivered when checkCallBack is null.
	 */
	void callBackActivty() {
		ArrayList<MOAUserModel> list = new ArrayList<MOAUserModel>();
		// 创建iterator
		Set<String> set = checkObject.keySet();
		Iterator<String> i = set.iterator();
		while (i.hasNext()) {
			String key = i.next();
			HashMap<String, Object> map = (HashMap<String, Object>) checkObject.get(key);
			MOAUserModel model = contactAction.getUserModelByMap(map);
			list.add(model);
		}
		Log.i("moa_dev", "list.size=" + list.size());
		if (checkCallBack != null) {
			checkCallBack.checkedCallBack(Tag, list, checkObject);
		}
	}

	public static interface CheckCallBack {
		void checkedCallBack(String tag, ArrayList<MOAUserModel> list, HashMap<String, Object> checkObject);
	}

	/**
	 * Static, so it is shared by all instances and stays set after this screen finishes.
	 */
	public static CheckCallBack checkCallBack;

	// 单选用户的回调
	public static interface SingleCheckCallBack {
		void singleCheckCallBack(String tag, MOAUserModel model);
	}

	public static SingleCheckCallBack singleCheckCallBack;

	@Override
	public void onNBRight() {
	}

	@Override
	public void onNBBack() {
		// With no OU levels open the normal back applies; otherwise back moves up one level
		// instead of leaving.
		if (ouGuidCacheList.size() == 0) {
			super.onNBBack();
		} else {
			backAction();
		}
	}

	@Override
	public void search(String keyWord) {
		if (TextUtils.isEmpty(keyWord)) {
			data = contactAction.getAllUserByOuGuid("");
		} else {
			data = contactAction.getUserByKeyWord(keyWord);
		}
		initCheckStatus();
		adapter.setData(data);
		// A search result counts as one level below the top, so a following back reloads the full
		// top-level list.
		if (ouGuidCacheList.size() == 0) {
			ouGuidCacheList.add("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		HashMap<String, Object> map = data.get(i);

		// OU rows navigate: in address book mode the group is fetched by task, otherwise its
		// members load at once and its guid is pushed onto the stack.
		if ("ou".equals(map.get("type"))) {
			if (isGroup) {
				showProgress();
				// Address groups load through a task, with the result handled in refresh under
				// task id GET_MY_BOOK_ADDRESS_TASKID.
				groupGuid = map.get("OUGuid").toString();
				contactAction.getMyAddressBook(groupGuid);
				ouGuidCacheList.add(groupGuid);
			} else {
				String ouGuid = map.get("OUGuid").toString();
				ouGuidCacheList.add(ouGuid);
				data = contactAction.getAllUserByOuGuid(ouGuid);

				initCheckStatus();
				adapter.itemClickFlag = false;
				adapter.setData(data);
			}

		} else { // 如果是单选
			if (isSingleChoose) {
				// 回调出去
				final MOAUserModel model = contactAction.getUserModelByMap(map);
				// The positive button, labelled cancel, only closes the dialog; the negative one,
				// labelled send, hands the model to singleCheckCallBack if set and closes the
				// screen.
				AlertDialog ad = new AlertDialog.Builder(this).setTitle("发送到: " + model.DisplayName).setPositiveButton("取消", null)
						.setNegativeButton("发送", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (singleCheckCallBack != null) {
									singleCheckCallBack.singleCheckCallBack(Tag, model);
								}
								finish();
							}
						}).setMessage(singleChooseMsg).create();
				ad.show();
			} else {
				// Toggles the row: checking stores the row map in checkObject under its UserGuid,
				// unchecking removes it, and the button count is then refreshed.
				boolean check = (Boolean) map.get("check");
				if (check) {// 如果选中，则设置为不是选中状态，并移除选中集合该用户
					map.put("check", false);
					checkObject.remove(map.get("UserGuid").toString());

				} else {
					map.put("check", true);
					checkObject.put(map.get("UserGuid").toString(), map);
				}

				adapter.itemClickFlag = true;
				adapter.setData(data);
				updateCheckSize();
			}
		}

	}

	/**
	 * Only user rows get a check flag, and ou rows are left untouched. For example, with
	 * checkObject holding one UserGuid, the matching user row in a new listing gets check true and
	 * every other user row gets false.
	 */
	void initCheckStatus() {
		for (HashMap<String, Object> map : data) {
			if ("user".equals(map.get("type"))) {
				if (checkObject.containsKey(map.get("UserGuid"))) {
					map.put("check", true);
				} else {
					map.put("check", false);
				}
			}
		}
	}

	void updateCheckSize() {
		getNbBar().nbRightText.setText("确定(" + checkObject.size() + ")");
	}

	/**
	 * Selects only the user rows of the current listing, adding to earlier picks rather than
	 * replacing them.
	 */
	void checkAllAction() {
		for (HashMap<String, Object> map : data) {
			if ("user".equals(map.get("type"))) {
				map.put("check", true);
				checkObject.put(map.get("UserGuid").toString(), map);
			}
		}
		adapter.itemClickFlag = true;
		adapter.setData(data);
		updateCheckSize();
	}

	/**
	 * Unchecks the visible rows but empties the whole selection, including users picked in other
	 * listings.
	 */
	void clearAction() {
		for (HashMap<String, Object> map : data) {
			if ("user".equals(map.get("type")))
				map.put("check", false);
		}
		checkObject.clear();
		adapter.itemClickFlag = true;
		adapter.setData(data);
		updateCheckSize();
	}

	/**
	 * In address book mode back always returns to the group list. Otherwise, with stack ["", A,
	 * B], back loads A and leaves ["", A]; from ["", A] it loads the top level, pops to [""] and
	 * then clears the stack because the parent was the empty top-level guid, so the next back
	 * leaves the screen.
	 */
	void backAction() {
		if (isGroup) {
			ouGuidCacheList.clear();
			showProgress();
			contactAction.getMyAddressGroup();
		} else {
			if (ouGuidCacheList.size() <= 1) {// 清除所有
				ouGuidCacheList.clear();
				data = contactAction.getAllUserByOuGuid("");
				initCheckStatus();
				adapter.setData(data);
			} else {// 只清除最后一级
				String ouGuid = ouGuidCacheList.get(ouGuidCacheList.size() - 2);
				ouGuidCacheList.remove(ouGuidCacheList.size() - 1);
				data = contactAction.getAllUserByOuGuid(ouGuid);
				initCheckStatus();
				adapter.setData(data);
				if ("".equals(ouGuid)) {
					ouGuidCacheList.clear();
				}
			}
		}
	}

	@Override
	public void refresh(final int taskId, final Object obj) {
		// The progress indicator is hidden before the response is handled, and the listing is
		// rebuilt only inside the deal callback handed to FrmTaskDealFlow.
		hideProgress();
		FrmTaskDealFlow taskFlow = new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				// GET_MY_GROUP_ADDRESS_TASKID carries the group list and GET_MY_BOOK_ADDRESS_TASKID
				// the contents of one group; both go through getMyAddressBookList before display.
				if (taskId == MOAContactAction.GET_MY_GROUP_ADDRESS_TASKID) {
					data = contactAction.getMyAddressBookList(contactAction.getGroupListByJson((JsonObject) obj));
					initCheckStatus();
					adapter.setData(data);
					// An empty result still replaces the listing and only adds a short notice.
					if (data.size() == 0) {
						EpointToast.showShort(getContext(), "暂无人员信息");
					}
				} else if (taskId == MOAContactAction.GET_MY_BOOK_ADDRESS_TASKID) {
					data = contactAction.getMyAddressBookList(contactAction.getBookListByJson((JsonObject) obj));
					initCheckStatus();
					adapter.setData(data);
					if (data.size() == 0) {
						EpointToast.showShort(getContext(), "暂无人员信息");
					}
				}
			}
		}, null, null, null);
		taskFlow.dealFlow();
	}

}
