/*
 * Drives the to-do and completed work-item screens of a workflow client. It starts background
 * tasks that fetch item lists, item details and opinion lists, or delete attachments, and each
 * task reports to the owning activity under one of the task id constants; that activity must
 * implement BaseTask.BaseTaskCallBack. The activity then hands the returned JSON to the parsing
 * methods here. getTodoDetailByJson and getDoneDetailByJson write into static Detail_ fields, so
 * all instances share one current item's detail and each parse replaces the last. Helpers build
 * the addView script call for a flow step and manage fixed file paths and a stored custom URL.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.quaralia.androidmobile.core.control.AlertUtil;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MoaFlowInfoModel;
import com.quaralia.mobileoa.model.MoaMaterialInfoModel;
import com.quaralia.mobileoa.model.MoaOperationModel;
import com.quaralia.mobileoa.model.MoaTargetActivityInfoModel;
import com.quaralia.mobileoa.model.MoaTodoActivityInfoModel;
import com.quaralia.mobileoa.model.MoaTodoHandleModel;
import com.quaralia.mobileoa.model.MoaTodoOpinionModel;
import com.quaralia.mobileoa.model.MoaTransactorModel;
import com.quaralia.mobileoa.task.MOATodoGetCommOpinionTask;
import com.quaralia.mobileoa.task.MOATodoGetUserOpinion;
import com.quaralia.mobileoa.task.MOAWorkflow_DeleteAttachTask;
import com.quaralia.mobileoa.task.MoaGetDoneHandleDetailTask;
import com.quaralia.mobileoa.task.MoaGetHandleListTask;
import com.quaralia.mobileoa.task.MoaGetUnHandleListTask;
import com.quaralia.mobileoa.task.MoaGetWaitHandleDtailTask;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MOATodoAction extends MOABaseAction {

	/**
	 * Each task gets one of these ids so the activity's callback can tell results apart. Both list
	 * requests use GetLstDataTaskId, while pending and completed detail requests use different ids
	 * so their JSON can go to the matching parser.
	 */
	public static final int GetLstDataTaskId = 1;
	public static final int GetTodoDetailTaskId = 2;
	public static final int GetCommOpinionTaskId = 3;
	public static final int GetUserOpinionTaskId = 4;
	public static final int UploadDocTaskId = 5;
	public static final int GetDoneDetailTaskId = 6;
	public static final int DeleteTaskId = 7;

	public static final int Handler_OpenSignFile = 1;
	public static final int Handler_OpenDocFile = 2;
	public static final int Handler_DownlaodFaile = -1;
	public static final int SetPenWidthAndColorReqCode = 21;
	public static final int DealReqCode = 22;
	public static final int DetailRequestCode = 23;
	public static final String HandleType_sw = "sw";
	public static final String HandleType_sp = "sp";
	public static final String HandleType_fw = "fw";
	/**
	 * HandleType_all and HandleType_other share the empty string, so the default CurrentHandleType
	 * cannot be told apart from the 'all' filter.
	 */
	public static final String HandleType_all = "";
	public static final String HandleType_other = "";

	public List<MoaTodoHandleModel> handleList = new ArrayList<MoaTodoHandleModel>();
	/**
	 * Sent as the HandleType filter on every request made by GetTodoListTask; set it before
	 * calling that method to switch the filter.
	 */
	public String CurrentHandleType = HandleType_other;

	public static String zwbjfilepath = "";
	/**
	 * These fields are static, so any code can read the most recently parsed item without holding
	 * this instance; each detail parse overwrites them.
	 */
	public static MoaTodoActivityInfoModel Detail_activityInfo;
	public static String Detail_CanZWBJ = "";
	public static String Detail_Isfirst = "";
	public static String Detail_ProcessGuid = "";
	public static String Detail_WorkItemGuid = "";
	public static String Detail_PVIGuid = "";
	public static String Detail_FormUrl = "";
	public static String Detail_PDFDownloadUrl = "";
	public static String Detail_DocDownloadUrl = "";
	public static List<MoaMaterialInfoModel> Detail_materialList = new ArrayList<MoaMaterialInfoModel>();
	public static List<MoaOperationModel> Detail_operationList = new ArrayList<MoaOperationModel>();
	public static List<MoaFlowInfoModel> Detail_flowinfoList = new ArrayList<MoaFlowInfoModel>();

	/**
	 * Only getTodoDetailByJson fills this, from the ActivityInfo object; the completed-item parser
	 * leaves the previous value in place.
	 */
	public static String AttachCompetence = "";

	public MOATodoAction(MOABaseActivity _activity) {
		super(_activity);

		CreateFolder();
	}

	/**
	 * IsTodo picks the pending or the handled list task. Page values are sent as strings, e.g.
	 * pageindex 2 and pagesize 20 become "2" and "20". Only the pending request sets MessageType,
	 * to an empty string.
	 */
	public void GetTodoListTask(String _KeyWord, boolean IsTodo, int pageindex, int pagesize) {

		if (IsTodo) {
			MoaGetUnHandleListTask task = new MoaGetUnHandleListTask(GetLstDataTaskId, (BaseTask.BaseTaskCallBack) activity);
			task.CurrentPageIndex = String.valueOf(pageindex);
			task.HandleType = CurrentHandleType;
			task.KeyWord = _KeyWord;
			task.MessageType = "";
			task.PageSize = String.valueOf(pagesize);
			task.start();
		} else {
			MoaGetHandleListTask task = new MoaGetHandleListTask(GetLstDataTaskId, (BaseTask.BaseTaskCallBack) activity);
			task.CurrentPageIndex = String.valueOf(pageindex);
			task.HandleType = CurrentHandleType;
			task.KeyWord = _KeyWord;
			task.PageSize = String.valueOf(pagesize);
			task.start();
		}

	}

	/**
	 * Only the exact string "1" selects the pending-detail task, which also carries the stored
	 * custom URL. "0", "" or any other value falls through to the completed-detail task, and a
	 * null istodo throws before either task is built.
	 */
	public void getTodoDetailTask(String _messageGuid, String istodo) {
		if (istodo.equals("1")) {
			MoaGetWaitHandleDtailTask task = new MoaGetWaitHandleDtailTask(GetTodoDetailTaskId, (BaseTask.BaseTaskCallBack) activity);
			task.MessageItemGuid = _messageGuid;
			task.CustomURL = getTodoCustomURL();
			task.start();
		} else {
			MoaGetDoneHandleDetailTask moadonetask = new MoaGetDoneHandleDetailTask(GetDoneDetailTaskId, (BaseTask.BaseTaskCallBack) activity);
			moadonetask.MessageItemGuid = _messageGuid;
			moadonetask.start();
		}

	}

	/**
	 * Reads UserArea.HandleList and maps it with the "Handle" key through JsonUtil. Any exception,
	 * such as a missing UserArea, is logged to storage and the empty list made at the start is
	 * returned, so callers get an empty page instead of an error.
	 */
	public static List<MoaTodoHandleModel> getListByJson(JsonObject object) {
		List<MoaTodoHandleModel> mlsit = new ArrayList<MoaTodoHandleModel>();
		try {
			com.google.gson.JsonArray userArray = object.get("UserArea").getAsJsonObject().getAsJsonArray("HandleList");
			mlsit = JsonUtil.DocumentJson(userArray, MoaTodoHandleModel.class, "Handle");
			Log.i("bs", mlsit.toString());
		} catch (Exception e) {
			LogUtil.Log2Storage("handleList is Null");
		}
		return mlsit;
	}

	public void getTodoDetailByJson(JsonObject object) {
		// These keys are required. A missing key makes get return null and the following call
		// throws, so the method stops with only the fields before it updated.
		com.google.gson.JsonObject asJsonObject = object.get("UserArea").getAsJsonObject().get("Worklowinfo").getAsJsonObject();
		Detail_CanZWBJ = asJsonObject.get("CanEditZW").getAsString();
		Detail_Isfirst = asJsonObject.get("IsFirst").getAsString();
		Detail_ProcessGuid = asJsonObject.get("ProcessGuid").getAsString();
		Detail_FormUrl = asJsonObject.get("FormShowUrl").getAsString();
		Detail_PDFDownloadUrl = asJsonObject.get("PDFDownloadUrl").getAsString();

		com.google.gson.JsonObject waitHanleObj = asJsonObject.get("WaitHandleInfo").getAsJsonObject();
		Detail_WorkItemGuid = waitHanleObj.get("WorkItemGuid").getAsString();
		Detail_PVIGuid = waitHanleObj.get("ProcessVersionInstanceGuid").getAsString();

		// activityinfo
		com.google.gson.JsonObject activityObj = asJsonObject.get("ActivityInfo").getAsJsonObject();
		Detail_activityInfo = new MoaTodoActivityInfoModel();
		Detail_activityInfo.ActivityDispName = activityObj.get("ActivityDispName").getAsString();
		Detail_activityInfo.ActivityGuid = activityObj.get("ActivityGuid").getAsString();
		Detail_activityInfo.ActivityName = activityObj.get("ActivityName").getAsString();
		Detail_activityInfo.SplitType = activityObj.get("SplitType").getAsString();
		Detail_activityInfo.CanPDFSign = activityObj.get("CanPDFSign").getAsString();
		AttachCompetence = activityObj.get("AttachCompetence").getAsString();

		// The materials are cleared first so that a missing or bad MaterialList, which is
		// swallowed below, leaves an empty list rather than the previous item's data.
		Detail_materialList.clear();
		// Reset together with the materials so that an item without a body attachment does not
		// keep the previous item's link.
		Detail_DocDownloadUrl = "";
		try {
			com.google.gson.JsonArray materialArray = asJsonObject.get("MaterialList").getAsJsonArray();
			Detail_materialList = (List<MoaMaterialInfoModel>) JsonUtil.DocumentJson(materialArray, MoaMaterialInfoModel.class, "MaterialInfo");

			// When several materials have type "webflowattach", the last one wins because each
			// match overwrites the URL. The link joins the request base, File.separator,
			// "OAWebService/" and the material's DownLoadUrl, e.g. base B and path x give
			// B/OAWebService/x on Android.
			for (MoaMaterialInfoModel mmm : Detail_materialList) {
				if (mmm.MaterialType.equals("webflowattach")) {
					Detail_DocDownloadUrl = MOACommonAction.getMobileOARequestUrl() + File.separator + "OAWebService/" + mmm.DownLoadUrl;
				}
			}

		} catch (Exception e) {
		}

		Detail_operationList.clear();
		// OperationList is processed only when it is a JSON array. An object or JSON null leaves
		// the operation list empty, so the item has no operations.
		if (asJsonObject.get("OperationList").getClass() == com.google.gson.JsonArray.class) {
			for (com.google.gson.JsonElement opeateJE : asJsonObject.get("OperationList").getAsJsonArray()) {
				MoaOperationModel moaOperationModel = new MoaOperationModel();

				// Each element must wrap its fields in an OperationInfo object, and every field
				// below is read as a required string.
				com.google.gson.JsonObject operateObj = opeateJE.getAsJsonObject().get("OperationInfo").getAsJsonObject();
				moaOperationModel.OperationGuid = operateObj.get("OperationGuid").getAsString();
				moaOperationModel.OperationName = operateObj.get("OperationName").getAsString();
				moaOperationModel.Is_RequireOpinion = operateObj.get("Is_RequireOpinion").getAsString();
				moaOperationModel.Is_ShowOperationPage = operateObj.get("Is_ShowOperationPage").getAsString();
				moaOperationModel.DefaultOpinion = operateObj.get("DefaultOpinion").getAsString();
				moaOperationModel.IsSongPY = operateObj.get("IsSongPY").getAsString();
				moaOperationModel.PYNeedUsers = operateObj.get("PYNeedUsers").getAsString();
				moaOperationModel.OperationType = operateObj.get("OperationType").getAsString();

				List<MoaTargetActivityInfoModel> moaTargetActivityInfoModelList = new ArrayList<MoaTargetActivityInfoModel>();

				// 当送PY时，加入一个"阅读"环节

				if (moaOperationModel.IsSongPY.equals("1") && moaOperationModel.PYNeedUsers.equals("1")) {
					MoaTargetActivityInfoModel yueduActivityInfoModel = new MoaTargetActivityInfoModel();
					yueduActivityInfoModel.ActivityGuid = "yuedu";
					yueduActivityInfoModel.ActivityName = "阅读";
					yueduActivityInfoModel.Is_TargetTransactor_Editable = "10";
					yueduActivityInfoModel.TransactorAllowMaxCount = "0";
					yueduActivityInfoModel.Is_ShowSelectUser = "1";
					yueduActivityInfoModel.DefaultTransactorList = null;
					yueduActivityInfoModel.TransactorFilterList = null;
					moaTargetActivityInfoModelList.add(yueduActivityInfoModel);

					Detail_activityInfo.SplitType = "10";

				}

				// Uses the same type test as OperationList: a non-array TargetActivityList adds no
				// server targets, leaving either an empty list or just the synthetic entry.
				Class c = operateObj.get("TargetActivityList").getClass();
				if (com.google.gson.JsonArray.class == c) {
					com.google.gson.JsonArray targetActivityList = operateObj.get("TargetActivityList").getAsJsonArray();

					for (com.google.gson.JsonElement targetactivityJE : targetActivityList) {

						com.google.gson.JsonObject targetActivityInfoObj = targetactivityJE.getAsJsonObject().get("TargetActivityInfo").getAsJsonObject();

						MoaTargetActivityInfoModel moaTargetActivityInfoModel = new MoaTargetActivityInfoModel();

						moaTargetActivityInfoModel.ActivityGuid = targetActivityInfoObj.get("ActivityGuid").getAsString();
						moaTargetActivityInfoModel.ActivityName = targetActivityInfoObj.get("ActivityName").getAsString();
						moaTargetActivityInfoModel.Is_TargetTransactor_Editable = targetActivityInfoObj.get("Is_TargetTransactor_Editable").getAsString();
						moaTargetActivityInfoModel.TransactorAllowMaxCount = targetActivityInfoObj.get("TransactorAllowMaxCount").getAsString();
						moaTargetActivityInfoModel.Is_ShowSelectUser = targetActivityInfoObj.get("Is_ShowSelectUser").getAsString();

						MoaTransactorModel defaulTransaList = new MoaTransactorModel();
						// Only a single JSON object is read as the default transactor. An array,
						// string or JSON null leaves the field null, so at most one default user
						// is kept.
						if (targetActivityInfoObj.get("DefaultTransactorList").isJsonObject()) {
							com.google.gson.JsonObject defObj = targetActivityInfoObj.get("DefaultTransactorList").getAsJsonObject();
							defaulTransaList.UserGuid = defObj.get("UserGuid").getAsString();
							defaulTransaList.UserName = defObj.get("UserName").getAsString();
							moaTargetActivityInfoModel.DefaultTransactorList = defaulTransaList;
						} else {
							moaTargetActivityInfoModel.DefaultTransactorList = null;
						}

						MoaTransactorModel transactor = new MoaTransactorModel();
						// Handled like the default transactor: only an object value fills the
						// filter, and anything else leaves it null.
						if (targetActivityInfoObj.get("TransactorFilterList").isJsonObject()) {
							com.google.gson.JsonObject transaObj = targetActivityInfoObj.get("TransactorFilterList").getAsJsonObject();
							transactor.UserGuid = transaObj.get("UserGuid").getAsString();
							transactor.UserName = transaObj.get("UserName").getAsString();
							moaTargetActivityInfoModel.TransactorFilterList = transactor;
						} else {
							moaTargetActivityInfoModel.TransactorFilterList = null;
						}

						moaTargetActivityInfoModelList.add(moaTargetActivityInfoModel);
					}

				}

				moaOperationModel.TargetActivityList = moaTargetActivityInfoModelList;

				Detail_operationList.add(moaOperationModel);
			}

		}
		Detail_flowinfoList.clear();

		// The flow history is replaced only when FlowInfoLst is an array; otherwise it stays empty
		// from the clear above.
		Class c = asJsonObject.get("FlowInfoLst").getClass();
		if (com.google.gson.JsonArray.class == c) {
			com.google.gson.JsonArray flowArray = asJsonObject.get("FlowInfoLst").getAsJsonArray();
			Detail_flowinfoList = (List<MoaFlowInfoModel>) JsonUtil.DocumentJson(flowArray, MoaFlowInfoModel.class, "FlowInfo");
		}

	}

	/**
	 * A completed item cannot edit the body text and has no PDF, so those fields are forced to "0"
	 * and "". Operations are cleared so no action buttons remain. The materials, body link and flow
	 * list are cleared first, so an absent or non-array value leaves them empty.
	 */
	public void getDoneDetailByJson(JsonObject object) {
		Detail_materialList.clear();
		Detail_DocDownloadUrl = "";
		Detail_flowinfoList.clear();
		// Only FormShowUrl is read from the header fields. ProcessGuid, WorkItemGuid, PVIGuid,
		// Isfirst, the activity info and AttachCompetence keep whatever the last pending item set.
		com.google.gson.JsonObject asJsonObject = object.get("UserArea").getAsJsonObject().get("Worklowinfo").getAsJsonObject();
		Detail_FormUrl = asJsonObject.get("FormShowUrl").getAsString();
		Detail_CanZWBJ = "0";

		Detail_operationList.clear();

		try {
			com.google.gson.JsonArray materialArray = asJsonObject.get("MaterialList").getAsJsonArray();
			Detail_materialList = (List<MoaMaterialInfoModel>) JsonUtil.DocumentJson(materialArray, MoaMaterialInfoModel.class, "MaterialInfo");

			for (MoaMaterialInfoModel mmm : Detail_materialList) {
				if (mmm.MaterialType.equals("webflowattach")) {
					Detail_DocDownloadUrl = MOACommonAction.getMobileOARequestUrl() + File.separator + "OAWebService/" + mmm.DownLoadUrl;
				}
			}

		} catch (Exception e) {
		}

		Detail_PDFDownloadUrl = "";

		Class c = asJsonObject.get("FlowInfoLst").getClass();
		if (com.google.gson.JsonArray.class == c) {
			com.google.gson.JsonArray flowArray = asJsonObject.get("FlowInfoLst").getAsJsonArray();
			Detail_flowinfoList = (List<MoaFlowInfoModel>) JsonUtil.DocumentJson(flowArray, MoaFlowInfoModel.class, "FlowInfo");
		}
	}

	/**
	 * Builds a javascript: URL that calls addView with the raw timestamp, the date, the clock
	 * time, the opinion and "user[activity]" for one flow step. Every argument is escaped for a
	 * single-quoted JS string. For example, user A at activity Review gives a last argument of
	 * 'A[Review]'.
	 */
	public String getStepValue(MoaFlowInfoModel mfm) {
		String javaScriptStr = "javascript:addView('%s','%s','%s','%s','%s');";
		StepHtmlValue sv = new StepHtmlValue();

		sv.timeStr = mfm.HandleDateTime;
		sv.date = DateUtil.getDateStr(mfm.HandleDateTime);
		sv.time = DateUtil.getTimeByDateTimeStr(mfm.HandleDateTime);
		sv.content = mfm.Opinion;
		sv.sendName = mfm.HandleUserName + "[" + mfm.ActivityName + "]";
		return String.format(javaScriptStr, escapeJsString(sv.timeStr), escapeJsString(sv.date), escapeJsString(sv.time), escapeJsString(sv.content),
				escapeJsString(sv.sendName));
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '%':
				sb.append("\\x25");
				break;
			case '<':
				sb.append("\\x3c");
				break;
			case '>':
				sb.append("\\x3e");
				break;
			default:
				if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The file name is fixed, so anything saved here replaces the earlier file; the AIP path below
	 * works the same way.
	 */
	public static String getPDFFilePath() {
		return AppUtil.getStoragePath() + "/attach/todo/GW.pdf";
	}

	public static String getAIPFilePath() {
		return AppUtil.getStoragePath() + "/attach/todo/GW.aip";
	}

	private void CreateFolder() {
		String filepath = AppUtil.getStoragePath() + "/attach/todo";

		File pdfFile = new File(filepath);
		if (!pdfFile.exists()) {
			pdfFile.mkdirs();
		}
	}

	/**
	 * Each opinion task reports under its own id, so the callback can tell common opinions from
	 * user opinions.
	 */
	public void getCommOpinion() {
		MOATodoGetCommOpinionTask commOpinionTask = new MOATodoGetCommOpinionTask(GetCommOpinionTaskId, (BaseTask.BaseTaskCallBack) activity);
		commOpinionTask.start();
	}

	public void getUserOpinion() {
		MOATodoGetUserOpinion userOpinionTask = new MOATodoGetUserOpinion(GetUserOpinionTaskId, (BaseTask.BaseTaskCallBack) activity);
		userOpinionTask.start();
	}

	/**
	 * UserArea is read outside the try, so its absence throws. A missing or non-array OpinionList
	 * is swallowed and the empty list is returned.
	 */
	public List<MoaTodoOpinionModel> getOpinionByJson(JsonObject object) {
		List<MoaTodoOpinionModel> opinions = new ArrayList<MoaTodoOpinionModel>();
		com.google.gson.JsonObject asJsonObject = object.get("UserArea").getAsJsonObject();
		try {
			com.google.gson.JsonArray materialArray = asJsonObject.get("OpinionList").getAsJsonArray();
			opinions = (List<MoaTodoOpinionModel>) JsonUtil.DocumentJson(materialArray, MoaTodoOpinionModel.class, "OpinionInfo");
		} catch (Exception e) {
		}
		return opinions;
	}

	/**
	 * Shows a titled menu of the given strings. Choosing one appends it to the text already in the
	 * EditText instead of replacing it, so two picks are joined end to end. The parameters are
	 * final because the listener captures them.
	 */
	public void showIOSAlter(final String[] operate, final EditText et) {

		AlertUtil.showAlertMenu(activity, "意见选择", operate, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				et.append(operate[which]);
			}
		});

	}

	/**
	 * Plain holder for the five addView arguments, used only inside getStepValue.
	 */
	class StepHtmlValue {
		String timeStr = "";
		String date = "";
		String time = "";
		String content = "";
		String sendName = "";
	}

	/**
	 * The result reaches the activity under DeleteTaskId; the first guid goes to the task's
	 * MessageItemGuid and the second to its MaterialInstanceGuid.
	 */
	public void DelTodoAttach(String messageitemguid, String itemguid) {
		MOAWorkflow_DeleteAttachTask deltask = new MOAWorkflow_DeleteAttachTask(DeleteTaskId, (BaseTask.BaseTaskCallBack) activity);
		deltask.MessageItemGuid = messageitemguid;
		deltask.MaterialInstanceGuid = itemguid;
		deltask.start();
	}

	/**
	 * Read from the config store on each call, so a value saved by setTodoCustomURL is used by the
	 * next pending-detail request.
	 */
	public static String getTodoCustomURL() {
		return FrmDBService.getConfigValue("TodoCustomURL");
	}

	/**
	 * Saves the intent's CustomURL extra only when it is present and non-empty; otherwise the
	 * stored value is kept, not cleared.
	 */
	public static void setTodoCustomURL(Activity activity) {
		String customURL = activity.getIntent().getStringExtra("CustomURL");
		if (customURL != null && customURL.length() > 0) {
			FrmDBService.setConfigValue("TodoCustomURL", customURL);
		}
	}
}
