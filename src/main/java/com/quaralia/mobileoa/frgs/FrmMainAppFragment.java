/*
 * Home screen of app shortcuts: a grid built from the stored app configuration, reloaded after a
 * background config task reports success, where a tap starts the configured screen by class name.
 * Each resume redraws the navigation bar with the user's photo and requests user info; task
 * results arrive in refresh, keyed by task id. A pop-up on the right nav button, built on first
 * use, offers writing mail or creating a schedule.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointGridPopView;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.action.MOANotificationAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOAScheduleEditActivity;
import com.quaralia.mobileoa.adapter.MOAIconAdapter;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.MOALoadAppConfigTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;

import org.json.JSONObject;

public class FrmMainAppFragment extends MOABaseFragment implements
		BaseTask.BaseTaskCallBack, AdapterView.OnItemClickListener {

	MOAIconAdapter adapter;
	GridView gv;
	/**
	 * False until the first onResume ends; the first resume skips reloading the grid because
	 * onActivityCreated has just built the adapter from the same stored list, and later resumes
	 * reload it.
	 */
	boolean firstEnter;
	EpointGridPopView popupWindow;
	MOANotificationAction notificationAction;

	ImageLoader imageLoader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		adapter = new MOAIconAdapter(
				MOAMainPageAction.getMainPageAppConfigList(), getContext());
		setLayout(R.layout.frm_mainlayout);
		loadAppConfig();
		gv = (GridView) findViewById(R.id.gv);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		int index_wxx = MOABaseInfo.needWXX();
		// A negative index means no tab needs the unread badge; otherwise the tab bar fragment,
		// reached through its static reference set in its onCreateView, shows the unread count as
		// text.
		if (index_wxx >= 0) {
			FrmMainTabbarFragment.mainTabbarFragment.changeTips(index_wxx, ""
					+ ImDBFrameUtil.getUnReadCount());
		}
	}

	public void loadAppConfig() {
		// Task id 1 is the id refresh matches to reload the grid.
		MOALoadAppConfigTask task = new MOALoadAppConfigTask(1, this);
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			MOAAppConfigModel m = adapter.list.get(position);
			// Only entries of type "1" with a non-blank className open anything; other taps do
			// nothing.
			if (m.type.equals("1")) {
				if (m.className.trim().length() != 0) {
					Intent intent = new Intent();
					if(!TextUtils.isEmpty(m.params)){
						// params is a JSON object whose values are all passed as string extras, so
						// {"id":5} becomes extra "id" = "5"; bad JSON or an unknown class throws
						// and is caught below, leaving the tap without effect.
						JSONObject jsonObj=new JSONObject(m.params);
						for (Iterator<String> it = jsonObj.keys(); it.hasNext();) {  
					            String key = it.next();  
					            String value = jsonObj.get(key).toString();
					            System.out.println(key);
					            System.out.println(value);
					            intent.putExtra(key, value);
					        } 
					}
					Class cls = Class.forName(m.className);
					intent.setClass(getActivity(), cls);
					// viewtitle is put after the params, so it replaces a param with the same key.
					intent.putExtra("viewtitle", m.moduleName);
					getActivity().startActivity(intent);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNBBack() {
		if (getActivity() instanceof MOAMainActivity) {
			MOAMainActivity m = (MOAMainActivity) getActivity();
			m.displayLeftMenu();
		}
	}

	@Override
	public void onNBRight() {
		// The pop-up is built once and reused; each press toggles it.
		if (popupWindow == null) {
			String[] titles = new String[] { "写邮件", "创建日程" };
			int[] images = new int[] { R.drawable.moa_email_add_btn,
					R.drawable.moa_add_schedule_btn };
			popupWindow = new EpointGridPopView(getActivity(), getNbBar().nbRight,
					titles, images, new IconClickListener() {
						@Override
						public void iconClick(int index) {
							Intent intent = new Intent();
							// Indices follow titles: 0 opens mail editing, 1 opens schedule
							// creation.
							switch (index) {
							case 0:
								intent.setClass(getContext(),
										MOAMailEditActivity.class);
								intent.putExtra("viewtitle", "写邮件");
								startActivity(intent);
								break;
							case 1:
								intent.setClass(getContext(),
										MOAScheduleEditActivity.class);
								intent.putExtra("viewtitle", "添加日程");
								startActivity(intent);
								break;
							case 2:
								EpointToast.showShort(FrmMainAppFragment.this.getActivity(), "正在建设...");
								break;

							default:
								break;
							}
						}
					});
			popupWindow.setNumColumns(2);
		}
		popupWindow.showOrDismiss();
	}

	@Override
	public void refresh(int taskId, Object obj) {
		if (taskId == 1) {
			// obj carries the load task's Boolean outcome and is unboxed here, so a null result
			// throws; only true replaces the adapter's list from the stored config.
			boolean load = (boolean) obj;

			if (load) {
				adapter.list = MOAMainPageAction.getMainPageAppConfigList();
				adapter.notifyDataSetChanged();
			}
		} else if (taskId == MOANotificationAction.MOAUser_GetInfoTaskID) {
			// Both notification results go through FrmTaskDealFlow with a business step, a
			// net-error step and a server-error step, the third argument left null; here the
			// business step stores the user info and redraws the grid.
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj,
					new FrmTaskDealFlow.BusinessOperation() {

						@Override
						public void deal() {
							notificationAction
									.setUserInfo((JsonObject) obj);
							adapter.notifyDataSetChanged();
						}
					}, null, new FrmTaskDealFlow.NetErrorOperation() {

						@Override
						public void deal() {
							EpointToast.showShort(getContext(), "网络请求超时");
						}
					}, new FrmTaskDealFlow.ServerErrorOperation() {

						@Override
						public void deal() {
							EpointToast.showShort(getContext(), "服务器请求失败");
						}
					}).dealFlow();
		} else if (taskId == MOANotificationAction.MOAGetSysAlertNumTaskID) {
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj,
					new FrmTaskDealFlow.BusinessOperation() {

						@Override
						public void deal() {
							notificationAction
									.setSysAlertMessageNum((JsonObject) obj);
						}
					}, null, new FrmTaskDealFlow.NetErrorOperation() {

						@Override
						public void deal() {
							EpointToast.showShort(getContext(), "网络请求超时");
						}
					}, new FrmTaskDealFlow.ServerErrorOperation() {

						@Override
						public void deal() {
							EpointToast.showShort(getContext(), "服务器请求失败");
						}
					}).dealFlow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getNbBar().setNBTitle(getString(R.string.app_name));
		getNbBar().setNbBackImage(R.drawable.frm_nav_drawer);
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
		getNbBar().nbRight.setVisibility(View.VISIBLE);

		FrameLayout llPhotoItem = (FrameLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.frm_nav_photo, null);
		RoundedImageView icoPhoto = (RoundedImageView) llPhotoItem
				.findViewById(R.id.icoPhoto);
		// Tapping the photo opens the left menu, the same as onNBBack.
		llPhotoItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNBBack();
			}
		});
		imageLoader.displayImage(MOACommonAction.getCurrentUserPhotoUrl(),
				icoPhoto, MOACommonAction.getImageLoaderOptions());
		// The photo view is inflated again on every resume and replaces the one added before.
		getNbBar().navLeftCustom.removeAllViews();
		getNbBar().navLeftCustom.addView(llPhotoItem);
		getNbBar().navLeftCustom.setVisibility(View.VISIBLE);

		if (firstEnter) {
			adapter.list = MOAMainPageAction.getMainPageAppConfigList();
			adapter.notifyDataSetChanged();
		}
		firstEnter = true;

		// A new MOANotificationAction is made on each resume, and the business steps in refresh
		// work through whichever instance was created last.
		notificationAction = new MOANotificationAction(this);
		notificationAction.getUserInfo();
	}
}
