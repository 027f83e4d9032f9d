/*
 * Turns server JSON messages into chat models, login state maps and removal ids. Each parser picks
 * its branch by testing the raw string's leading key, such as {"chat": or {"groups":, so the text
 * must start exactly with that brace and key, with no whitespace. Chat models get chattype 0 with
 * a receiver, 1 with a groupid and 2 with a roomid, msgtype 1 for file messages and 0 otherwise,
 * and filestate 1 for files and images. Failures are printed; the model parsers then return null,
 * the others empty values.
 */
package com.quaralia.mobileim.utils;

import com.quaralia.mobileim.model.IMChatMsgModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    /**
     * Six wrappers are recognized; file transfer and shared-file messages store the file name as
     * content and its size in filesize, and shared files take the sender from memberid and the
     * time from uploadtime. Any missing key makes getString throw and the method return null.
     */
    public static IMChatMsgModel parseChatJson(String msgJson) {
        IMChatMsgModel model;
        model = new IMChatMsgModel();
        try {
            JSONObject rootObject = new JSONObject(msgJson);
            // Stays null when no prefix matches, so the id lookup below throws and the method
            // returns null.
            JSONObject msgObject = null;
            if (msgJson.startsWith("{\"chat\":")) {
                msgObject = rootObject.getJSONObject("chat").getJSONObject("sendmessage");
                model.content = msgObject.getString("content");
                model.receiver_userid = msgObject.getString("receiver");
                model.sender_userid = msgObject.getString("sender");
                model.sendtime = msgObject.getString("sendtime");
                model.chattype = "0";
                model.msgtype = "0";
            } else if (msgJson.startsWith("{\"filetrans\":")) {
                msgObject = rootObject.getJSONObject("filetrans").getJSONObject("sendfile");
                model.content = msgObject.getString("filename");
                model.receiver_userid = msgObject.getString("receiver");
                model.filesize = msgObject.getString("filesize");
                model.sender_userid = msgObject.getString("sender");
                model.sendtime = msgObject.getString("sendtime");

                model.filestate = "1";
                model.msgtype = "1";
                model.chattype = "0";
            } else if (msgJson.startsWith("{\"groupchat\":")) {
                msgObject = rootObject.getJSONObject("groupchat").getJSONObject("sendmessage");
                model.content = msgObject.getString("content");
                // The group id goes into receiver_userid, so that field holds a user, group or
                // room id according to chattype.
                model.receiver_userid = msgObject.getString("groupid");
                model.sender_userid = msgObject.getString("sender");
                model.sendtime = msgObject.getString("sendtime");
                model.msgtype = "0";
                model.chattype = "1";
            } else if (msgJson.startsWith("{\"roomchat\":")) {
                msgObject = rootObject.getJSONObject("roomchat").getJSONObject("sendmessage");
                model.content = msgObject.getString("content");
                model.receiver_userid = msgObject.getString("roomid");
                model.sender_userid = msgObject.getString("sender");
                model.sendtime = msgObject.getString("sendtime");
                model.msgtype = "0";
                model.chattype = "2";
            }
            else if (msgJson.startsWith("{\"groupsharefiles\":")) {
                msgObject = rootObject.getJSONObject("groupsharefiles").getJSONObject("uploadfile");
                model.content = msgObject.getString("filename");
                model.receiver_userid = msgObject.getString("groupid");
                model.filesize = msgObject.getString("filesize");
                model.sender_userid = msgObject.getString("memberid");
                model.sendtime = msgObject.getString("uploadtime");

                model.filestate = "1";
                model.msgtype = "1";
                model.chattype = "1";
            }
            else if (msgJson.startsWith("{\"roomsharefiles\":")) {
                msgObject = rootObject.getJSONObject("roomsharefiles").getJSONObject("uploadfile");
                model.content = msgObject.getString("filename");
                model.receiver_userid = msgObject.getString("roomid");
                model.filesize = msgObject.getString("filesize");
                model.sender_userid = msgObject.getString("memberid");
                model.sendtime = msgObject.getString("uploadtime");

                model.filestate = "1";
                model.msgtype = "1";
                model.chattype = "2";
            }

            model.msgid = msgObject.getString("id");
            // Slashes become dashes so that times written with either separator fit the single
            // pattern below.
            if (model.sendtime.contains("/"))
                model.sendtime = model.sendtime.replace("/", "-");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                // parse reads from the start, ignores trailing text and accepts single-digit
                // fields; formatting back pads them, so a time part 9:05:03 becomes 09:05:03. If
                // parsing fails, date stays null, format throws and the outer catch returns null.
                date = format.parse(model.sendtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String newTimeString = format.format(date);
            model.sendtime =newTimeString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return model;
    }

    /**
     * Parses an uploaded image notice from the uploadsuperobject of a chat, groupchat or roomchat
     * wrapper; content holds the superobjectcode, msgtype is 0 and filestate 1, and the time is
     * normalized as in parseChatJson. Any other wrapper leaves msgObject null, so the method
     * returns null.
     */
    public static IMChatMsgModel parseImgJson(String msgJson) {
        IMChatMsgModel model;
        model = new IMChatMsgModel();
        try {
            JSONObject rootObject = new JSONObject(msgJson);
            JSONObject msgObject = null;
            if (msgJson.startsWith("{\"chat\":")) {
                msgObject = rootObject.getJSONObject("chat").getJSONObject("uploadsuperobject");
                model.receiver_userid = msgObject.getString("receiver");
                model.chattype = "0";
            } else if (msgJson.startsWith("{\"groupchat\":")) {
                msgObject = rootObject.getJSONObject("groupchat")
                        .getJSONObject("uploadsuperobject");
                model.receiver_userid = msgObject.getString("groupid");
                model.chattype = "1";
            } else if (msgJson.startsWith("{\"roomchat\":")) {
                msgObject = rootObject.getJSONObject("roomchat")
                        .getJSONObject("uploadsuperobject");
                model.receiver_userid = msgObject.getString("roomid");
                model.chattype = "2";
            }
            model.msgid = msgObject.getString("id");
            String filename = msgObject.getString("superobjectcode");
            model.content = filename;
            model.sender_userid = msgObject.getString("sender");
            model.sendtime = msgObject.getString("sendtime");
            model.msgtype = "0";

            if (model.sendtime.contains("/"))
                model.sendtime = model.sendtime.replace("/", "-");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = format.parse(model.sendtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String newTimeString = format.format(date);
            model.sendtime =newTimeString;
            model.filestate = "1";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return model;
    }

    /**
     * Returns a map with action, userid, logintype and, when present, sendtime; logintype comes
     * from the message on login and is 0 on logout. The map is never null: if neither branch
     * matches, action is put as an empty string before the userid lookup throws, so the result
     * holds only that entry.
     */
    public static Map<String, String> parseLoginJson(String msgJson) {
        Map<String, String> user = new HashMap<String, String>();
        try {
            JSONObject jsonBodyAction = new JSONObject(msgJson);
            JSONObject jsonAction = jsonBodyAction.getJSONObject("users");
            JSONObject jsonBodyContent = null;
            String action="";
            // The test is on the serialized users object, so login or logout must be the first key
            // in JSONObject's output.
            if (jsonAction.toString().startsWith("{\"login\":")) {
                action = "login";
                jsonBodyContent = jsonAction
                        .getJSONObject("login");
                user.put("logintype", jsonBodyContent
                        .getString("logintype").toString());
            }
            else if (jsonAction.toString().startsWith("{\"logout\":")) {
                action = "logout";
                user.put("logintype", "0");
                jsonBodyContent = jsonAction
                        .getJSONObject("logout");
            }
            user.put("action", action);
            user.put("userid",
                    jsonBodyContent.getString("userid").toString());

            if (jsonBodyContent.has("sendtime")) {
                user.put("sendtime", jsonBodyContent
                        .getString("sendtime").toString());
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return user;
    }

    /**
     * Returns the removed room's roomid or the removed group's groupid through the same variable;
     * unmatched or malformed input gives an empty string.
     */
    public static String parseDelGroup(String msgJson)
    {
        String groupid="";
        try
        {
            JSONObject jsonBodyAction = new JSONObject(msgJson);
            if (msgJson.startsWith("{\"rooms\":"))
                groupid = jsonBodyAction.getJSONObject("rooms").getJSONObject("removeroom").getString("roomid").toString();
            else if (msgJson.startsWith("{\"groups\":"))
                groupid = jsonBodyAction.getJSONObject("groups").getJSONObject("removegroup").getString("groupid").toString();
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return groupid;
    }
    /**
     * Returns a two-element array of the room or group id and the member id. Each stays empty when
     * not found; if the id is read and memberid is missing, the first element is filled and the
     * second is empty.
     */
    public static String[] parseDelGroupMember(String msgJson)
    {
        String groupid="", memberid = "";
        try
        {
            JSONObject jsonBodyAction = new JSONObject(msgJson);
            if (msgJson.startsWith("{\"rooms\":")) {
                JSONObject jsonbody=jsonBodyAction.getJSONObject("rooms").getJSONObject("removeroommember");
                groupid = jsonbody.getString("roomid").toString();
                memberid = jsonbody.getString("memberid").toString();
            }
            else if (msgJson.startsWith("{\"groups\":")) {
                JSONObject jsonbody=jsonBodyAction.getJSONObject("groups").getJSONObject("removegroupmember");
                groupid = jsonbody.getString("groupid").toString();
                memberid = jsonbody.getString("memberid").toString();
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return new String[]{groupid,memberid};
    }
}
