/*
 * Static SQL helpers over the database from FrmDBOpenHelper's shared instance. add, delete and
 * update all pass their statement and bind arguments to updateData, and query turns the rows into
 * maps from column name to string value. Every call first runs CREATE_NEWS, so the news table
 * exists before the caller's SQL runs. Every call also closes the database when it finishes.
 * Exceptions are only printed and become false or the rows collected so far.
 */
package com.quaralia.zwxj.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * android端数据库操作
 * 
 * 
 */
public class DBHelper
{
    /**
     * 收藏表，首次用到时建立
     */
    private static final String CREATE_NEWS = "create table if not exists news(title TEXT, image TEXT, url TEXT, date TEXT, guid TEXT)";

    /**
     * 增
     * 
     * @param sql
     * @param bindArgs
     * @return
     */
    public static boolean add(String sql, Object[] bindArgs)
    {
        // add, delete and update behave the same way. The kind of statement is decided only by the
        // sql text that is passed in.
        return updateData(sql, bindArgs);
    }

    /**
     * 删
     * 
     * @param sql
     * @param bindArgs
     * @return
     */
    public static boolean delete(String sql, Object[] bindArgs)
    {
        return updateData(sql, bindArgs);
    }

    /**
     * 改
     * 
     * @param sql
     * @param bindArgs
     * @return
     */
    public static boolean update(String sql, Object[] bindArgs)
    {
        return updateData(sql, bindArgs);
    }


    /**
     * 查
     * 
     * @param sql
     * @param selectArgs
     * @return
     */
    public static List<Map<String, String>> query(String sql, String[] selectArgs)
    {

        // Rows read before an exception stay in this list, so a failure partway through reading
        // returns a partial result instead of throwing.
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = FrmDBOpenHelper.getInstance().getReadableDatabase();
            // The news table is created before the caller's query runs, so a query on news works
            // even on a new database.
            db.execSQL(CREATE_NEWS);
            cursor = db.rawQuery(sql, selectArgs);
            // 读取查询结果 Map<String, String>结构
            int colums = cursor.getColumnCount(); // 获取字段名数量
            while (cursor.moveToNext())
            {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < colums; i++)
                {
                    String cols_name = cursor.getColumnName(i);
                    // The value is found again by column name. If two columns share a name, both
                    // resolve to one index and one map key, so a row map can hold fewer entries
                    // than colums.
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_value == null)
                    {
                        // A null column value becomes "", so callers never get null from the map.
                        cols_value = "";
                    }
                    map.put(cols_name, cols_value);
                }
                resultList.add(map);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                // Closes the shared helper's database after each call, after the cursor.
                db.close();
            }
        }
        return resultList;
    }

    /**
     * 增删改sql
     * 
     * @param sql
     * @return
     */
    private static boolean updateData(String sql, Object[] bindArgs)
    {
        // The result is true only when both execSQL calls finish without throwing. The number of
        // rows affected is never checked.
        boolean succeeded = false;
        SQLiteDatabase db = null;
        try
        {
            db = FrmDBOpenHelper.getInstance().getWritableDatabase();
            db.execSQL(CREATE_NEWS);
            db.execSQL(sql, bindArgs);
            succeeded = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
        }
        return succeeded;
    }

}
