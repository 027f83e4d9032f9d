/*
 * Turns V6 mail-service replies into models and display text. Each method reads a fixed path under
 * the reply's "UserArea" node. List nodes that are missing or not arrays produce an empty result
 * instead of null.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAEmailSignModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件应答解析
 */
public class MOAEmailAction {

	/**
	 * 签收列表：UserArea.SignList[{SignInfo:{...}}]
	 */
	public static List<MOAEmailSignModel> getEmailSignList(Object jsonObj) {
		// The argument must be a `JsonObject` holding "UserArea". Otherwise the cast or lookup
		// fails.
		JsonElement list = ((JsonObject) jsonObj).getAsJsonObject("UserArea").get("SignList");
		// A missing or non-array SignList yields an empty list, so callers never receive null.
		if (list == null || !list.isJsonArray()) {
			return new ArrayList<MOAEmailSignModel>();
		}
		return JsonUtil.DocumentJson(list.getAsJsonArray(), MOAEmailSignModel.class, "SignInfo");
	}

	/**
	 * 邮件详情：UserArea.MailInfo
	 */
	public static MOAEmailDetailModel getEmailDetail(JsonObject obj) {
		return (MOAEmailDetailModel) JsonUtil.DocumentJson(obj.getAsJsonObject("UserArea").getAsJsonObject("MailInfo"),
				MOAEmailDetailModel.class);
	}

	/**
	 * 反馈列表（邮件与图文信息相同）：UserArea.FeedBackList[{FeedBackInfo:{DisplayName,FeedBackContent,FeedBackTime}}]，每条一行
	 */
	public static String getFeedBackText(JsonObject obj) {
		StringBuilder sb = new StringBuilder();
		JsonElement list = obj.getAsJsonObject("UserArea").get("FeedBackList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				JsonObject info = e.getAsJsonObject().getAsJsonObject("FeedBackInfo");
				// Each entry becomes "Name（time）：content" plus a newline. Entries missing any of
				// the three fields would fail here.
				sb.append(info.get("DisplayName").getAsString()).append("（").append(info.get("FeedBackTime").getAsString())
						.append("）：").append(info.get("FeedBackContent").getAsString()).append("\n");
			}
		}
		// `trim` drops the final newline. No entries gives "", which the mail detail page replaces
		// with a placeholder.
		return sb.toString().trim();
	}
}
