/*
 * Routes messages by topic. Received messages are sorted by their raw JSON prefix, parsed into
 * IMChatMsgModel, stored through ImDBFrameUtil and pushed to the UI through IMChatSendMsgAction,
 * with an optional system notification. Send results update each message's stored send state.
 * Connection events refresh the UI and log in again when needed. The handlers share state through
 * FrmDBService values: the server time, app state, current chat target and login state. Received
 * messages run one at a time on a single worker thread, while the picture check sleeps on a
 * separate thread.
 */
package com.quaralia.mobileim.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.JsonUtils;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class IMDealReceivedMsgAction
{
	/**
	 * One thread shared by every call, so received messages are parsed and stored strictly in the
	 * order they were submitted.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

	/**
	 * 处理 收到的消息
	 * 1、单聊消息(文本、图片、音频、文件)
	 * 2、文件上传完成消息
	 * 3、上线消息
	 * 4、群组、聊天室消息
	 * 5、删除群组或群成员消息
	 * 其他消息不处理
	 * 
	 * @param topic
	 * @param immsg
	 */
	public static void dealArrivedMsg(String topic, final String immsg)
	{
		// Only the receive topic is handled here; every other topic is ignored. The work runs on one
		// worker thread, in arrival order, so that database writes and parsing stay off the caller's thread.
		if (IM_CONSTANT.RECEIVE_TOPIC.equals(topic))// 收
		{
			WORKER.execute(new Runnable() {
				@Override
				public void run()
				{
					System.out.println("收到消息:" + immsg);
					
					IMChatSendMsgAction iMChatSendMsgAction = new IMChatSendMsgAction(AppUtil.getApplicationContext());
					// Read for every message but used only in the member-removal branch, to tell
					// whether the removed member is this user.
					String mySequenceId = FrmDBService.getSecurityValue("MOAConfigKeys_SequenceId");
					
					// The match is on the raw text, so key order and spacing in the JSON decide
					// the branch. A payload matching no prefix falls through every branch and is
					// dropped.
					if (immsg.startsWith("{\"chat\":{\"sendmessage\":") || immsg.startsWith("{\"filetrans\""))// ----------------单聊消息
					{
						IMChatMsgModel entity = JsonUtils.parseChatJson(immsg);
						if (entity != null)
						{
							// 还原转义的单引号
							if (entity.content.contains("''"))
							{
								// For example "it''s" becomes "it's"; every doubled quote in the
								// content is collapsed.
								entity.content = entity.content.replace("''", "'");
							}
							entity.issend = "1";
							entity.isshow = "0";
							// 判断是否为语音
							if (IMChatAction.isVoiceMSg(entity.content))
							{
								// The duration is the text between the last "_" and the last "."
								// of the file name: "rec_12.amr" gives "12". Every "_12" is then
								// removed from the content, leaving "rec.amr". The name must
								// contain a "." for the substring to succeed.
								String voicename = IMChatAction.getFileNameFromContent(entity.content);
								// 获取语音时间
								String duration = voicename.substring(voicename.lastIndexOf("_") + 1,
										voicename.lastIndexOf("."));
								entity.duration = duration;// 赋值
								entity.content = entity.content.replace("_" + entity.duration, "");
							}
							// Saved before the picture check and the download run, because both
							// later look the message up by msgid.
							ImDBFrameUtil.saveImessage(entity);
							// 处理逻辑未加文件接收进度
							if (IMChatAction.hasPic(entity.content) && "0".equals(entity.msgtype))// 含有图片
							{
								// Only pictures with msgtype "0" get the delayed check. If no file
								// state has been recorded after 30 seconds, a download is
								// requested again.
								picListenerAction(entity, 30);// 图片30秒接收,发送给UI
							}
							else if (IMChatAction.isVoiceMSg(entity.content)) // 语音
							{
								IMChatAction.download(entity, AppUtil.getApplicationContext());
							}
							// 动态添加
							iMChatSendMsgAction.send2ActivityUI(entity.sender_userid, null, entity.msgid);
							// 消息通知
							notifi(entity);
						}
					}
					// 文件上传完成，下载文件
					else if (immsg.startsWith("{\"chat\":{\"uploadsuperobject\":")
							|| immsg.startsWith("{\"groupchat\":{\"uploadsuperobject\":")
							|| immsg.startsWith("{\"roomchat\":{\"uploadsuperobject\":"))
					{
						// Upload-complete notices for one-to-one, group and room chats all trigger
						// the same download.
						IMChatMsgModel entity = JsonUtils.parseImgJson(immsg);
						IMChatAction.download(entity, AppUtil.getApplicationContext());
					}
					else if (immsg.startsWith("{\"users\""))// ------------登录
					{
						Map<String, String> map = JsonUtils.parseLoginJson(immsg);
						// Both times go to DateUtils.timeLag. A positive lag means the notice is
						// newer than the stored server time.
						String receiveTime = map.get("sendtime");
						// 需要防止启动app时候的来自后台数据重复
						String systemTime = FrmDBService.getSecurityValue(IM_CONSTANT.IM_Server_TIME);
						// The notice reaches the UI only if the stored chat target contains the
						// user id. This is a substring test, not an equality test.
						if (DateUtils.timeLag(receiveTime, systemTime) > 0 && FrmDBService.getSecurityValue("IMConfigKeys_IsChatTo").contains(map.get("userid")))// 某人上线
						{
							iMChatSendMsgAction.send2Activity(map.get("logintype"));
						}
					}
					else if (immsg.startsWith("{\"groupchat\":{\"sendmessage\":") || immsg.startsWith("{\"groupsharefiles\"")
							|| immsg.startsWith("{\"roomchat\":{\"sendmessage\":") || immsg.startsWith("{\"roomsharefiles\""))// ---------------群组消息
					{
						IMChatMsgModel entity = JsonUtils.parseChatJson(immsg);
						if (entity != null)
						{
							String chattype = entity.chattype;
							// A group or room missing from the local store is fetched before the
							// message is saved.
							if (!ImDBFrameUtil.haveGroup(entity.receiver_userid, chattype))// 不包含插入
							{
								GetGroupInfoTask.getNewGroup(entity.receiver_userid, chattype);
							}
							// 还原转义的单引号
							if (entity.content.contains("''"))
							{
								entity.content = entity.content.replace("''", "'");
							}
							entity.issend = "1";
							entity.isshow = "0";
							// 判断是否为语音
							if (IMChatAction.isVoiceMSg(entity.content))
							{
								String voicename = IMChatAction.getFileNameFromContent(entity.content);
								// 获取语音时间
								String duration = voicename.substring(voicename.lastIndexOf("_") + 1,
										voicename.lastIndexOf("."));
								entity.duration = duration;// 赋值
								entity.content = entity.content.replace("_" + entity.duration, "");
							}
							ImDBFrameUtil.saveImessage(entity);
							// 处理逻辑未加文件接收进度
							if (IMChatAction.hasPic(entity.content) && "0".equals(entity.msgtype))// 含有图片
							{
								picListenerAction(entity, 30);// 图片30秒接收,发送给UI
							}
							else if (IMChatAction.isVoiceMSg(entity.content)) // 语音
							{
								IMChatAction.download(entity, AppUtil.getApplicationContext());
							}
							// 动态添加
							iMChatSendMsgAction.send2ActivityUI(entity.receiver_userid, null, entity.msgid);
							// 消息通知
							notifi(entity);
						}
					}
					else if (immsg.startsWith("{\"rooms\"") || immsg.startsWith("{\"groups\"")) //----------------删除群组
					{
						// "rooms" maps to chattype "2" and "groups" to "1", the same codes
						// getModelFromString derives from the top-level key.
						String chattype = "";
						if (immsg.startsWith("{\"rooms\"")) {
							chattype = "2";
						}
						else {
							chattype = "1";
						}
						// The marker is searched anywhere in the message text, not only in a key.
						if (immsg.contains("removegroupmember") || immsg.contains("removeroommember"))// 有删除群组成员
						{
							String[] tempStr = JsonUtils.parseDelGroupMember(immsg);
							// parseDelGroupMember returns the group id at index 0 and the removed
							// member's sequence id at index 1.
							String gorupid = tempStr[0];
							String membersequenceid = tempStr[1];
							// Removing this user makes the UI leave the group. Removing anyone
							// else only updates the local member list.
							if (mySequenceId.equals(membersequenceid))
							{
								iMChatSendMsgAction.send2Activity(gorupid, IM_CONSTANT.NOTIFI_REFLAG_QUITGROUP, chattype);// 删除自己
							}
							else
							{
								ImDBFrameUtil.delGroupMember(gorupid, membersequenceid, chattype);// 别人由被删除，群成员数量维护
							}
						}
						else
						{
							String groupid = JsonUtils.parseDelGroup(immsg);// 解析出要删除的群id并删除
							iMChatSendMsgAction.send2Activity(groupid, IM_CONSTANT.NOTIFI_REFLAG_DELGROUP, chattype);
						}
					}
					
				}
				
			});
			
		}
	}
	
	/**
	 * 处理发送 成功 的消息
	 * @param topic
	 * @param msg
	 */
	public static void dealSendSuccessMsg(String topic, String msg)
	{
		if (IM_CONSTANT.SEND_TOPIC.equals(topic))// 发送成功后
		{
			// Every echo except a "users" message is treated as a chat payload and rebuilt with
			// getModelFromString.
			if (!msg.startsWith("{\"users\":"))
			{
				IMChatMsgModel entity = getModelFromString(msg);
				// An echoed image message only refreshes the UI with the rebuilt model. Every
				// other echo is first stored as issend "1".
				if (entity.content.startsWith(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)
						&& (msg.startsWith("{\"chat\":{\"sendmessage\":")
								|| msg.startsWith("{\"groupchat\":{\"sendmessage\":") 
								|| msg.startsWith("{\"roomchat\":{\"sendmessage\":")))// 只修改状态不发消息
				{
					//相当于接受到的为图片消息
					new IMChatSendMsgAction(AppUtil.getApplicationContext()).send2ActivityUI(entity);
				}
				else
				{
					entity.issend = "1";
					ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
					new IMChatSendMsgAction(AppUtil.getApplicationContext()).send2ActivityUI(entity.sender_userid,
							entity.issend, entity.msgid);
				}
			}
			else if (msg.startsWith("{\"users\":{\"login\""))// 登录成功
			{
				// dealConnectSuccess reads this "1" and skips logging in again.
				FrmDBService.setSecurityValue(IM_CONSTANT.LOGIN_STATE, "1");
			}
		}
	}
	
	/**
	 * 处理发送 失败 的消息，（含文件上传失败）
	 * @param topic
	 * @param msg
	 */
	public static void dealSendFailMsg(String topic, String msg)
	{
		if (IM_CONSTANT.SEND_TOPIC.equals(topic))
		{
			if (!msg.startsWith("{\"users\":"))
			{
				IMChatMsgModel entity = getModelFromString(msg);
				// A failed file upload is stored as issend "2" and any other failed send as "0",
				// so the UI can tell the two apart.
				if (msg.startsWith("{\"chat\":{\"uploadsuperobject\":")
						|| msg.startsWith("{\"groupchat\":{\"uploadsuperobject\":")
						|| msg.startsWith("{\"roomchat\":{\"uploadsuperobject\":"))
				{
					entity.issend = "2";
				}
				else
				{
					entity.issend = "0";
				}
				ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
				new IMChatSendMsgAction(AppUtil.getApplicationContext()).send2ActivityUI(entity.sender_userid,
						entity.issend, entity.msgid);
			}
			
		}
	}
	
	/**
	 * 网络连接丢失时 处理
	 * @param throwable
	 */
	public static void dealConnectLost(Throwable throwable)
	{
		// Runs only when MOABaseInfo.needWXX() returns zero or more.
		if(MOABaseInfo.needWXX() >= 0){
			new IMChatSendMsgAction(AppUtil.getApplicationContext()).send2Activity(false);
		}
	}
	
	/**
	 * 网络连接成功时  处理
	 */
	public static void dealConnectSuccess()
	{
		if(MOABaseInfo.needWXX() >= 0){
			IMChatSendMsgAction iMChatSendMsgAction = new IMChatSendMsgAction(AppUtil.getApplicationContext());
			iMChatSendMsgAction.send2Activity(true);
			//是否重新登陆
			if (!"1".equals(FrmDBService.getSecurityValue(IM_CONSTANT.LOGIN_STATE)))
			{
				iMChatSendMsgAction.sendLoginMsg();// 登录
			}
		}
	}
	
	/**
	 * 消息推送到通知栏
	 * 
	 * @param chatMsgEntity
	 */
	private static void notifi(IMChatMsgModel chatMsgEntity)
	{
		MOASetMessagePushModel mOASetMessagePushModel = MOAMessagePushAction.getMessagePushSet();// 获取消息推送设置信息
		if(needNotifi(mOASetMessagePushModel, chatMsgEntity))
		{
			NotificationManager mNotificationManager;
			// This stays 1 if the first id cannot be parsed as an integer.
			int notifyidTemp = 1;
			String type = chatMsgEntity.chattype;
			Context con = AppUtil.getApplicationContext();
			
			// 创建跳转到聊天页面的Intent
			Intent intent = new Intent();
			intent.setClass(con, IMChattingActivity.class);
			
			String name;
			intent.putExtra("type", type);
			if ("0".equals(type))// 个人
			{
				name = ImDBFrameUtil.getNameByGuid(chatMsgEntity.sender_userid, type);
				intent.putExtra("fromSequenceId", chatMsgEntity.sender_userid);
				intent.putExtra("fromName", name);
			}
			else
			// 群组
			{
				name = ImDBFrameUtil.getNameByGuid(chatMsgEntity.receiver_userid, type);
				intent.putExtra("fromSequenceId", chatMsgEntity.receiver_userid);
				intent.putExtra("fromName", name);
			}
			// The action is unique on every call. Without it, the intent would compare equal to an
			// earlier one with request code 3, and Android would reuse that PendingIntent with its
			// old extras.
			intent.setAction(System.currentTimeMillis() + "");
			
			String content = getContent(chatMsgEntity);
			// 获取消息推送id
			try {
				if ("0".equals(chatMsgEntity.chattype))
				{
					// The id is the partner's or group's numeric id plus the chattype. Group "105"
					// with type "1" gives 106, so later messages in one conversation replace its
					// notification. If only the chattype fails to parse, the id stays at the bare
					// partner id.
					notifyidTemp = Integer.parseInt(chatMsgEntity.sender_userid);
				}
				else
				{
					notifyidTemp = Integer.parseInt(chatMsgEntity.receiver_userid);
				}
				notifyidTemp = notifyidTemp + Integer.parseInt(chatMsgEntity.chattype);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			final int notifyid = notifyidTemp;
			// 获取小图标,根据自己的应用情况来定夺
			int smallIcon = R.drawable.img_icon_chat;
			// 获取通知栏显示的大图标,根据自己的应用
			int largeIcon = R.drawable.ic_launcher;
			mNotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getActivity(con, 3, intent, 0);
			android.support.v4.app.NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(con);
			notificationCompat.setAutoCancel(true).setContentTitle(name).setContentIntent(pendingIntent)
					.setContentText(content).setTicker(name).setWhen(System.currentTimeMillis())
					.setSmallIcon(smallIcon).setLargeIcon(BitmapFactory.decodeResource(con.getResources(), largeIcon));
			Notification notification = notificationCompat.build();
			// 增加震动，声音要和配置结合起来
			if (mOASetMessagePushModel.isSoundEnable() && mOASetMessagePushModel.isVibaEnable())// 声音、震动
			{
				notification.defaults = Notification.DEFAULT_ALL;// 设置为默认的声音和震动
			}
			else if (mOASetMessagePushModel.isSoundEnable())// 声音
			{
				notification.defaults = Notification.DEFAULT_SOUND;// 设置为默认的声音
			}
			else if (mOASetMessagePushModel.isVibaEnable())// 震动
			{
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
			// The flags field is assigned, not OR-ed, so auto-cancel is the only flag left after
			// this line.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(notifyid, notification);
		}
	}
	
	/**
	 * 是否需要消息推送
	 * @param mOASetMessagePushModel
	 * @param chatMsgEntity
	 * @return
	 */
	private static boolean needNotifi(MOASetMessagePushModel mOASetMessagePushModel, IMChatMsgModel chatMsgEntity)
	{
		String type = chatMsgEntity.chattype;// 0:一对一  1：群聊天   2：聊天室
		// Starts true and is cleared by any of the rules below.
		boolean needNotifi = true;// 成立
		// 在微信箱之内时，不发带消息通知
		String systemTime = FrmDBService.getSecurityValue(IM_CONSTANT.IM_Server_TIME);
		// APP_STATE "0" is read as the app being in the background.
		boolean appInBack = "0".equals(FrmDBService.getSecurityValue(IM_CONSTANT.APP_STATE));
		// 发送时间不晚于服务器时间的历史消息不推送
		boolean isDbMsg = DateUtils.timeLag(chatMsgEntity.sendtime, systemTime) <= 0;
		// 是否在单对单对话中
		boolean isSingle = false;
		if ("0".equals(type))
		{
			// In a one-to-one chat the stored target is the partner id. For groups it is
			// "<id>_<type>", for example "105_1".
			isSingle = FrmDBService.getSecurityValue("IMConfigKeys_IsChatTo").equals(
					chatMsgEntity.sender_userid);
		}
		// 是否在群组中
		boolean isGroup = false;
		if (!"0".equals(type))
		{
			isGroup = FrmDBService.getSecurityValue("IMConfigKeys_IsChatTo").equals(
					chatMsgEntity.receiver_userid + "_" + type);
		}
		// 判断两点
		if (mOASetMessagePushModel.isNotifhyEnable() && (mOASetMessagePushModel.isMicroBackEnable() || !appInBack))// 推送功能打开并且（微箱可以后台或不在后台）
		{
			if (isDbMsg || isSingle || isGroup)// 历史消息、两人陪聊时、群聊时
			{
				needNotifi = false;
			}
		}
		else
		{
			needNotifi = false;
		}
		return needNotifi;
	}
	
	/**
	 * 封装消息内容
	 * @param chatMsgEntity
	 * @return
	 */
	private static String getContent(IMChatMsgModel chatMsgEntity)
	{
		String content = chatMsgEntity.content;
		// Content of a file message is replaced by a label: voice if it is a voice message,
		// otherwise file.
		if ("1".equals(chatMsgEntity.msgtype))//内容为含有文件
		{
			if (IMChatAction.isVoiceMSg(chatMsgEntity.content))// 含有音频
			{
				content = "【语音】";
			}
			else
			{
				content = "【文件】";
			}
		}
		else if (IMChatAction.hasPic(chatMsgEntity.content))// content为文本
		{
			// 判断内容部分是否存在图片
			int imgindex = chatMsgEntity.content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE);
			// "hello[Msg_Image]..." has the marker at index 5, which gives "hello【图片】...". If the
			// marker starts after index 9, the first ten characters plus "..." are shown instead.
			if (imgindex > 9)// 图片前的文本超过10个字符，取前10个字符
			{
				content = chatMsgEntity.content.substring(0, 10) + "...";
			}
			else
			{
				content = chatMsgEntity.content.substring(0, imgindex) + "【图片】...";
			}
		}
		else if(content.length()>10)// 文本长度大于10取前10个字符
		{
			content = chatMsgEntity.content.substring(0, 10) + "...";
		}
		
		// For group and room messages, the text is prefixed with the sender's one-to-one display
		// name.
		if (!"0".equals(chatMsgEntity.chattype))
		{
			content = ImDBFrameUtil.getNameByGuid(chatMsgEntity.sender_userid, "0")+ "：" +content;
		}
		return content;
	}
	
	// ///////////////////////////例外处理，图片监听////////////////////////////////////
	/**
	 * 图片程序监听
	 * @param entity
	 * @param delaytime 延迟秒数
	 */
	private static void picListenerAction(final IMChatMsgModel entity, final int delaytime)// 图片延迟后还没收到，重新下载
	{
		new Thread() {
			
			@Override
			public void run()
			{
				try {
					// The wait runs on its own thread, so the worker thread keeps handling later
					// messages.
					Thread.sleep(delaytime * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// An empty state means no download progress was ever recorded for this message.
				// The state is set to "0", and the row id is passed to the UI.
				if (TextUtils.isEmpty(ImDBFrameUtil.getFileState(entity.msgid)))// 如果为空表示还没有下载状态，此时再发一次下载
				{
					entity.filestate = "0";
					// 更新为下载中
					int rowid = ImDBFrameUtil.updateFileStateByMsgId(entity.msgid, entity.filestate);
					new IMChatSendMsgAction(AppUtil.getApplicationContext()).send2Activity(rowid, entity.content);
				}
			}
			
		}.start();
		
	}
	
	// 服务器返回模型转模型
	public static IMChatMsgModel getModelFromString(String result)
	{
		// An entity is returned even if parsing fails. Fields filled before the JSONException stay
		// set.
		IMChatMsgModel entity = new IMChatMsgModel();
		try {
			String headKey = "";
			JSONObject object = new JSONObject(result);
			Iterator<?> siterator = object.keys();
			// The first top-level key sets the chattype: a name starting with "group" gives "1",
			// "room" gives "2", anything else "0".
			if (siterator.hasNext())
			{
				headKey = siterator.next().toString();
				if (headKey.startsWith("group"))
				{
					entity.chattype = "1";
				}
				else if (headKey.startsWith("room"))
				{
					entity.chattype = "2";
				}
				else
				{
					entity.chattype = "0";
				}
				// Every rebuilt echo gets filestate "3" and isshow "1", whatever its type.
				entity.filestate = "3";
				entity.isshow = "1";
				object = object.getJSONObject(headKey);
				siterator = object.keys();
				// Only the first nested key is followed. For {"chat":{"sendmessage":{...}}}, the
				// fields are read from the innermost object.
				if (siterator.hasNext())
				{
					headKey = siterator.next().toString();
					object = object.getJSONObject(headKey);
					siterator = object.keys();
					// Several keys write the same field: content comes from filename, content or
					// superobjectcode, receiver from receiver, groupid or roomid. Whichever the
					// iterator yields last wins.
					while (siterator.hasNext()) {
						headKey = siterator.next().toString();
						if (headKey.equals("id"))
						{
							entity.msgid = object.getString(headKey);
						}
						else if (headKey.equals("sendtime"))
						{
							entity.sendtime = object.getString(headKey);
						}
						else if (headKey.equals("sender"))
						{
							entity.sender_userid = object.getString(headKey);
						}
						else if (headKey.equals("receiver"))
						{
							entity.receiver_userid = object.getString(headKey);
						}
						else if (headKey.equals("filename"))
						{
							entity.content = object.getString(headKey);
						}
						else if (headKey.equals("content"))
						{
							entity.content = object.getString(headKey);
						}
						else if (headKey.equals("filesize"))
						{
							entity.filesize = object.getString(headKey);
						}
						else if (headKey.equals("superobjectcode"))
						{
							entity.content = object.getString(headKey);
						}
						else if (headKey.equals("groupid"))
						{
							entity.receiver_userid = object.getString(headKey);
						}
						else if (headKey.equals("memberid"))
						{
							entity.sender_userid = object.getString(headKey);
						}
						else if (headKey.equals("uploadtime"))
						{
							entity.sendtime = object.getString(headKey);
						}
						else if (headKey.equals("roomid"))
						{
							entity.receiver_userid = object.getString(headKey);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return entity;
	}
}
