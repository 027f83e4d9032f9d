/*
 * Builds the JSON messages the IM client publishes over MQTT and sends broadcasts that keep chat
 * screens in step. sendChatMsg picks one of nine format templates by message type and chat type,
 * escapes text through esc and publishes asynchronously on IM_CONSTANT.SEND_TOPIC. When the MQTT
 * service is down, it instead marks the message failed in the database and tells the UI. Every
 * send2Activity and send2ActivityUI overload broadcasts the same action,
 * UIDataReceiver.ActionName, so receivers tell them apart only by which extras are present.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonPrimitive;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.mqtt.EpointPublichMessageModel;

import org.eclipse.paho.client.mqttv3.MqttException;

public class IMChatSendMsgAction {
	/**
	 * Used for every sendBroadcast call and for cancelling notifications on logout.
	 */
	private Context con;
	/**
	 * Point-to-point templates take msgid first and put the receiver after the sender, while the
	 * group and room templates take the group or room id first; sendChatMsg passes arguments in
	 * each template's own order.
	 */
	private String chatMsgJson = "{\"chat\":{\"sendmessage\":{\"id\":\"%s\",\"content\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\"}}}";
	private String chatFileJson = "{\"filetrans\":{\"sendfile\":{\"id\":\"%s\",\"filename\":\"%s\",\"filesize\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\"}}}";
	private String chatSuperObjectJson = "{\"chat\":{\"uploadsuperobject\":{\"id\":\"%s\",\"superobjectcode\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\"}}}";
	private String groupMsgJson = "{\"groupchat\":{\"sendmessage\":{\"groupid\":\"%s\",\"id\":\"%s\",\"content\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";
	private String groupFileJson = "{\"groupsharefiles\":{\"uploadfile\":{\"groupid\":\"%s\",\"id\":\"%s\",\"filename\":\"%s\",\"filesize\":\"%s\",\"memberid\":\"%s\",\"uploadtime\":\"%s\"}}}";
	private String groupSuperObjectJson = "{\"groupchat\":{\"uploadsuperobject\":{\"groupid\":\"%s\",\"id\":\"%s\",\"superobjectcode\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";

	private String roomMsgJson = "{\"roomchat\":{\"sendmessage\":{\"roomid\":\"%s\",\"id\":\"%s\",\"content\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";
	private String roomFileJson = "{\"roomsharefiles\":{\"uploadfile\":{\"roomid\":\"%s\",\"id\":\"%s\",\"filename\":\"%s\",\"filesize\":\"%s\",\"memberid\":\"%s\",\"uploadtime\":\"%s\"}}}";
	private String roomSuperObjectJson = "{\"roomchat\":{\"uploadsuperobject\":{\"roomid\":\"%s\",\"id\":\"%s\",\"superobjectcode\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";

	// 发送的json
	// 在线退出登录消息
	private String logoutJson = "{\"users\":{\"logout\":{\"userid\":\"%s\",\"logintype\":\"2\",\"sendtime\":\"\"}}}";
	// 登录消息
	private String loginJson = "{\"users\":{\"login\":{\"userid\":\"%s\",\"logintype\":\"2\"}}}";

	public IMChatSendMsgAction(Context con) {
		this.con = con;
	}

	// ------------发送消息到mirc服务器以下代码------------
	public void sendChatMsg(IMChatMsgModel entity, int type) {
		// 获取客户端连接远程服务
		EpointMqttController controller = null;
		// A failure to get the controller is only printed; controller stays null and the message
		// takes the failed path below.
		try {
			controller = FrmMqttService.getEpointMqttController();
		} catch (MqttException e) {
			e.printStackTrace();
		}
		// 判断消息服务器是否连接，若连接则发送
		if (FrmMqttService.isConncet() && controller != null) {
			String jsonString = "";
			// chattype "1" selects the group templates and "2" the room templates; any other
			// value, including null, selects the point-to-point ones.
			String groupType = entity.chattype;// 1:群组;2:聊天室;其他:点对点
			// type 0 is text, 1 image, 2 file and 3 service-market object; any other type leaves
			// jsonString empty, and that empty string is still published.
			switch (type) {
			case 0:// 文本
				// Content goes through esc so quotes, backslashes or line breaks in the text
				// cannot end the JSON string early; e.g. a"b is inserted as a\"b.
				if ("1".equals(groupType)) {
					jsonString = String.format(groupMsgJson,
							entity.receiver_userid, entity.msgid,
							esc(entity.content), entity.sender_userid,
							entity.sendtime);
				} else if ("2".equals(groupType)) {
					jsonString = String.format(roomMsgJson,
							entity.receiver_userid, entity.msgid,
							esc(entity.content), entity.sender_userid,
							entity.sendtime);
				} else {
					jsonString = String.format(chatMsgJson, entity.msgid,
							esc(entity.content), entity.sender_userid,
							entity.receiver_userid, entity.sendtime);
				}
				break;
			case 1:// 图片
				// The image content is rebuilt as the bare file name from transContent wrapped in
				// the image protocol markers, so any path in the stored content is dropped.
				String content = IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE
						+ transContent(entity)
						+ IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_;
				content = esc(content);
				if ("1".equals(groupType)) {
					jsonString = String.format(groupMsgJson,
							entity.receiver_userid, entity.msgid, content,
							entity.sender_userid, entity.sendtime);
				} else if ("2".equals(groupType)) {
					jsonString = String.format(roomMsgJson,
							entity.receiver_userid, entity.msgid, content,
							entity.sender_userid, entity.sendtime);
				} else {
					jsonString = String.format(chatMsgJson, entity.msgid,
							content, entity.sender_userid,
							entity.receiver_userid, entity.sendtime);
				}
				break;
			case 2:// 文件
				String fileName = transContent(entity);
				// Keeps only the part after the last slash; with no slash lastIndexOf returns -1
				// and the whole name is kept.
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
				// 有时长时把时长拼到文件名后缀前
				if (!TextUtils.isEmpty(entity.duration)) {
					// A file "rec.amr" with duration "5" becomes "rec_5.amr", so the duration
					// travels inside the file name.
					String fileName_ = fileName.substring(0,
							fileName.lastIndexOf("."));
					fileName = fileName_ + "_" + entity.duration
							+ fileName.substring(fileName.lastIndexOf("."));
				}
				// Replaces the text between the first "]" and the last "[" of the stored content
				// with the new name and keeps the surrounding markers; e.g. "[a]/sd/x.txt[b]"
				// becomes "[a]x.txt[b]".
				String fileContent = entity.content.replace(entity.content
						.substring(entity.content.indexOf("]") + 1,
								entity.content.lastIndexOf("[")), fileName);
				fileContent = esc(fileContent);

				if ("1".equals(groupType)) {
					jsonString = String.format(groupFileJson,
							entity.receiver_userid, entity.msgid, fileContent,
							entity.filesize, entity.sender_userid,
							entity.sendtime);
				} else if ("2".equals(groupType)) {
					jsonString = String.format(roomFileJson,
							entity.receiver_userid, entity.msgid, fileContent,
							entity.filesize, entity.sender_userid,
							entity.sendtime);
				} else {
					jsonString = String.format(chatFileJson, entity.msgid,
							fileContent, entity.filesize, entity.sender_userid,
							entity.receiver_userid, entity.sendtime);
				}
				break;
			case 3:// 服务超市
				// Same bracket replacement as the file case, but the segment is replaced with
				// transContent's result and no duration is added.
				String superObjectContent = entity.content.replace(entity.content
						.substring(entity.content.indexOf("]") + 1,
								entity.content.lastIndexOf("[")), transContent(entity));
				superObjectContent = esc(superObjectContent);
				if ("1".equals(groupType)) {
					jsonString = String.format(groupSuperObjectJson,
							entity.receiver_userid, entity.msgid, superObjectContent,
							entity.sender_userid, entity.sendtime);
				} else if ("2".equals(groupType)) {
					jsonString = String.format(roomSuperObjectJson,
							entity.receiver_userid, entity.msgid, superObjectContent,
							entity.sender_userid, entity.sendtime);
				} else {
					jsonString = String.format(chatSuperObjectJson, entity.msgid,
							superObjectContent, entity.sender_userid,
							entity.receiver_userid, entity.sendtime);
				}
				break;
			}

			// Publishing is asynchronous and errors are only printed; issend is not changed on
			// this path.
			try {
				EpointPublichMessageModel messageModel;
				messageModel = new EpointPublichMessageModel(
						IM_CONSTANT.SEND_TOPIC, jsonString);
				controller.publicMessageAsy(messageModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 消息服务器未连接则标记发送失败，不发送
			entity.issend = "0";// 发送失败标识
			// The failure is written to the database before send2ActivityUI broadcasts it with the
			// sender id, state and msgid.
			ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
			send2ActivityUI(entity.sender_userid, entity.issend, entity.msgid);
		}
	}

	/**
	 * Cancels IM notifications, then publishes a logout for the stored sequence id; with no stored
	 * id nothing is published, but notifications are still cleared.
	 */
	public void sendLogoutMsg() {
		IMChatAction.cancelNotify(null, null, con);
		String sequenceId = FrmDBService
				.getSecurityValue("MOAConfigKeys_SequenceId");
		if (TextUtils.isEmpty(sequenceId)) {
			return;
		}
		String jsonString = String.format(logoutJson, sequenceId);
		// The connection state is not checked here; a null controller or a publish error surfaces
		// as an exception, which is printed and swallowed.
		try {
			EpointPublichMessageModel messageModel = new EpointPublichMessageModel(
					IM_CONSTANT.SEND_TOPIC, jsonString);
			EpointMqttController controller = FrmMqttService
					.getEpointMqttController();
			controller.publicMessageAsy(messageModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送登录消息
	public void sendLoginMsg() {
		// Builds the login JSON by concatenation from the current user's sequence id, with
		// logintype "2".
		String userSequenceId = MOACommonAction.getUserSequenceId();
		String jsonString = "{\"users\":{\"login\":{\"userid\":\""
				+ userSequenceId + "\",\"logintype\":\"2\"}}}";
		try {
			EpointPublichMessageModel messageModel = new EpointPublichMessageModel(
					IM_CONSTANT.SEND_TOPIC, jsonString);
			EpointMqttController controller = FrmMqttService
					.getEpointMqttController();
			controller.publicMessageAsy(messageModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------发送消息到activity页面以下代码------------
	// 更新发送状态并通知界面
	public void send2Activity(String msgId, String sendType) {
		// A sendType of "0" is stored and broadcast as state "2"; anything else, including null,
		// becomes "0", the value sendChatMsg uses for failure.
		String type = "0".equals(sendType) ? "2" : "0";
		ImDBFrameUtil.updateSendState(type, msgId);
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		it.putExtra("msgId", msgId);
		it.putExtra("sendState", type);
		con.sendBroadcast(it);
	}

	// 通知界面更新文件路径
	public void send2Activity(int id, String filePath) {
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		it.putExtra("id", id);
		it.putExtra("path", filePath);
		con.sendBroadcast(it);
	}

	// 通知界面登录状态
	public void send2Activity(String LOGIN_STATE) {
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		it.putExtra("LOGIN_STATE", LOGIN_STATE);
		con.sendBroadcast(it);
	}

	// ------------控制登录状态以下代码------------
	public void send2Activity(boolean isConnect) {
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		// "02" means connected and "01" disconnected.
		it.putExtra("MQTTSTATE", isConnect ? "02" : "01");
		con.sendBroadcast(it);
	}

	// ----------------控制群组更新以下代码----------------
	public void send2Activity(String reflag, String groupname, String type) {
		String groupid = ImDBFrameUtil.getNameByGuid(reflag, type);
		ImDBFrameUtil.delGroups(reflag, type);
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		it.putExtra("NOTIFI_REFLAG", groupname);
		it.putExtra("groupid", reflag);
		it.putExtra("groupname", groupid);
		it.putExtra("type", type);
		con.sendBroadcast(it);
	}

	// 给UI的部分进行消息的更新操作（比如进度条，和重发）
	public void send2ActivityUI(String sequenceId, String sendstate,
			String msgid) {
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		it.putExtra("sendState", sendstate);
		it.putExtra("fromSequenceId", sequenceId);
		it.putExtra("msgId", msgid);
		con.sendBroadcast(it);
	}

	// 给UI的部分进行消息的更新操作（比如进度条，和重发）
	public void send2ActivityUI(String uri, String msgid) {
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		// Progress updates carry the percent extra instead of sendState, which sets them apart
		// from state updates on the same action.
		it.putExtra("percent", uri);
		it.putExtra("msgId", msgid);
		con.sendBroadcast(it);
	}

	// 给UI的部分进行消息的更新操作
	public void send2ActivityUI(IMChatMsgModel entity) {
		Intent it = new Intent();
		it.setAction(UIDataReceiver.ActionName);
		// putExtra accepts the whole model only because IMChatMsgModel is Serializable or
		// Parcelable.
		it.putExtra("entity", entity);
		con.sendBroadcast(it);
	}

	// JSON字符串值的转义：引号、反斜杠与控制字符
	private static String esc(String value) {
		// Gson renders the value as a quoted JSON string literal, and dropping the first and last
		// characters leaves only the escaped body; e.g. a"b becomes "a\"b" and then a\"b.
		String quoted = new JsonPrimitive(value).toString();
		return quoted.substring(1, quoted.length() - 1);
	}

	// 去掉协议标记后截取文件名
	public String transContent(IMChatMsgModel entity) {
		String content = entity.content;
		// All protocol start and end markers are removed before the name is taken, so no marker
		// ends up in the file name.
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_FILE, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_FILE_, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE, "");
		content = content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_, "");
		//根据content的值取文件名
		String fileName=content.substring(content.lastIndexOf("/")+1);
		int dot=fileName.lastIndexOf(".");
		String ext=dot<0?"":fileName.substring(dot);
		String fileName_=dot<0?fileName:fileName.substring(0,dot);
		String msgtype = entity.msgtype;
		// msgtype为"0"时文件名后拼上去掉"-"的msgid
		if ("0".equals(msgtype)) {
			fileName=fileName_+"-"+entity.msgid.replace("-", "")+ext;
		}else{
			fileName=fileName_+ext;
		}
		return fileName;
	}
}
