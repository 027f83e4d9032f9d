package stubserver;

import static stubserver.StubServer.str;
import static stubserver.StubServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the OA mail, schedule, net disk, favourites, web info and alert V6 methods. Rows
 * are kept in memory as JSON objects in the shapes the app reads; "Owner" ties a row to a user.
 * A mail feedback raises an alert for the sender (and the other receivers when asked to notify
 * them), counted in the user's sysAlertNum that OnlineMessage_GetSysAlertNum_V6 reports.
 */
public class MailService {

    /** One mail: receivers map to their sign date ("" = not signed). */
    public static class Mail {
        public String guid, from, fromName, subject, content, date;
        public final Map<String, String> signs = new LinkedHashMap<>();
        public final Set<String> deleted = new LinkedHashSet<>(), tasks = new LinkedHashSet<>();
    }

    public final List<Mail> mails = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> schedules = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> disk = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<JsonObject> favs = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> favCats = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> webCats = new ArrayList<>(), webInfos = new ArrayList<>();
    public final List<JsonObject> alerts = Collections.synchronizedList(new ArrayList<>());
    /** Feedback rows by mail or info guid. */
    public final Map<String, List<JsonObject>> feedback = new LinkedHashMap<>();
    private final StubServer s;
    private int seq;

    public MailService(final StubServer s) {
        this.s = s;
        webCats.add(row("CateGoryGuid", "wc-news", "CateGoryName", "新闻中心", "ParentCateGoryGuid", ""));
        webCats.add(row("CateGoryGuid", "wc-company", "CateGoryName", "公司新闻", "ParentCateGoryGuid", "wc-news"));
        webCats.add(row("CateGoryGuid", "wc-notice", "CateGoryName", "通知公告", "ParentCateGoryGuid", ""));
        for (int i = 1; i <= 21; i++) {
            webInfos.add(row("InfoGuid", "wi-" + i, "CategoryGuid", "wc-company", "Title", "公司新闻" + i,
                "InfoDate", String.format("2026-11-%02d", 30 - i), "Content", "第" + i + "条新闻正文"));
        }
        webInfos.add(row("InfoGuid", "wi-notice", "CategoryGuid", "wc-notice", "Title", "放假通知", "InfoDate", "2026-12-01",
            "Content", "元旦放假一天"));

        s.oa("Mail_Send_V6", (p, r) -> {
            List<String> to = new ArrayList<>();
            for (String k : new String[] {"ToUserGuidList", "SecretUserGuidList", "ChaoSongUserGuidList"}) {
                to.addAll(split(str(p, k)));
            }
            if (to.isEmpty()) {
                return StubServer.fail("请选择收件人");
            }
            OaService.User u = user(p);
            send(u, str(p, "Subject"), str(p, "MailContent"), to.toArray(new String[0]));
            return StubServer.ok(null);
        });
        for (String m : new String[] {"Mail_GetList_V6", "Mail_TaskGetList_V6", "Mail_GetUnreadList_V6"}) {
            s.oa(m, (p, r) -> {
                String u = str(p, "UserGuid"), box = str(p, "boxType");
                List<JsonObject> rows = new ArrayList<>();
                for (Mail ml : snapshot(mails)) {
                    boolean in = ml.signs.containsKey(u) && !ml.deleted.contains(u);
                    boolean shown = m.equals("Mail_TaskGetList_V6") ? in && ml.tasks.contains(u)
                        : m.equals("Mail_GetUnreadList_V6") ? in && ml.signs.get(u).isEmpty()
                        : "2".equals(box) ? ml.from.equals(u) && !ml.deleted.contains(u) : in;
                    if (shown && ml.subject.contains(str(p, "KeyWord"))) {
                        rows.add(0, row("MailGuid", ml.guid, "Subject", ml.subject, "FROMDISPNAME", ml.fromName, "SendDate", ml.date,
                            "IsSign", ml.signs.getOrDefault(u, "").isEmpty() ? "0" : "1"));
                    }
                }
                return list("MailList", "MailInfo", page(rows, p));
            });
        }
        s.oa("Mail_GetDetail_V6", (p, r) -> {
            String u = str(p, "UserGuid");
            Mail m = mail(p);
            if (m == null || m.deleted.contains(u) || !m.from.equals(u) && !m.signs.containsKey(u)) {
                return StubServer.fail("邮件不存在或已删除");
            }
            StringBuilder names = new StringBuilder();
            for (String g : m.signs.keySet()) {
                names.append(names.length() == 0 ? "" : ";").append(s.oa.byGuid(g).displayName);
            }
            JsonObject a = new JsonObject();
            a.add("MailInfo", row("MailGuid", m.guid, "Subject", m.subject, "MailContent", m.content, "FROMDISPNAME", m.fromName,
                "FromUserGuid", m.from, "SendDate", m.date, "ToDisplayNameList", names.toString(), "NeedTaskMonitor",
                m.tasks.contains(u) ? "1" : "0"));
            return StubServer.ok(a);
        });
        s.oa("Mail_Delete_V6", (p, r) -> eachMail(p, (m, u) -> m.deleted.add(u)));
        s.oa("Mail_SignMail_V6", (p, r) -> eachMail(p, (m, u) -> m.signs.replace(u, now())));
        s.oa("Mail_AddReceiver_V6", (p, r) -> {
            Mail m = mail(p);
            for (String g : split(str(p, "userList"))) {
                m.signs.putIfAbsent(g, "");
                m.deleted.remove(g);
            }
            return StubServer.ok(null);
        });
        s.oa("Mail_ConvertTask_V6", (p, r) -> {
            mail(p).tasks.add(str(p, "UserGuid"));
            return StubServer.ok(null);
        });
        s.oa("Mail_TaskEnd_V6", (p, r) -> {
            mail(p).tasks.remove(str(p, "UserGuid"));
            return StubServer.ok(null);
        });
        s.oa("Mail_SignLst_V6", (p, r) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : mail(p).signs.entrySet()) {
                rows.add(row("UserGuid", e.getKey(), "DisplayName", s.oa.byGuid(e.getKey()).displayName, "IsSign",
                    e.getValue().isEmpty() ? "0" : "1", "SignDate", e.getValue()));
            }
            return list("SignList", "SignInfo", rows);
        });
        s.oa("Mail_ShouHui_V6", (p, r) -> {
            Mail m = mail(p);
            if (!m.from.equals(str(p, "UserGuid"))) {
                return StubServer.fail("只有发件人可以收回");
            }
            m.signs.keySet().removeAll(split(str(p, "ReceiveUserGuidList")));
            return StubServer.ok(null);
        });
        s.oa("Mail_AddFeedBack_V6", (p, r) -> {
            if (str(p, "FeedBackContent").trim().isEmpty()) {
                return StubServer.fail("反馈内容不能为空");
            }
            feedBack(mail(p), user(p), str(p, "FeedBackContent"), "1".equals(str(p, "NotcieOtherUser")));
            return StubServer.ok(null);
        });
        s.oa("Mail_GetFeedBackList_V6", (p, r) -> list("FeedBackList", "FeedBackInfo", feedback(str(p, "MailGuid"))));

        s.oa("Schedule_GetList_V6", (p, r) -> list("ScheduleList", "ScheduleInfo", filter(schedules, p, x ->
            x.get("FromDateTime").getAsString().compareTo(str(p, "ToDateTime")) <= 0
                && x.get("ToDateTime").getAsString().compareTo(str(p, "FromDateTime")) >= 0
                && x.get("Subject").getAsString().contains(str(p, "KeyWord")))));
        s.oa("Schedule_Add_V6", (p, r) -> saveSchedule(p, row("ActivityID", "sch-" + (++seq), "Owner", str(p, "UserGuid"))));
        s.oa("Schedule_Update_V6", (p, r) -> saveSchedule(p, find(schedules, p, "ActivityID")));
        s.oa("Schedule_Delete_V6", (p, r) -> remove(schedules, p, "ActivityID", "ActivityID"));

        s.oa("NetHardDisk_GetFolersView_V6", (p, r) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : filter(disk, p, x -> "1".equals(x.get("IsFolder").getAsString())
                    && x.get("Parent").getAsString().equals(str(p, "ParentFolderGuid")))) {
                String g = f.get("Guid").getAsString();
                rows.add(row("FolderID", g, "FolderName", f.get("Name").getAsString(), "HasChildFolder",
                    filter(disk, p, x -> x.get("Parent").getAsString().equals(g) && "1".equals(x.get("IsFolder").getAsString()))
                        .isEmpty() ? "0" : "1"));
            }
            return list("FolderList", "FolderInfo", rows);
        });
        s.oa("NetHardDisk_GetFilesView_V6", (p, r) -> list("ChildFilesList", "ChildFilesInfo",
            filter(disk, p, x -> x.get("Parent").getAsString().equals(str(p, "ParentFolderGuid")))));
        s.oa("NetHardDisk_CreatFolder_V6", (p, r) -> {
            if (!filter(disk, p, x -> x.get("Parent").getAsString().equals(str(p, "ParentFolderGuid"))
                    && x.get("Name").getAsString().equals(str(p, "FolderName"))).isEmpty()) {
                return StubServer.fail("同名文件夹已存在");
            }
            addDisk(str(p, "UserGuid"), str(p, "ParentFolderGuid"), str(p, "FolderName"), null);
            return StubServer.ok(null);
        });
        s.oa("NetHardDisk_CreatFile_V6", (p, r) -> {
            addDisk(str(p, "UserGuid"), str(p, "ParentFolderGuid"), str(p, "FileName"),
                new byte[p.get("FileContentLength").getAsInt()]);
            return StubServer.ok(null);
        });
        s.oa("NetHardDisk_Delete_V6", (p, r) -> {
            deleteDisk(str(p, "FileGuid"));
            return StubServer.ok(null);
        });
        s.oa("NetHardDisk_SettingShare_V6", (p, r) -> share(p, str(p, "RoleGuidList").isEmpty() ? str(p, "OuGuidList") : "ALL"));
        s.oa("NetHardDisk_DeleteShare_V6", (p, r) -> share(p, ""));
        s.http("/OAWebService_V6/NetDisk/Download", r -> {
            byte[] b = files.get(r.query.get("Guid"));
            return b == null ? new StubServer.Response(404, "text/plain", new byte[0])
                : new StubServer.Response(200, "application/octet-stream", b);
        });

        s.oa("Favorite_HasCollect_V6", (p, r) -> {
            JsonObject a = new JsonObject();
            a.addProperty("IsCollect", find(favs, p, "RelationGuid") == null ? "0" : "1");
            return StubServer.ok(a);
        });
        s.oa("Favorite_Add_V6", (p, r) -> {
            if (find(favs, p, "RelationGuid") != null) {
                return StubServer.fail("已收藏");
            }
            JsonObject f = row("Owner", str(p, "UserGuid"), "CreatDate", now().substring(0, 10));
            for (String k : new String[] {"CategoryGuid", "FavName", "FavType", "RelationGuid", "FavUrl"}) {
                f.addProperty(k, str(p, k));
            }
            favs.add(f);
            return StubServer.ok(null);
        });
        s.oa("Favorite_Delete_V6", (p, r) -> remove(favs, p, "RelationGuid", "RelationGuid"));
        s.oa("Favorite_GetList_V6", (p, r) -> list("FavList", "FavInfo", page(filter(favs, p, x ->
            (str(p, "CategoryGuid").isEmpty() || x.get("CategoryGuid").getAsString().equals(str(p, "CategoryGuid")))
                && x.get("FavName").getAsString().contains(str(p, "txtTitle"))), p)));
        s.oa("Favorite_GetCategoryList_V6", (p, r) -> list("CategoryList", "CategoryInfo", filter(favCats, p, x -> true)));
        s.oa("Favorite_AddCategory_V6", (p, r) -> saveCategory(p, row("CateGoryGuid", "fc-" + (++seq), "Owner", str(p, "UserGuid"))));
        s.oa("Favorite_EditCategory_V6", (p, r) -> {
            JsonObject c = find(favCats, p, "CateGoryGuid", "CategoryGuid");
            return c == null ? StubServer.fail("分类不存在") : saveCategory(p, c);
        });
        s.oa("Favorite_DeleteCategory_V6", (p, r) -> {
            for (JsonObject f : filter(favs, p, x -> x.get("CategoryGuid").getAsString().equals(str(p, "CategoryGuid")))) {
                f.addProperty("CategoryGuid", "");
            }
            return remove(favCats, p, "CateGoryGuid", "CategoryGuid");
        });

        s.oa("WebInfo_GetCateGoryTree_V6", (p, r) -> list("CateGoryList", "CateGoryInfo", webCats));
        s.oa("WebInfo_GetView_V6", (p, r) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : webInfos) {
                if (i.get("CategoryGuid").getAsString().equals(str(p, "CategoryGuid"))
                        && i.get("Title").getAsString().contains(str(p, "KeyWord"))) {
                    rows.add(row("InfoGuid", i.get("InfoGuid").getAsString(), "Title", i.get("Title").getAsString(), "InfoDate",
                        i.get("InfoDate").getAsString()));
                }
            }
            return list("InfoList", "Info", page(rows, p));
        });
        s.oa("WebInfo_GetDetail_V6", (p, r) -> {
            JsonObject a = new JsonObject();
            a.add("WebInfo", find(webInfos, p, "InfoGuid"));
            return a.get("WebInfo") == null ? StubServer.fail("信息不存在") : StubServer.ok(a);
        });
        s.oa("WebInfo_GetFeedBackView_V6", (p, r) -> list("FeedBackList", "FeedBackInfo", feedback(str(p, "InfoGuid"))));
        s.oa("WebInfo_AddFeedBack_V6", (p, r) -> {
            if (str(p, "FeedBackContent").trim().isEmpty()) {
                return StubServer.fail("反馈内容不能为空");
            }
            feedback(str(p, "InfoGuid")).add(row("DisplayName", user(p).displayName, "FeedBackContent",
                str(p, "FeedBackContent"), "FeedBackTime", now()));
            return StubServer.ok(null);
        });

        s.oa("OnlineMessage_GetSysAlertMessageList_V6", (p, r) -> {
            List<JsonObject> rows = page(filter(alerts, p, x -> true), p);
            JsonObject sm = new JsonObject();
            sm.add("InfoList", wrapAll("Info", rows));
            JsonObject a = new JsonObject();
            a.add("SystemMessage", sm);
            return StubServer.ok(a);
        });
        s.oa("OnlineMessage_NoRemind_V6", (p, r) -> {
            OaService.User u = user(p);
            for (String g : split(str(p, "InfoGuidList"))) {
                if (alerts.removeIf(x -> x.get("InfoGuid").getAsString().equals(g) && x.get("Owner").getAsString().equals(u.userGuid))) {
                    u.sysAlertNum--;
                }
            }
            return StubServer.ok(null);
        });
    }

    /** Sends a mail from a user to receiver guids; the stand-in's own seeding uses it too. */
    public Mail send(OaService.User from, String subject, String content, String... to) {
        Mail m = new Mail();
        m.guid = "mail-" + (++seq);
        m.from = from.userGuid;
        m.fromName = from.displayName;
        m.subject = subject;
        m.content = content;
        m.date = now();
        for (String g : to) {
            m.signs.put(g, "");
        }
        mails.add(m);
        return m;
    }

    /** Adds a feedback row; raises an alert for the sender and, with notify, the other receivers. */
    public void feedBack(Mail m, OaService.User by, String content, boolean notify) {
        String time = now();
        feedback(m.guid).add(row("DisplayName", by.displayName, "FeedBackContent", content, "FeedBackTime", time));
        Set<String> to = new LinkedHashSet<>(Collections.singleton(m.from));
        if (notify) {
            to.addAll(m.signs.keySet());
        }
        to.remove(by.userGuid);
        for (String g : to) {
            alerts.add(0, row("InfoGuid", "alert-" + (++seq), "MailGuid", m.guid, "Subject", m.subject, "Content", content,
                "DisplayName", by.displayName, "FeedBackTime", time, "Owner", g));
            s.oa.byGuid(g).sysAlertNum++;
        }
    }

    /** Adds a net disk folder (content null) or file. */
    public JsonObject addDisk(String owner, String parent, String name, byte[] content) {
        String g = "nd-" + (++seq);
        JsonObject f = row("Guid", g, "Name", name, "IsFolder", content == null ? "1" : "0", "DownLoadUrl",
            "NetDisk/Download?Guid=" + g, "UpLoadDate", now(), "CanDel", "1", "FileLength",
            String.valueOf(content == null ? 0 : content.length), "isBigFile", "0", "Parent", parent, "Owner", owner, "Share", "");
        disk.add(f);
        if (content != null) {
            files.put(g, content);
        }
        return f;
    }

    public JsonObject diskItem(String name) {
        for (JsonObject f : snapshot(disk)) {
            if (f.get("Name").getAsString().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private void deleteDisk(String guid) {
        for (JsonObject c : snapshot(disk)) {
            if (c.get("Parent").getAsString().equals(guid)) {
                deleteDisk(c.get("Guid").getAsString());
            }
        }
        disk.removeIf(x -> x.get("Guid").getAsString().equals(guid));
        files.remove(guid);
    }

    private JsonObject share(JsonObject p, String to) {
        JsonObject f = find(disk, p, "Guid", "FileGuid");
        if (f == null) {
            return StubServer.fail("文件不存在");
        }
        f.addProperty("Share", to);
        return StubServer.ok(null);
    }

    private JsonObject saveSchedule(JsonObject p, JsonObject m) {
        if (m == null) {
            return StubServer.fail("日程不存在");
        }
        if (str(p, "Subject").trim().isEmpty()) {
            return StubServer.fail("日程主题不能为空");
        }
        for (String k : new String[] {"Subject", "Location", "Importance", "ActivityDescription", "FromDateTime", "ToDateTime",
            "SendTime", "IFNotice"}) {
            m.addProperty(k, str(p, k));
        }
        m.addProperty("TXMobile", str(p, "ReceivePhone"));
        if (!schedules.contains(m)) {
            schedules.add(m);
        }
        return StubServer.ok(null);
    }

    private JsonObject saveCategory(JsonObject p, JsonObject c) {
        if (str(p, "CategoryName").trim().isEmpty()) {
            return StubServer.fail("分类名称不能为空");
        }
        c.addProperty("CateGoryName", str(p, "CategoryName"));
        c.addProperty("CategoryDes", str(p, "txtCatDes"));
        c.addProperty("ParentCategoryGuid", str(p, "ParentCategoryGuid"));
        c.addProperty("OrderNumber", str(p, "OrderNumber"));
        if (!favCats.contains(c)) {
            favCats.add(c);
        }
        return StubServer.ok(null);
    }

    private JsonObject eachMail(JsonObject p, java.util.function.BiConsumer<Mail, String> op) {
        for (String g : split(str(p, "MailGuidList"))) {
            for (Mail m : snapshot(mails)) {
                if (m.guid.equals(g)) {
                    op.accept(m, str(p, "UserGuid"));
                }
            }
        }
        return StubServer.ok(null);
    }

    private Mail mail(JsonObject p) {
        for (Mail m : snapshot(mails)) {
            if (m.guid.equals(str(p, "MailGuid"))) {
                return m;
            }
        }
        return null;
    }

    private OaService.User user(JsonObject p) {
        return s.oa.byGuid(str(p, "UserGuid"));
    }

    private synchronized List<JsonObject> feedback(String guid) {
        return feedback.computeIfAbsent(guid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The user's rows (by Owner, where rows have one) that match. */
    private static List<JsonObject> filter(List<JsonObject> rows, JsonObject p, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : snapshot(rows)) {
            if ((!x.has("Owner") || x.get("Owner").getAsString().equals(str(p, "UserGuid"))) && match.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> rows, JsonObject p, String key) {
        return find(rows, p, key, key);
    }

    private static JsonObject find(List<JsonObject> rows, JsonObject p, String key, String param) {
        List<JsonObject> f = filter(rows, p, x -> x.get(key).getAsString().equals(str(p, param)));
        return f.isEmpty() ? null : f.get(0);
    }

    private static JsonObject remove(List<JsonObject> rows, JsonObject p, String key, String param) {
        JsonObject f = find(rows, p, key, param);
        return f != null && rows.remove(f) ? StubServer.ok(null) : StubServer.fail("记录不存在");
    }

    private static List<JsonObject> page(List<JsonObject> rows, JsonObject p) {
        int size = p.has("PageSize") ? Integer.parseInt(str(p, "PageSize")) : rows.size();
        int from = Math.min(rows.size(), (Math.max(1, p.has("CurrentPageIndex") ? Integer.parseInt(str(p, "CurrentPageIndex")) : 1) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JsonObject list(String listKey, String itemKey, List<JsonObject> rows) {
        JsonObject a = new JsonObject();
        a.add(listKey, wrapAll(itemKey, rows));
        return StubServer.ok(a);
    }

    private static JsonArray wrapAll(String itemKey, List<JsonObject> rows) {
        JsonArray arr = new JsonArray();
        for (JsonObject x : rows) {
            arr.add(wrap(itemKey, x));
        }
        return arr;
    }

    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static <T> List<T> snapshot(List<T> l) {
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String g : s.split(";")) {
            if (!g.trim().isEmpty()) {
                out.add(g.trim());
            }
        }
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
