/*
 * Keeps a local SQLite copy of the organization directory, with units in MOA_OU and users in
 * MOA_User, and answers the contact screens from it as lists of string maps. synData starts a
 * chain of tasks whose replies come back to refresh. The unit reply replaces MOA_OU and then asks
 * for user pages. Each user page is stored, and another page is requested while pages come back
 * full; after each page the progress and sync time are saved and broadcast. The db field, the page
 * index and the counters are shared across these callbacks, so one sync must finish before another
 * starts. The personal group and address-book tasks report to the activity instead of to this
 * class.
 */
package com.quaralia.mobileoa.action;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaralia.androidmobile.core.string.HanzhisToPinYin;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOAMyAddressBookModel;
import com.quaralia.mobileoa.model.MOAMyAddressGroupModel;
import com.quaralia.mobileoa.model.MOAOUModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.task.MOAAddress_GetAllOUListTask;
import com.quaralia.mobileoa.task.MOAAddress_GetAllUserListTask;
import com.quaralia.mobileoa.task.MOAMyAddressBookListTask;
import com.quaralia.mobileoa.task.MOAMyAddressGroupListTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the callback for its own sync tasks, so every reply for the unit, user and group-info
 * ids arrives in refresh on this object.
 */
public class MOAContactAction extends MOABaseAction implements BaseTask.BaseTaskCallBack
{
    /**
     * The ids let refresh tell task replies apart; the my-group and my-book ids are handled by the
     * activity, because those tasks are given the activity as callback.
     */
    public final static int GET_ALL_OU_LIST_TASKID = 12289;
    public final static int GET_ALL_USER_LIST_TASKID = 12290;
    public final static int GET_MY_GROUP_ADDRESS_TASKID = 12291;
    public final static int GET_MY_BOOK_ADDRESS_TASKID = 12292;
    public final static int GetGroupInfoTaskID = 12293;
    //当前同步到页数
    private int currentIndex = 1;
    /**
     * Reassigned from dbHelper at the start of almost every method; setOuList and setUserList rely
     * on the caller having set it just before.
     */
    private SQLiteDatabase db;
    FrmDBOpenHelper dbHelper = FrmDBOpenHelper.getInstance();
    //每页请求条数,定为3000
    private static final int PageSize = 3000;
    //总通讯录条数
    private long allUserCount;
    //已同步通讯录条数
    private long synCount;
    //同步进度
    private float synPercent;
    /**
     * Config key holding the time of the last stored user page, written as "yyyy-MM-dd HH:mm:ss".
     */
    public final static String Key_Syn_Time = "Key_Syn_Time";
    /**
     * Progress broadcast action; its float extra "Percent" is stored users divided by the server's
     * UserCount.
     */
    public static final String BroadCast_SynPercent_Action = "BroadCast_SynPercent_Action";

    public MOAContactAction(MOABaseActivity _activity) {
        super(_activity);
    }

    /**
     * 将map采用反射转换为MOAUserModel
     * 
     * @param map
     * @return
     */
    public MOAUserModel getUserModelByMap(HashMap<String, Object> map) {
        // Copies the map onto the declared fields of a new MOAUserModel by matching each field
        // name to a key whose value is not null. The value's toString() is assigned, and fields
        // with no matching key keep their defaults. A field that cannot be accessed is logged and
        // left unset.
        MOAUserModel m = new MOAUserModel();
        Class c = m.getClass();
        Field[] fields = c.getDeclaredFields();
        for (Field f : fields) {
            if (map.get(f.getName().toString()) != null) {
                String value = map.get(f.getName()).toString();
                try {
                    f.set(m, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return m;
    }

    public void getMyAddressGroup() {
        // The activity is cast to the task callback, so the calling activity must implement
        // BaseTaskCallBack, or this throws ClassCastException.
        MOAMyAddressGroupListTask getMyAddressGroupTask = new MOAMyAddressGroupListTask(GET_MY_GROUP_ADDRESS_TASKID, (BaseTask.BaseTaskCallBack) activity);
        getMyAddressGroupTask.type = "";
        //获取我的通讯录参数(我的OuguId)
        getMyAddressGroupTask.BaseOuGuid = FrmDBService.getConfigValue("MOAConfigKeys_OuGuid");
        getMyAddressGroupTask.OwnerUserGuid = FrmDBService.getConfigValue("MOAConfigKeys_UserGuid");
        getMyAddressGroupTask.start();
    }

    public void getMyAddressBook(String GroupGuid) {
        MOAMyAddressBookListTask getMyAddressBookTask = new MOAMyAddressBookListTask(GET_MY_BOOK_ADDRESS_TASKID, (BaseTask.BaseTaskCallBack) activity);
        getMyAddressBookTask.type = "";
        //获取我的通讯录参数（我的Guid 分组Guid 我的OuGuid）
        getMyAddressBookTask.OwnerUserGuid = FrmDBService.getConfigValue("MOAConfigKeys_UserGuid");
        getMyAddressBookTask.GroupGuid = GroupGuid;
        getMyAddressBookTask.BaseOuGuid = FrmDBService.getConfigValue("MOAConfigKeys_OuGuid");
        getMyAddressBookTask.start();
    }


    /**
     * json数组解析为分组列表
     * 
     * @param obj
     * @return
     */
    public ArrayList<MOAMyAddressGroupModel> getGroupListByJson(JsonObject obj) {
        ArrayList<MOAMyAddressGroupModel> ouList = new ArrayList<MOAMyAddressGroupModel>();
        // UserArea is read outside the try, so a missing UserArea throws to the caller. Only
        // failures reading GroupList or mapping its "GroupInfo" items are caught, and those return
        // the empty list.
        JsonObject asJsonObject = obj.get("UserArea").getAsJsonObject();
        try {
            JsonArray groupArray = asJsonObject.getAsJsonArray("GroupList");
            ouList = (ArrayList<MOAMyAddressGroupModel>) JsonUtil.DocumentJson(groupArray, MOAMyAddressGroupModel.class, "GroupInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ouList;
    }

    public String getUserGuidByLoginId(String loginId) {
        db = dbHelper.getWritableDatabase();
        String userGuid = "";
        // Only the first matching row is used; if no user has that login id, the empty string is
        // returned.
        Cursor uc = db.rawQuery("select * from MOA_User where LoginID = ?", new String[]{loginId});
        if (uc.moveToNext()) {
            userGuid = uc.getString(uc.getColumnIndex("UserGuid"));
        }
        uc.close();
        return userGuid;
    }

    /**
     * json数组解析为通讯簿成员列表
     * 
     * @param obj
     * @return
     */
    public ArrayList<MOAMyAddressBookModel> getBookListByJson(JsonObject obj) {
        ArrayList<MOAMyAddressBookModel> ouList = new ArrayList<>();
        // As with groups, a missing UserArea throws. Any failure reading UserList or its
        // "UserInfo" items gives an empty list.
        JsonObject asJsonObject = obj.get("UserArea").getAsJsonObject();
        try {
            JsonArray bookArray = asJsonObject.getAsJsonArray("UserList");
            ouList = (ArrayList<MOAMyAddressBookModel>) JsonUtil.DocumentJson(bookArray, MOAMyAddressBookModel.class, "UserInfo");
        } catch (Exception e) {
            ouList = new ArrayList<MOAMyAddressBookModel>();
        }
        return ouList;
    }

    /**
     * 查询我的通讯录分组和分组下的成员
     * 
     * @param list
     * @return
     */
    public ArrayList<HashMap<String, Object>> getMyAddressBookList(ArrayList list) {
        // Builds rows in the same shape as getAllUserByOuGuid, with "type" set to "ou" or "user",
        // so one list view can show groups and members together. Any element that is not a group
        // model is cast to a book model.
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        HashMap<String, Object> map = null;
        for (Object obj : list) {
            map = new HashMap<>();
            if (obj instanceof MOAMyAddressGroupModel) {
                MOAMyAddressGroupModel group = (MOAMyAddressGroupModel) obj;
                map.put("type", "ou");
                map.put("OUName", group.GroupName);
                map.put("OUGuid", group.GroupGuid);
            } else {
                MOAMyAddressBookModel book = (MOAMyAddressBookModel) obj;
                map.put("type", "user");
                map.put("OUName", "");
                map.put("Title", "");
                map.put("DisplayName", book.ObjectName);
                map.put("UserGuid", book.ObjectGuid);
            }
            data.add(map);
        }
        return data;
    }

    /**
     * 根据ouguid查询子部门的ou和user
     * 
     * @param OuGuid
     * */
    public ArrayList<HashMap<String, Object>> getAllUserByOuGuid(String OuGuid) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        db = dbHelper.getWritableDatabase();
        // Child units are added before the users of the unit, so the returned list shows units
        // first.
        Cursor c = db.rawQuery("select * from MOA_OU where ParentOUGuid= ?", new String[]{OuGuid});
        String[] names = c.getColumnNames();
        HashMap<String, Object> map;
        while (c.moveToNext()) {
            map = new HashMap<>();
            map.put("type", "ou");
            for (String name : names) {
                // Every column is read with getString, so numbers come back as strings.
                map.put(name, c.getString(c.getColumnIndex(name)));
            }
            list.add(map);
        }
        c.close();
        Cursor uc = db.rawQuery("select * from MOA_User where OUGuid = ?", new String[]{OuGuid});
        String[] unames = uc.getColumnNames();
        HashMap<String, Object> umap;
        while (uc.moveToNext()) {
            umap = new HashMap<>();
            umap.put("type", "user");
            for (String name : unames) {
                umap.put(name, uc.getString(uc.getColumnIndex(name)));
            }
            // Runs one more query per user to fill OUName; it is empty if the unit is not in
            // MOA_OU.
            umap.put("OUName", getOuNameByOuGuid(umap.get("OUGuid").toString()));
            list.add(umap);
        }
        uc.close();
        return list;
    }

    /**
     * 根据userguid查询用户的详细信息
     * 
     * @param userguid
     * */
    public HashMap<String, Object> getUserDetailByGuid(String userguid) {
        db = dbHelper.getWritableDatabase();
        // Returns an empty map when no user matches; if several rows match, the last one wins.
        Cursor uc = db.rawQuery("select * from MOA_User where UserGuid = ?", new String[]{userguid});
        String[] unames = uc.getColumnNames();
        HashMap<String, Object> umap = new HashMap<>();
        while (uc.moveToNext()) {
            umap.put("type", "user");
            for (String name : unames) {
                umap.put(name, uc.getString(uc.getColumnIndex(name)));
            }
            umap.put("OUName", "");
        }
        uc.close();
        return umap;
    }

    /**
     * 根据ouguid查询ouname
     * 
     * @param ouGuid
     * */
    public String getOuNameByOuGuid(String ouGuid) {
        db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select OUName from MOA_OU where OUGuid= ?", new String[]{ouGuid});
        String ouName = "";
        // Keeps the last matching row, or the empty string when the unit is unknown.
        while (c.moveToNext()) {
            ouName = c.getString(0);
        }
        c.close();
        return ouName;
    }

    /**
     * 获取所有的用户
     * 
     * @return
     */
    public ArrayList getAllUser() {
        ArrayList list = new ArrayList();
        db = dbHelper.getWritableDatabase();
        Cursor uc = db.rawQuery("select * from MOA_User", null);
        String[] unames = uc.getColumnNames();
        HashMap<String, Object> umap;
        while (uc.moveToNext()) {
            umap = new HashMap<>();
            umap.put("type", "user");
            for (String name : unames) {
                umap.put(name, uc.getString(uc.getColumnIndex(name)));
            }
            // Runs one OU lookup per user, so the cost grows with the size of the directory.
            umap.put("OUName", getOuNameByOuGuid(umap.get("OUGuid").toString()));
            list.add(umap);
        }
        uc.close();
        return list;
    }

    /**
     * 通过搜索框中的keyword查询结果
     * 
     * @param keyWord
     * @return
     */
    public ArrayList getUserByKeyWord(String keyWord) {
        ArrayList list = new ArrayList();
        db = dbHelper.getWritableDatabase();
        // Each argument is wrapped in %, so this is a substring match on the name, the pinyin
        // initials or the mobile. For example, "138" finds any mobile that contains 138.
        Cursor uc = db.rawQuery("select * from MOA_User where DisplayName like ? or NamePYShou like ? or Mobile like ?", new String[]{
                "%" + keyWord + "%", "%" + keyWord + "%", "%" + keyWord + "%"});
        String[] unames = uc.getColumnNames();
        HashMap<String, Object> umap;
        while (uc.moveToNext()) {
            umap = new HashMap<>();
            umap.put("type", "user");
            for (String name : unames) {
                umap.put(name, uc.getString(uc.getColumnIndex(name)));
            }
            umap.put("OUName", getOuNameByOuGuid(umap.get("OUGuid").toString()));
            list.add(umap);
        }
        uc.close();
        return list;
    }

    /**
     * 同步数据
     */
    public void synData() {
        // Each table is emptied when its first reply arrives, so a failed sync keeps the stored
        // contacts.
        currentIndex = 1;
        // Resetting the counters makes progress start from zero and makes the first user page
        // clear MOA_User.
        synCount = 0;
        allUserCount = 0;
        //然后从服务器拉取数据
        getAllOUList();
        // The group-info request runs alongside the unit sync; its reply only passes through
        // FrmTaskDealFlow, with no business step.
        if (MOABaseInfo.needWXX() >= 0) {
            getAllGroupsList();
        }
    }

    /**
     * 判断是否同步过数据
     * 
     * @return
     */
    public boolean hasSynData() {
        boolean flag = false;
        db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select * from MOA_User", null);
        // True as soon as MOA_User has at least one row, whatever its contents.
        if (c.moveToNext()) {
            flag = true;
        }
        c.close();
        Log.i("tracy", flag + "");
        return flag;
    }

    /**
     * Used only for duration logs; getAllUserList resets startTime for each page, so each user log
     * covers one page.
     */
    long startTime, endTime;

    /**
     * 获取全部部门列表
     */
    private void getAllOUList() {
        startTime = System.currentTimeMillis();
        MOAAddress_GetAllOUListTask getAllOUListTask = new MOAAddress_GetAllOUListTask(GET_ALL_OU_LIST_TASKID, this);
        getAllOUListTask.start();
    }

    /**
     * 获取微心信组织数据列表
     */
    private void getAllGroupsList() {
        GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask(GetGroupInfoTaskID, this);
        getGroupInfoTask.start();
    }

    /**
     * 存储通讯录部门信息
     * 
     * @param ouList
     */
    private void setOuList(ArrayList<MOAOUModel> ouList) {
        // All rows are inserted in one transaction, which is much faster than committing row by
        // row on large directories.
        db.beginTransaction();
        for (MOAOUModel m : ouList) {
            ContentValues cv = new ContentValues();
            cv.put("OUGuid", m.OUGuid);
            cv.put("OUName", m.OUName);
            cv.put("ParentOUGuid", m.ParentOUGuid);
            cv.put("HasChildOu", m.HasChildOu);
            cv.put("HasChildUser", m.HasChildUser);
            cv.put("OrderNum", m.OrderNum);
            cv.put("NamePYShou", m.NamePYShou);
            cv.put("Mark", m.Mark);
            db.insert("MOA_OU", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        endTime = System.currentTimeMillis();
        // Integer division of milliseconds, so 2500 ms is logged as 2s.
        Log.i("tracy", "synOuList用时time=" + ((endTime - startTime) / 1000) + "s");
    }

    /**
     * 获取全部用户列表
     */
    private void getAllUserList() {
        startTime = System.currentTimeMillis();
        MOAAddress_GetAllUserListTask getAllUserListTask = new MOAAddress_GetAllUserListTask(GET_ALL_USER_LIST_TASKID, this);
        // Page numbers start at 1 and are sent as a string; PageSize is fixed at 3000.
        getAllUserListTask.CurrentPageIndex = String.valueOf(currentIndex);
        getAllUserListTask.PageSize = PageSize;
        getAllUserListTask.start();
    }

    /**
     * 存储用户信息
     * 
     * @param userList
     */
    private void setUserList(ArrayList<MOAUserModel> userList) {
        db.beginTransaction();
        for (MOAUserModel m : userList) {
            ContentValues cv = new ContentValues();
            cv.put("UserGuid", m.UserGuid);
            cv.put("LoginID", m.LoginID);
            cv.put("DisplayName", m.DisplayName);
            cv.put("OUGuid", m.OUGuid);
            cv.put("OrderNumber", m.OrderNumber);
            cv.put("Title", m.Title);
            cv.put("TelephoneOffice", m.TelephoneOffice);
            cv.put("TelephoneHome", m.TelephoneHome);
            cv.put("Mobile", m.Mobile);
            cv.put("Email", m.Email);
            cv.put("Sex", m.Sex);
            cv.put("Fax", m.Fax);
            cv.put("PostalAddress", m.PostalAddress);
            cv.put("PostalCode", m.PostalCode);
            cv.put("PhotoUrl", m.PhotoUrl);
            cv.put("Description", m.Description);
            cv.put("ShortMobile", m.ShortMobile);
            cv.put("QQNumber", m.QQNumber);
            cv.put("NTXExtNumber", m.NTXExtNumber);
            //根据DisplayName生成拼音首字母存入数据库
            String namePYShou = "";
            try {
                // Stores the name's pinyin initials so getUserByKeyWord can match them; any
                // failure stores "" instead.
                namePYShou = HanzhisToPinYin.cn2FirstSpell(m.DisplayName);
                m.NamePYShou = namePYShou;
            } catch (Exception e) {
                m.NamePYShou = "";
            }
            cv.put("NamePYShou", m.NamePYShou);
            cv.put("SequenceId", m.SequenceId);
            cv.put("Mark", m.Mark);
            db.insert("MOA_User", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        endTime = System.currentTimeMillis();
        Log.i("tracy", "synUserList用时time=" + ((endTime - startTime) / 1000) + "s");
    }

    /**
     * BaseTask回调方法
     */
    @Override
    public void refresh(int taskId, Object obj) {
        // Each branch wraps the JSON reply in FrmTaskDealFlow, which runs the given deal step as
        // the business part of the reply.
        if (taskId == GET_ALL_OU_LIST_TASKID) {
            //获取全部部门列表
            new FrmTaskDealFlow(activity, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {

                @Override
                public void deal() {
                    // Units sit under UserArea.OuList, each item wrapped in an "OuInfo" object.
                    JsonArray array = ((JsonObject) obj).get("UserArea").getAsJsonObject().get("OuList").getAsJsonArray();
                    ArrayList<MOAOUModel> ouList = JsonUtil.DocumentJson(array, MOAOUModel.class, "OuInfo");
                    //确保db对象是一个新的，否则事务冲突
                    db = dbHelper.getWritableDatabase();
                    //先清空表数据
                    db.delete("MOA_OU", null, null);
                    setOuList(ouList);
                    //获取部门完成后再进行获取用户
                    getAllUserList();
                }
            }, null, null, null).dealFlow();
        } else if (taskId == GetGroupInfoTaskID) {
            new FrmTaskDealFlow(activity, (JsonObject) obj, null, null, null, null).dealFlow();
        } else if (taskId == GET_ALL_USER_LIST_TASKID) {
            //获取全部用户列表
            new FrmTaskDealFlow(activity, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {

                @Override
                public void deal() {
                    JsonArray array = ((JsonObject) obj).get("UserArea").getAsJsonObject().get("UserList").getAsJsonArray();
                    // UserCount is read from every page but kept only while allUserCount is 0,
                    // which after synData means the first page.
                    String count = ((JsonObject) obj).get("UserArea").getAsJsonObject().get("UserCount").getAsString();
                    //第一次请求时获取所有用户条数
                    if (allUserCount == 0 && count != null && !"".equals(count)) {
                        allUserCount = Long.parseLong(count);
                    }

                    ArrayList<MOAUserModel> userList = JsonUtil.DocumentJson(array, MOAUserModel.class, "UserInfo");
                    //确保db对象是一个新的，否则事务冲突
                    db = dbHelper.getWritableDatabase();
                    // Only page 1 clears the table; later pages append to it.
                    if (currentIndex == 1) {
                        db.delete("MOA_User", null, null);
                    }
                    setUserList(userList);
                    // A full page means more may follow. For 7000 users the pages are 3000, 3000
                    // and 1000, and the short third page stops the chain. For exactly 6000 users,
                    // a third request returns 0 rows and stops. The next request is started before
                    // this page's progress is broadcast.
                    if (userList.size() == PageSize) {
                        //如果返回数据和分页条数一致，说明可能需要下一页，否则是最后一页
                        currentIndex += 1;
                        getAllUserList();
                    }
                    //发广播给进度条
                    synCount = synCount + userList.size();
                    // Progress as a fraction of the server total; for example, 3000 stored of 7000
                    // gives about 0.43.
                    synPercent = synCount / (1.0f * allUserCount);
                    Log.i("tracy", "同步进度＝" + synPercent);
                    //存同步时间
                    String synTime = DateUtil.convertDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    FrmDBService.setConfigValue(Key_Syn_Time, synTime);
                    Intent intent = new Intent();
                    intent.setAction(BroadCast_SynPercent_Action);
                    intent.putExtra("Percent", synPercent);
                    // Sent through the activity; receivers must register for
                    // BroadCast_SynPercent_Action to get the "Percent" extra.
                    activity.sendBroadcast(intent);
                }
            }, null, null, null).dealFlow();
        }
    }

}
