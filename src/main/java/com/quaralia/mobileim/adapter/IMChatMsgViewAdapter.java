/*
 * Backs a chat message ListView with eight row layouts, one per pairing of direction (received or
 * sent) and content (text, image, file, voice), where IMChatAction.getitemType picks the pairing
 * from each message and mySequenceId. getView inflates a row through createViewByMessage, caches
 * its subviews in a ViewHolder, and then binds the progress and status indicators, sender name,
 * avatar, send time and body. Taps go to ClickListener, which resends, downloads, opens a file,
 * opens the image gallery or plays voice. Long presses open a copy/delete/forward popup, and
 * resend and delete reach the host through the handler. Voice playback shares isPlaying and
 * mPlayer, so only one clip plays at a time, and the public update methods let the host refresh a
 * visible row's view in place.
 */
package com.quaralia.mobileim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.actys.IMGalleryPreviewActivity;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.InitDataUtils;
import com.quaralia.mobileim.utils.TextViewSetImage;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class IMChatMsgViewAdapter extends BaseAdapter
{

	/**
	 * View type ids: received rows use 0 to 3 and sent rows use 4 to 7. BaseAdapter requires every
	 * value from getItemViewType to lie in 0 to getViewTypeCount()-1, so any new type needs a new
	 * id and a larger count.
	 */
	public static final int TEXT_R = 0;
	public static final int IMAGE_R = 1;
	public static final int FILE_R = 2; // 普通文件
	public static final int VOICE_R = 3;// 语音

	public static final int TEXT_S = 4;
	public static final int IMAGE_S = 5;
	public static final int FILE_S = 6; // 普通文件
	public static final int VOICE_S = 7;// 语音

	/**
	 * Set only after a clip has started. startPlaying ignores taps while it is true, and it goes
	 * back to false in the completion listener or in stopPlaying.
	 */
	private boolean isPlaying = false;// 播放语音状态

	/**
	 * Which fields are filled depends on the row type. For example, text rows leave iv and the
	 * file fields null, so binding code may only touch the fields its row type sets.
	 */
	public static class ViewHolder
	{
		RoundedImageView head_iv;
		TextView tv, size, timeLength, tv_userId, tv_delivered;
		TextView tv_file_name, tv_file_download_state, tv_file_size,
				tv_pic_top,tv_pic_bottom;
		ImageView iv, playBtn;
		ImageView iv_read_status;
		ImageView staus_iv;
		ProgressBar pb;
		LinearLayout ll_container, container_status_btn;
	}

	/**
	 * Attached only when the adapter has a handler. Returning true consumes the long press, so the
	 * ordinary click does not also fire.
	 */
	public class LongClickListener implements android.view.View.OnLongClickListener
	{
		IMChatMsgModel entity;

		public LongClickListener(IMChatMsgModel entity)
		{
			this.entity = entity;
		}

		@Override
		public boolean onLongClick(View v)
		{
			showPopUp(v, entity);
			return true;
		}
	}

	/**
	 * The position constructor serves content views and gives the gallery its index. The view
	 * constructor serves the status icon, and there a tap on that exact view means resend.
	 */
	public class ClickListener implements View.OnClickListener
	{
		IMChatMsgModel entity;
		int position;
		View view;

		public ClickListener(IMChatMsgModel entity, int position)
		{
			this.entity = entity;
			this.position = position;
		}

		public ClickListener(IMChatMsgModel entity, View view)
		{
			this.entity = entity;
			this.view = view;
		}

		@Override
		public void onClick(View v)
		{

			// Only the status icon listener is built with view set, so a tap on the icon resends
			// and stops here.
			if (view != null && view == v)
			{// 点击重发
				clickResend(entity);
				return;
			}
			// The file state is read fresh from the database by msgid rather than taken from
			// entity.filestate. On a file message in state "1" or "2" inside IMChattingActivity
			// itself (the class name is compared, so subclasses don't match), and not a voice
			// record, a tap starts a download instead of opening anything.
			String filestate = ImDBFrameUtil.getFileState(entity.msgid);
			if ("1".equals(entity.msgtype)
					&& ("1".equals(filestate) || "2".equals(filestate))
					&& con.getClass().getName()
							.equals(IMChattingActivity.class.getName())
					&& !entity.content
							.startsWith(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD))
			{
				IMChatAction.download(entity, con);
				return;
			} else if ("4".equals(filestate) && !entity.content
					.startsWith(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD))
			{
				return;
			}

			String filePath = "";

			// An absolute path is used as it stands, while a bare name is resolved under the IM
			// cache, e.g. "a.jpg" becomes getImCachePath() + "a.jpg".
			String url = IMChatAction.getFileNameFromContent(entity.content);
			if (url.startsWith("/"))
			{
				filePath = url;
			} else
			{

				filePath = IMChatAction.getImCachePath() + url;
			}

			File file = new File(filePath);

			// Voice in state "4" gets a downloading toast. Otherwise the clip plays only if the
			// resolved file exists.
			if (IMChatAction.isVoiceMSg(entity.content))
			{
				if ("4".equals(filestate))
				{
					EpointToast.showShort(con, "正在下载语音文件！");
				} else
				{
					if (file.exists())
						startPlaying(filePath, v, entity.sender_userid);
					else
					{
						EpointToast.showShort(con, "文件未找到！");
					}
				}
			} else
			{

				String downloadUrl = IMChatAction.getDownloadUrl(con,
						entity, url);
				if (IMChatAction.isFileMSg(entity.content))// 文件

				{
					// Received files are opened from the local path their download record holds;
					// files this user sent are opened directly from the local path.
					if (!mySequenceId.equals(entity.sender_userid))
					{// 接收的消息
						// For received files the local path comes from the download record matched
						// by URL, and if there is no record the tap does nothing.
						FrmDownLoadModel m = new MOADownLoadAction(
								con).getDownloadModelByUrl(downloadUrl);
						if (m != null)
							IOHelp.openFile(con, new File(m.LocalPath));
					} else
					{// 发送的消息，打开文件
						IOHelp.openFile(con, file);
					}
				} else
				{
					if (IMChatAction.hasPic(entity.content))
					{
						// A negative index from setGalleryImages falls through to the not-found
						// toast below.
						int id = IMChatAction.setGalleryImages(coll, position);
						if (id >= 0)
						{// 跳转到图库
							Intent intent = new Intent(con,
									IMGalleryPreviewActivity.class);
							intent.putExtra("ID", id);
							con.startActivity(intent);
							return;
						}
					}
					EpointToast.showShort(con, "文件未找到!");
				}
			}
		}
	}

	/**
	 * Must be an Activity, since both constructors cast it to MOABaseActivity and showPopUp casts
	 * it to Activity.
	 */
	private Context con;
	private List<IMChatMsgModel> coll;
	private LayoutInflater mInflater;
	private MediaPlayer mPlayer;
	private String mySequenceId;
	/**长按弹出框*/
	private PopupWindow popupWindow;
	/**
	 * One loader shared by avatars and chat images, so the loading and fail images configured for
	 * pictures stay set on it afterwards.
	 */
	private FinalBitmap finalBitmap;
	private Bitmap defaultBitmap;
	private MOANetDiskAction netDiskAction;
	/**
	 * Set only by the six-argument constructor, and null disables long-press menus and resend.
	 */
	private Handler handler;
	/**手机高，弹出框弹出位置*/
	private int height;
	/**状态控件高，弹出框弹出位置*/
	private View topBar;

	/**
	 * Leaves handler, height and topBar unset, so rows built by this adapter get no popup menu and
	 * status taps resend nothing.
	 */
	public IMChatMsgViewAdapter(Context context, List<IMChatMsgModel> coll,
			String mySequenceId)
	{
		this.con = context;
		this.coll = coll;
		this.mySequenceId = mySequenceId;

		this.mInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(con);
		finalBitmap
				.configDiskCachePath(InitDataUtils.getImPortraitPath());
		defaultBitmap = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.img_im_man);
		this.netDiskAction = new MOANetDiskAction((MOABaseActivity) context);
	}

	/**
	 * The only constructor that supplies what showPopUp needs: handler for delete and forward,
	 * plus screen height and topBar for placing the popup.
	 */
	public IMChatMsgViewAdapter(Context context, List<IMChatMsgModel> coll,
			String mySequenceId, Handler handler, int height, View topBar)
	{
		this.con = context;
		this.coll = coll;
		this.mySequenceId = mySequenceId;
		this.handler = handler;
		this.height = height;
		this.topBar = topBar;
		this.mInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(con);
		finalBitmap
				.configDiskCachePath(InitDataUtils.getImPortraitPath());
		defaultBitmap = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.img_im_man);
		this.netDiskAction = new MOANetDiskAction((MOABaseActivity) context);
	}

	public int getCount()
	{
		return coll.size();
	}

	public IMChatMsgModel getItem(int position)
	{
		return coll.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Trusts IMChatAction.getitemType to return one of the eight ids above, because
	 * createViewByMessage has a layout only for those.
	 */
	@Override
	public int getItemViewType(int position)
	{
		IMChatMsgModel entity = getItem(position);
		return IMChatAction.getitemType(entity, mySequenceId);
	}

	@Override
	public int getViewTypeCount()
	{
		// Must equal the number of type constants, 0 to 7.
		return 8;// 所有item种类的数目
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent)
   {
		final IMChatMsgModel entity = getItem(position);
		String type = entity.chattype;
		int itemType = getItemViewType(position);
		ViewHolder holder = null;

		// ListView recycles a view only for rows of the same type, so a reused holder already has
		// the fields this itemType needs.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = createViewByMessage(itemType);
			holder.staus_iv = (ImageView) convertView
					.findViewById(R.id.msg_status);

			holder.head_iv = (RoundedImageView) convertView
					.findViewById(R.id.iv_userhead);
			holder.tv_userId = (TextView) convertView
					.findViewById(R.id.tv_userid);
			if (itemType == IMAGE_R || itemType == IMAGE_S)
			{
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_sendPicture);
				holder.tv = (TextView) convertView.findViewById(R.id.percentage);
				holder.pb = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				holder.tv_pic_top = (TextView) convertView
						.findViewById(R.id.tv_recv_toptext);
				holder.tv_pic_bottom = (TextView) convertView
						.findViewById(R.id.tv_recv_bottomtext);
			} else if (itemType == TEXT_R || itemType == TEXT_S)
			{
				holder.pb = (ProgressBar) convertView
						.findViewById(R.id.pb_sending);
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
			} else if (itemType == VOICE_R || itemType == VOICE_S)
			{
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_voice);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
				holder.pb = (ProgressBar) convertView
						.findViewById(R.id.pb_sending);
				holder.iv_read_status = (ImageView) convertView
						.findViewById(R.id.iv_unread_voice);
			} else if (itemType == FILE_R || itemType == FILE_S)
			{
				holder.iv = (ImageView) convertView
						.findViewById(R.id.iv_file_ico);
				holder.tv_file_name = (TextView) convertView
						.findViewById(R.id.tv_file_name);
				holder.tv_file_size = (TextView) convertView
						.findViewById(R.id.tv_file_size);
				holder.pb = (ProgressBar) convertView
						.findViewById(R.id.pb_sending);
				holder.tv_file_download_state = (TextView) convertView
						.findViewById(R.id.tv_file_state);
				holder.ll_container = (LinearLayout) convertView
						.findViewById(R.id.ll_file_container);
				holder.tv = (TextView) convertView.findViewById(R.id.percentage);
			}

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are attached again on every bind because a recycled row may have shown a
		// different message and position.
		View clickView = null;
		if (itemType == IMAGE_R || itemType == IMAGE_S)
		{
			clickView = convertView.findViewById(R.id.iv_sendPicture);
		} else if (itemType == TEXT_R || itemType == TEXT_S)
		{
			clickView = convertView.findViewById(R.id.tv_chatcontent);
		} else if (itemType == VOICE_R || itemType == VOICE_S)
		{
			clickView = convertView.findViewById(R.id.iv_voice);
		} else if (itemType == FILE_R || itemType == FILE_S)
		{
			clickView = convertView.findViewById(R.id.ll_file_container);
		}
		if (clickView != null)
		{
			clickView.setOnClickListener(new ClickListener(entity, position));
			if (this.handler != null)
				clickView.setOnLongClickListener(new LongClickListener(entity));
		}

		// The spinner shows when issend is the empty string or filestate is "4". For example,
		// issend "1" with filestate "3" hides it, and INVISIBLE rather than GONE keeps the bubble
		// layout steady.
		boolean isShowpb = false;
		boolean isShowiv = false;
		// 只处理发送成功状态 </b> 0,表示发送失败,2表示发送中,1表示发送成功
		if ("".equals(entity.issend) || "4".equals(entity.filestate))
		{
			isShowpb = true;
		} else
		{
			isShowpb = false;
		}
		// The status icon shows for issend "0" or "2" and is wired to resend. For any other value
		// it is hidden but keeps its old listener.
		if ("0".equals(entity.issend) || "2".equals(entity.issend))
		{
			isShowiv = true;
		} else
		{
			isShowiv = false;
		}

		// These come from findViewById and are null when a row layout lacks the id, hence the
		// checks.
		if (holder.pb != null)
		{
			if (isShowpb)
			{
				holder.pb.setVisibility(View.VISIBLE);
			} else
				holder.pb.setVisibility(View.INVISIBLE);
		}

		if (holder.staus_iv != null)
		{
			if (isShowiv)
			{
				holder.staus_iv.setVisibility(View.VISIBLE);
				holder.staus_iv
						.setOnClickListener(new ClickListener(entity,
								holder.staus_iv));
			} else
				holder.staus_iv.setVisibility(View.INVISIBLE);
		}

		// The sender name is shown unless chattype is "0", in which case the view is collapsed.
		if (holder.tv_userId != null)
			if (!"0".equals(type))
			{
				holder.tv_userId.setText(ImDBFrameUtil
						.getDisplayNameBySequenceId(entity.sender_userid));
			} else
				holder.tv_userId.setVisibility(View.GONE);

		// The avatar URL is derived from sender id, then guid, then photo URL, with defaultBitmap
		// passed as the fallback image.
		String guid = ImDBFrameUtil
				.getGuidBySequenceId(entity.sender_userid);
		String url = MOACommonAction.getRealPhotoUrl(guid);
		finalBitmap.display(holder.head_iv, url, defaultBitmap);

		// Passes the previous message's time, or "" for the first row, so showSendTime can compare
		// neighbouring messages.
		IMChatAction.showSendTime(position, convertView,
				entity.sendtime,
				position - 1 > -1 ? coll.get(position - 1).sendtime
						: "");

		// msgtype "1" covers both voice and file rows. A voice duration of 5 shows as 5", and a
		// file path like "dir/report.pdf" shows as "report.pdf".
		if ("1".equals(entity.msgtype))
		{
			if (IMChatAction.isVoiceMSg(entity.content))
				holder.tv.setText(entity.duration + "\"");
			else
			{
				String path = IMChatAction
						.getFileNameFromContent(entity.content);
				String strFilename = path
						.substring(path.lastIndexOf("/") + 1);
				holder.tv_file_name.setText(strFilename);
				holder.iv.setImageBitmap(netDiskAction
						.getImgByFileName(strFilename));
				String strSize = IMChatAction.getFileSize(entity.filesize);
				holder.tv_file_size.setText(strSize);
				String state = IMChatAction.getFileState(mySequenceId,
						entity.sender_userid, entity.filestate);
				holder.tv_file_download_state.setText(state);
			}
		} else if ("0".equals(entity.msgtype))
		{
			 // msgtype "0" is text, or an image possibly wrapped in text.
			 TextViewSetImage textSetHelper = new
			 TextViewSetImage(con);
			if (IMChatAction.hasPic(entity.content))
			{
				String filePath = IMChatAction.getPathFromContent(entity.content);
				holder.iv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

				// For received image messages, the text before the image start marker goes above
				// the picture and the text after the end marker goes below. For example, "hi" +
				// marker + … + end marker + "bye" shows "hi" on top and "bye" underneath.
				if (!mySequenceId.equals(entity.sender_userid)) {
					// 为接收到的图文消息,添加特殊处理
					String topText=entity.content.substring(0,entity.content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE));
					String botoomText=entity.content.substring(entity.content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)+IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_.length());
					if (!TextUtils.isEmpty(topText)) {
						holder.tv_pic_top.setVisibility(View.VISIBLE);
						textSetHelper.setSpannableText(holder.tv_pic_top, topText);
					}else {
						holder.tv_pic_top.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(botoomText)) {
						holder.tv_pic_bottom.setVisibility(View.VISIBLE);
						textSetHelper.setSpannableText(holder.tv_pic_bottom, botoomText);
					}else {
						holder.tv_pic_bottom.setVisibility(View.GONE);
					}
					// A received image's path is relative to the IM cache, while a sent image's
					// path is used as given.
					filePath = IMChatAction.getImCachePath()
							+ filePath;
				}
				// State "3" loads the real picture at 100x100, state "2" or "0" shows
				// img_im_default, and any other state shows img_im_default2.
				if ("3".equals(entity.filestate))
				{
					finalBitmap.configLoadingImage(
							R.drawable.img_im_default2);
					finalBitmap.configLoadfailImage(
							R.drawable.img_im_default);
					finalBitmap
							.display(holder.iv, filePath, 100, 100);
				} else if ("2".equals(entity.filestate)
						|| "0".equals(entity.filestate))
				{
					holder.iv.setImageResource(
							R.drawable.img_im_default);
				} else
				{
					holder.iv.setImageResource(
							R.drawable.img_im_default2);
				}

			} else
			{
				// Clearing the click listener set above means a tap on plain text does nothing,
				// while a long press still opens the menu.
				textSetHelper.setSpannableText(holder.tv, entity.content);
				holder.tv.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * Inflates with no parent, and returns null for any id outside 0 to 7.
	 */
	private View createViewByMessage(int itemType)
	{

		View v = null;
		switch (itemType)
		{
		case TEXT_S:

			v = mInflater.inflate(R.layout.im_row_sent_message, null);

			break;
		case IMAGE_S:

			v = mInflater.inflate(R.layout.im_row_sent_picture, null);

			break;
		case FILE_S:

			v = mInflater.inflate(R.layout.im_row_sent_file, null);

			break;
		case VOICE_S:

			v = mInflater.inflate(R.layout.im_row_sent_voice, null);

			break;
		case TEXT_R:

			v = mInflater.inflate(R.layout.im_row_received_message, null);

			break;
		case IMAGE_R:

			v = mInflater.inflate(R.layout.im_row_received_picture, null);

			break;
		case FILE_R:

			v = mInflater.inflate(R.layout.im_row_received_file, null);

			break;
		case VOICE_R:

			v = mInflater.inflate(R.layout.im_row_received_voice, null);

			break;

		default:
			break;
		}
		return v;
	}

	// 播放音频
	private void startPlaying(String file, final View v,
			final String senderId)
	{
		// prepare() runs synchronously before start(). While the clip plays, the icon is made
		// unclickable and swapped to an animated drawable, which the cast below requires to be an
		// AnimationDrawable.
		if (!isPlaying)
		{
			mPlayer = new MediaPlayer();
			try
			{
				mPlayer.setDataSource(file);
				mPlayer.prepare();
				mPlayer.start();
				isPlaying = true;
				v.setClickable(false);
				v.setLongClickable(false);
				if (mySequenceId.equals(senderId))
				{
					((ImageView) v)
							.setImageResource(R.drawable.im_voice_to_icon);
				} else
				{
					((ImageView) v)
							.setImageResource(R.drawable.im_voice_from_icon);
				}
				final AnimationDrawable voiceAnimation = (AnimationDrawable) ((ImageView) v)
						.getDrawable();
				voiceAnimation.start();
				// On completion the player is released, clicks are restored, the static icon for
				// the message direction is shown again and isPlaying is cleared. If setDataSource
				// or prepare fails, isPlaying stays false and the icon is left unchanged.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						mPlayer.release();
						mPlayer = null;
						((ImageView) v).setClickable(true);
						((ImageView) v).setLongClickable(true);
						voiceAnimation.stop();
						int normalDrawableId = R.drawable.img_im_chatfrom_voice_playing;
						if (mySequenceId.equals(senderId))
						{
							normalDrawableId = R.drawable.img_im_chatto_voice_playing;
						}
						((ImageView) v).setImageResource(normalDrawableId);
						isPlaying = false;
					}
				});
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
	}

	// 停止播放
	public void stopPlaying()
	{
		// Lets the host stop a clip in progress, and does nothing when none is playing.
		if (isPlaying && mPlayer != null)
		{
			isPlaying = false;
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void clickResend(IMChatMsgModel model)
	{
		if (handler == null)
			return;
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = model;
		// handleMessage is called directly, so what=2 with the message as obj runs synchronously
		// on the calling thread instead of being queued.
		handler.handleMessage(msg);
	}

	/*
	 * 弹出气泡
	 */
	private void showPopUp(View v, final IMChatMsgModel entity)
	{
		View popupWindow_view = ((Activity) con).getLayoutInflater()
				.inflate(R.layout.im_chatting_pop, null, false);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable, outside-touchable popup with a background drawable set can be dismissed by
		// touching outside it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		Button copyBtn = (Button) popupWindow_view.findViewById(R.id.pop_copy);
		Button deleteBtn = (Button) popupWindow_view
				.findViewById(R.id.pop_delete);
		Button forwardBtn = (Button) popupWindow_view
				.findViewById(R.id.pop_forward);
		// Files, voice and images hide Copy, and Delete takes the background for the first button
		// slot.
		if ("1".equals(entity.msgtype)
				|| IMChatAction.hasPic(entity.content))
		{// 文件、语音、图片，不显示复制按钮
			copyBtn.setVisibility(View.GONE);
			deleteBtn.setBackgroundResource(
					R.drawable.im_btn_chatbtn_pop1);
		}
		copyBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only text messages copy their content, while other types copy the empty string.
				if(entity.msgtype.equals("0")){
					IMChatAction.copy(entity.content, con);
				}
				else
					IMChatAction.copy("", con);

				popupWindow.dismiss();
			}
		});
		// Deletion tries rowid first and falls back to msgid only when the first call did not
		// report exactly one row. On success the host gets what=1 synchronously to drop the row,
		// and handler is non-null here because this popup only opens when one exists.
		deleteBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 在数据库中删除一条聊天记录
				if (ImDBFrameUtil.deleteChatContent(entity.rowid) == 1
						|| ImDBFrameUtil.deleteChatContent(entity.msgid) == 1)
				{ // 从界面中删除数据
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = entity;
					handler.handleMessage(msg);
				} else
				{
					EpointToast.showShort(con, "删除失败!");
				}
				popupWindow.dismiss();
			}
		});
		forwardBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 界面转跳
				IMChatAction.goChoosePersonActivity(con, entity,
						handler);
				popupWindow.dismiss();
			}
		});
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup is raised 62 units scaled by height/800, so height 1600 and a view top at
		// y=300 give 300-124=176.
		int seatY = location[1] - (int) (62.0 * (height / 800.0));
		// The result is clamped below the top bar and status bar. For example, a bar bottom of 100
		// and a status bar of 50 lift a y of 100 to 150.
		int unShowHeight = topBar.getBottom()+IMChatAction.getStatusBarHeight((Activity)con);
		if(seatY < unShowHeight) seatY = unShowHeight;
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], seatY);

	}

	public void updateSendStatus(View view, String isSend)
	{
		// Text, voice and file rows use pb_sending while image rows use progressBar, so both ids
		// are tried.
		ProgressBar pb = (ProgressBar) view
				.findViewById(R.id.pb_sending);
		if (pb != null)
			pb.setVisibility(View.INVISIBLE);
		else
		{
			pb = (ProgressBar) view.findViewById(R.id.progressBar);
			if (pb != null)
				pb.setVisibility(View.INVISIBLE);
		}
		// The status icon is only ever shown here for issend "0" or "2", never hidden.
		if ("0".equals(isSend) || "2".equals(isSend))
		{
			ImageView iv = (ImageView) view.findViewById(R.id.msg_status);
			if (iv != null)
				iv.setVisibility(View.VISIBLE);
		}

	}

	public void updatePicStatus(View view,
			final IMChatMsgModel entity, String localPath)
	{
		// File rows refresh their state text and show the spinner only in state "4". Image rows
		// load localPath in state "3", keep their current picture in state "4", and otherwise show
		// the default image, so localPath matters only for images.
		if ("1".equals(entity.msgtype))
		{ // 文件
			TextView tv = (TextView) view.findViewById(R.id.tv_file_state);
			if (tv != null)
			{
				String state = IMChatAction.getFileState(mySequenceId,
						entity.sender_userid, entity.filestate);
				tv.setText(state);
			}
			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.pb_sending);
			if (progressBar != null)
			{
				if ("4".equals(entity.filestate))
					progressBar.setVisibility(View.VISIBLE);
				else
					progressBar.setVisibility(View.INVISIBLE);
			}

		} else
		{ // 图片
			ImageView iv = (ImageView) view
					.findViewById(R.id.iv_sendPicture);
			if (iv != null)
			{
				if ("3".equals(entity.filestate))
				{
					finalBitmap.configLoadingImage(
							R.drawable.img_im_default2);
					finalBitmap.configLoadfailImage(
							R.drawable.img_im_default);
					finalBitmap.display(iv, localPath, 100, 100);
				} else if (!"4".equals(entity.filestate))
				{
					iv.setImageResource(R.drawable.img_im_default);
				}
			}

		}
	}

	/**
	 * Writes the given text straight into tv_file_state, so the view must contain that id.
	 */
	public void updateFileState(View view, String pecent)
	{
		TextView tv = (TextView) view.findViewById(R.id.tv_file_state);
		tv.setText(pecent);
	}
}
