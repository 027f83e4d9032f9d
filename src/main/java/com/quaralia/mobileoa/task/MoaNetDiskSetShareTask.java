/*
 * Sends the share settings for one file. The user Guid from config and seven public fields are
 * packed into one JSON object: the file Guid and type, the share time window, and Guid lists for
 * roles, units and users. The object is posted under the share-setting method name, and the reply
 * is returned unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;

/**
 * MoaNetDiskSetShareTask：设置分享任务
 */
public class MoaNetDiskSetShareTask extends BaseTask {

	/**
	 * Every field starts as an empty string rather than null, so anything the caller leaves unset
	 * is sent as an empty string instead of JSON null.
	 */
	public String FileGuid = "";// 文件Guid
	public String FileType = "";// 文件类型
	public String RoleGuidList = "";// 共享角色列表
	public String OuGuidList = "";// 共享单位列表
	public String UserGuidList = "";// 共享人员列表
	public String FromDateTime = "";// 共享开始时间
	public String ToDateTime = "";// 共享结束时间

	public MoaNetDiskSetShareTask(int action,
			BaseTaskCallBack baseTaskCallBack) {
		super(action, baseTaskCallBack);
	}

	@Override
	public Object execute() {

		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid",
				FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));

		paras.addProperty("FileGuid", FileGuid);
		paras.addProperty("FileType", FileType);
		paras.addProperty("FromDateTime", FromDateTime);
		paras.addProperty("ToDateTime", ToDateTime);
		paras.addProperty("UserGuidList", UserGuidList);
		paras.addProperty("RoleGuidList", RoleGuidList);
		paras.addProperty("OuGuidList", OuGuidList);

		JsonObject obj = MOACommonAction.request(paras,
						"NetHardDisk_SettingShare_V6");
		return obj;
	}

}
