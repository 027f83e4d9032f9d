package com.quaralia.frame.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 框架数据库，建立框架与各模块共用的表
 */
public class FrmDBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "frame.db";

	private static final int DB_VERSION = 1;

	private static FrmDBOpenHelper instance;

	private Context context;

	private FrmDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 应用上下文变化（应用重新创建）时重新打开数据库
	 */
	public static synchronized FrmDBOpenHelper getInstance() {
		if (instance == null || instance.context != AppUtil.getApplicationContext()) {
			if (instance != null) {
				instance.close();
			}
			instance = new FrmDBOpenHelper(AppUtil.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Frame_Config(ConfigKey TEXT PRIMARY KEY, ConfigValue TEXT)");
		db.execSQL("CREATE TABLE Frame_Log(LogId INTEGER PRIMARY KEY AUTOINCREMENT, LogType TEXT, LogText TEXT)");
		db.execSQL("CREATE TABLE Frame_SearchRecord(UserGuid TEXT, KeyWord TEXT, SearchTime INTEGER)");
		db.execSQL("CREATE TABLE Frame_DownLoad(DownLoadId INTEGER, Name TEXT, Type TEXT, FileSize INTEGER, Status INTEGER, LocalPath TEXT, Url TEXT, FileDir TEXT, FileType TEXT)");
		db.execSQL("CREATE TABLE Frame_AppInfo(ModuleId TEXT, ModuleName TEXT, Type TEXT, ClassName TEXT, PackageName TEXT, ImageUrl TEXT, WebUrl TEXT, AppUrl TEXT, Params TEXT)");
		db.execSQL("CREATE TABLE MOA_OU(OUGuid TEXT, OUName TEXT, ParentOUGuid TEXT, HasChildOu TEXT, HasChildUser TEXT, OrderNum TEXT, NamePYShou TEXT, Mark TEXT)");
		db.execSQL("CREATE TABLE MOA_User(UserGuid TEXT, LoginID TEXT, DisplayName TEXT, OUGuid TEXT, OrderNumber TEXT, Title TEXT, TelephoneOffice TEXT, TelephoneHome TEXT, Mobile TEXT, Email TEXT, Sex TEXT, Fax TEXT, PostalAddress TEXT, PostalCode TEXT, PhotoUrl TEXT, Description TEXT, ShortMobile TEXT, QQNumber TEXT, NTXExtNumber TEXT, NamePYShou TEXT, SequenceId TEXT, Mark TEXT)");
		db.execSQL("CREATE TABLE MOA_WebInfoCateGory(CateGoryGuid TEXT, CateGoryName TEXT, ParentCateGoryGuid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
