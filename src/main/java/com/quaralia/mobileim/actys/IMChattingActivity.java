/*
 * Drives one conversation screen for a single chat or a group, reading messages from the local IM
 * database in pages. onCreate and loadNew fetch the latest rows or those after the last shown
 * rowid, and loadMore fetches those before the first, all into one list handed to the adapter.
 * Outgoing messages go through send(), which stores each one before showing and sending it.
 * Broadcasts from UIDataReceiver and row actions posted to the handler update send state, file
 * state and the title, so the receiver stays registered from onCreate to onDestroy.
 */
package com.quaralia.mobileim.actys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileim.action.UIReceiveAction;
import com.quaralia.mobileim.adapter.IMChatMsgViewAdapter;
import com.quaralia.mobileim.commonview.IMEmoteInputView;
import com.quaralia.mobileim.commonview.IMEmoticonsEditText;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetGroupMembersTask;
import com.quaralia.mobileim.task.GetUserLoginStatusTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面。extras: fromSequenceId(对方或群的id)、fromName、type(0单聊 1群组 2讨论组)。
 * 打开时显示最近的消息并标为已读，"查看更多消息"向前翻；发送文本、表情、图片、文件；
 * 收到广播时追加新消息、更新发送与文件状态；点失败图标重发；导航栏右侧进入聊天记录。
 */
public class IMChattingActivity extends MOABaseActivity implements UIReceiveAction, View.OnClickListener,
		BaseTask.BaseTaskCallBack {
	/** 每次加载的消息条数 */
	private static final int PAGE = 15;
	/**
	 * Request codes for the pickers opened in onClick; onActivityResult uses them to tell an image
	 * from a file.
	 */
	private static final int REQUEST_PICTURE = 1;
	private static final int REQUEST_FILE = 2;
	/**
	 * Task ids handed to the background tasks; refresh routes each result by them.
	 */
	private static final int TASK_LOGIN_STATUS = 1;
	private static final int TASK_MEMBERS = 2;

	private String mySequenceId, fromSequenceId, fromName, type;
	private ListView lvChat;
	private TextView tvLoadMore;
	private IMEmoticonsEditText etMessage;
	private IMEmoteInputView emoteView;
	private View llMore;
	/**
	 * Kept in rowid order: loadNew continues from the last entry's rowid and loadMore from the
	 * first's, so new rows are appended and older pages are prepended.
	 */
	private List<IMChatMsgModel> mDataArrays = new ArrayList<IMChatMsgModel>();
	private IMChatMsgViewAdapter mAdapter;
	private UIDataReceiver dataReceiver = new UIDataReceiver();

	/** 消息行的操作：1删除 2重发 3转发的消息 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			IMChatMsgModel entity = (IMChatMsgModel) msg.obj;
			if (msg.what == 1) {
				// Removes the row from the in-memory list only.
				mDataArrays.remove(entity);
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				IMChatAction.send(IMChattingActivity.this, entity);
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == 3 && fromSequenceId.equals(entity.receiver_userid) && type.equals(entity.chattype)) {
				loadNew();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_chatting_activity);
		mySequenceId = MOACommonAction.getUserSequenceId();
		fromSequenceId = getIntent().getStringExtra("fromSequenceId");
		fromName = getIntent().getStringExtra("fromName");
		type = getIntent().getStringExtra("type");
		// A missing type counts as single chat, which picks the task started below and the
		// notification key in onResume.
		if (type == null) {
			type = "0";
		}
		getNbBar().setNBTitle(fromName);
		getNbBar().nbRightText.setText("记录");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		lvChat = (ListView) findViewById(R.id.lv_chat);
		etMessage = (IMEmoticonsEditText) findViewById(R.id.et_sendmessage);
		emoteView = (IMEmoteInputView) findViewById(R.id.emote_view);
		llMore = findViewById(R.id.ll_more);
		etMessage.setRelativeLayout((LinearLayout) findViewById(R.id.ll_input));
		emoteView.setEditText(etMessage);
		for (int id : new int[] { R.id.btn_send, R.id.btn_emote, R.id.btn_more, R.id.btn_picture, R.id.btn_file }) {
			findViewById(id).setOnClickListener(this);
		}
		// Added as a list header, so list position 0 is this text and messages start at position
		// 1.
		tvLoadMore = new TextView(this);
		tvLoadMore.setText("查看更多消息");
		tvLoadMore.setGravity(Gravity.CENTER);
		tvLoadMore.setPadding(0, 20, 0, 20);
		tvLoadMore.setOnClickListener(this);
		lvChat.addHeaderView(tvLoadMore);

		mAdapter = new IMChatMsgViewAdapter(this, mDataArrays, mySequenceId, handler,
				getResources().getDisplayMetrics().heightPixels, findViewById(R.id.navBar));
		lvChat.setAdapter(mAdapter);
		mDataArrays.addAll(ImDBFrameUtil.getImessageByGuid(fromSequenceId, "", PAGE, false, type));
		mAdapter.notifyDataSetChanged();
		// With the header at 0, 15 messages occupy positions 1 to 15, so selecting the count of 15
		// scrolls to the newest one.
		lvChat.setSelection(mAdapter.getCount());

		IMChatAction.cancelNotify(fromSequenceId, type, this);
		IMChatAction.registReceiveChatMsg(dataReceiver, this);
		// Single chats ask for the peer's online state and groups for their members; both answers
		// reach refresh under their task id.
		if ("0".equals(type)) {
			GetUserLoginStatusTask task = new GetUserLoginStatusTask(TASK_LOGIN_STATUS, this);
			task.useridorname = fromSequenceId;
			task.start();
		} else {
			GetGroupMembersTask task = new GetGroupMembersTask(TASK_MEMBERS, this);
			task.groupId = fromSequenceId;
			task.type = type;
			task.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 正在聊天的对象，收到其消息时不发通知
		FrmDBService.setSecurityValue("IMConfigKeys_IsChatTo", "0".equals(type) ? fromSequenceId : fromSequenceId
				+ "_" + type);
		loadNew();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FrmDBService.setSecurityValue("IMConfigKeys_IsChatTo", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IMChatAction.unregistReceiveChatMsg(dataReceiver, this);
		mAdapter.stopPlaying();
	}

	@Override
	public void onNBRight() {
		Intent intent = new Intent(this, IMChatRecordActivity.class);
		intent.putExtra("fromSequenceId", fromSequenceId);
		intent.putExtra("fromName", fromName);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The header has no view id, so it is matched by reference before the id checks.
		if (v == tvLoadMore) {
			loadMore();
		} else if (id == R.id.btn_send) {
			String content = etMessage.getText().toString();
			if (content.trim().length() == 0) {
				EpointToast.showShort(this, "请输入消息内容");
				return;
			}
			etMessage.setText("");
			send(IMChatAction.newMessage(fromSequenceId, type, content, "0"));
		} else if (id == R.id.btn_emote) {
			llMore.setVisibility(View.GONE);
			// Opening either panel hides the other; pressing the same button again closes it.
			emoteView.setVisibility(emoteView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.btn_more) {
			emoteView.setVisibility(View.GONE);
			llMore.setVisibility(llMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.btn_picture || id == R.id.btn_file) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(id == R.id.btn_picture ? "image/*" : "*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, id == R.id.btn_picture ? REQUEST_PICTURE : REQUEST_FILE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = getLocalPath(data.getData());
		if (path == null) {
			EpointToast.showShort(this, "文件读取失败!");
			return;
		}
		llMore.setVisibility(View.GONE);
		IMChatMsgModel entity;
		// The path is wrapped in protocol markers: images use one pair for all chats, and files
		// use one pair for single chat and another for groups; files pass "1" as the last
		// argument, text and images "0".
		if (requestCode == REQUEST_PICTURE) {
			entity = IMChatAction.newMessage(fromSequenceId, type, IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE + path
					+ IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_, "0");
		} else if ("0".equals(type)) {
			entity = IMChatAction.newMessage(fromSequenceId, type, IM_CONSTANT.JESONPRO.PROTOCOL_FILE + path
					+ IM_CONSTANT.JESONPRO.PROTOCOL_FILE_, "1");
		} else {
			entity = IMChatAction.newMessage(fromSequenceId, type, IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE + path
					+ IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_, "1");
		}
		// Size is the local file length in bytes, e.g. a 2048-byte file gives "2048"; filestate
		// starts at "3".
		entity.filesize = String.valueOf(new File(path).length());
		entity.filestate = "3";
		send(entity);
	}

	/**
	 * 选中文件的本地路径；content地址的内容先复制到缓存目录
	 */
	private String getLocalPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			// Non-file uris are copied into the IM cache under their last path segment, with
			// slashes replaced so it stays one file name: "primary:Docs/a.pdf" becomes
			// "primary:Docs_a.pdf".
			String path = IMChatAction.getImCachePath() + uri.getLastPathSegment().replace("/", "_");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return path;
		} catch (Exception e) {
			// Any failure, such as a null segment or an unreadable stream, returns null, and the
			// caller then shows a toast.
			e.printStackTrace();
			return null;
		}
	}

	private void send(IMChatMsgModel entity) {
		// Storing first lets loadNew find the message in the database and show it before
		// IMChatAction.send runs.
		ImDBFrameUtil.saveImessage(entity);
		loadNew();
		IMChatAction.send(this, entity);
	}

	/**
	 * 追加最后一条之后的新消息(并标为已读)
	 */
	private void loadNew() {
		// An empty list has no rowid to continue from, so it reloads the latest page as onCreate
		// does.
		if (mDataArrays.isEmpty()) {
			mDataArrays.addAll(ImDBFrameUtil.getImessageByGuid(fromSequenceId, "", PAGE, false, type));
		} else {
			String start = String.valueOf(mDataArrays.get(mDataArrays.size() - 1).rowid);
			mDataArrays.addAll(ImDBFrameUtil.getImessageByGuid(fromSequenceId, start, 0, true, type));
		}
		mAdapter.notifyDataSetChanged();
		lvChat.setSelection(mAdapter.getCount());
	}

	/**
	 * 加载第一条之前的消息
	 */
	private void loadMore() {
		if (mDataArrays.isEmpty()) {
			return;
		}
		List<IMChatMsgModel> older = ImDBFrameUtil.getImessageByGuid(fromSequenceId,
				String.valueOf(mDataArrays.get(0).rowid), PAGE, false, type);
		if (older.isEmpty()) {
			EpointToast.showShort(this, "没有更多消息了");
			return;
		}
		mDataArrays.addAll(0, older);
		mAdapter.notifyDataSetChanged();
		// After 15 rows are prepended, position 15 is the last of them (header at 0), so the
		// message shown before stays just below.
		lvChat.setSelection(older.size());
	}

	private void showLoginState(String state) {
		// Only "0" reads as offline; any other value, null included, shows online.
		getNbBar().setNBTitle(fromName + ("0".equals(state) ? "(离线)" : "(在线)"));
	}

	@Override
	public void refresh(int taskId, Object data) {
		if (taskId == TASK_LOGIN_STATUS) {
			showLoginState((String) data);
		} else if (taskId == TASK_MEMBERS) {
			// The count is read from the local member table, not from data, and the title is left
			// as is when it is zero.
			int count = ImDBFrameUtil.getGroupMembersById(fromSequenceId, type).size();
			if (count > 0) {
				getNbBar().setNBTitle(fromName + "(" + count + ")");
			}
		}
	}

	@Override
	public void receiveMessageAction(Context context, Intent intent) {
		// Branches are checked in order and only the first matching one runs.
		String msgId = intent.getStringExtra("msgId");
		String sendState = intent.getStringExtra("sendState");
		if (intent.hasExtra("entity")) {
			// 图片消息已送达服务器，上传图片
			IMChatMsgModel entity = (IMChatMsgModel) intent.getSerializableExtra("entity");
			// Only this conversation's image messages are uploaded, with content reread from the
			// database by msgid and msgtype set to "0".
			if (fromSequenceId.equals(entity.receiver_userid) && type.equals(entity.chattype)) {
				entity.content = ImDBFrameUtil.getMsgContentByMsgid(entity.msgid);
				entity.msgtype = "0";
				IMChatAction.uploadImage(this, entity);
			}
		} else if (intent.hasExtra("id")) {
			// 文件状态变化
			int rowid = intent.getIntExtra("id", -1);
			// The rowid is mapped to its msgid, then each row sharing that msgid rereads its file
			// state; an unknown rowid keeps the msgId extra.
			for (IMChatMsgModel m : mDataArrays) {
				if (m.rowid == rowid) {
					msgId = m.msgid;
				}
			}
			for (IMChatMsgModel m : mDataArrays) {
				if (m.msgid.equals(msgId)) {
					m.filestate = ImDBFrameUtil.getFileState(m.rowid);
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if (intent.hasExtra("LOGIN_STATE")) {
			showLoginState(intent.getStringExtra("LOGIN_STATE"));
		} else if (intent.hasExtra(IM_CONSTANT.NOTIFI_REFLAG)) {
			// Closes only when the broadcast names this group id and type.
			if (fromSequenceId.equals(intent.getStringExtra("groupid")) && type.equals(intent.getStringExtra("type"))) {
				finish();
			}
		} else if (msgId != null && sendState != null) {
			for (IMChatMsgModel m : mDataArrays) {
				if (m.msgid.equals(msgId)) {
					m.issend = sendState;
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if (msgId != null && fromSequenceId.equals(intent.getStringExtra("fromSequenceId"))) {
			// 收到当前会话的新消息
			loadNew();
		}
	}
}
