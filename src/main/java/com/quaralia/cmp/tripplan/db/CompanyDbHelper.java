/*
 * Creates the local database companydb with one code_items table of five text columns, used as a
 * cache of region codes.
 */
package com.quaralia.cmp.tripplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CompanyDbHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;

	public CompanyDbHelper(Context context) {
		super(context, "companydb", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: inserts fill values by position.
		db.execSQL("create table code_items(ItemValue text,ItemText text,ItemID text,CodeID text,CodeName text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
