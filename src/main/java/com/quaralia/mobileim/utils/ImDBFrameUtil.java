/*
 * Static helpers that read and write the chat tables (im_imessage, im_friends, im_groups,
 * im_groupmembers) through IMDBOpenHelper, and look up user names and ids in MOA_User through
 * FrmDBOpenHelper, so two separate databases are in play. Saving a message of msgtype "0" can
 * split its content at image markers into several rows that share one MsgId; readers allow for
 * this with count(distinct MsgId), getRowId's content match and updates or deletes keyed by MsgId.
 * The im_friends table lists open conversations: saveImessage adds the partner, getCurrentFriend
 * builds the conversation list from it and drops entries that have no messages left. Chat type "0"
 * is one-to-one and matches sender or receiver; other chat types are matched against
 * im_groups.Type ("1" from saveGroups, "2" from saveRooms) and use Receiver_UserId as the group
 * id.
 */
package com.quaralia.mobileim.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.model.IMRoomInfoModel;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; every method is static and fetches its database from the helper's getInstance()
 * on each call, so there is no call order to respect beyond what each method describes.
 */
public class ImDBFrameUtil
{
    /**
     * Stores one chat message and records its conversation partner in im_friends, both inside one
     * transaction. For msgtype "0" the content is first cut into pieces at image markers and each
     * piece is inserted as its own row, with the same MsgId and all other columns repeated.
     */
    public static int saveImessage(IMChatMsgModel model)
    {
        //对图片多字段进行分割
        String content = model.content;
        List<String> cList = new ArrayList<String>();
        // Only msgtype "0" is split; any other type keeps its content whole and reaches the
        // single-piece case below with an empty list.
        if ("0".equals(model.msgtype))
        {
            // Loops while the first PROTOCOL_IMAGE comes before the first PROTOCOL_IMAGE_. If
            // PROTOCOL_IMAGE_ is absent its indexOf is -1 and no index is smaller, so nothing is
            // split; the contains check stops the loop once PROTOCOL_IMAGE is gone, because its -1
            // would otherwise pass the comparison.
            while (content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE) < content
                    .indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
                    && content.contains(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE))
            {
                // The cut point lies just past the first PROTOCOL_IMAGE_, so each piece keeps that
                // marker at its end and the remainder starts right after it.
                int start = content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
                        + IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_.length();
                String tempcontent = content.substring(start);
                //最后一个
                if (!TextUtils.isEmpty(tempcontent)
                        && (tempcontent.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE) >= tempcontent
                                .indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
                        || !tempcontent.contains(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE)))
                {
                    // Reached when the remainder is non-empty and either holds no PROTOCOL_IMAGE
                    // or finds it at an index not below that of PROTOCOL_IMAGE_ (an absent
                    // PROTOCOL_IMAGE_ counting as -1). The whole current content, trailing text
                    // included, is then kept as the last piece. Example with the markers written A
                    // and B: "A x B tail" leaves " tail", which has no A, so "A x B tail" is
                    // stored as one row.
                    cList.add(content);
                    break;
                }
                else
                {
                    // Otherwise the piece up to and including the first PROTOCOL_IMAGE_ is stored
                    // and the loop continues on the remainder. Example: "A x B A y B" stores "A x
                    // B" here; on the next pass the remainder is empty, so this branch stores " A
                    // y B", content becomes "" and the loop ends with two pieces.
                    cList.add(content.substring(0, start));
                }
                content = tempcontent;
            }
        }
        //对多字段拆分后的内容分别进行存储
        if (cList.isEmpty())
        {
            // Covers content that was not split, including every msgtype other than "0", so the
            // list holds at least one piece before the inserts.
            cList.add(content);
        }
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // The transaction makes the message rows and the im_friends insert commit or roll back
        // together.
        db.beginTransaction();
        try
        {
            // Every piece repeats the same MsgId, so one logical message can occupy several rows;
            // this is why unread counts use count(distinct MsgId) and getRowId matches on content.
            for (String s : cList)
            {
                db.execSQL(
                        "insert into im_imessage(MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType) "
                                + "values(?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[] { model.msgid, model.sender_userid, model.sendtime, model.receiver_userid, s,
                                model.duration, model.msgtype, model.issend, model.isshow, model.filesize,
                                model.filestate, model.chattype });
            }
            //存储好友
            String mysquenceId = FrmDBService.getConfigValue("MOAConfigKeys_SequenceId");
            // The partner defaults to the receiver; for non-"0" chat types this is the id that
            // getNameByGuid and getCurrentOneImessage later treat as a GroupId.
            String toChatId = model.receiver_userid;
            // In a one-to-one chat where the configured MOAConfigKeys_SequenceId is the receiver,
            // the partner is the sender instead. Example: config id U1 and a message from U2 to U1
            // give toChatId U2.
            if ("0".equals(model.chattype) && mysquenceId.equals(model.receiver_userid))
            {
                toChatId = model.sender_userid;
            }
            Cursor cursor = db.rawQuery("select UserId from im_friends where UserId = ? and UserType=?",
                    new String[] { toChatId, model.chattype });
            // Adds the partner only when no row with the same UserId and UserType exists, and
            // never adds the configured own id, so a message to oneself creates no conversation
            // entry and repeated messages create no duplicates.
            if (cursor.getCount() < 1 && !toChatId.equals(mysquenceId))
            {
                db.execSQL("insert into im_friends(UserId,UserType) values(?,?)",
                        new Object[] { toChatId, model.chattype });
            }
            cursor.close();
            db.setTransactionSuccessful();
            return 1;
        }
        catch (Exception e)
        {
            // On any exception the trace is printed and, since setTransactionSuccessful was not
            // reached, endTransaction in the finally block rolls back the message rows and the
            // friend insert.
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
        return 1;
    }
    
    /**
     * Inserts each group into im_groups with Type "1", the value getNameByGuid and the group
     * queries compare against a chat type. An empty list returns 0 without opening a transaction;
     * otherwise 1. Existing rows are neither checked nor deleted here.
     */
    public static int saveGroups(List<IMGroupInfoModel> list)
    {
        if (!list.isEmpty())
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try
            {
                for (IMGroupInfoModel gm : list)
                {
                    db.execSQL("insert into im_groups(GroupId,GroupName,Introduction,Notice,JoinSetting,CreatorId,OwnerId,OwneruserType,Type,CreateTime) "
                            + "values(?,?,?,?,?,?,?,?,?,?)",
                            new String[] { gm.groupid, gm.groupname, gm.introduction, gm.notice, gm.joinsetting,
                                    gm.creatorid, gm.ownerid, gm.ownerusertype, "1", gm.createtime });
                }
                // Committed only after every insert succeeded; an exception skips this line, and
                // endTransaction then rolls the whole batch back.
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Same flow as saveGroups but writes rooms into the same im_groups table with Type "2",
     * mapping roomid and roomname onto GroupId and GroupName; only the Type column keeps rooms and
     * groups apart in later queries.
     */
    public static int saveRooms(List<IMRoomInfoModel> list)
    {
        if (!list.isEmpty())
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try
            {
                for (IMRoomInfoModel room : list)
                {
                    db.execSQL("insert into im_groups(GroupId,GroupName,Introduction,Notice,JoinSetting,CreatorId,OwnerId,OwneruserType,Type,CreateTime) "
                            + "values(?,?,?,?,?,?,?,?,?,?)",
                            new String[] { room.roomid, room.roomname, room.introduction, room.notice, room.joinsetting,
                                    room.creatorid, room.ownerid, room.ownerusertype, "2", room.createtime });
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Writes the given members of one group, each tagged with the passed groupid and type, in one
     * transaction. Each member's name is resolved from MOA_User through getNameByGuid with chat
     * type "0" and stored in Card_Nname, the column getGroupMembersByName searches. An empty list
     * returns 0 and leaves the table as it is.
     */
    public static int saveGroupMembers(List<IMGroupMemberModel> list, String groupid, String type)
    {
        if (!list.isEmpty())
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Removes every row with Id above 0, whatever its GroupId or Type, before the
                // inserts; being inside the transaction, this deletion is undone too if a later
                // insert throws.
                db.execSQL("delete from im_groupmembers where Id>?", new Object[] { 0 });
                for (IMGroupMemberModel gm : list)
                {
                    // This lookup reads the framework database, not the IM database being written;
                    // a member missing from MOA_User is stored with an empty name.
                    String memberName = ImDBFrameUtil.getNameByGuid(gm.memberid, "0");
                    db.execSQL(
                            "insert into im_groupmembers (MemberId,GroupId,IsManager,Card_Nname,Type) values(?,?,?,?,?)",
                            new String[] { gm.memberid, groupid, gm.ismanager, memberName, type });
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Returns the displayname of the MOA_User row with this SequenceId, or "" when none matches;
     * if several rows match, the loop leaves the last one.
     */
    public static String getDisplayNameBySequenceId(String SequenceId)
    {
        String displayname = "";
        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select displayname from MOA_User where SequenceId = ? ", new String[] { SequenceId });
        while (cursor.moveToNext())
        {
            displayname = cursor.getString(0);
        }
        cursor.close();
        return displayname;
    }
    
    /**
     * Same lookup pattern as getDisplayNameBySequenceId but returns userguid: "" when nothing
     * matches, the last row when several do.
     */
    public static String getGuidBySequenceId(String SequenceId)
    {
        String userguid = "";
        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select userguid from MOA_User where SequenceId = ? ", new String[] { SequenceId });
        while (cursor.moveToNext())
        {
            userguid = cursor.getString(0);
        }
        cursor.close();
        return userguid;
    }
    
    /**
     * Reverse of getGuidBySequenceId; unlike the other lookups it takes only the first matching
     * row, and returns "" when none exists.
     */
    public static String getSequenceIdByGuid(String guid)
    {
        String SequenceId = "";
        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select SequenceId from MOA_User where UserGuid = ?", new String[] { guid });
        if (cursor.moveToNext())
        {
            SequenceId = cursor.getString(0);
        }
        cursor.close();
        return SequenceId;
    }
    
    /**
     * For chat type "0" the id is a user SequenceId resolved to MOA_User's displayname; for any
     * other chat type it is a GroupId looked up in im_groups with Type equal to the chat type, so
     * "1" finds groups and "2" rooms. An empty or null id returns "" without a query; no match
     * also gives "", and with several matches the last row wins.
     */
    public static String getNameByGuid(String SequenceId, String ChatType)
    {
        String fromName = "";
        if (TextUtils.isEmpty(SequenceId))
        {
            return fromName;
        }
        if ("0".equals(ChatType))
        {
            SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery("select displayname from MOA_User where SequenceId=?",
                    new String[] { SequenceId });
            while (cursor.moveToNext())
            {
                fromName = cursor.getString(0);
            }
            cursor.close();
        }
        else
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery("select GroupName from im_groups where GroupId=? and Type=?",
                    new String[] { SequenceId, ChatType });
            while (cursor.moveToNext())
            {
                fromName = cursor.getString(0);
            }
            cursor.close();
        }
        
        return fromName;
    }
    
    /**
     * 获取当前聊天对象（和自己相关的聊天对象 包括群和个人）
     * 
     * @return
     */
    public static List<Map<String, Object>> getCurrentFriend()
    {
        // For each im_friends row the latest message comes from getCurrentOneImessage, and the
        // partner id, type, resolved name and an avatar are added to that map. Partners with no
        // messages are purged through deleteCurrentFirend, which also marks that partner's unread
        // rows as shown, so this read also writes. No sorting is applied; order is whatever the
        // im_friends query returns.
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select UserId,UserType from im_friends", null);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        while (cursor.moveToNext())
        {
            Map<String, Object> map = new HashMap<String, Object>();
            String userId = cursor.getString(0);
            String type = cursor.getString(1);
            // getCurrentOneImessage fills and returns the same map; it stays empty when no message
            // matches, which is the signal tested next.
            map = ImDBFrameUtil.getCurrentOneImessage(userId, map, type);
            if (map.isEmpty())//没有会话记录
            {
                ImDBFrameUtil.deleteCurrentFirend(userId, type);
            }
            else
            {
                map.put("fromSequenceId", userId);
                map.put("fromUserType", type);
                map.put("fromName", ImDBFrameUtil.getNameByGuid(userId, type));
                // The same drawable is used for every entry, users and groups alike.
                map.put("UserImg", R.drawable.img_im_man);
                list.add(map);
            }
        }
        cursor.close();
        return list;
    }
    
    /**
     * 获取未读消息数
     * 
     * @return
     */
    public static int getUnReadCountByGuid(String guid, String type)
    {
        int count = 0;
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = null;
        // Unread means IsShow "0" with IsSend "1"; getImessageByGuid sets IsShow to "1" when a
        // conversation is loaded. For one-to-one chats the rows counted are those sent by guid;
        // for other types they are those whose receiver is the group id. Distinct MsgId makes a
        // message split into several pieces count once.
        if ("0".equals(type))
        {
            cursor = db.rawQuery(
                    "select count(distinct MsgId) from im_imessage where Sender_UserId = ? and IsShow = ? and IsSend=? and ChatType=?",
                    new String[] { guid, "0", "1", type });
        }
        else
        {
            cursor = db.rawQuery(
                    "select count(distinct MsgId) from im_imessage where Receiver_UserId = ? and IsShow = ? and IsSend=? and ChatType=?",
                    new String[] { guid, "0", "1", type });
        }
        // An aggregate without GROUP BY yields exactly one row, so reading the first row and
        // breaking is enough.
        while (cursor.moveToNext())
        {
            count = cursor.getInt(0);
            break;
        }
        cursor.close();
        return count;
    }
    
    public static int getUnReadCount()
    {
        int count = 0;
        try
        {
            // Total unread over all conversations and chat types with the same IsShow/IsSend rule
            // and distinct MsgId; on an exception the trace is printed and the count keeps its
            // value so far, 0 if nothing was read.
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "select count(distinct MsgId) from im_imessage where IsShow = ? and IsSend=?", new String[] {
                            "0", "1" });
            while (cursor.moveToNext())
            {
                count = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return count;
    }
    
    /**
     * 获取会话记录条数
     * 
     * @param guid
     * @param MsgId
     * @param type
     * @return
     */
    public static int getImessageNumByMsgId(String guid, String MsgId, String type)
    {
        int count = 0;
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Counts shown messages of the conversation whose Id lies below the row carrying MsgId,
        // which is the target's zero-based position in the shown history. If MsgId has several
        // rows SQLite uses the first row the subquery returns; if it has none, the comparison is
        // with NULL and the count is 0.
        Cursor cursor = db
                .rawQuery(
                        "select count(1) from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType = ? and Id<(select Id from im_imessage where MsgId=?)",
                        new String[] { guid, guid, "1", type, MsgId });
        while (cursor.moveToNext())
        {
            count = cursor.getInt(0);
            break;
        }
        cursor.close();
        return count;
    }
    
    /**
     * 获取会话记录条数
     * 
     * @param guid
     * @param type
     * @return
     */
    public static int getRecordImessageNumByGuid(String guid, String type)
    {
        int count = 0;
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Total shown messages in the conversation; rows still at IsShow "0" are not counted.
        Cursor cursor = db
                .rawQuery(
                        "select count(1) from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType= ? ",
                        new String[] { guid, guid, "1", type });
        while (cursor.moveToNext())
        {
            count = cursor.getInt(0);
            break;
        }
        cursor.close();
        return count;
    }
    
    /**
     * 获取文件的发送状态 ，方式一：根据消息ID获取
     * 
     * @param MsgId
     * @return
     */
    public static String getFileState(String MsgId)
    {
        String fileState = "";
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Returns FileState of the first matching row, or "" when MsgId has no row.
        Cursor cursor = db.rawQuery("select FileState from im_imessage where MsgId=? ", new String[] { MsgId });
        while (cursor.moveToNext())
        {
            fileState = cursor.getString(0);
            break;
        }
        cursor.close();
        return fileState;
    }
    
    /**
     * 获取文件的发送状态，方式二：根据rowId获取
     * 
     * @param rowid
     * @return
     */
    public static String getFileState(int rowid)
    {
        String fileState = "";
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Looks up by the row Id that getImessageByGuid returns as rowid and
        // updateFileStateByMsgId returns; unlike the MsgId variant this targets a single piece of
        // a split message.
        Cursor cursor = db.rawQuery("select FileState from im_imessage where Id=? ", new String[] { rowid + "" });
        while (cursor.moveToNext())
        {
            fileState = cursor.getString(0);
            break;
        }
        cursor.close();
        return fileState;
    }
    
    /**
     * 查询聊天记录
     * 
     * @param guid
     * @param condition
     * @return
     */
    public static List<Map<String, Object>> searchRecordImessage(String guid, String condition, String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Matches shown messages of the conversation whose Content contains condition; since the
        // pattern is "%" + condition + "%", any % or _ in condition act as LIKE wildcards.
        // fromName is taken from MOA_User by the sender id for every row, group chats included.
        Cursor cursor = db
                .rawQuery(
                        "select MsgId,SendTime,Content,MsgType,Sender_UserId from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType=? and Content like ? order by SendTime asc",
                        new String[] { guid, guid, "1", type, "%" + condition + "%" });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        while (cursor.moveToNext())
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("MsgId", cursor.getString(0));
            map.put("SendTime", cursor.getString(1));
            map.put("Content", cursor.getString(2));
            map.put("MsgType", cursor.getString(3));
            String senderGuid = cursor.getString(4);//发送方Guid
            map.put("fromSequenceId", senderGuid);
            map.put("fromName", ImDBFrameUtil.getDisplayNameBySequenceId(senderGuid));
            
            list.add(map);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 获取群数据
     * 
     * @param type
     * @return
     */
    public static List<IMGroupInfoModel> getImGroupData(String type)
    {
        List<IMGroupInfoModel> list = new ArrayList<IMGroupInfoModel>();
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Returns groups (Type "1") or rooms (Type "2") with only groupid, groupname and type
        // filled; other model fields keep their defaults.
        Cursor cursor = db.rawQuery("select GroupId,GroupName,Type from im_groups where Type=?", new String[] { type });
        IMGroupInfoModel model = null;
        while (cursor.moveToNext())
        {
            model = new IMGroupInfoModel();
            model.groupid = cursor.getString(0);
            model.groupname = cursor.getString(1);
            model.type = cursor.getString(2);
            list.add(model);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 判断是否存在该群
     * 
     * @param groupid
     * @param type
     * @return
     */
    public static boolean haveGroup(String groupid, String type)
    {
        // Same count query as isGroupExist, but it runs even for an empty groupid and returns
        // false when the count is 0 or no row is read.
        boolean flag = true;
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from im_groups where GroupId=? and Type=?", new String[] {
                groupid, type });
        int nums = 0;
        while (cursor.moveToNext())
        {
            nums = cursor.getInt(0);
        }
        cursor.close();
        if (nums <= 0)
        {
            flag = false;
        }
        return flag;
    }
    
    /**
     * 根据群员名称查找群成员信息
     * 
     * @param name
     * @param groupid
     * @return
     */
    public static List<IMGroupMemberModel> getGroupMembersByName(String name, String groupid)
    {
        List<IMGroupMemberModel> list = new ArrayList<IMGroupMemberModel>();
        // Empty or null groupid returns an empty list without querying. The match is a substring
        // search on Card_Nname, the name saveGroupMembers stored from MOA_User, within one group
        // and across all Types.
        if (!TextUtils.isEmpty(groupid))
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "select MemberId,IsManager,Card_Nname from im_groupmembers where GroupId=? and Card_Nname like ?",
                    new String[] { groupid, "%" + name + "%" });
            IMGroupMemberModel gm = null;
            while (cursor.moveToNext())
            {
                gm = new IMGroupMemberModel();
                gm.groupid = groupid;
                gm.name = cursor.getString(2);
                gm.ismanager = cursor.getString(1);
                gm.memberid = cursor.getString(0);
                list.add(gm);
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * 根据群名称查找群
     * 
     * @param type
     * @param key
     * @return
     */
    public static List<IMGroupInfoModel> getGroupsByName(String type, String key)
    {
        List<IMGroupInfoModel> list = new ArrayList<IMGroupInfoModel>();
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Substring search on GroupName within one Type; only id, name and type are filled, as in
        // getImGroupData.
        Cursor cursor = db
                .rawQuery("select GroupId,GroupName,Type from im_groups where Type=? and GroupName like ?",
                        new String[] { type, "%" + key + "%" });
        IMGroupInfoModel model = null;
        while (cursor.moveToNext())
        {
            model = new IMGroupInfoModel();
            model.groupid = cursor.getString(0);
            model.groupname = cursor.getString(1);
            model.type = cursor.getString(2);
            list.add(model);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 获取群成员--Id
     * 
     * @param groupid
     * @return
     */
    public static List<IMGroupMemberModel> getGroupMembersById(String groupid, String type)
    {
        List<IMGroupMemberModel> list = new ArrayList<IMGroupMemberModel>();
        // Empty or null groupid returns an empty list; otherwise every stored member row for that
        // group and Type is returned, with name taken from Card_Nname.
        if (!TextUtils.isEmpty(groupid))
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "select MemberId,IsManager,Card_Nname from im_groupmembers where GroupId=? and Type=?",
                    new String[] { groupid, type });
            IMGroupMemberModel gm = null;
            while (cursor.moveToNext())
            {
                gm = new IMGroupMemberModel();
                gm.groupid = groupid;
                gm.name = cursor.getString(2);
                gm.ismanager = cursor.getString(1);
                gm.memberid = cursor.getString(0);
                list.add(gm);
            }
            cursor.close();
        }
        return list;
    }
    
    /**
     * 根据群id 判断数据库中该群是否存在
     * 
     * @param groupid
     * @return
     */
    public static boolean isGroupExist(String groupid, String type)
    {
        boolean isExist = false;
        // Empty or null groupid gives false without a query; otherwise true exactly when at least
        // one im_groups row has this GroupId and Type.
        if (!TextUtils.isEmpty(groupid))
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(0) from im_groups where GroupId=? and Type=?", new String[] {
                    groupid, type });
            int count = 0;
            while (cursor.moveToNext())
            {
                count = cursor.getInt(0);
                if (count > 0)
                {
                    isExist = true;
                }
                else
                {
                    isExist = false;
                }
            }
            cursor.close();
        }
        return isExist;
    }
    
    /**
     * 返回会话记录line条
     * 
     * @param guid
     * @param MsgId
     * @param line
     * @return
     */
    public static List<IMChatMsgModel> getRecordImessageByMsgId(String guid, String MsgId, int line)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow ");
        sb.append("from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and ChatType =? and IsShow = ? ");
        sb.append("order by Id asc,SendTime asc limit ? ");
        sb.append("offset (");
        sb.append("( ");
        sb.append("select count(0) from im_imessage ");
        sb.append("where ( ");
        sb.append("(Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType =? and Id<( ");
        sb.append("select Id from im_imessage ");
        sb.append("where MsgId=?");
        sb.append(") ");
        sb.append(") ");
        sb.append(")");
        sb.append("-?)");
        
        // Binding follows the placeholders in order: guid, guid, ChatType "0", IsShow "1", the
        // limit; then the subquery's guid, guid, IsShow "1", ChatType "0", MsgId; then line/2,
        // which is integer division, so 15 gives 7.
        Cursor cursor = db.rawQuery(sb.toString(), new String[] { guid, guid, "0", "1", line + "", guid, guid, "1",
                "0", MsgId, line / 2 + "" });
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        IMChatMsgModel im = null;
        while (cursor.moveToNext())
        {
            im = new IMChatMsgModel();
            im.msgid = cursor.getString(0);
            im.sender_userid = cursor.getString(1);
            im.sendtime = cursor.getString(2);
            im.receiver_userid = cursor.getString(3);
            im.content = cursor.getString(4);
            im.duration = cursor.getString(5);
            im.msgtype = cursor.getString(6);
            im.issend = cursor.getString(7);
            im.isshow = cursor.getString(8);
            list.add(im);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 查找记录line条 ，从指定消息起向前或向后检索
     * 
     * @param guid
     * @param line
     * @param MsgId
     * @param arrow
     * @return
     */
    public static List<IMChatMsgModel> getRecordImessageByGuid(String guid, int line, String MsgId, int arrow,
            String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor;
        int datecount = 0;
        // arrow above 0 returns up to line rows with Id greater than the MsgId row, oldest first;
        // zero or negative arrow takes the line rows just below it. datecount stays 0, so both
        // queries start right next to the anchor.
        if (arrow > 0)//取该消息之后的记录
        {
            cursor = db
                    .rawQuery(
                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from im_imessage where (Sender_UserId = "
                                    + "? " + "or Receiver_UserId = " + "? " + ")" + "and ChatType =" + "? "
                                    + "and IsShow = " + "? and Id>(select Id from im_imessage where MsgId = ?) "
                                    + "order by Id asc,SendTime asc limit ? offset ?", new String[] { guid, guid,
                                    type, "1", MsgId, line + "", datecount + "" });
        }
        else
        {
            // The inner query takes the line newest messages before MsgId by Id. The outer
            // query puts them back in ascending Id order for display. Id>-1 keeps every row of the
            // subquery that has a non-negative Id.
            cursor = db
                    .rawQuery(
                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from"
                                    + "(select Id,MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from im_imessage where (Sender_UserId = "
                                    + "?" + "or Receiver_UserId = " + "?" + ")" + "and ChatType= " + "?"
                                    + "and IsShow = " + "? and Id<(select Id from im_imessage where MsgId = ?) "
                                    + "order by Id desc limit ? offset ? " + ")" + "where Id>-1 "
                                    + "order by Id asc,SendTime asc", new String[] { guid, guid, type, "1", MsgId,
                                    line + "", datecount + "" });
        }
        // Columns are read by position and must stay in step with both select lists above.
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        IMChatMsgModel im = null;
        while (cursor.moveToNext())
        {
            im = new IMChatMsgModel();
            im.msgid = cursor.getString(0);
            im.sender_userid = cursor.getString(1);
            im.sendtime = cursor.getString(2);
            im.receiver_userid = cursor.getString(3);
            im.content = cursor.getString(4);
            im.duration = cursor.getString(5);
            im.msgtype = cursor.getString(6);
            im.issend = cursor.getString(7);
            im.isshow = cursor.getString(8);
            im.filesize = cursor.getString(9);
            im.filestate = cursor.getString(10);
            im.chattype = cursor.getString(11);
            list.add(im);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 从第一条数据查询
     * 
     * @param guid
     * @param line
     * @param page
     * @param type
     * @return
     */
    public static List<IMChatMsgModel> getRecordImessageByGuid(String guid, int line, int page, String type)
    {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        int datecount = 0;
        if (page > 1)
        {
            datecount = (page - 1) * line;
        }
        // Only IsSend "1" or "0" rows qualify; rows whose IsSend is empty or null, the ones
        // updateSendState fills in bulk, are left out.
        Cursor cursor = db
                .rawQuery(
                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from im_imessage where (Sender_UserId = "
                                + "? " + "or Receiver_UserId = " + "? " + ")" + "and IsShow = " + "? and ChatType=? "
                                + "and (IsSend=? or IsSend=?) order by Id asc,SendTime asc limit ? offset ?",
                        new String[] { guid, guid, "1", type, "1", "0", line + "", datecount + "" });
        IMChatMsgModel im = null;
        while (cursor.moveToNext())
        {
            im = new IMChatMsgModel();
            im.msgid = cursor.getString(0);
            im.sender_userid = cursor.getString(1);
            im.sendtime = cursor.getString(2);
            im.receiver_userid = cursor.getString(3);
            im.content = cursor.getString(4);
            im.duration = cursor.getString(5);
            im.msgtype = cursor.getString(6);
            im.issend = cursor.getString(7);
            im.isshow = cursor.getString(8);
            im.filesize = cursor.getString(9);
            im.filestate = cursor.getString(10);
            im.chattype = cursor.getString(11);
            list.add(im);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 返回指定条数的记录（从某个位置向前或者向后）
     * 
     * @param guid
     * @return
     */
    public static List<IMChatMsgModel> getImessageByGuid(String guid, String start, int limit, boolean isAfter,
            String Type)
    {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        List<IMChatMsgModel> chatList = new ArrayList<IMChatMsgModel>();
        //		查询出这个人所有的记录（数据库）
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // The fetch and the mark-as-shown update run in one transaction so they commit together.
        // Only SQLException is caught; any other exception still passes through the finally block,
        // where endTransaction rolls back the update, and then propagates.
        db.beginTransaction();
        try
        {
            Cursor cursor;
            // start is a row Id as text. Empty start loads the newest limit rows, isAfter loads
            // every row with a larger Id with no limit, and otherwise up to limit rows below it;
            // all queries sort newest first and the list is reversed at the end.
            if ("0".equals(Type))
            {
                if (TextUtils.isEmpty(start))
                {//从第一条记录取值
                    cursor = db
                            .rawQuery(
                                    "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where ChatType=? "
                                            + "and (MsgId in (select MsgId from im_imessage where (Sender_UserId = "
                                            + "? "
                                            + "or Receiver_UserId = " + "? " + "))) order by Id desc, SendTime desc "
                                            + "limit ?", new String[] { Type, guid, guid, "" + limit });
                }
                else
                {
                    if (isAfter)
                    {
                        cursor = db
                                .rawQuery(
                                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where ChatType=? "
                                                + "and (Sender_UserId = " + "? " + "or Receiver_UserId = " + "? "
                                                + ") and Id>? order by Id desc ,SendTime desc",
                                        new String[] { Type, guid, guid, start });
                    }
                    else
                    {
                        cursor = db
                                .rawQuery(
                                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where ChatType=? "
                                                + "and (Sender_UserId = " + "? " + "or Receiver_UserId = " + "? "
                                                + ") and Id<? order by Id desc ,SendTime desc limit ?",
                                        new String[] { Type, guid, guid, start, limit + "" });
                    }
                }
                
                IMChatMsgModel im = null;
                while (cursor.moveToNext())
                {
                    im = new IMChatMsgModel();
                    im.msgid = cursor.getString(0);
                    im.sender_userid = cursor.getString(1);
                    im.sendtime = cursor.getString(2);
                    im.receiver_userid = cursor.getString(3);
                    im.content = cursor.getString(4);
                    im.duration = cursor.getString(5);
                    im.msgtype = cursor.getString(6);
                    im.issend = cursor.getString(7);
                    im.isshow = cursor.getString(8);
                    im.filesize = cursor.getString(9);
                    im.filestate = cursor.getString(10);
                    // rowid carries the row Id, the value this method accepts as start and that
                    // getFileState(int) and deleteChatContent(int) take.
                    im.rowid = cursor.getInt(11);
                    im.chattype = Type;
                    chatList.add(im);
                }
                // Only rows sent by guid are set to shown. The update runs after the read, so the
                // returned models still carry their earlier IsShow values.
                db.execSQL("update im_imessage set IsShow=? where Sender_UserId=? and IsShow=? and ChatType=?",
                        new Object[] { "1", guid, "0", Type });
            }
            else
            {
                if (TextUtils.isEmpty(start))
                {
                    // Non-"0" chats are matched only on Receiver_UserId, the group id, never on
                    // sender.
                    cursor = db
                            .rawQuery(
                                    "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where Receiver_UserId=? "
                                            + "and ChatType=? order by Id desc, SendTime desc limit ?", new String[] {
                                            guid, Type, "" + limit });
                }
                else
                {
                    if (isAfter)
                    {
                        cursor = db
                                .rawQuery(
                                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where Receiver_UserId=? "
                                                + "and ChatType=? "
                                                + "and Id>? order by Id desc ,SendTime desc",
                                        new String[] { guid, Type, start });
                    }
                    else
                    {
                        cursor = db
                                .rawQuery(
                                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where Receiver_UserId=? "
                                                + "and ChatType=? "
                                                + "and Id<? order by Id desc ,SendTime desc limit ?", new String[] {
                                                guid, Type, start, "" + limit });
                    }
                }
                
                IMChatMsgModel im = null;
                while (cursor.moveToNext())
                {
                    im = new IMChatMsgModel();
                    im.msgid = cursor.getString(0);
                    im.sender_userid = cursor.getString(1);
                    im.sendtime = cursor.getString(2);
                    im.receiver_userid = cursor.getString(3);
                    im.content = cursor.getString(4);
                    im.duration = cursor.getString(5);
                    im.msgtype = cursor.getString(6);
                    im.issend = cursor.getString(7);
                    im.isshow = cursor.getString(8);
                    im.filesize = cursor.getString(9);
                    im.filestate = cursor.getString(10);
                    im.rowid = cursor.getInt(11);
                    im.chattype = Type;
                    chatList.add(im);
                }
                // Marks every row addressed to the group with IsShow "0" as shown, whoever sent
                // it.
                db.execSQL("update im_imessage set IsShow=? where Receiver_UserId=? and IsShow=? and ChatType=?",
                        new Object[] { "1", guid, "0", Type });
            }
            // Reverses the newest-first rows into ascending order. Example: Ids fetched as 9, 8,
            // 7, 6, 5 come back as 5, 6, 7, 8, 9.
            int chatSize = chatList.size();
            for (int i = 0; i < chatSize; i++)
            {
                list.add(chatList.get(chatSize - i - 1));
            }
            cursor.close();
            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
        return list;
    }
    
    /**
     * 根据消息id返回消息内容
     * 
     * @param msgId
     * @return
     */
    public static String getMsgContentByMsgid(String msgId)
    {
        String content = "";
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Returns Content of the first row the query yields, or "" if none; for a split message
        // this is a single piece, not the whole text.
        Cursor cursor = db.rawQuery("select Content from im_imessage where MsgId=?", new String[] { msgId });
        while (cursor.moveToNext())
        {
            content = cursor.getString(0);
            break;
        }
        cursor.close();
        return content;
    }
    
    /**
     * 根据消息id返回消息数据
     * 
     * @param msgid
     * @return
     */
    public static Map<String, Object> getImessageByMsgid(String msgid)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // The map stays empty when no row matches; otherwise it holds the four columns of the
        // first matching row.
        Cursor cursor = db
                .rawQuery("select Content,IsSend,ChatType,MsgType from im_imessage where MsgId=?", new String[] { msgid });
        while (cursor.moveToNext())
        {
            map.put("Content", cursor.getString(0));
            map.put("IsSend", cursor.getString(1));
            map.put("ChatType", cursor.getString(2));
            map.put("MsgType", cursor.getString(3));
            break;
        }
        cursor.close();
        return map;
    }
    
    /**
     * 查找当前聊天框的消息
     * 
     * @param guid
     * @return
     */
    public static Map<String, Object> getCurrentOneImessage(String guid, Map<String, Object> map, String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Empty or null guid leaves the caller's map unchanged, which getCurrentFriend reads as a
        // conversation with no messages.
        if (!TextUtils.isEmpty(guid))
        {
            Cursor cursor;
            // Takes the newest row by Id. Chat type "0" matches guid as sender or receiver; other
            // types match Receiver_UserId as the group id.
            if ("0".equals(type))
            {
                cursor = db
                        .rawQuery(
                                "select Content,SendTime,MsgType,MsgId,IsShow,Sender_UserId,ChatType from im_imessage where ChatType=? "
                                        + "and (Sender_UserId = " + "? " + "or Receiver_UserId = " + "? "
                                        + ") order by Id desc,SendTime desc limit 1 offset 0", new String[] { type,
                                        guid, guid });
            }
            else
            {
                cursor = db
                        .rawQuery(
                                "select Content,SendTime,MsgType,MsgId,IsShow,Sender_UserId,ChatType from im_imessage where Receiver_UserId = "
                                        + "? and ChatType=? "
                                        + "order by Id desc,SendTime desc limit 1 offset 0", new String[] { guid,
                                        type });
            }
            
            while (cursor.moveToNext())
            {
                map.put("SendTime", cursor.getString(1));
                map.put("MsgType", cursor.getString(2));
                map.put("MsgId", cursor.getString(3));
                map.put("IsShow", cursor.getString(4));
                String fromGuid = cursor.getString(5);
                //当前会话内容
                if ("0".equals(type))
                {
                    map.put("Content", cursor.getString(0));
                }
                else
                {
                    // Group previews are prefixed with the sender's MOA_User name and a full-width
                    // colon, e.g. "Name：hello"; an unknown sender leaves an empty prefix before
                    // the colon.
                    map.put("Content", ImDBFrameUtil.getNameByGuid(fromGuid, "0") + "：" + cursor.getString(0));
                }
                break;
            }
            cursor.close();
        }
        return map;
    }
    
    /**
     * 更改消息内容
     */
    public static int updateMessage(String msgid, String content)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Sets Content on every row with this MsgId, so all pieces of a split message receive the
        // same text.
        db.execSQL("update im_imessage set Content=? where MsgId=?", new Object[] { content, msgid });
        return 1;
    }
    
    /**
     * 更改文件的发送状态
     * 
     * @param msgid
     * @param FileState
     * @return
     */
    public static int updateFileStateByMsgId(String msgid, String FileState)
    {
        int rowid = 0;
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Updates FileState on every row with this MsgId, then returns the Id of the first
        // matching row, or 0 when none exists.
        db.execSQL("update im_imessage set FileState=? where MsgId=?", new Object[] { FileState, msgid });
        Cursor cursor = db.rawQuery("select Id from im_imessage where MsgId=?", new String[] { msgid });
        while (cursor.moveToNext())
        {
            rowid = cursor.getInt(0);
            break;
        }
        cursor.close();
        return rowid;
    }
    
    /**
     * 获取rowid
     * 
     * @param msgid
     * @param content
     * @return
     */
    public static String getRowId(String msgid, String content)
    {
        String rowid = "";
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select Id,Content from im_imessage where MsgId=?", new String[] { msgid });
        // One row gives its Id directly; several rows, as left by a split message, give the first
        // whose Content contains content. Example: rows "A p B" with Id 7 and " A q B" with Id 8
        // and content "q" return "8". No row or no match returns "".
        if (cursor.getCount() == 1)
        {
            cursor.moveToNext();
            rowid = cursor.getString(0);
        }
        else
        {
            while (cursor.moveToNext())
            {
                String name = cursor.getString(1);
                if (name.contains(content))
                {
                    rowid = cursor.getString(0);
                    break;
                }
            }
        }
        cursor.close();
        return rowid;
    }
    
    /**
     * 更改文件的发送状态
     * 
     * @param rowId
     * @param FileState
     * @return
     */
    public static int updateFileStateByRowId(String rowId, String FileState)
    {
        // Empty or null rowId skips the update but the method still returns 1.
        if (!TextUtils.isEmpty(rowId))
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            db.execSQL("update im_imessage set FileState=? where Id=?", new Object[] { FileState, rowId });
        }
        return 1;
    }
    
    /**
     * 更改FileState
     * 
     * @param fromState
     * @param toState
     * @return
     */
    public static int updateFileState(String fromState, String toState)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Moves every message in state fromState to toState, across all conversations and chat
        // types.
        db.execSQL("update im_imessage set FileState=? where FileState=?", new Object[] { toState, fromState });
        return 1;
    }
    
    /**
     * 更改消息发送状态
     * 
     * @param issend
     * @param msgid
     * @return
     */
    public static int updateSendState(String issend, String msgid)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Empty or null msgid fills IsSend on every row where it is still empty or null; otherwise
        // only the rows with that MsgId change, all pieces of a split message included.
        if (TextUtils.isEmpty(msgid))
        {
            db.execSQL("update im_imessage set IsSend=? where IsSend='' or IsSend is null", new Object[] { issend });
        }
        else
        {
            db.execSQL("update im_imessage set IsSend=? where MsgId=?", new Object[] { issend, msgid });
        }
        return 1;
    }
    
    /**
     * 删除群信息
     * 
     * @return
     */
    public static int delGroups()
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Clears im_groups of every Type; messages, conversation entries and group members stay in
        // place.
        db.execSQL("delete from im_groups");
        return 1;
    }
    
    public static int delGroups(String groupid, String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Removes the group row, then deleteChatData removes its messages and its im_friends
        // entry; each statement runs on its own, without a shared transaction.
        db.execSQL("delete from im_groups where GroupId=? and Type=?", new String[] { groupid, type });
        ImDBFrameUtil.deleteChatData(groupid, type);//删除数据库聊天数据
        return 1;
    }
    
    /**
     * 删除群员
     * 
     * @param groupid
     * @param type
     * @return
     */
    public static int delGroupMember(String groupid, String memberid, String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Deletes the member only for the given group and Type; the same MemberId in other groups
        // is kept.
        db.execSQL("delete from im_groupmembers where GroupId=? and MemberId=? and Type=?", new String[] { groupid,
                memberid, type });
        return 1;
    }
    
    /**
     * 删除会话对象（本地聊天记录不删除，未读消息标记为已读）
     * 
     * @param guid
     * @return
     */
    public static int deleteCurrentFirend(String guid, String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Empty or null guid removes every conversation and marks all unread rows as shown.
        // Otherwise one im_friends entry goes and that conversation's rows with IsShow "0" and
        // IsSend "1" become shown; message rows stay in the table in both cases.
        if (TextUtils.isEmpty(guid))
        {
            db.execSQL("delete from im_friends");
            db.execSQL("update im_imessage set IsShow=? where IsShow=?", new Object[] { "1", "0" });
        }
        else
        {
            db.execSQL("delete from im_friends where UserId=? and UserType=?", new String[] { guid, type });
            db.execSQL(
                    "update im_imessage set IsShow=? where IsShow=? and IsSend=? and ChatType=? and (Sender_UserId=? or Receiver_UserId=?)",
                    new Object[] { "1", "0", "1", type, guid, guid });
        }
        
        return 1;
    }
    
    /**
     * 删除当前对话聊天内容
     * 
     * @param rowid
     * @return
     */
    public static int deleteChatContent(int rowid)
    {
        int flag = 0;
        // A negative rowid returns 0 without touching the table; otherwise the single row with
        // that Id, one piece of a split message, is deleted and 1 is returned whether or not such
        // a row existed.
        if (rowid >= 0)
        {
            SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
            db.execSQL("delete from im_imessage where Id=?", new String[] { rowid + "" });
            flag = 1;
        }
        return flag;
    }
    
    /**
     * 删除当前对话聊天内容
     * 
     * @param msgid
     * @return
     */
    public static int deleteChatContent(String msgid)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Deletes every row with this MsgId, so all pieces of a split message go together.
        db.execSQL("delete from im_imessage where MsgId=?", new String[] { msgid });
        return 1;
    }
    
    /**
     * 删除所有数据
     * 
     * @return
     */
    public static int deleteAllDataOfUser()
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Empties messages and conversation entries; im_groups and im_groupmembers are kept.
        db.execSQL("delete from im_imessage ");
        db.execSQL("delete from im_friends ");
        return 1;
    }
    
    /**
     * 清空和对象的聊天记录
     * 
     * @param guid
     * @param type
     * @return
     */
    public static int deleteChatData(String guid, String type)
    {
        SQLiteDatabase db = IMDBOpenHelper.getInstance().getWritableDatabase();
        // Deletes the conversation's messages for this chat type, matching guid as sender or
        // receiver, then its im_friends entry, so it also drops out of getCurrentFriend.
        db.execSQL("delete from im_imessage where ChatType=? and (Sender_UserId=? or Receiver_UserId=?)", new String[] {
                type, guid, guid });
        db.execSQL("delete from im_friends where UserId=? and UserType=?", new String[] { guid, type });
        return 1;
    }
    
    public static String getUserguidByLoginId(String loginid)
    {
        String result = "";
        
        // Empty or null loginid returns "" without a query; when several MOA_User rows share the
        // LoginId, the last one's userguid is kept.
        if (!TextUtils.isEmpty(loginid))
        {
            SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
            
            Cursor cursor = db
                    .rawQuery("select userguid from MOA_User where LoginId = ?", new String[] { loginid });
            
            while (cursor.moveToNext())
            {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        
        return result;
    }
}
