/*
 * Starts tasks that list mail, load one mail, and send a mail, and parses their JSON replies.
 * paserMailDetail turns the mail reply into a full HTML page: the mail body, a reply banner, then
 * the replying department, its date and its reply text. paserSendResult reads the send reply's
 * "msg" field. It returns true on "ok"; otherwise it shows the message as a short toast using the
 * given Context. Each starter sets the task's fields before startTask, and the callback receives
 * the matching task id.
 */
package com.quaralia.zwxj.action;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.zwxj.model.ZWXJMailDetailModel;
import com.quaralia.zwxj.model.ZWXJMailListModel;
import com.quaralia.zwxj.model.ZWXJMailSendModel;
import com.quaralia.zwxj.task.Task_MailAddmail;
import com.quaralia.zwxj.task.Task_MailList;
import com.quaralia.zwxj.task.Task_MailView;
import com.google.gson.JsonObject;

import java.util.List;

public class ZWXJMailAction
{
	/**
	 * These ids are unique only within this class. Article tasks also use 1 to 3, so one callback
	 * should not serve both classes.
	 */
	public static int TaskId_GetMailList = 1;
	public static int TaskId_GetMailDetail = 2;
	public static int TaskId_SendMail = 3;

	/**
	 * mailToGroup is passed through unchanged to filter which mail is listed.
	 */
	public static void getMailList(IEpointTaskCallback context, String page, String count, String mailToGroup)
	{
		Task_MailList task = new Task_MailList(context, TaskId_GetMailList);
		task.page = page;
		task.count = count;
		task.mailToGroup = mailToGroup;
		task.startTask();
	}

	/**
	 * Expects {"data":{"maillist":[...]}}. A missing data object throws NullPointerException.
	 */
	public static List<ZWXJMailListModel> paserMailList(JsonObject jsonObject)
	{
		List<ZWXJMailListModel> mailList = JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("maillist").getAsJsonArray(), ZWXJMailListModel.class,
				"");
		return mailList;
	}

	public static void getMailDetail(IEpointTaskCallback context, String mailId)
	{
		Task_MailView task = new Task_MailView(context, TaskId_GetMailDetail);
		task.mailId = mailId;
		task.startTask();
	}

	/**
	 * Only the title and content go through escapeHtml. The id, department and reply text are
	 * inserted as received. Both dates keep the text before the first space, so a null fromDate or
	 * processDate throws NullPointerException.
	 */
	public static String paserMailDetail(JsonObject jsonObject)
	{
		ZWXJMailDetailModel m = (ZWXJMailDetailModel) JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("mail").getAsJsonObject(), ZWXJMailDetailModel.class);
		String html = "<!DOCTYPE html>" +
				"<html>" +
				"<head>" +
				"<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' />" +
				"<meta charset='UTF-8'>" +
				"<title></title>" +
				"<style>" +
				"#subtitle{" +
				"color:grey" +
				"}" +
				"#replayTag{" +
				"background-color:royalblue;" +
				"color:white;" +
				"height:40px;" +
				"font-size:larger;" +
				"text-align:center;" +
				"vertical-align:middle;" +
				"line-height:40px;" +
				"margin-top:10px;" +
				"margin-bottom:10px" +
				"}" +
				"body{" +
				"line-height:1.5" +
				"}" +
				"#replySubTitle{" +
				"color:grey;" +
				"line-height:2.0;" +
				"float:left;" +
				"}" +
				"#replyTime{" +
				"color:grey;" +
				"line-height:2.0;" +
				"float:right;" +
				"}" +
				"</style>" +
				"</head>" +
				"<body>" +
				"<h2>" +
				escapeHtml(m.mailTitle) +
				"</h2>" +
				"<span id='subtitle'>" + m.mailId + "  " +
				m.fromDate.split(" ")[0] +
				"</span><hr style='height:1px;border:none;border-top:1px solid grey;' />" +
				"<span style='line-height:1.5;'>" + escapeHtml(m.mailContent) + "</span>" +
				"<div id='replayTag'>回复</div>" +
				"<div><span id='replySubTitle'>" + m.acceptDept + "</span><span id='replyTime'>" +
				m.processDate.split(" ")[0] + "</span><br /></div>" +
				"<div style=\"display: block;font: 0px/0px sans-serif;clear: both;\"></div>" +
				"<span style='line-height:1.5;'>" + m.revert + "</span>" +
				"</body>" +
				"<html>";
		return html;
	}

	/**
	 * A null input returns null, which string concatenation writes as "null".
	 */
	private static String escapeHtml(String s)
	{
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/**
	 * The whole send model is handed to the task; nothing is checked here.
	 */
	public static void sendMail(IEpointTaskCallback context, ZWXJMailSendModel m)
	{
		Task_MailAddmail task = new Task_MailAddmail(context, TaskId_SendMail);
		task.m = m;
		task.startTask();
	}

	/**
	 * Compares msg to "ok" ignoring case, so "OK" also counts as success. A reply with no msg
	 * throws NullPointerException.
	 */
	public static boolean paserSendResult(JsonObject jsonObject, Context context)
	{
		boolean result = false;
		if (jsonObject.get("msg").getAsString().equalsIgnoreCase("ok"))
			result = true;
		else
			EpointToast.showShort(context, jsonObject.get("msg").getAsString());
		return result;
	}


}
