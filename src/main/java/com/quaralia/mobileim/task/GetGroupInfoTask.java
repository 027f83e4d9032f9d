/*
 * Refreshes the locally stored group and room lists for the current user from the
 * instant-messaging web service. It reads the sequence ID from secure config, calls GetGroups and
 * then GetRooms with it, parses the XML lists and saves them through ImDBFrameUtil. Every return
 * path of execute yields a JSON object whose BusinessInfo Code is 1 when both calls got a reply,
 * or 0 with a message when the ID is missing or a call returned null. getNewGroup fetches and
 * saves a single group or room by ID.
 */
package com.quaralia.mobileim.task;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMRoomInfoModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class GetGroupInfoTask extends BaseTask {

	public GetGroupInfoTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		// Without the sequence ID neither request can be made, so a failure result is returned
		// before the database is opened.
		String mySequenceId = FrmDBService.getSecurityValue("MOAConfigKeys_SequenceId");
		if (TextUtils.isEmpty(mySequenceId)) {
			// Failure results have ReturnInfo Code 1 and BusinessInfo Code 0 with a description;
			// the final success result differs only in BusinessInfo Code 1 and an empty
			// description.
			String standerJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"SequenceId获取失败,无法同步群组列表!\"}}";
			JsonObject jsonObject = new JsonParser().parse(standerJson).getAsJsonObject();
			return jsonObject;
		}

		// The writable database is opened here because the rooms step deletes rows from im_groups
		// directly.
		SQLiteDatabase imdb = IMDBOpenHelper.getInstance().getWritableDatabase();
		// 获取群组列表
		String imUrl = MOACommonAction.getIMWebserviceUrl();
		String imMethod = "GetGroups";
		String imNamespace = "urn:OpenApi";
		WebServiceUtilDAL groupsRequest = new WebServiceUtilDAL(imUrl, imMethod, imNamespace);
		groupsRequest.addProperty("key", MOACommonAction.getIMWebserviceKey());
		groupsRequest.addProperty("useridorname", mySequenceId);
		// start gives the raw XML reply or null; a null reply ends the task with a server-error
		// result, so the rooms request is skipped too.
		String bs = groupsRequest.start();
		if (bs == null) {
			String standerJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"即时通讯服务器异常!\"}}";
			JsonObject jsonObject = new JsonParser().parse(standerJson).getAsJsonObject();
			return jsonObject;
		}
		// Groups are saved only when errorcode is "0" and a groups element is present; any other
		// reply falls through to the rooms request. The stored groups and rooms are emptied only
		// once the groups reply is good, so a failed call keeps them.
		if (bs.contains("errorcode")) {
			String errorcode = StringHelp.getXMLAtt(bs, "errorcode");
			if ("0".equals(errorcode)) {
				// 删除现有群组列表再添加
				ImDBFrameUtil.delGroups();
				if (bs.contains("<groups>")) {
					// getAttOut takes out the groups block, which XMLUtil maps into a list of
					// group models.
					String groupsXML = StringHelp.getAttOut(bs, "groups");
					List<IMGroupInfoModel> groups = XMLUtil.getList(groupsXML, IMGroupInfoModel.class);
					ImDBFrameUtil.saveGroups(groups);
				}
			}
		}
		// 获取圈子列表
		imMethod = "GetRooms";
		// The rooms request reuses the URL, namespace, key and sequence ID; only the method
		// changes.
		WebServiceUtilDAL roomsRequest = new WebServiceUtilDAL(imUrl, imMethod, imNamespace);
		roomsRequest.addProperty("key", MOACommonAction.getIMWebserviceKey());
		roomsRequest.addProperty("useridorname", mySequenceId);
		bs = roomsRequest.start();
		if (bs == null) {
			String standerJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"0\",\"Description\":\"即时通讯服务器异常!\"}}";
			JsonObject jsonObject = new JsonParser().parse(standerJson).getAsJsonObject();
			return jsonObject;
		}
		if (bs.contains("errorcode")) {
			String errorcode = StringHelp.getXMLAtt(bs, "errorcode");
			if ("0".equals(errorcode)) {
				// The rooms kept after a failed groups reply are replaced here.
				imdb.delete("im_groups", "Type=?", new String[] { "2" });
				if (bs.contains("<rooms>")) {
					// 添加列表
					String groupsXML = StringHelp.getAttOut(bs, "rooms");
					List<IMRoomInfoModel> rooms = XMLUtil.getList(groupsXML, IMRoomInfoModel.class);
					ImDBFrameUtil.saveRooms(rooms);
				}
			}
		}

		// This point is reached even when a reply lacked errorcode 0, so success here means both
		// calls answered, not that data was saved.
		String standerJson = "{\"ReturnInfo\":{\"Code\":\"1\",\"Description\":\"\"},\"BusinessInfo\":{\"Code\":\"1\",\"Description\":\"\"}}";
		JsonObject jsonObject = new JsonParser().parse(standerJson).getAsJsonObject();
		return jsonObject;
	}

	/**
	 * Type 1 selects GetGroup with a groupid parameter; any other value, including null, selects
	 * GetRoom with roomid. A null reply or a nonzero errorcode saves nothing and reports nothing
	 * to the caller.
	 */
	public static void getNewGroup(String id, String type) {
		// 获取单个群组或圈子信息
		String imUrl = MOACommonAction.getIMWebserviceUrl();
		String imMethod = "1".equals(type) ? "GetGroup" : "GetRoom";
		String imNamespace = "urn:OpenApi";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(imUrl, imMethod, imNamespace);
		webservice.addProperty("key", MOACommonAction.getIMWebserviceKey());
		webservice.addProperty("1".equals(type) ? "groupid" : "roomid", id);
		String bs = webservice.start();
		if (bs == null) {
			return;
		}
		if (bs.contains("errorcode")) {
			String errorcode = StringHelp.getXMLAtt(bs, "errorcode");
			if ("0".equals(errorcode)) {
				// The response body is cut out, its errorcode element removed and the rest wrapped
				// in an item element, so XMLUtil.getList can read it the same way as the items in
				// the list replies.
				bs = StringHelp.getAttOut(bs, "response");
				bs = bs.replace("<errorcode>0</errorcode>", "");// 删除错误代码属性
				bs = "<item>" + bs + "</item>";
				if ("1".equals(type)) {
					List<IMGroupInfoModel> list = XMLUtil.getList(bs, IMGroupInfoModel.class);
					ImDBFrameUtil.saveGroups(list);
				} else {
					List<IMRoomInfoModel> list = XMLUtil.getList(bs, IMRoomInfoModel.class);
					ImDBFrameUtil.saveRooms(list);
				}
			}
		}
	}
}
