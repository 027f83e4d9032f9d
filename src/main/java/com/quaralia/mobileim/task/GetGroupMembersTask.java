/*
 * Downloads the member list of one group or room from the instant-messaging web service and saves
 * it locally. Callers set groupId and type before running it; type 1 selects the group method and
 * element names, and any other value the room ones. execute returns true only when a reply with
 * errorcode 0 contains the member list and it has been passed to saveGroupMembers.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;

import java.util.List;

public class GetGroupMembersTask extends BaseTask {

	/**
	 * ID sent as groupid or roomid and also passed to saveGroupMembers.
	 */
	public String groupId;

	public String type;

	public GetGroupMembersTask(int taskId, BaseTaskCallBack callBack) {
		super(taskId, callBack);
	}

	@Override
	public Object execute() {
		// 获取群组成员列表
		String imUrl = MOACommonAction.getIMWebserviceUrl();
		String imMethod = "1".equals(type) ? "GetGroupMembers" : "GetRoomMembers";
		String imNamespace = "urn:OpenApi";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(imUrl, imMethod, imNamespace);
		webservice.addProperty("key", MOACommonAction.getIMWebserviceKey());
		webservice.addProperty("1".equals(type) ? "groupid" : "roomid", groupId);
		String bs = webservice.start();
		if (bs == null) {
			return false;
		}
		if (bs.contains("errorcode")) {
			String errorcode = StringHelp.getXMLAtt(bs, "errorcode");
			if ("0".equals(errorcode)) {
				// A good reply without the members element returns false, like a failed call, and
				// saves nothing.
				if (bs.contains("1".equals(type) ? "groupmembers" : "roommembers")) {
					// 添加列表
					String xml = StringHelp.getAttOut(bs, "1".equals(type) ? "groupmembers" : "roommembers");
					List<IMGroupMemberModel> list = XMLUtil.getList(xml, IMGroupMemberModel.class);
					ImDBFrameUtil.saveGroupMembers(list, groupId, type);
					return true;
				}
			}
		}
		return false;
	}

}
