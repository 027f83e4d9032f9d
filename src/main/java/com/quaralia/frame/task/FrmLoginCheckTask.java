package com.quaralia.frame.task;

import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.action.FrmAppTaskResponse;
import com.quaralia.frame.action.FrmLoginAction;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.EpointTask;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.task.model.FrmLoginModel;

/**
 * 框架登录验证：向框架Webservice验证用户名与密码，成功时保存登录信息
 */
public class FrmLoginCheckTask extends EpointTask {

	public String LoginId;

	public String password;

	public FrmLoginCheckTask(IEpointTaskCallback callback, int taskId) {
		super(callback, taskId);
	}

	@Override
	public EpointTaskResponse execute() {
		WebServiceUtilDAL ws = new WebServiceUtilDAL(FrmAction.getWebserviceUrl(), "CheckLogin", FrmAction.getNamespace());
		ws.addProperty("ValidateData", FrmAction.getToken());
		ws.addProperty("LoginID", LoginId);
		ws.addProperty("Password", MDUtil.authPassword(password));
		String xml = ws.start();
		if (xml == null) {
			return new FrmAppTaskResponse();
		}
		FrmAppTaskResponse response = FrmAction.check(xml);
		if (response.taskcode == 1) {
			String userArea = StringHelp.getXMLAtt(xml, "UserArea");
			FrmLoginModel model = new FrmLoginModel();
			model.UserLogin = StringHelp.getXMLAtt(userArea, "UserLogin");
			model.Description = StringHelp.getXMLAtt(userArea, "Description");
			model.UserGuid = StringHelp.getXMLAtt(userArea, "UserGuid");
			model.UserDisplayName = StringHelp.getXMLAtt(userArea, "DisplayName");
			model.LoginId = LoginId;
			model.Psw = password;
			if ("true".equals(model.UserLogin.toLowerCase())) {
				FrmLoginAction.saveLoginInfo(model);
			}
			response.responseObject = model;
		}
		return response;
	}
}
