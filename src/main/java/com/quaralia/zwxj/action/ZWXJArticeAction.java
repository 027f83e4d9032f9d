/*
 * Starts background tasks for the news site: article lists, article content, search results, and
 * saved ("store") bookmarks. It also turns each task's JSON reply into model lists. Each starter
 * sets the task's fields, then calls startTask; the task reports back to the given
 * IEpointTaskCallback with its task id. For an article, paserNewsContent and paserRelatedArticles
 * read the same reply, and getHtml combines their results into one HTML page for display.
 */
package com.quaralia.zwxj.action;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.main.ZWXJRelatedArticlesModel;
import com.quaralia.zwxj.model.ZWXJArticleAttachModel;
import com.quaralia.zwxj.model.ZWXJArticleContentModel;
import com.quaralia.zwxj.model.ZWXJArticleImageModel;
import com.quaralia.zwxj.model.ZWXJArticleListModel;
import com.quaralia.zwxj.model.ZWXJSearchListModel;
import com.quaralia.zwxj.task.Task_AddStroe;
import com.quaralia.zwxj.task.Task_ArticleContent;
import com.quaralia.zwxj.task.Task_ArticleList;
import com.quaralia.zwxj.task.Task_CheckStore;
import com.quaralia.zwxj.task.Task_GetAllStore;
import com.quaralia.zwxj.task.Task_RemoveStore;
import com.quaralia.zwxj.task.Task_SearchList;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZWXJArticeAction
{
	/**
	 * Ids let one callback tell which request finished. getNewsList takes its id from the caller,
	 * while every other starter here passes the fixed constant for its own task.
	 */
	public static int TaskId_GetNewsList = 1;
	public static int TaskId_GetNewsListPic = 2;
	public static int TaskId_GetNewsContent = 3;
	public static int TaskId_AddStore = 4;
	public static int TaskId_CheckStore = 5;
	public static int TaskId_DeleteStore = 6;
	public static int TaskId_SearchStore = 7;
	public static int TaskId_SearchList = 8;

	/**
	 * Task fields are set before startTask so they are in place when the task begins.
	 */
	public static void getNewsList(IEpointTaskCallback context, String subjectId, String page, String count,
								   String mbType, int taskId)
	{
		Task_ArticleList task = new Task_ArticleList(context, taskId);
		task.subjectId = subjectId;
		task.page = page;
		task.count = count;
		task.mbType = mbType;
		task.startTask();
	}

	/**
	 * Expects the reply shape {"data":{"newslist":[...]}}. If "data" is missing, get returns null
	 * and getAsJsonObject throws NullPointerException. The empty ArrayList is always replaced by
	 * the parsed list.
	 */
	public static List<ZWXJArticleListModel> paserNewsList(JsonObject jsonObject)
	{
		List<ZWXJArticleListModel> list = new ArrayList<>();
		list = JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("newslist").getAsJsonArray(), ZWXJArticleListModel.class, "");
		return list;
	}

	/**
	 * The content task always reports with TaskId_GetNewsContent.
	 */
	public static void getNewsContent(IEpointTaskCallback context, String articleId)
	{
		Task_ArticleContent task = new Task_ArticleContent(context, TaskId_GetNewsContent);
		task.articleId = articleId;
		task.startTask();
	}

	/**
	 * Reads the single object at data.news. The cast is needed because this DocumentJson overload
	 * does not return the model type directly.
	 */
	public static ZWXJArticleContentModel paserNewsContent(JsonObject jsonObject)
	{
		ZWXJArticleContentModel m = new ZWXJArticleContentModel();
		m = (ZWXJArticleContentModel) JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("news").getAsJsonObject(), ZWXJArticleContentModel.class);
		return m;
	}

	/**
	 * Returns an empty list when news has no relatedArticles key, or when it is not an array, so
	 * getHtml always gets a list. The data and news objects must still exist.
	 */
	public static List<ZWXJRelatedArticlesModel> paserRelatedArticles(JsonObject jsonObject)
	{
		List<ZWXJRelatedArticlesModel> list = new ArrayList<>();
		//relatedArticles
		if (jsonObject.get("data").getAsJsonObject().get("news").getAsJsonObject().has("relatedArticles") &&
				jsonObject.get("data").getAsJsonObject().get("news").getAsJsonObject().get("relatedArticles").isJsonArray())
			list = JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("news").getAsJsonObject().get("relatedArticles").getAsJsonArray(),
					ZWXJRelatedArticlesModel.class, "");
		return list;
	}

	/**
	 * Returns "" for a null model. Otherwise the font size comes from the security store. If the
	 * stored value is "", the default "16px" is saved, so later calls read it back.
	 */
	public static String getHtml(ZWXJArticleContentModel m, List<ZWXJRelatedArticlesModel> list)
	{
		String html = "";
		String fontsize = "16px";
		if (m == null)
			return "";
		// getSecurityValue is called twice when the value is set: once to test it and once to use
		// it.
		if (!FrmDBService.getSecurityValue(ZWXJConfigKey.News_Fontsize).equals(""))
			fontsize = FrmDBService.getSecurityValue(ZWXJConfigKey.News_Fontsize);
		else
			FrmDBService.setSecurityValue(ZWXJConfigKey.News_Fontsize, fontsize);

		// The page holds, in order: title, source, date, body, images, attachments, related
		// articles, and a script. The date keeps only the text before the first space. Quoted
		// "/webpub/ paths in the body become absolute site URLs so the page can load them. On
		// load, doc_load removes the size attributes on each image and sets it to full width. It
		// then centres the image's parent, or the grandparent when the image sits inside a link.
		html = "<!DOCTYPE html>" +
				"<html>" +
				"<head>" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" />" +
				"<meta charset=\"UTF-8\">" +
				"<title></title>" +
				"<style>" +
				"#subtitle{" +
				"color: grey;" +
				"}" +
				"#content{" +
				"line-height:150%;" +
				"font-size:" + fontsize + ";" +
				"}" +
				"img{" +
				"width: 100%;" +
				"}" +
				".relativeArticle{" +
				"color: #4169E1;" +
				"}" +
				"</style>" +
				"</head>" +
				"<body onload='doc_load()'>" +
				"<h2>" +
				m.articleTitle +
				"</h2>" +
				"<span id=\"subtitle\">" +
				m.articleSource +
				"   " + m.articleCreateDate.split(" ")[0] +
				"</span><br /><br /><div style=\"line-height:150%;font-size:" + fontsize + "\">" +
				m.htmlContent.replace("\"/webpub/", "\"http://www.xinjiang.gov.cn/webpub/") +
				"</div>" +
				getImagesHtml(m.imgUrls) +
				getAttachHtml(m.attUrls) +
				getRelatedArticlesHtml(list, fontsize) +
				"<script>" +
				"function doc_load(){" +
				"var imgs=document.getElementsByTagName('img');" +
				"for(var i=0;i<imgs.length;i++){" +
				"var img=imgs[i];" +
				"img.removeAttribute('style');" +
				"img.removeAttribute('width');" +
				"img.removeAttribute('height');" +
				"img.style.cssText='width: 100%;';" +
				"var parent=img.parentElement;" +
				"if(parent.tagName.toLowerCase()=='a'){" +
				"var p=parent.parentElement;" +
				"p.style.cssText='TEXT-ALIGN: center;'" +
				"}else{" +
				"parent.removeAttribute('style');" +
				"parent.style.cssText='TEXT-ALIGN: center;'" +
				"}" +
				"}" +
				"}" +
				"</script>" +
				"</body>" +
				"<html>";
		return html;
	}

	/**
	 * Returns "" for a null or empty list so no empty wrapper is written. Each image is followed
	 * by a line break.
	 */
	private static String getImagesHtml(List<ZWXJArticleImageModel> imgs)
	{
		String html = "<div>";
		if (imgs == null || imgs.size() <= 0) return "";
		for (ZWXJArticleImageModel m : imgs)
		{
			html += "<img src=\"" + m.imgUrl + "\"><br/>";
		}
		html += "</div>";
		return html;
	}

	/**
	 * A null or empty list gives "", which drops the heading as well. Each link calls
	 * window.android.intentWeb with the file URL, so the page's host must expose an object named
	 * android with that method.
	 */
	private static String getAttachHtml(List<ZWXJArticleAttachModel> attach)
	{
		String html = "<div>附件：<br/>";
		if (attach == null || attach.size() <= 0) return "";
		for (ZWXJArticleAttachModel m : attach)
		{
			html += "<a href=\"javascript:void(0)\" onclick=\"window.android.intentWeb('" + m.fileUrl + "')\">" + m.fileName + "</a><br/>";
		}
		html += "</div>";
		return html;
	}

	/**
	 * A null list gives "". An empty list still produces an empty padded div. Links use the same
	 * font size as the body and call window.android.intentLocal with the article id.
	 */
	private static String getRelatedArticlesHtml(List<ZWXJRelatedArticlesModel> list, String fontsize)
	{
		String html = "";
		if (list == null) return "";
		html = "<div style=\"padding-top:10px;line-height:150%;font-size:" + fontsize + "\">";
		for (ZWXJRelatedArticlesModel m : list)
		{
			html += "<a href=\"javascript:void(0)\" onclick=\"window.android.intentLocal(" + m.articleId + ")\">" + m.title + "</a><br/>";
		}
		html += "</div>";
		return html;
	}

	/**
	 * Passes the bookmark's id, title, date, URL and image to the add task.
	 */
	public static void addStore(IEpointTaskCallback context, String guid, String title, String date, String url,
								String image)
	{
		Task_AddStroe task = new Task_AddStroe(context, TaskId_AddStore);
		task.guid = guid;
		task.date = date;
		task.title = title;
		task.url = url;
		task.image = image;
		task.startTask();
	}

	/**
	 * Checks by guid alone. The result arrives under TaskId_CheckStore.
	 */
	public static void checkStore(IEpointTaskCallback context, String guid)
	{
		Task_CheckStore task = new Task_CheckStore(context, TaskId_CheckStore);
		task.guid = guid;
		task.startTask();
	}

	/**
	 * Removes the entry with this guid. The result arrives under TaskId_DeleteStore.
	 */
	public static void deleteStore(IEpointTaskCallback context, String guid)
	{
		Task_RemoveStore task = new Task_RemoveStore(context, TaskId_DeleteStore);
		task.guid = guid;
		task.startTask();
	}

	/**
	 * The load-all task reports with TaskId_SearchStore.
	 */
	public static void getStore(IEpointTaskCallback context)
	{
		Task_GetAllStore task = new Task_GetAllStore(context, TaskId_SearchStore);
		task.startTask();
	}

	/**
	 * Maps the keys title, guid, date, url and image onto list models. A missing key leaves that
	 * field null.
	 */
	public static List<ZWXJArticleListModel> paserStore(List<Map<String, String>> mapList)
	{
		List<ZWXJArticleListModel> list = new ArrayList<>();
		for (Map<String, String> m : mapList)
		{
			ZWXJArticleListModel model = new ZWXJArticleListModel();
			model.articleTitle = m.get("title");
			model.articleId = m.get("guid");
			model.articleCreateDate = m.get("date");
			model.articleUrl = m.get("url");
			model.articleImagePath = m.get("image");
			// Inserting at index 0 reverses the order: maps A, B, C produce C, B, A.
			list.add(0, model);
		}
		return list;
	}

	/**
	 * Sets paging, query and site fields before starting. The result arrives under
	 * TaskId_SearchList.
	 */
	public static void getSearchList(IEpointTaskCallback context, String page, String count, String querystr, String sitestr)
	{
		Task_SearchList task = new Task_SearchList(context, TaskId_SearchList);
		task.page = page;
		task.count = count;
		task.querystr = querystr;
		task.sitestr = sitestr;
		task.startTask();
	}


	/**
	 * Expects {"data":{"searchlist":[...]}}. A missing data object throws NullPointerException.
	 */
	public static List<ZWXJSearchListModel> paserSearchList(JsonObject jsonObject)
	{
		List<ZWXJSearchListModel> list = new ArrayList<>();
		list = JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("searchlist").getAsJsonArray(), ZWXJSearchListModel.class, "");
		return list;
	}
}
