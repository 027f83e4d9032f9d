/*
 * Opens one SQLite database per logged-in user for instant messaging, named by appending the login
 * ID to a fixed prefix, and creates its four tables for messages, friends, groups and group
 * members. A single shared helper is built lazily by getInstance and dropped by cleanInstance,
 * which must run before another user's database can be opened.
 */
package com.quaralia.mobileim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;

/**
 * 
 * 即时通讯 sqllite帮助类
 *
 */
public class IMDBOpenHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;
	public static final String DBNAME = "epointim";

	/**
	 * Shared helper for the current user; it stays null until getInstance finds a login ID, and
	 * cleanInstance resets it to null.
	 */
	public static IMDBOpenHelper instance;

	/**
	 * Once built, the helper is reused even if the stored login ID later changes. With no stored
	 * login ID it logs an error and returns null without caching anything, so a later call tries
	 * again.
	 */
	public static IMDBOpenHelper getInstance() {
		if (instance == null) {
			String LoginId = FrmDBService.getSecurityValue("MOAConfigKeys_LoginId");
			if (TextUtils.isEmpty(LoginId)) {
				Log.e("IM", "用户名获取失败，IM数据库初始化失败!");
				return null;
			}
			instance = new IMDBOpenHelper(AppUtil.getApplicationContext(), LoginId);
		}
		return instance;
	}

	public static void cleanInstance() {
		if (instance != null) {
			// Closing releases the open database before the reference is cleared, so the next
			// getInstance opens a fresh helper.
			instance.close();
			instance = null;
		}
	}

	private IMDBOpenHelper(Context context, String username) {
		// For login ID u1 the file is epointim_u1, which keeps each user's messages in a separate
		// database.
		super(context, DBNAME + "_" + username, null, VERSION);
		System.out.println("初始化IM数据库:" + DBNAME + "_" + username);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not yet exist, on the first
	 * getWritableDatabase or getReadableDatabase call; each table has an autoincrement Id key.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 聊天记录表
		db.execSQL("create table im_imessage(Id integer PRIMARY KEY autoincrement,MsgId text,Sender_UserId text,SendTime text,Receiver_UserId text,Content text,Duration text,MsgType text,IsSend text,IsShow text,FileSize text, FileState text,ChatType text)");

		// 好友表
		db.execSQL("create table im_friends(Id integer PRIMARY KEY autoincrement,UserId text,UserType text)");

		// 群组列表
		db.execSQL("create table im_groups(Id integer PRIMARY KEY autoincrement,GroupId text,GroupName text,Introduction text,Notice text,JoinSetting text,CreatorId text,OwnerId text,OwneruserType text,Namepy text,Type text,CreateTime text)");

		// 群组成员列表
		db.execSQL("create table im_groupmembers(Id integer PRIMARY KEY autoincrement,MemberId text,GroupId text,IsManager text,LastRecvMsgId text,MsgHintSetting text,JoinTime text,ModifyCardByMng text,Card_Nname text,Card_Sex text,Card_NUMBER text,Card_EMAIL text,Card_REMARK,Type)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
