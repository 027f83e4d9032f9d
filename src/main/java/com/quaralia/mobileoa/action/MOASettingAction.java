/*
 * Builds the ordered rows of the settings page and gives each row its click behaviour. Most rows
 * open another page. The sync row calls back into the owning settings activity. The update row
 * runs the framework update check. Every listener acts through the activity passed to the
 * constructor.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.actys.MOASettingMessagePushActivity;
import com.quaralia.mobileoa.actys.MOAThemeSetActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.mobileoa.model.SetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动办公设置列表：推送、主题、个人信息、通讯录同步（第4项）、软件更新、关于
 */
public class MOASettingAction {

	/**
	 * Used both as the Context for starting pages and as the target of the sync call.
	 */
	MOASettingActivity activity;

	public MOASettingAction(MOASettingActivity activity) {
		this.activity = activity;
	}

	public List<SetItem> initSetItem() {
		List<SetItem> itemList = new ArrayList<SetItem>();
		// Row order is significant: the settings page finds the sync row by its position.
		itemList.add(new SetItem("消息推送", null, openItem(MOASettingMessagePushActivity.class)));
		itemList.add(new SetItem("主题设置", null, openItem(MOAThemeSetActivity.class)));
		itemList.add(new SetItem("个人设置", null, openItem(MOAUserInfoShowActivity.class)));
		// 第4项为通讯录同步，同步完成后页面按下标刷新其同步时间
		itemList.add(new SetItem("通讯录同步", FrmDBService.getConfigValue(MOAContactAction.Key_Syn_Time),
				new SetItem.SetItemClickListener() {
					@Override
					public void click() {
						// Sync and its wait UI are handled by the settings page itself.
						activity.synDataAndShowWaitUI();
					}
				}));
		itemList.add(new SetItem("软件更新", "当前版本V" + PhoneHelp.getVersionName(activity),
				new SetItem.SetItemClickListener() {
					@Override
					public void click() {
						// The `NewestDeal` callback only shows a toast saying the version is
						// current. Any other update handling stays inside `FRMUpdateAction`.
						FRMUpdateAction.updateActionDeal(activity, new FRMUpdateAction.NewestDeal() {
							@Override
							public void deal() {
								EpointToast.showShort(activity, "当前已经是最新版本");
							}
						});
					}
				}));
		itemList.add(new SetItem("关于我们", null, openItem(MOAAboutActivity.class)));
		return itemList;
	}

	/**
	 * Returns a listener that starts the given page from the settings activity. `cls` is final so
	 * the anonymous class can capture it.
	 */
	private SetItem.SetItemClickListener openItem(final Class<?> cls) {
		return new SetItem.SetItemClickListener() {
			@Override
			public void click() {
				activity.startActivity(new Intent(activity, cls));
			}
		};
	}
}
