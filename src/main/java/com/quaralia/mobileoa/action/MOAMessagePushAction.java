/*
 * Turns incoming push messages into Android status-bar notifications. messageArrived checks the
 * topic, the user's notify switch, and that the message's UserGuid is the logged-in user. It then
 * picks the title, icon and target screen from the message Type, and applies sound and vibration
 * from the switches read by getMessagePushSet. The switches are stored inverted by setSingleItem,
 * with 0 for on and 1 for off.
 */
package com.quaralia.mobileoa.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAMailDetailActivity;
import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mobileoa.model.MOASetMessagePushModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

public class MOAMessagePushAction {
	public final static String MessagePushTopic = "EpointAllClientTopic";
	/**
	 * Shared counter used as the notification id; it is incremented after each notify, so every
	 * message gets its own entry instead of replacing the previous one.
	 */
	private static int MessageID = 0;

	public static void messageArrived(String topic, String message) {
		MOASetMessagePushModel moasetmessatgepushmodel = getMessagePushSet();
		if (topic.equals(MessagePushTopic)) {
			if (moasetmessatgepushmodel.isNotifhyEnable()) {
				String messageUserGuid = StringHelp
						.getXMLInFilterCData(message, "UserGuid");
				if (messageUserGuid.equals(MOABaseInfo.getUserGuid())) {
					String type = StringHelp.getXMLInFilterCData(message,
							"Type");
					String Content = StringHelp.getXMLInFilterCData(message,
							"Content");
					String MessageGuid = StringHelp.getXMLInFilterCData(
							message, "MessageGuid");
					Context con = AppUtil.getApplicationContext();
					String ticker = "新消息";
					int smalliconid = R.drawable.ico_notification_alert;
					int largeiconid = R.drawable.ic_launcher;
					Intent intent = new Intent();
					// A unique action per message stops Android from matching this intent to an
					// earlier PendingIntent. Extras such as MAILGUID are not part of that match,
					// so with flags 0 the older intent's extras would otherwise be reused.
					intent.setAction(System.currentTimeMillis() + "");
					if ("1".equals(type)) {
						ticker = "待办事宜";
						intent.setClass(con, MOATodoListActivity.class);
						smalliconid = R.drawable.ico_notification_todo;
					} else if ("2".equals(type) || "3".equals(type)) {
						if ("2".equals(type)) {
							ticker = "新邮件";
						} else {
							ticker = "邮件反馈";
						}

						if ("2".equals(type)) {
							smalliconid = R.drawable.ico_notification_mail;
						} else {
							smalliconid = R.drawable.ico_notification_reply;
						}
						intent.setClass(con, MOAMailDetailActivity.class);
						intent.putExtra("MAILGUID", MessageGuid);
					}

					NotificationManager mNotificationManager = (NotificationManager) con
							.getSystemService(Context.NOTIFICATION_SERVICE);
					PendingIntent pintent = PendingIntent.getActivity(con, 3,
							intent, 0);
					NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
							con);
					NotificationCompat.Builder builder = localBuilder
							.setAutoCancel(true).setContentTitle(ticker)
							.setContentIntent(pintent).setContentText(Content)
							.setTicker(ticker)
							.setWhen(System.currentTimeMillis())
							.setSmallIcon(smalliconid)
							.setLargeIcon(BitmapFactory.decodeResource(con.getResources(),largeiconid));

					Notification notification = builder.build();
					// 判断是否开启新消息声音和震动开关
					if (moasetmessatgepushmodel.isSoundEnable()
							&& moasetmessatgepushmodel.isVibaEnable()) {
						notification.defaults = Notification.DEFAULT_ALL;
					} else if (moasetmessatgepushmodel.isSoundEnable()
							&& !moasetmessatgepushmodel.isVibaEnable()) {
						notification.defaults = Notification.DEFAULT_SOUND;

					} else if (moasetmessatgepushmodel.isVibaEnable()
							&& !moasetmessatgepushmodel.isSoundEnable()) {
						notification.defaults = Notification.DEFAULT_VIBRATE;
					}
					// With both switches off, defaults stay as the builder left them; this
					// assignment replaces the flags so tapping removes the notification.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(MessageID, notification);
					MessageID++;
				}
			}
		}
	}

	public static MOASetMessagePushModel getMessagePushSet() {
		MOASetMessagePushModel model = new MOASetMessagePushModel();
		// Each switch counts as enabled unless its stored value is exactly 1, so any other stored
		// value means on.
		model.setNotifhyEnable(!FrmDBService
				.getSecurityValue("MOAConfigKeys_MESSAGEPUSH_SET_NOTIFY")
				.equals("1"));
		model.setSoundEnable(!FrmDBService
				.getSecurityValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND")
				.equals("1"));
		model.setVibaEnable(!FrmDBService
				.getSecurityValue("MOAConfigKeys_MESSAGEPUSH_MESSAGEPUSH_SET_VIBA")
				.equals("1"));
		model.setMicroBackEnable(!FrmDBService
				.getSecurityValue("MOAConfigKeys_MESSAGEPUSH_SET_MICRONEWRECEIVE")
				.equals("1"));
		return model;
	}

	/**
	 * Stores "0" when enabled and "1" when disabled.
	 */
	public static void setSingleItem(String key, boolean enable) {
		FrmDBService.setSecurityValue(key, enable ? "0" : "1");
	}
}
