/*
 * Fetches online approval items: a paged list filtered by type and id, and the detail of one item.
 * The detail reply's data.content object is parsed into a model. The model is then flattened into
 * an ordered list of label/value maps, and each map becomes one row of a two-column HTML table
 * under the given title. The list order fixes the table's row order. Both starters set the task's
 * fields before startTask, and the callback receives Task_GetOnlineDoList or
 * Task_GetOnlineDoDetail as the id.
 */
package com.quaralia.zwxj.action;

import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.zwxj.model.ZWXJOnlineDoDetailModel;
import com.quaralia.zwxj.model.ZWXJOnlineDoListModel;
import com.quaralia.zwxj.task.Task_ShenpiContent;
import com.quaralia.zwxj.task.Task_ShenpiList;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZWXJOnlineDoAction
{
	/**
	 * These constants share names with the task classes' naming style but are plain int ids for
	 * the callback.
	 */
	public static int Task_GetOnlineDoList = 1;
	public static int Task_GetOnlineDoDetail = 2;

	/**
	 * The Id parameter is stored in the task's id field, along with typeId, page and count.
	 */
	public static void getOnlineDoListDate(IEpointTaskCallback context, String typeId, String Id, String page, String count)
	{
		Task_ShenpiList task = new Task_ShenpiList(context, Task_GetOnlineDoList);
		task.count = count;
		task.typeId = typeId;
		task.id = Id;
		task.page = page;
		task.startTask();
	}

	/**
	 * Expects {"data":{"splist":[...]}}. The initial empty list is always replaced.
	 */
	public static List<ZWXJOnlineDoListModel> paserOnlineDoList(JsonObject jsonObject)
	{
		List<ZWXJOnlineDoListModel> list = new ArrayList<>();
		list = JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("splist").getAsJsonArray(), ZWXJOnlineDoListModel.class, "");
		return list;
	}

	/**
	 * Only the item id is needed; the result arrives under Task_GetOnlineDoDetail.
	 */
	public static void getOnlineDoDetail(IEpointTaskCallback context, String id)
	{
		Task_ShenpiContent task = new Task_ShenpiContent(context, Task_GetOnlineDoDetail);
		task.id = id;
		task.startTask();
	}

	/**
	 * The title comes from the caller, not from the reply, and is written unchanged into the
	 * heading.
	 */
	public static String getOnlineDoDetailHtml(JsonObject jsonObject, String title)
	{
		ZWXJOnlineDoDetailModel m = new ZWXJOnlineDoDetailModel();
		m = (ZWXJOnlineDoDetailModel) JsonUtil.DocumentJson(jsonObject.get("data").getAsJsonObject().get("content").getAsJsonObject(), ZWXJOnlineDoDetailModel.class);
		// Converts the model to rows before the HTML is assembled, so the table part is a simple
		// loop.
		List<HashMap<String, String>> list = getOnlineDoDetailMap(m);
		String html = "<!DOCTYPE html>" +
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
				"font-size:16px;" +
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
				title +
				"</h2>" +
				"<br /><br /><table border=\"2px\" width=\"100%\" cellpadding=\"5px\" cellspacing=\"0\" style=\"border-collapse:collapse\">" +
				getOnlineDoTableHtml(list) +
				"</table>" +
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
		// The page reuses the article page's style and its image-resizing doc_load script, though
		// the table holds text only.
		return html;
	}

	/**
	 * Builds 18 rows in a fixed order. Each row has a fixed caption under "name" and a model field
	 * under "value". A null field is stored as null and later written as "null".
	 */
	private static List<HashMap<String, String>> getOnlineDoDetailMap(ZWXJOnlineDoDetailModel m)
	{
		List<HashMap<String, String>> list = new ArrayList<>();
		HashMap<String, String> map = new HashMap<>();//projectName
		map.put("name", "审批事项名称");
		map.put("value", m.projectName);
		list.add(map);
		// A fresh map is created for each row because the list keeps references. Reusing one map
		// would make every row show the last label and value.
		map = new HashMap<>();//power
		map.put("name", "权力来源");
		map.put("value", m.power);
		list.add(map);
		map = new HashMap<>();//zeRenZhuTi
		map.put("name", "实施机关");
		map.put("value", m.zeRenZhuTi);
		list.add(map);
		map = new HashMap<>();//zeRenChuShi
		map.put("name", "责任处室");
		map.put("value", m.zeRenChuShi);
		list.add(map);
		map = new HashMap<>();//fdQiXian
		map.put("name", "法定期限");
		map.put("value", m.fdQiXian);
		list.add(map);
		map = new HashMap<>();//cnQixian
		map.put("name", "承诺期限");
		map.put("value", m.cnQixian);
		list.add(map);
		map = new HashMap<>();//dianHua
		map.put("name", "咨询电话");
		map.put("value", m.dianHua);
		list.add(map);
		map = new HashMap<>();//tsDianHua
		map.put("name", "投诉电话");
		map.put("value", m.tsDianHua);
		list.add(map);
		map = new HashMap<>();//diDian
		map.put("name", "办事地点、时间");
		map.put("value", m.diDian);
		list.add(map);
		map = new HashMap<>();//bianMa
		map.put("name", "事项编码");
		map.put("value", m.bianMa);
		list.add(map);
		map = new HashMap<>();//signPerson
		map.put("name", "办事对象");
		map.put("value", m.signPerson);
		list.add(map);
		map = new HashMap<>();//signType
		map.put("name", "事项类型");
		map.put("value", m.signType);
		list.add(map);
		map = new HashMap<>();//tiaoJian
		map.put("name", "受理条件");
		map.put("value", m.tiaoJian);
		list.add(map);
		map = new HashMap<>();//yiJu
		map.put("name", "法定依据");
		map.put("value", m.yiJu);
		list.add(map);
		map = new HashMap<>();//caiLiao
		map.put("name", "办理材料");
		map.put("value", m.caiLiao);
		list.add(map);
		map = new HashMap<>();//liuCheng
		map.put("name", "流程说明");
		map.put("value", m.liuCheng);
		list.add(map);
		map = new HashMap<>();//shouFei
		map.put("name", "收费情况");
		map.put("value", m.shouFei);
		list.add(map);
		map = new HashMap<>();//wenTi
		map.put("name", "常见问题");
		map.put("value", m.wenTi);
		list.add(map);
		return list;
	}

	/**
	 * Each entry gives one row, with the label cell at 20% width and the value cell at 80%. An
	 * empty list gives "", which leaves the table empty.
	 */
	private static String getOnlineDoTableHtml(List<HashMap<String, String>> list)
	{
		String html = "";
		for (int i = 0; i < list.size(); i++)
		{
			html += "<tr><td width=\"20%\">" + list.get(i).get("name") + "</td><td width=\"80%\">" + list.get(i).get("value") + "</td></tr>";
		}
		return html;
	}


}
