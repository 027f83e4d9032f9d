/*
 * Binds each map in the recent-chat list to a row showing the avatar, sender name, formatted send
 * time, a one-line preview of the last message and, optionally, an unread badge. getView reuses
 * recycled rows through a ViewHolder kept in the row view's tag, so findViewById runs only when a
 * row is first inflated. Group and discussion chats get fixed drawables. One-to-one chats load a
 * photo URL through a FinalBitmap instance shared by all rows. The unread count is queried from
 * the local IM database each time a row is bound.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.TextViewSetImage;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.zwxj.R;
import com.makeramen.RoundedImageView;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class IMRecentChatAdapter extends BaseAdapter {
	private Context con;
	/**
	 * The caller's list is held by reference, not copied; each map is one conversation keyed by
	 * fields such as fromSequenceId, fromUserType, Content, MsgType and SendTime.
	 */
	private List<Map<String, Object>> currentFriends;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private FinalBitmap finalBitmap;
	/**
	 * When false, the badge is hidden on every row and no unread query is made.
	 */
	private boolean isShowUnRead;

	static class ViewHolder {
		public TextView tvLastMsg;
		public TextView tvUserName;
		public TextView tvLastTime;
		public TextView tvTips;
		public RoundedImageView ivUserImage;
	}

	public IMRecentChatAdapter(Context con, List<Map<String, Object>> currentFriends,
			boolean isShowUnRead) {
		super();
		this.con = con;
		this.currentFriends = currentFriends;
		this.isShowUnRead = isShowUnRead;
		this.mInflater = LayoutInflater.from(con);
		// One loader serves every row; its loading and failure images are set again before each
		// one-to-one avatar request.
		finalBitmap = FinalBitmap.create(con);
	}

	public Context getContext() {
		return con;
	}

	/**
	 * 返回条目的数量
	 */
	@Override
	public int getCount() {
		return currentFriends.size();
	}

	/**
	 * 得到一个与给定索引对应的条目
	 */
	@Override
	public Object getItem(int position) {
		return currentFriends.get(position);
	}

	/**
	 * 得到与给定行对应的行ID
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever rows shift in the list.
		return position;
	}

	/**
	 * 得到一个用户界面显示一个数据集中指定位置的数据。
	 * 如果convertView != null,则表示该item布局可以直接进行复用,此时只需要从convertView取出holder即可。
	 * 当convertView为空时,才需要通过inflate方法获取convertView，此时holder也需要重新创建。
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, Object> map = currentFriends.get(position);
		ViewHolder holder;
		// 这里进行判断,提高ListView的加载速度
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.im_currentfriends_msgitem, null);
			holder = new ViewHolder();
			holder.ivUserImage = (RoundedImageView) convertView.findViewById(R.id.user_img);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.user_name);
			holder.tvLastMsg = (TextView) convertView.findViewById(R.id.last_msg);
			holder.tvLastTime = (TextView) convertView.findViewById(R.id.lastmsg_time);
			holder.tvTips = (TextView) convertView.findViewById(R.id.im_tvTips);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags the avatar with the conversation id; the holder lives in the row view's own tag, so
		// the two tags don't clash.
		holder.ivUserImage.setTag(map.get("fromSequenceId"));
		// 头像
		String chatType = (String) map.get("fromUserType");
		// fromUserType "1" is a group chat and "2" a discussion; any other value, including null,
		// is treated as a one-to-one chat with a loaded photo.
		if ("1".equals(chatType)) {// 群聊
			holder.ivUserImage.setImageResource(R.drawable.img_im_group);
		} else if ("2".equals(chatType)) {// 讨论
			holder.ivUserImage.setImageResource(R.drawable.img_im_room);
		} else {
			// 单聊图片
			String url = MOACommonAction.getRealPhotoUrl(ImDBFrameUtil
					.getGuidBySequenceId(map.get("fromSequenceId").toString()));
			finalBitmap.configLoadingImage(R.drawable.img_im_man);
			finalBitmap.configLoadfailImage(R.drawable.img_im_man);
			finalBitmap.display(holder.ivUserImage, url);
		}
		// 发送方名
		holder.tvUserName.setText((String) map.get("fromName"));
		// 时间
		holder.tvLastTime.setText(DateUtils.getDateDay((String) map.get("SendTime")));

		String content = (String) map.get("Content");
		String formName = "";
		// For every type but "0", the preview keeps the sender prefix up to and including the
		// full-width colon, e.g. "A：hi" gives "A：". With no colon, indexOf returns -1 and the
		// prefix is empty.
		if (!"0".equals(chatType)) {
			formName = content.substring(0, content.indexOf("：") + 1);
		}
		// MsgType "1" is shown as voice only when the record start marker comes before its end
		// marker and the content ends with the end marker; otherwise it is shown as a file.
		if ("1".equals(map.get("MsgType"))) {
			if (content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD) < content
					.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_)) {
				if (content.endsWith(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_)) {
					holder.tvLastMsg.setText(formName + "[语音]");
				} else {
					holder.tvLastMsg.setText(formName + "[文件]");
				}
			} else {
				holder.tvLastMsg.setText(formName + "[文件]");
			}
		} else if ("0".equals(map.get("MsgType"))) {
			// The contains check is needed because a missing start marker gives -1, which would
			// also compare as smaller. Text that is not an image is rendered whole, sender prefix
			// included, with emoticon spans.
			if (content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE) < content
					.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
					&& content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)) {
				holder.tvLastMsg.setText(formName + "[图片]");
			} else {
				TextViewSetImage textViewSetImage = new TextViewSetImage(con);
				textViewSetImage.setSpannableText(holder.tvLastMsg, content);
			}
		}

		// 未读数、提醒红色标签
		if (isShowUnRead) {
			int count = ImDBFrameUtil.getUnReadCountByGuid((String) map.get("fromSequenceId"),
					chatType);
			if (count > 0) {
				// Counts of 100 or more are capped so the badge stays short, e.g. 7 shows "7" and
				// 150 shows "99+".
				if (count < 100) {
					holder.tvTips.setText("" + count);
				} else {
					holder.tvTips.setText("99+");
				}
				holder.tvTips.setVisibility(View.VISIBLE);
			} else {
				// Visibility is set on every path because a recycled row may still show the
				// previous row's badge.
				holder.tvTips.setVisibility(View.GONE);
			}
		} else {
			holder.tvTips.setVisibility(View.GONE);
		}

		return convertView;
	}
}
