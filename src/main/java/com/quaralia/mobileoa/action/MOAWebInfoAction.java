/*
 * Keeps the web-info category tree in the local table MOA_WebInfoCateGory.
 * `getWebInfoCateGoryList` parses a server reply, rebuilds the whole table from it inside one
 * transaction, and then reads back the top-level categories. `getWebInfoFromSql` reads the
 * children of any category from that cache, which allows offline browsing after one successful
 * load.
 */
package com.quaralia.mobileoa.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.model.MOAWebInfoCateGoryModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文信息栏目：解析栏目树并缓存到本地表MOA_WebInfoCateGory
 */
public class MOAWebInfoAction {

	/**
	 * 本地缓存中某栏目的子栏目，parentGuid为空串时取顶级栏目
	 */
	public static Object getWebInfoFromSql(String parentGuid) {
		List<MOAWebInfoCateGoryModel> list = new ArrayList<MOAWebInfoCateGoryModel>();
		// ORDER BY rowid returns rows in insertion order, which is the server's order, because the
		// table is rebuilt on each load.
		Cursor c = db().rawQuery("SELECT CateGoryGuid, CateGoryName, ParentCateGoryGuid FROM MOA_WebInfoCateGory WHERE ParentCateGoryGuid = ? ORDER BY rowid",
				new String[] { parentGuid });
		while (c.moveToNext()) {
			MOAWebInfoCateGoryModel m = new MOAWebInfoCateGoryModel();
			m.CateGoryGuid = c.getString(0);
			m.CateGoryName = c.getString(1);
			m.ParentCateGoryGuid = c.getString(2);
			list.add(m);
		}
		// The cursor is closed after reading; the returned list does not depend on it.
		c.close();
		return list;
	}

	/**
	 * 解析栏目树 UserArea.CateGoryList[{CateGoryInfo:{...}}]，替换本地缓存后返回顶级栏目；解析失败返回null
	 */
	public static List<MOAWebInfoCateGoryModel> getWebInfoCateGoryList(JsonObject obj) {
		List<MOAWebInfoCateGoryModel> list;
		try {
			// A missing UserArea or CateGoryList, or a parse error, returns null and leaves the
			// existing cache untouched.
			list = JsonUtil.DocumentJson(obj.getAsJsonObject("UserArea").getAsJsonArray("CateGoryList"),
					MOAWebInfoCateGoryModel.class, "CateGoryInfo");
		} catch (Exception e) {
			return null;
		}
		SQLiteDatabase db = db();
		// The delete and all inserts commit together. If anything throws, `endTransaction` runs
		// without success being set, the work is rolled back, and the previous cache survives.
		db.beginTransaction();
		try {
			db.delete("MOA_WebInfoCateGory", null, null);
			for (MOAWebInfoCateGoryModel m : list) {
				ContentValues cv = new ContentValues();
				cv.put("CateGoryGuid", m.CateGoryGuid);
				cv.put("CateGoryName", m.CateGoryName);
				// A null parent is stored as "", so top-level rows match the
				// `getWebInfoFromSql("")` query. A NULL column would never match "= ?".
				cv.put("ParentCateGoryGuid", m.ParentCateGoryGuid == null ? "" : m.ParentCateGoryGuid);
				db.insert("MOA_WebInfoCateGory", null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// `getWebInfoFromSql` always returns this list type, so the cast holds.
		return (List<MOAWebInfoCateGoryModel>) getWebInfoFromSql("");
	}

	private static SQLiteDatabase db() {
		return FrmDBOpenHelper.getInstance().getWritableDatabase();
	}
}
