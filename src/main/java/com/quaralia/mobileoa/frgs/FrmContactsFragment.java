/*
 * Shows the contact book in two modes switched by a segmented control: a department tree browsed
 * level by level from the root, and a flat list of all users sorted by pinyin initial with a
 * letter side bar. Department mode loads each level through contactAction and keeps the path of
 * opened departments in ouGuidCacheList, so Back can climb it. Person mode is filled once by a
 * worker thread that builds and sorts MOASortModel entries and their adapter. isDept decides which
 * list a tap uses and whether the loader attaches its adapter when done.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.androidmobile.core.string.HanzhisToPinYin;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.mobileoa.adapter.MOAContactOuAdapter;
import com.quaralia.mobileoa.adapter.MOASortAdapter;
import com.quaralia.mobileoa.model.MOASortModel;
import com.quaralia.mobileoa.utils.PinyinComparator;
import com.quaralia.mobileoa.utils.SideBar;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FrmContactsFragment extends MOABaseFragment implements
		SegActionCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

	MOAContactOuAdapter adapter;
	ListView lv;
	MOAContactAction contactAction;
	ArrayList<HashMap<String, Object>> data;
	ActionBarSeg actionBarSeg;
	/**
	 * Stack of department GUIDs opened so far, with "" standing for the root; the last entry is
	 * the level on screen and the one before it is where Back goes.
	 */
	ArrayList<String> ouGuidCacheList;
	private boolean isDept;// 是否为部门列表

	private SideBar sideBar;
	private TextView dialog;
	private MOASortAdapter sortAdapter;
	private PinyinComparator pinyinComparator;
	private List<MOASortModel> SourceDateList;
	/**
	 * Set when the background load of all users starts, so choosing the person tab does not start
	 * a second load.
	 */
	private boolean isAllUserData;
	/**
	 * Becomes true on the UI thread once sortAdapter and SourceDateList are ready; until then the
	 * person tab shows the progress indicator.
	 */
	private boolean hasGetUserData;
	/**
	 * segAction compares these title strings, not the index, to pick a mode; index 0 is the
	 * department tab.
	 */
	private static final String[] titles = { "部门", "人员" };
	/**
	 * Remembers that Back was visible when the person tab was chosen, so it can be shown again on
	 * returning to the department levels.
	 */
	boolean isChangeSegHideBack = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.frm_contacts_layout);
		getNbBar().setNBTitle("通讯录");
		isDept = true;
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbBack.setOnClickListener(this);
		getNbBar().nbRight.setImageResource(R.drawable.img_nav_search2);
		getNbBar().nbRight.setVisibility(View.VISIBLE);

		ouGuidCacheList = new ArrayList<String>();
		actionBarSeg = new ActionBarSeg(getActivity(), this, titles,
				R.drawable.frm_nav_tab_bg, 0).create();
		getNbBar().addNBCustomView(actionBarSeg);

		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);

		contactAction = new MOAContactAction((MOABaseActivity) getActivity());
		ouGuidCacheList.add("");
		data = contactAction.getAllUserByOuGuid("");
		adapter = new MOAContactOuAdapter(data, getActivity());
		lv.setAdapter(adapter);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 拼音排序比较器
		pinyinComparator = new PinyinComparator();

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv.setSelection(position);
				}
			}
		});
		getUserInfo();
	}

	/**
	 * 获取通讯录全量
	 */
	void getUserInfo() {
		hasGetUserData = false;
		isAllUserData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<HashMap<String, Object>> userNames = contactAction
						.getAllUser();
				SourceDateList = filledData(userNames);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				// SourceDateList is sorted before the adapter receives it, so row i in person mode
				// is SourceDateList index i, which onItemClick relies on.
				sortAdapter = new MOASortAdapter(getActivity(), SourceDateList);
				lv.post(new Runnable() {
					@Override
					public void run() {
						hasGetUserData = true;
						hideProgress();
						// The adapter is attached only if the person tab is on screen; otherwise
						// segAction attaches it when that tab is chosen.
						if (!isDept) {
							lv.setAdapter(sortAdapter);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onNBRight() {
		EpointCommonSearchActivity.commonSearch(getActivity(), "姓名/拼音首字母",
				new EpointCommonSearchActivity.EpointCommonSearchListener() {

					@Override
					public void searchResult(String keyWord) {
						doSearch(keyWord);
					}

					@Override
					public void searchCancel() {
						data.clear();
						ouGuidCacheList.clear();
						ouGuidCacheList.add("");
						data = contactAction.getAllUserByOuGuid("");
						adapter.setData(data);
						getNbBar().nbBack.setVisibility(View.GONE);
					}
				});
	}

	void doSearch(String keyWord) {
		if (!"".equals(keyWord.trim())) {
			try {
				data = contactAction.getUserByKeyWord(keyWord);
			} catch (Exception e) {
				e.printStackTrace();
				// If the lookup throws, data still refers to the previous list, so it is emptied
				// rather than left showing old rows.
				data.clear();
			}
			actionBarSeg.clickAction(0);
			// The path is reset to the root alone, so Back from the results reloads the root level
			// and then hides itself.
			ouGuidCacheList.clear();
			ouGuidCacheList.add("");
			getNbBar().nbBack.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void segAction(int i) {
		if (contactAction != null)
			if ("人员".equals(titles[i])) {
				if (getNbBar().nbBack.getVisibility() == View.VISIBLE) {
					isChangeSegHideBack = true;
					getNbBar().nbBack.setVisibility(View.GONE);
				} else {
					isChangeSegHideBack = false;
				}
				// 通讯录全量获取
				sideBar.setVisibility(View.VISIBLE);
				isDept = false;
				lv.setAdapter(sortAdapter);
				// Three cases: load finished, so the list is simply shown; load running, so
				// progress is shown and the loader's posted step hides it; load never started, so
				// progress is shown and the load begins.
				if (isAllUserData) {
					if (!hasGetUserData) {
						showProgress();
					}
				} else {
					showProgress();
					getUserInfo();
				}
			} else {
				if (isChangeSegHideBack) {
					getNbBar().nbBack.setVisibility(View.VISIBLE);
				}
				sideBar.setVisibility(View.GONE);
				isDept = true;
				lv.setAdapter(adapter);
				adapter.setData(data);
			}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		if (isDept) {
			HashMap<String, Object> map = data.get(i);
			if ("ou".equals(map.get("type"))) {
				String ouGuid = map.get("OUGuid").toString();
				ouGuidCacheList.add(ouGuid);
				data = contactAction.getAllUserByOuGuid(ouGuid);
				adapter.setData(data);
				getNbBar().nbBack.setVisibility(View.VISIBLE);
			} else {
				Intent intent = new Intent(getActivity(),
						MOAContactsDetailActivity.class);
				intent.putExtra("userMap", map);
				getActivity().startActivity(intent);
			}
		} else {
			MOASortModel info = SourceDateList.get(i);
			Intent intent = new Intent(getActivity(),
					MOAContactsDetailActivity.class);
			intent.putExtra("userMap", info.userMap);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == getNbBar().nbBack) {
			if (ouGuidCacheList.size() <= 1) {
				ouGuidCacheList.clear();
				getNbBar().nbBack.setVisibility(View.GONE);
				data = contactAction.getAllUserByOuGuid("");
				adapter.setData(data);
			} else {
				// Example: stack ["", A, B] shows B; Back loads A, the second-to-last entry, and
				// pops B, leaving ["", A]; one more Back loads "" and hides the button.
				String ouGuid = ouGuidCacheList.get(ouGuidCacheList.size() - 2);
				ouGuidCacheList.remove(ouGuidCacheList.size() - 1);
				data = contactAction.getAllUserByOuGuid(ouGuid);
				adapter.setData(data);
				if ("".equals(ouGuid)) {
					getNbBar().nbBack.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 填充数据
	 */
	private List<MOASortModel> filledData(
			ArrayList<HashMap<String, Object>> date) {
		// Every user map must hold DisplayName, UserGuid, OUName, Title and NamePYShou, since
		// toString on a missing value throws NullPointerException.
		List<MOASortModel> mSortList = new ArrayList<MOASortModel>();

		for (int i = 0; i < date.size(); i++) {
			MOASortModel sortModel = new MOASortModel();
			sortModel.setName(date.get(i).get("DisplayName").toString());
			sortModel.photoUrl = MOACommonAction
					.getRealPhotoUrl(date.get(i).get("UserGuid").toString());
			sortModel.UserGuid = date.get(i).get("UserGuid").toString();
			sortModel.userMap = date.get(i);
			sortModel.setTitle(date.get(i).get("OUName").toString(), date
					.get(i).get("Title").toString());
			String pinyin = date.get(i).get("NamePYShou").toString();

			if (pinyin != null && !"".equals(pinyin)) {
				// Only the first initial counts: "zs" gives "Z", while "1a" or an empty value
				// gives "#", grouping names that do not start with a Latin letter under one
				// section.
				String sortString = pinyin.substring(0, 1).toUpperCase();

				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据关键字过滤数据并更新列表
	 */
	private void filterData(String filterStr) {
		List<MOASortModel> filterDateList = new ArrayList<MOASortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MOASortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A model matches if the filter occurs anywhere in the name, or begins its full
				// pinyin, or begins its pinyin initials; startsWith is case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| HanzhisToPinYin.hanzi2pinyin(name).startsWith(
								filterStr.toString())
						|| HanzhisToPinYin.cn2FirstSpell(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// The filtered list replaces SourceDateList, so later taps in person mode index into the
		// same list that is passed to updateListView.
		SourceDateList = filterDateList;
		// 根据a-z进行排序
		Collections.sort(SourceDateList, pinyinComparator);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sortAdapter.updateListView(SourceDateList);
				hideLoading();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
