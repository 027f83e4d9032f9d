package com.quaralia.frame.core.db.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置项、日志与搜索记录的存取。配置值与安全值存于同一张表，未设置时返回空串
 */
public class FrmDBService {

	public static synchronized String getConfigValue(String key) {
		Cursor c = db().rawQuery("SELECT ConfigValue FROM Frame_Config WHERE ConfigKey = ?", new String[] { key });
		String value = "";
		if (c.moveToNext() && c.getString(0) != null) {
			value = c.getString(0);
		}
		c.close();
		return value;
	}

	public static synchronized void setConfigValue(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("ConfigKey", key);
		cv.put("ConfigValue", value);
		db().replace("Frame_Config", null, cv);
	}

	public static synchronized void deleteConfigValue(String key) {
		db().delete("Frame_Config", "ConfigKey = ?", new String[] { key });
	}

	public static String getSecurityValue(String key) {
		return getConfigValue(key);
	}

	public static void setSecurityValue(String key, String value) {
		setConfigValue(key, value);
	}

	public static synchronized void saveLog(String type, String text) {
		ContentValues cv = new ContentValues();
		cv.put("LogType", type);
		cv.put("LogText", text);
		db().insert("Frame_Log", null, cv);
	}

	/**
	 * 取出最早一条错误日志并从表中删除，没有时返回空串
	 */
	public static synchronized String getTopErrorLog() {
		Cursor c = db().rawQuery("SELECT LogId, LogText FROM Frame_Log WHERE LogType = 'ERR' ORDER BY LogId LIMIT 1", null);
		String log = "";
		if (c.moveToNext()) {
			log = c.getString(1);
			db().delete("Frame_Log", "LogId = ?", new String[] { c.getString(0) });
		}
		c.close();
		return log;
	}

	/**
	 * 某用户的搜索记录，最近的在前
	 */
	public static synchronized List<String> getSearchRecordByUserGuid(String userGuid) {
		List<String> list = new ArrayList<String>();
		Cursor c = db().rawQuery("SELECT KeyWord FROM Frame_SearchRecord WHERE UserGuid = ? ORDER BY SearchTime DESC, rowid DESC",
				new String[] { userGuid });
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	public static synchronized void insertSearchRecord(String keyWord, String userGuid) {
		db().delete("Frame_SearchRecord", "UserGuid = ? AND KeyWord = ?", new String[] { userGuid, keyWord });
		ContentValues cv = new ContentValues();
		cv.put("UserGuid", userGuid);
		cv.put("KeyWord", keyWord);
		cv.put("SearchTime", System.currentTimeMillis());
		db().insert("Frame_SearchRecord", null, cv);
	}

	public static synchronized void deleteAllSearchByUserGuid(String userGuid) {
		db().delete("Frame_SearchRecord", "UserGuid = ?", new String[] { userGuid });
	}

	private static SQLiteDatabase db() {
		return FrmDBOpenHelper.getInstance().getWritableDatabase();
	}
}
