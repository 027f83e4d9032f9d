package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.task.FrmLoginCheckTask;
import com.quaralia.frame.task.model.FrmLoginModel;

/**
 * @see 登录login Action类
 */
public class FrmLoginAction {
	/**
	 * @see 向服务器验证用户名 密码 是否正确
	 * @param context
	 *            IEpointTaskCallBack对象
	 * @param loginId
	 *            用户名name
	 * @param password
	 *            密码
	 */
	public static void checkLogin(IEpointTaskCallback context, String loginId, String password) {
		FrmLoginCheckTask requestor = new FrmLoginCheckTask(context, 524289);
		// 设置用户名
		requestor.LoginId = loginId;
		requestor.password = password;
		// The result is reported through the context callback, not returned.
		requestor.startTask();
	}

	/**
	 * @see 保存登录信息 到本地
	 * @param model
	 *            登录信息实体
	 */
	public static void saveLoginInfo(FrmLoginModel model) {
		// These four keys belong together. deleteLoginInfo must clear the same four names.
		FrmDBService.setSecurityValue("UserGuid", model.UserGuid);
		FrmDBService.setSecurityValue("DisplayName", model.UserDisplayName);
		FrmDBService.setSecurityValue("LoginId", model.LoginId);
		FrmDBService.setSecurityValue("Psw", model.Psw);
	}

	/**
	 * @see 清除本地 登录信息
	 */
	public static void deleteLoginInfo() {
		// Values are cleared by writing "", not by removing them, so readers must treat an empty
		// value as logged out.
		FrmDBService.setSecurityValue("UserGuid", "");
		FrmDBService.setSecurityValue("DisplayName", "");
		FrmDBService.setSecurityValue("LoginId", "");
		FrmDBService.setSecurityValue("Psw", "");
	}
}
