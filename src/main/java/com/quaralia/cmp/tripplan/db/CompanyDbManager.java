package com.quaralia.cmp.tripplan.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one connection to the local code table (companydb) between screens and tasks: each
 * openDatabase is paired with a closeDatabase, and the connection closes when the last user is done.
 */
public class CompanyDbManager {

	private static CompanyDbManager instance;
	private SQLiteOpenHelper mDatabaseHelper;
	private SQLiteDatabase mDatabase;
	private int mOpenCounter;

	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new CompanyDbManager();
		}
		// Screens call this on every start; a new helper is taken only while no connection is open.
		if (instance.mOpenCounter == 0) {
			instance.mDatabaseHelper = helper;
		}
	}

	/**
	 * Throws until initializeInstance has run at least once.
	 */
	public static synchronized CompanyDbManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(CompanyDbManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// The first open of a round fetches the connection; later opens share it and only raise
		// the count.
		mOpenCounter++;
		if (mOpenCounter == 1) {
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		// Only the last close shuts the connection. The next openDatabase fetches a new one from
		// the current helper.
		if (mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
