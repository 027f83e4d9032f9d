/*
 * Keeps a local copy of the region code table and reads it one level at a time. execute downloads
 * every item under the region code name. On a reply containing a CodeItems element it replaces the
 * code_items table and returns true; otherwise it returns false and leaves the table unchanged.
 * getCodeItemsList then serves the hierarchy, where each level's codes are two characters longer
 * than their parent's.
 */
package com.quaralia.cmp.tripplan.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.cmp.kaoqin.action.CMPKaoqinAction;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.xml.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Task_GetRegionCodeItem extends BaseRequestor {

	@Override
	public Object execute() {
		String CodeName="地区代码";

		String ServerURL = CMPKaoqinAction.getWebserviceUrl();

		String NAMESPACE = "http://tempuri.org/";
		String METHOD = "Select_CodeItems_By_CodeName";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(ServerURL, METHOD,NAMESPACE);
		webservice.addProperty("CodeName", CodeName);

		String bs = webservice.start();
		Boolean b = false;
		if (bs != null && bs.contains("<CodeItems>")) {
			List<CodeItemsModel> list = (List<CodeItemsModel>) XMLUtil.DomAnalysis(StringHelp.getAttOut(bs, "CodeItems") ,CodeItemsModel.class);
			saveCodeItems(list);
			b=true;
		}
		return b;
	}

	public static void saveCodeItems(List<CodeItemsModel> list) {
		SQLiteDatabase db = CompanyDbManager.getInstance().openDatabase();
		try {
			// The delete and the inserts share one transaction, so a failure part way rolls back
			// and the old rows survive.
			db.beginTransaction();
			db.execSQL("delete from code_items");
			for (CodeItemsModel c : list) {
				db.execSQL("insert into code_items values(?,?,?,?,?)", new String[] { c.ItemValue,
						c.ItemText, c.ItemID, c.CodeID, c.CodeName });
			}

			db.setTransactionSuccessful();// 提交一个事务
		} finally {
			db.endTransaction();// 关闭事务
		}
		CompanyDbManager.getInstance().closeDatabase();
	}
	
	public static List<Map<String, String>> getCodeItemsList(int length,String value,String itemText) {
		SQLiteDatabase db = CompanyDbManager.getInstance().openDatabase();

		// length is an int joined into the SQL, while value and itemText are bound. An empty value
		// or itemText matches everything, so (2, "", "") gives the top level and (4, "32", "")
		// gives the four-character codes starting with 32, ordered by code.
		Cursor cursor = db.rawQuery("select ItemValue,ItemText,ItemID,CodeID,CodeName from code_items "
				+ "where length(ItemValue) = " + length + " and ItemValue like ? and ItemText like ? and codename = '地区代码' order by itemvalue",
				new String[] { value + "%", "%" + itemText + "%" });
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		while (cursor.moveToNext()) {
			Map<String, String> c = new HashMap<String, String>();
			c.put("ItemValue", cursor.getString(0));
			c.put("ItemText", cursor.getString(1));
			c.put("ItemID", cursor.getString(2));
			c.put("CodeID", cursor.getString(3));
			c.put("CodeName", cursor.getString(4));
			list.add(c);
		}
		cursor.close();
		CompanyDbManager.getInstance().closeDatabase();
		return list;
	}
}
