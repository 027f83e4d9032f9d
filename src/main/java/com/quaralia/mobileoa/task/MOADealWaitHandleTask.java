/*
 * Submits a handling action on a to-do item to Handle_DealWaitHandle_V6. execute copies the public
 * fields and the stored user guid into one JSON request, and appends TargetActivityList, which
 * jsonTarget builds from dealPersons. Fields left unset are sent as JSON null, and the reply
 * JsonObject is returned unchanged.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.model.MOADealTargetActivityModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送
 */
public class MOADealWaitHandleTask extends BaseTask {

	public String Opinion;

	public String MessageItemGuid;

	public String OperationGuid;

	public String SendSms;

	public String SendSms_JJCD;

	public String PDFContent;

	public String PdfOrNodes;

	public String PiBanUserGuidLst;

	public String YueDuUserGuidLst;

	public List<MOADealTargetActivityModel> dealPersons;

	public String SignType;

	/**
	 * dealPersons starts as an empty list and SignType as android, so a caller that sets neither
	 * still sends an empty array and that sign type.
	 */
	public MOADealWaitHandleTask(int taskId, BaseTaskCallBack callback) {
		super(taskId, callback);
		this.dealPersons = new ArrayList<>();
		this.SignType = "android";

	}

	@Override
	public Object execute() {
		JsonObject paras = new JsonObject();
		paras.addProperty("UserGuid", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
		paras.addProperty("MessageItemGuid", MessageItemGuid);
		paras.addProperty("Opinion", Opinion);
		paras.addProperty("OperationGuid", OperationGuid);
		paras.addProperty("SendSms", SendSms);

		paras.addProperty("SendSms_JJCD", SendSms_JJCD);

		paras.addProperty("PdfOrNodes", PdfOrNodes);

		paras.add("TargetActivityList", jsonTarget());

		paras.addProperty("PiBanUserGuidLst", PiBanUserGuidLst);

		paras.addProperty("YueDuUserGuidLst", YueDuUserGuidLst);

		paras.addProperty("SignType", SignType);

		paras.addProperty("PDFContent", PDFContent);
		JsonObject obj = MOACommonAction.request(paras, "Handle_DealWaitHandle_V6");
		return obj;
	}

	/**
	 * Wraps each entry as {TargetActivityInfo: {ActivityGuid, HandlePerson}}, so two dealPersons
	 * give a two-element array, and a null or empty list gives an empty array.
	 */
	private JsonArray jsonTarget() {
		JsonArray jsonArray = new JsonArray();
		if (dealPersons != null) {
			for (MOADealTargetActivityModel ta : dealPersons) {
				JsonObject jsonObject = new JsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("ActivityGuid", ta.ActivityGuid);
				item.addProperty("HandlePerson", ta.HandlePerson);
				jsonObject.add("TargetActivityInfo", item);
				jsonArray.add(jsonObject);
			}
		}
		return jsonArray;
	}
}
