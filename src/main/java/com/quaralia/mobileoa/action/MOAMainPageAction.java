/*
 * Keeps a local SQLite copy of the app module list in Frame_AppInfo. setAppInfo replaces its rows
 * from a given list, getAppConfigList reads every row back into models, and
 * getMainPageAppConfigList filters those by a per-user visibility setting. All three are
 * synchronized on the class, so a sync cannot interleave with a read.
 */
package com.quaralia.mobileoa.action;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.ArrayList;
import java.util.List;

public class MOAMainPageAction {

	/**
	 * 同步app应用信息到本地数据库
	 */
	public synchronized static void setAppInfo(List<MOAAppConfigModel> appList) {
		SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
		// An empty list leaves the table as it is, so previously stored modules stay readable
		// instead of being wiped.
		if (appList.size() > 0) {
			db.execSQL("delete from Frame_AppInfo");
			for (int i = 0; i < appList.size(); i++) {
				MOAAppConfigModel appConfig = appList.get(i);
				db.execSQL(
						"delete from Frame_AppInfo where ModuleId = ?",
						new String[] { appConfig.moduleId });
				// The INSERT names no columns, so the table's column order must match these nine
				// values, which is the same order the SELECT in getAppConfigList reads by index 0
				// to 8.
				db.execSQL(
						"INSERT INTO Frame_AppInfo VALUES(?,?,?,?,?,?,?,?,?)",
						new String[] { appConfig.moduleId, appConfig.moduleName,
								appConfig.type, appConfig.className,
								appConfig.packageName, appConfig.imageUrl,
								appConfig.webUrl, appConfig.appUrl,
								appConfig.params });
			}
		}
	}

	/**
	 * 获取本地数据库app应用信息
	 */
	public synchronized static List<MOAAppConfigModel> getAppConfigList() {
		SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT ModuleId,ModuleName,Type,ClassName,PackageName,ImageUrl,WebUrl,AppUrl,Params FROM Frame_AppInfo",
						null);
		List<MOAAppConfigModel> list = new ArrayList<MOAAppConfigModel>();
		while (cursor.moveToNext()) {
			MOAAppConfigModel app = new MOAAppConfigModel();
			app.moduleId = cursor.getString(0);
			app.moduleName = cursor.getString(1);
			app.type = cursor.getString(2);
			app.className = cursor.getString(3);
			app.packageName = cursor.getString(4);
			app.imageUrl = cursor.getString(5);
			app.webUrl = cursor.getString(6);
			app.appUrl = cursor.getString(7);
			app.params = cursor.getString(8);
			list.add(app);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取本地数据库app主页面个性化配置信息
	 */
	public synchronized static List<MOAAppConfigModel> getMainPageAppConfigList() {
		List<MOAAppConfigModel> tmlist = new ArrayList<MOAAppConfigModel>();
		List<MOAAppConfigModel> list = getAppConfigList();
		for (int i = 0; i < list.size(); i++) {
			MOAAppConfigModel app = list.get(i);
			// The visibility key is the user guid followed directly by the module id; for example,
			// user guid U1 and module M7 give key U1M7.
			String key = FrmDBService
					.getConfigValue("MOAConfigKeys_UserGuid")
					+ app.moduleId;
			String appConfigValue = FrmDBService.getConfigValue(key);
			// A module is kept when its stored value is 1 or empty, so a module with no setting
			// appears by default; any other value hides it.
			if (appConfigValue.equals("1") || appConfigValue.equals("")) {
				tmlist.add(app);
			}
		}

		return tmlist;
	}

}
