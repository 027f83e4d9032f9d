package com.quaralia.mobileim.action;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaralia.androidmobile.core.net.EpointDownloadThread;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;
import com.quaralia.zwxj.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 聊天的公共操作：消息内容协议的解析、文件上传下载、发送流程、剪贴板、通知与广播注册
 */
public class IMChatAction {

	/** 两条消息相隔超过此秒数时显示时间 */
	private static final int SHOW_TIME_LAG = 180;

	private static final String[][] PROTOCOLS = {
			{ IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_ },
			{ IM_CONSTANT.JESONPRO.PROTOCOL_RECORD, IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_ },
			{ IM_CONSTANT.JESONPRO.PROTOCOL_FILE, IM_CONSTANT.JESONPRO.PROTOCOL_FILE_ },
			{ IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE, IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_ } };

	// ----------------内容协议----------------
	public static boolean isVoiceMSg(String content) {
		return between(content, IM_CONSTANT.JESONPRO.PROTOCOL_RECORD, IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_) != null;
	}

	public static boolean isFileMSg(String content) {
		return between(content, IM_CONSTANT.JESONPRO.PROTOCOL_FILE, IM_CONSTANT.JESONPRO.PROTOCOL_FILE_) != null
				|| between(content, IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE,
						IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_) != null;
	}

	public static boolean hasPic(String content) {
		return between(content, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_) != null;
	}

	/**
	 * 协议标记中的文件名或路径，如"[Msg_File]a.doc[/Msg_File]"得"a.doc"；没有标记时原样返回
	 */
	public static String getFileNameFromContent(String content) {
		for (String[] p : PROTOCOLS) {
			String s = between(content, p[0], p[1]);
			if (s != null) {
				return s;
			}
		}
		return content;
	}

	/**
	 * 图片标记中的路径
	 */
	public static String getPathFromContent(String content) {
		String s = between(content, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_);
		return s == null ? "" : s;
	}

	private static String between(String content, String start, String end) {
		if (content == null) {
			return null;
		}
		int i = content.indexOf(start);
		int j = i < 0 ? -1 : content.indexOf(end, i + start.length());
		return j < 0 ? null : content.substring(i + start.length(), j);
	}

	// ----------------文件----------------
	/**
	 * 收到的文件、图片、语音的本地目录
	 */
	public static String getImCachePath() {
		String path = AppUtil.getStoragePath() + "/im/cache/";
		File fi = new File(path);
		if (!fi.exists()) {
			fi.mkdirs();
		}
		return path;
	}

	/**
	 * 服务器上文件的下载地址；语音文件在服务器上的名字带时长，如"a_12.amr"
	 */
	public static String getDownloadUrl(Context con, IMChatMsgModel entity, String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		if (isVoiceMSg(entity.content) && !TextUtils.isEmpty(entity.duration) && name.contains(".")) {
			name = name.substring(0, name.lastIndexOf(".")) + "_" + entity.duration
					+ name.substring(name.lastIndexOf("."));
		}
		return MOACommonAction.getIMServerIP() + "/openapi/download.php?filename=" + Uri.encode(name);
	}

	private static String getUploadUrl(String name) {
		return MOACommonAction.getIMServerIP() + "/openapi/upload.php?filename=" + Uri.encode(name);
	}

	/**
	 * 下载消息中的文件。图片、语音下到缓存目录，文件状态4下载中，完成3，失败0，完成后通知界面；
	 * 普通文件交给附件下载(微消息附件)，可在附件库中打开
	 */
	public static void download(final IMChatMsgModel entity, final Context con) {
		final String name = getFileNameFromContent(entity.content);
		final String url = getDownloadUrl(con, entity, name);
		if (isFileMSg(entity.content)) {
			new MOADownLoadAction(con).downloadInBackground(url, name.substring(name.lastIndexOf("/") + 1),
					MOADownLoadAction.DOWNLOAD_TYPE_IM, false);
			int rowid = ImDBFrameUtil.updateFileStateByMsgId(entity.msgid, "3");
			new IMChatSendMsgAction(con).send2Activity(rowid, name);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = getImCachePath() + name.substring(name.lastIndexOf("/") + 1);
				int rowid = ImDBFrameUtil.updateFileStateByMsgId(entity.msgid, "4");
				boolean ok = EpointDownloadThread.download(url, path);
				rowid = ImDBFrameUtil.updateFileStateByMsgId(entity.msgid, ok ? "3" : "0");
				new IMChatSendMsgAction(con).send2Activity(rowid, path);
			}
		}).start();
	}

	/**
	 * 文件大小的显示，如"512B"、"1.50KB"；空的或不是数字时为空串
	 */
	public static String getFileSize(String bytes) {
		long size;
		try {
			size = Long.parseLong(bytes.trim());
		} catch (Exception e) {
			return "";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}

	/**
	 * 文件消息的状态文字
	 */
	public static String getFileState(String mySeqId, String senderId, String filestate) {
		if (mySeqId != null && mySeqId.equals(senderId)) {
			return "4".equals(filestate) ? "上传中" : "已发送";
		}
		if ("3".equals(filestate)) {
			return "已下载";
		} else if ("4".equals(filestate)) {
			return "下载中";
		} else if ("0".equals(filestate)) {
			return "下载失败";
		}
		return "未下载";
	}

	/**
	 * 把消息列表中本地已有的图片交给图片预览，返回position处图片在其中的序号，不在其中时为-1
	 */
	public static int setGalleryImages(List<IMChatMsgModel> list, int position) {
		String mySequenceId = MOACommonAction.getUserSequenceId();
		List<String> images = new ArrayList<String>();
		int id = -1;
		for (int i = 0; i < list.size(); i++) {
			IMChatMsgModel m = list.get(i);
			if (!"0".equals(m.msgtype) || !hasPic(m.content)) {
				continue;
			}
			String path = getPathFromContent(m.content);
			if (!mySequenceId.equals(m.sender_userid) && !path.startsWith("/")) {
				path = getImCachePath() + path;
			}
			if (new File(path).exists()) {
				if (i == position) {
					id = images.size();
				}
				images.add(path);
			}
		}
		FrmGalleryPreviewActivity.images = images;
		return id;
	}

	// ----------------列表显示----------------
	/**
	 * 消息行的类型(IMChatMsgViewAdapter中TEXT_R..VOICE_S)：收到的0~3，自己发的再加4
	 */
	public static int getitemType(IMChatMsgModel entity, String mySequenceId) {
		int type;
		if ("1".equals(entity.msgtype)) {
			type = isVoiceMSg(entity.content) ? 3 : 2;
		} else {
			type = hasPic(entity.content) ? 1 : 0;
		}
		return mySequenceId.equals(entity.sender_userid) ? type + 4 : type;
	}

	/**
	 * 第一条消息，或与上一条相隔超过三分钟时显示发送时间
	 */
	public static void showSendTime(int position, View row, String sendtime, String prevSendtime) {
		TextView tv = (TextView) row.findViewById(R.id.timestamp);
		if (tv == null) {
			return;
		}
		if (position == 0 || DateUtils.timeLag(sendtime, prevSendtime) > SHOW_TIME_LAG) {
			tv.setText(DateUtils.getChatTime(sendtime));
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	// ----------------剪贴板----------------
	public static void copy(String content, Context con) {
		ClipboardManager cm = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("im", content));
	}

	public static String paste(Context con) {
		ClipboardManager cm = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		CharSequence text = clip.getItemAt(0).coerceToText(con);
		return text == null ? "" : text.toString();
	}

	// ----------------通知与广播----------------
	/**
	 * 取消新消息通知：不指定会话时全部取消，否则取消该会话的(通知id与IMDealReceivedMsgAction.notifi一致)
	 */
	public static void cancelNotify(String fromSequenceId, String type, Context con) {
		NotificationManager nm = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		if (fromSequenceId == null) {
			nm.cancelAll();
			return;
		}
		try {
			nm.cancel(Integer.parseInt(fromSequenceId) + Integer.parseInt(type));
		} catch (NumberFormatException e) {
			nm.cancel(1);
		}
	}

	/** 注册的接收器与实际注册的包装，包装把注册时的界面作为context交给接收器(UIDataReceiver把它转为UIReceiveAction) */
	private static final Map<UIDataReceiver, BroadcastReceiver> registered = new HashMap<UIDataReceiver, BroadcastReceiver>();

	public static void registReceiveChatMsg(final UIDataReceiver receiver, final Context con) {
		BroadcastReceiver wrapper = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				receiver.onReceive(con, intent);
			}
		};
		registered.put(receiver, wrapper);
		IntentFilter filter = new IntentFilter(UIDataReceiver.ActionName);
		if (Build.VERSION.SDK_INT >= 33) {
			con.registerReceiver(wrapper, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			con.registerReceiver(wrapper, filter);
		}
	}

	public static void unregistReceiveChatMsg(UIDataReceiver receiver, Context con) {
		BroadcastReceiver wrapper = registered.remove(receiver);
		if (wrapper != null) {
			con.unregisterReceiver(wrapper);
		}
	}

	// ----------------发送----------------
	/**
	 * 自己发出的一条新消息(发送中)
	 */
	public static IMChatMsgModel newMessage(String receiver, String chattype, String content, String msgtype) {
		IMChatMsgModel entity = new IMChatMsgModel();
		entity.msgid = UUID.randomUUID().toString();
		entity.sender_userid = MOACommonAction.getUserSequenceId();
		entity.receiver_userid = receiver;
		entity.chattype = chattype;
		entity.content = content;
		entity.msgtype = msgtype;
		entity.sendtime = DateUtils.now();
		entity.issend = "";
		entity.isshow = "1";
		return entity;
	}

	/**
	 * 发送类型：文本0，图片1，文件或语音2(与IMChatSendMsgAction.sendChatMsg一致)
	 */
	public static int getSendType(IMChatMsgModel entity) {
		if ("1".equals(entity.msgtype)) {
			return 2;
		}
		return hasPic(entity.content) ? 1 : 0;
	}

	/**
	 * 发送(或重发)一条已存库的消息。文本、图片直接发布(图片在服务端确认后由界面上传)；
	 * 文件、语音先上传再发布；上传失败记为2
	 */
	public static void send(final Context con, final IMChatMsgModel entity) {
		final int type = getSendType(entity);
		if ("2".equals(entity.issend) && type == 1) {
			uploadImage(con, entity);
			return;
		}
		entity.issend = "";
		ImDBFrameUtil.updateSendState("", entity.msgid);
		if (type != 2) {
			new IMChatSendMsgAction(con).sendChatMsg(entity, type);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (upload(con, entity)) {
					new IMChatSendMsgAction(con).sendChatMsg(entity, 2);
				} else {
					uploadFailed(con, entity);
				}
			}
		}).start();
	}

	/**
	 * 图片消息已发出后上传图片，成功后发布上传完成消息，接收方据此下载
	 */
	public static void uploadImage(final Context con, final IMChatMsgModel entity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (upload(con, entity)) {
					new IMChatSendMsgAction(con).sendChatMsg(entity, 3);
				} else {
					uploadFailed(con, entity);
				}
			}
		}).start();
	}

	private static boolean upload(Context con, IMChatMsgModel entity) {
		String path = getFileNameFromContent(entity.content);
		String name = new IMChatSendMsgAction(con).transContent(entity);
		if (!TextUtils.isEmpty(entity.duration)) {
			name = name.substring(0, name.lastIndexOf(".")) + "_" + entity.duration
					+ name.substring(name.lastIndexOf("."));
		}
		return HttpUtil.PostFileToService(path, getUploadUrl(name)) != null;
	}

	private static void uploadFailed(Context con, IMChatMsgModel entity) {
		entity.issend = "2";
		ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
		new IMChatSendMsgAction(con).send2ActivityUI(entity.sender_userid, entity.issend, entity.msgid);
	}

	/**
	 * 转发：选择一个人后把消息作为新消息发给他；发给当前会话对象时交给界面(what 3)显示
	 */
	public static void goChoosePersonActivity(final Context con, final IMChatMsgModel entity, final Handler handler) {
		MOAChoosePersonActivity.singleCheckCallBack = new MOAChoosePersonActivity.SingleCheckCallBack() {
			@Override
			public void singleCheckCallBack(String tag, MOAUserModel model) {
				String content = entity.content;
				String path = getFileNameFromContent(content);
				// 收到的文件在缓存目录中
				if (!content.equals(path) && !path.startsWith("/")) {
					content = content.replace(path, getImCachePath() + path);
				}
				IMChatMsgModel forward = newMessage(model.SequenceId, "0", content, entity.msgtype);
				forward.duration = entity.duration;
				forward.filesize = entity.filesize;
				forward.filestate = "1".equals(entity.msgtype) || hasPic(content) ? "3" : "";
				ImDBFrameUtil.saveImessage(forward);
				send(con, forward);
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = forward;
				handler.handleMessage(msg);
			}
		};
		Intent intent = new Intent(con, MOAChoosePersonActivity.class);
		intent.putExtra(MOAChoosePersonActivity.Choose_Tag_Single, "确定转发给该用户吗？");
		con.startActivity(intent);
	}
}
