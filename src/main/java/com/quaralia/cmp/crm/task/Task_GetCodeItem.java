/*
 * Downloads code-dictionary items for one code name and caches them in the local "code_items"
 * SQLite table. execute reports "1" when the response holds a CodeItems block, "0" when it does
 * not, and null when there is no response. The static readers later query that table, either for
 * all items of a code name or for one hierarchy level chosen by ItemValue length and prefix. All
 * three database methods open the database through CompanyDbManager and close it again before
 * returning.
 */
package com.quaralia.cmp.crm.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.core.task.BaseRequestor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Task_GetCodeItem extends BaseRequestor
{
	public String CodeName;
	
	@Override
	public Object execute()
	{
		String url = CMP_CRM_Action.getEpointCRMWebserviceURL();
		String namespace = CMP_CRM_Action.getEpointCRMWebserviceNameSpace();
		String token = CMP_CRM_Action.getToken();
		String method = "Select_CodeItems_By_CodeName";
		WebServiceUtilDAL webservice = new WebServiceUtilDAL(url, method, namespace);
		webservice.addProperty("CodeName", CodeName);
		webservice.addProperty("Token", token);
		String bs = webservice.start();
		// A null response yields null, which callers can tell apart from the "0" returned for a
		// response without items.
		if(bs == null) return null;
		
		// Success is judged only by the presence of the literal "<CodeItems>" tag, not by
		// validateXML.
		if(bs.contains("<CodeItems>"))
		{
			String xml = StringHelp.getAttOut(bs, "CodeItems");
			List<CodeItemsModel> codeitems_list = XMLUtil.DomAnalysis(xml, CodeItemsModel.class);
			// The size check is what keeps saveCodeItems from running on an empty list, since it
			// reads the first element. An empty list still returns "1" and leaves the cached rows
			// for that code name unchanged.
			if(codeitems_list != null && codeitems_list.size() > 0)
			{
				saveCodeItems(codeitems_list);
			}
			return "1";
		}
		else
		{
			return "0";
		}
	}
	
	/**
	 * @Title: saveCodeItems
	 * @Description: 存储数据到本地数据库
	 * @param codeitems_list
	 * @return void 返回类型
	 */
	public static void saveCodeItems(List<CodeItemsModel> codeitems_list)
	{
		// The caller must pass a non-empty list: get(0) below throws on an empty one.
		SQLiteDatabase db = CompanyDbManager.getInstance().openDatabase();
		try
		{
			db.beginTransaction();
			// Existing rows are deleted by the first item's CodeName only, so all items in the
			// list are expected to share one code name; items with any other name would be
			// inserted without clearing their old rows.
			db.execSQL("delete from code_items where CodeName=?",	//清除字典类型为xxx相关数据
					new String[] { codeitems_list.get(0).CodeName });
			
			for(CodeItemsModel c : codeitems_list)
			{
				// The values are positional, so their order (ItemValue, ItemText, ItemID, CodeID,
				// CodeName) must match the table's column order.
				db.execSQL("insert into code_items values(?,?,?,?,?)",
						new String[] { c.ItemValue, c.ItemText, c.ItemID, c.CodeID, c.CodeName });
			}
			// The delete and the inserts commit together: any exception before this point causes
			// endTransaction to roll back, which keeps the old cached rows.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		CompanyDbManager.getInstance().closeDatabase();
	}
	
	/**
	 * @Title: getCodeItemsList
	 * @Description: 得到下一级分类
	 * @param length
	 * @param prefix
	 * @param CodeName
	 * @return List<Map<String,String>> 返回类型
	 */
	public static List<Map<String, String>> getCodeItemsList(int length, String prefix, String CodeName)
	{
		SQLiteDatabase db = CompanyDbManager.getInstance().openDatabase();
		// Items are chosen by an exact ItemValue length and a leading prefix. For example, with
		// length 4 and prefix "01", "0101" and "0102" match, while "01" and "010101" do not. The
		// sort is by text, not by number.
		Cursor cursor = db.rawQuery("select ItemValue,ItemText,ItemID,CodeID,CodeName from code_items where length(ItemValue) = " + length + " and ItemValue like ? and CodeName = ?"
				+ " order by itemvalue", new String[] { String.valueOf(prefix) + "%", String.valueOf(CodeName) });
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		// Each row becomes a map keyed by column name. No match gives an empty list.
		while(cursor.moveToNext())
		{
			Map<String, String> c = new HashMap<String, String>();
			c.put("ItemValue", cursor.getString(0));
			c.put("ItemText", cursor.getString(1));
			c.put("ItemID", cursor.getString(2));
			c.put("CodeID", cursor.getString(3));
			c.put("CodeName", cursor.getString(4));
			l.add(c);
		}
		cursor.close();
		CompanyDbManager.getInstance().closeDatabase();
		return l;
	}
	
	/**
	 * @Title: getCodeItemsList
	 * @Description: 返回某个类型的所有值
	 * @param CodeName
	 * @return List<CodeItemsModel> 返回类型
	 */
	public static List<CodeItemsModel> getCodeItemsList(String CodeName)
	{
		SQLiteDatabase db = CompanyDbManager.getInstance().openDatabase();
		// Returns every cached item for the code name, sorted by ItemValue as text. The list is
		// empty if nothing has been saved for that name.
		Cursor cursor = db.rawQuery("select ItemValue,ItemText,ItemID,CodeID,CodeName from code_items where CodeName = ? order by itemvalue", new String[] { String.valueOf(CodeName) });
		List<CodeItemsModel> l = new ArrayList<CodeItemsModel>();
		while(cursor.moveToNext())
		{
			CodeItemsModel c = new CodeItemsModel();
			c.ItemValue = cursor.getString(0);
			c.ItemText = cursor.getString(1);
			c.ItemID = cursor.getString(2);
			c.CodeID = cursor.getString(3);
			c.CodeName = cursor.getString(4);
			l.add(c);
		}
		// The cursor is closed before the database so that no open cursor is left on a closed
		// connection.
		cursor.close();
		CompanyDbManager.getInstance().closeDatabase();
		return l;
	}
}
