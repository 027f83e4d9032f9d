/*
 * Maps Gson JSON trees onto instances of a caller-given class, either one object or a list built
 * from an array. Both methods call newInstance only to get the Class back, so the class needs an
 * accessible no-argument constructor. Gson then builds the real instance from the element's JSON
 * text.
 */
package com.quaralia.frame.core.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 将Json格式转为Object格式
 */
public class JsonUtil {

	/**
	 * 主要用于自定义数组JSON的解析
	 * JsonArray:从JsonArray分离出JsonObject,bean:用于存储JsonObject的对象的类，itemTitle:想解析的JsonArray的数组标题,如{"aBean":[{"b":"","c":"","d","xx"}]}
	 */
	public static ArrayList DocumentJson(JsonArray objectArray,
			Class<?> bean,String itemTitle) {
		ArrayList list = new ArrayList();
		Gson gson = new Gson();
		for (JsonElement ele : objectArray) {
			JsonObject object = ele.getAsJsonObject();
			// With an empty itemTitle each element is mapped as it is. Otherwise its member named
			// itemTitle must be an object: for {"aBean":{"b":"1"}} and itemTitle "aBean", the text
			// {"b":"1"} is mapped.
			if(!itemTitle.equals("")){
				object=object.get(itemTitle).getAsJsonObject();
			}
			String tempStr = object.toString();
			// If the class cannot be instantiated, the element is logged and skipped, and the loop
			// goes on with the next one.
			try {
				Object mbean = bean.newInstance();
				mbean = gson.fromJson(tempStr, mbean.getClass());
				list.add(mbean);
			} catch (InstantiationException e) {
				e.printStackTrace();
				Log.w("Erroc", "解析错误!");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Log.w("Erroc", "解析错误!");
			}

		}
		// An empty array yields an empty list.
		return list;
	}

	/**
	 * 主要用于单个JsonObject的解析
	 * JsonObject:JsonObject,bean:用于存储JsonObject的对象的类
	 */
	public static Object DocumentJson(JsonObject  jsonObject,
			Class<?> bean) {
		Object mbean = null;
		Gson gson = new Gson();
		try {//将对象的类信息传递进来，而非直接传入对象
			Class myclass = bean.newInstance().getClass();
			mbean = gson.fromJson(jsonObject.toString(), myclass);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mbean;
	}
}
