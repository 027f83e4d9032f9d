/*
 * Uploads each entry of attches to the UpdateAttachFile_V6 service, one request per entry, and
 * builds the query string according to type (DBMail, PDF, ZWWord or NetHardDisk). The caller must
 * fill attches, clientGuid and type before execute. Each map supplies path and name, and may
 * supply attachGuid. A response counts as good only when both ReturnInfo.Code and
 * BusinessInfo.Code equal "1". The first failing entry stops the loop, and execute returns one
 * Boolean for the whole batch.
 */
package com.quaralia.mobileoa.task;

import android.text.TextUtils;

import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAAttachUploadAction;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 附件上传
 */
public class MOAAttachUploadTask extends BaseTask {
    // 附件相关上传数据

    public List<HashMap<String, Object>> attches;

    /**
     * Goes into the ClientGuid slot of the query, or into the MessageItemGuid slot for ZWWord.
     */
    public String clientGuid;

    /**
     * Chooses the upload branch; any value other than the four matched strings uploads nothing and
     * execute returns true.
     */
    public String type;

    /**
     * Both fields default to empty, so an unset value is formatted into the URL as an empty string
     * rather than the text null.
     */
    public MOAAttachUploadTask(int taskId, BaseTaskCallBack callback) {
        super(taskId, callback);
        clientGuid = "";
        type = "";
    }

    @Override
    public Object execute() {
        // The user guid and the request token are read once here and reused in every URL of the
        // batch.
        String UserGuid = FrmDBService.getConfigValue("MOAConfigKeys_UserGuid");
        String validata = MOACommonAction.getMobileOARequestToken();

        // Stays true for an empty attches list or an unrecognised type, because no response check
        // then runs.
        boolean issuccess = true;
        if ("DBMail".equals(this.type)) {
            //            参数（邮件）：AttachGuid,AttachName,ClientGuid,ValidateData,UserGuid,type=DBMail

            String url = MOACommonAction.getMobileOARequestUrl("UpdateAttachFile_V6")
                    + "?AttachGuid=%s&AttachName=%s&ClientGuid=%s&ValidateData=%s&type=%s&userguid=%s";
            // attches must be non-null for this branch, because the loop iterates it directly.
            for (HashMap<String, Object> map : attches) {
                // path and name are required keys, since toString is called on them without a null
                // check; attachGuid is optional and falls back to empty.
                String path = map.get("path").toString();
                String attachGuid = "";
                if (map.get("attachGuid") != null) {
                    attachGuid = map.get("attachGuid").toString();
                }
                String name = map.get("name").toString();

                // The arguments fill the six placeholders in order, and the name is URL-encoded,
                // so a name such as a b.doc is sent as a+b.doc.
                String seamurl = String.format(url, attachGuid, URLEncoder.encode(name), clientGuid, validata, this.type, UserGuid);
                String response;

                // With no attachGuid, the file at path is posted; with one, only the URL goes to
                // MOAAttachUploadAction.PostAttachToService and the path is not used.
                if (TextUtils.isEmpty(attachGuid))
                    response = HttpUtil.PostFileToService(path, seamurl);
                else
                    response = MOAAttachUploadAction.PostAttachToService(seamurl);


                // The response must parse as a JSON object with ReturnInfo and BusinessInfo
                // members, and both Code values must equal "1" for the entry to count.
                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                if (!result.get("ReturnInfo").getAsJsonObject().get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    // Leaving the loop here means the remaining attachments are never sent.
                    break;
                }
                JsonObject businessInfo = result.getAsJsonObject("BusinessInfo").getAsJsonObject();
                if (!businessInfo.get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }


            }

        } else if ("PDF".equals(this.type)) {
            String url = MOACommonAction.getMobileOARequestUrl("UpdateAttachFile_V6")
                    + "?AttachGuid=%s&AttachName=%s&ClientGuid=%s&ValidateData=%s&type=%s&userguid=%s";
            for (HashMap<String, Object> map : attches) {
                String path = map.get("path").toString();

                String name = map.get("name").toString();

                String seamurl = String.format(url, clientGuid, this.type, UserGuid);
                String response = HttpUtil.PostFileToService(path, seamurl);

                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                if (!result.get("ReturnInfo").getAsJsonObject().get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }
                JsonObject businessInfo = result.getAsJsonObject("BusinessInfo").getAsJsonObject();
                if (!businessInfo.get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }
            }


        } else if ("ZWWord".equals(this.type)) {
//              参数（公文）：MessageItemGuid,type=ZWWord,UserGuid,附件
            String url = MOACommonAction.getMobileOARequestUrl("UpdateAttachFile_V6")
                    + "?MessageItemGuid=%s&type=%s&UserGuid=%s";
            // clientGuid is sent as MessageItemGuid; no name or token is placed in this query, and
            // every entry is posted as a file.
            for (HashMap<String, Object> map : attches) {
                String path = map.get("path").toString();

                String name = map.get("name").toString();

                String seamurl = String.format(url, clientGuid, this.type, UserGuid);
                String response = HttpUtil.PostFileToService(path, seamurl);

                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                if (!result.get("ReturnInfo").getAsJsonObject().get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }
                JsonObject businessInfo = result.getAsJsonObject("BusinessInfo").getAsJsonObject();
                if (!businessInfo.get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }
            }
        } else if ("NetHardDisk".equals(this.type)) {
//            AttachGuid  附件标识
//            AttachName  附件名称，需URLEncode
//            ClientGuid  网盘文件夹标识（RelationGuid）
//            ValidateData   身份认证所需（Token）
//            type   网盘类型 NetHardDisk
//            UserGuid   用户标识

            String url = MOACommonAction.getMobileOARequestUrl("UpdateAttachFile_V6") + "?AttachGuid=%s&AttachName=%s&ClientGuid=%s&ValidateData=%s&type=%s&userguid=%s";
            // Uses the same query layout as DBMail, with clientGuid as the folder identifier, but
            // every entry is posted as a file even when attachGuid is present.
            for (HashMap<String, Object> map : attches) {

                String name = map.get("name").toString();
                String path = map.get("path").toString();

                String attachGuid = "";
                if (map.get("attachGuid") != null) {
                    attachGuid = map.get("attachGuid").toString();
                }


                String seamurl = String.format(url, attachGuid, URLEncoder.encode(name), clientGuid, validata, type, UserGuid);
                String response = HttpUtil.PostFileToService(path, seamurl);
                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                if (!result.get("ReturnInfo").getAsJsonObject().get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }
                JsonObject businessInfo = result.getAsJsonObject("BusinessInfo").getAsJsonObject();
                if (!businessInfo.get("Code").getAsString().equals("1")) {
                    issuccess = false;
                    break;
                }
            }
        }

        // Returned as a Boolean: false as soon as any response fails either code check.
        return issuccess;
    }
}
