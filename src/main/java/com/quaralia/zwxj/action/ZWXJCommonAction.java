/*
 * Builds absolute URLs for the site and its web API, and runs GET or POST requests that return the
 * reply parsed as a JSON object. Any failure, including a null body, gives null instead of an
 * exception, so callers must check for null.
 */
package com.quaralia.zwxj.action;

import android.util.Log;

import com.quaralia.frame.core.net.NetUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ZWXJCommonAction
{
	/**
	 * The path is appended as is, so it must start with "/": "/a.jpg" gives the host followed by
	 * "/a.jpg".
	 */
	public static String getImageUrl(String url)
	{
		return "http://www.xinjiang.gov.cn" + url;
	}

	public static String getRequestUrl(String method)
	{
		return "http://www.xinjiang.gov.cn/webapi/" + method;
	}

	/**
	 * Returns null when the body is null or not a JSON object. The exception from parsing or from
	 * getAsJsonObject is caught and printed.
	 */
	public static JsonObject request(String url)
	{
		JsonObject returnJsonObject = null;
		try
		{
			String requestBody = new JsonObject().toString();
			//返回结果
			returnJsonObject = null;
			String body = NetUtil.httpGet(url);
			Log.e("url: ", url);
			if (body != null)
			{
				JsonParser parser = new JsonParser();
				returnJsonObject = parser.parse(body).getAsJsonObject();
				Log.e("returnJsonObject: ", returnJsonObject.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			returnJsonObject = null;
		}
		return returnJsonObject;
	}

	/**
	 * A null jsonObject makes toString throw, which the catch turns into a null result.
	 */
	public static JsonObject requestPost(String url, JsonObject jsonObject)
	{
		JsonObject returnJsonObject = null;
		try
		{
			String requestBody = jsonObject.toString();
			//返回结果
			returnJsonObject = null;
			String body = NetUtil.httpPost(url, requestBody);
			Log.e("url: ", url);
			Log.e("requestBody: ", requestBody);
			if (body != null)
			{
				JsonParser parser = new JsonParser();
				returnJsonObject = parser.parse(body).getAsJsonObject();
				Log.e("returnJsonObject: ", returnJsonObject.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			returnJsonObject = null;
		}
		return returnJsonObject;
	}

}
