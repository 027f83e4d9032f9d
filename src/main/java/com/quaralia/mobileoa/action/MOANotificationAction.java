/*
 * Starts the user-info, alert-count, alert-list and no-remind tasks for a fragment or an activity,
 * which must implement BaseTask.BaseTaskCallBack. That callback receives each result under the
 * matching task id, and the methods here then parse those results. Counts are written to secure
 * storage, and the system alert count is also pushed to the main tab bar.
 */
package com.quaralia.mobileoa.action;

import android.app.Fragment;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;
import com.quaralia.mobileoa.task.MOAOnlineMessage_GetSysAlertMessageListTask;
import com.quaralia.mobileoa.task.MOAOnlineMessage_GetSysAlertNumTask;
import com.quaralia.mobileoa.task.MOAOnlineMessage_NoRemindTask;
import com.quaralia.mobileoa.task.MOAUser_GetInfoTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MOANotificationAction extends MOABaseAction{
	/**
	 * Ids must stay distinct because all tasks report to the same callback; the list and
	 * list-update requests share a task class and differ only by id.
	 */
	public static final int MOAUser_GetInfoTaskID = 0x30000;
	public static final int MOAGetSysAlertNumTaskID = 0x30001;
	public static final int MOAOnlineMessage_NoRemindTaskID = 0x30003;
	public static final int MOAGetSysAlertMessageListTaskID=0x30002;
	public static final int MOAGetSysAlertMessageListUpdateTaskID=0x30004;
	public static final String Notificaton_First_Guid="Notificaton_First_Guid";

	BaseTask.BaseTaskCallBack callBack;
	/**
	 * The fragment's host must be a MOABaseActivity and the fragment itself the callback, or the
	 * casts throw ClassCastException; results then go to the fragment, not the activity.
	 */
	public MOANotificationAction(Fragment fragment) {
		super((MOABaseActivity)fragment.getActivity());
		callBack =(BaseTask.BaseTaskCallBack) fragment; 
	}
	
	public MOANotificationAction(MOABaseActivity _activity) {
		super(_activity);
		callBack = (BaseTask.BaseTaskCallBack) _activity;
	}
	
	/**
	 * 获取用户信息
	 */
	public void getUserInfo(){
		MOAUser_GetInfoTask getUserInfoTask = new MOAUser_GetInfoTask(MOAUser_GetInfoTaskID, callBack);
		getUserInfoTask.dpid = "";
		getUserInfoTask.dyid = "";
		getUserInfoTask.jbid = "";
		getUserInfoTask.start();
		// The alert-count task starts right after the user-info task without waiting, so the two
		// results can arrive in either order.
		getAlertMsgNum();
	}
	
	/**
	 * 获取消息数目
	 */
	public void getAlertMsgNum(){
		MOAOnlineMessage_GetSysAlertNumTask getSysAlertNumTask = 
			new MOAOnlineMessage_GetSysAlertNumTask(MOAGetSysAlertNumTaskID, callBack);
		getSysAlertNumTask.start();
	}
	
	public void setUserInfo(JsonObject obj){
		    JsonObject UserAreaObj = obj.getAsJsonObject("UserArea");
			String NewWaitHandleCount = UserAreaObj.get("NewWaitHandleCount").getAsString();
			String NewMailsCount = UserAreaObj.get("NewMailsCount").getAsString();
			
			// Counts of three or more characters are capped to 99; for example, 120 becomes 99,
			// and the length test also catches 100.
			if (NewWaitHandleCount != null && NewWaitHandleCount.length() >= 3)
				NewWaitHandleCount = "99";
			if (NewMailsCount != null && NewMailsCount.length() >= 3)
				NewMailsCount = "99";
			// Each count is stored under the fully qualified name of the screen class it belongs
			// to.
			FrmDBService
					.setSecurityValue(
							"com.quaralia.mobileoa.actys.MOATodoListActivity", NewWaitHandleCount);
			FrmDBService.setSecurityValue(
					"com.quaralia.mobileoa.actys.MOAMailListActivity",
					NewMailsCount);
		}
	
	/**
	 * 设置系统提醒消息条数
	 * @param obj
	 */
	public void setSysAlertMessageNum(JsonObject obj){
		JsonObject UserAreaObj = obj.getAsJsonObject("UserArea");
		JsonObject SysAlertInfoObj = null;
		String SystemMessageNum = "";
		SysAlertInfoObj = UserAreaObj.getAsJsonObject("SysAlertNum");
		SystemMessageNum = SysAlertInfoObj.get("SystemMessageNum").getAsString();
		FrmDBService.setSecurityValue("SYS_ALERT_MESSAGE", SystemMessageNum);
		// Needs the static main tab bar fragment to be set, or this throws; tab 0 shows the system
		// message count.
		FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, SystemMessageNum);
	}
	/**
	 * 获取提醒消息
	 */
	public void getAlertMsgList(String pageSize,String currentPage){
	MOAOnlineMessage_GetSysAlertMessageListTask getSysAlertMessageListTask = 
		  new MOAOnlineMessage_GetSysAlertMessageListTask(MOAGetSysAlertMessageListTaskID, callBack);
	getSysAlertMessageListTask.PageSize=pageSize;
	getSysAlertMessageListTask.CurrentPageIndex=currentPage;
	getSysAlertMessageListTask.start();
	}
	/**
	 * 更新预览消息
	 */
	public void getAlertMsgListUpdate(){
		MOAOnlineMessage_GetSysAlertMessageListTask getSysAlertMessageListTask = 
			  new MOAOnlineMessage_GetSysAlertMessageListTask(MOAGetSysAlertMessageListUpdateTaskID, callBack);
		// Page 1 with size 1 returns a single entry, and the separate id lets the callback tell
		// this request from a paged one.
		getSysAlertMessageListTask.PageSize="1";
		getSysAlertMessageListTask.CurrentPageIndex="1";
		getSysAlertMessageListTask.start();
		}
	
	/**
	 * 设置此条消息不再提醒
	 * @param msgGuids
	 */
	public void noRemindMialFeedMsg(String[] msgGuids){
		MOAOnlineMessage_NoRemindTask noRemindTask= 
			 new MOAOnlineMessage_NoRemindTask(MOAOnlineMessage_NoRemindTaskID, callBack);
		 noRemindTask.msgGuids=msgGuids;
		 noRemindTask.start();
	}
	/**
	 * 获取提醒消息
	 */
	public ArrayList<MOAMessageInfoModel> getAlertMsgDic(JsonObject obj){
		ArrayList<MOAMessageInfoModel> mlsit=new ArrayList<MOAMessageInfoModel>();
		JsonObject  SystemMessage=null;
		try{
		 SystemMessage = obj.get("UserArea").getAsJsonObject().getAsJsonObject("SystemMessage");
		 // If InfoList is missing, get returns null and getClass throws, which is caught and
		 // logged below; if it is present but not a JsonArray, the list stays empty.
		 Class c=SystemMessage.get("InfoList").getClass(); 
		 if(JsonArray.class==c){
			JsonArray	 array=SystemMessage.getAsJsonArray("InfoList"); 
		 mlsit=(ArrayList<MOAMessageInfoModel>) JsonUtil.DocumentJson(array, MOAMessageInfoModel.class, "Info");
		 }
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.Log2Storage("getAlertMsgDic_InfoList is Null exceeption msg="+e.getMessage());
		}
		
		return mlsit;
		
	} 
}
