package stubserver;

import static stubserver.StubServer.str;
import static stubserver.StubServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the OA V6 JSON service: users (login, profile, password, photo, badge counts taken
 * from the to-do and mail stand-ins),
 * departments and the address-book sync, personal address-book groups; and the platform's app
 * configuration and common-app files and icons. Everything is kept in memory; a login checks the MD5
 * password digest the app sends.
 */
public class OaService {

    /** One OA user; password holds the MD5 digest. */
    public static class User {
        public String userGuid, loginId, displayName, password, ouGuid, ouName, sequenceId;
        public String title = "", sex = "", mobile = "", telephoneOffice = "", telephoneHome = "", email = "";
        public byte[] photo;
        public int sysAlertNum;
        /** Whether the platform's login check gives this user the handwriting (sign) bar. */
        public boolean needHandwrite;
    }

    /** One department; top-level ones have parentOuGuid "". */
    public static class Ou {
        public String ouGuid, ouName, parentOuGuid;
    }

    /** One personal address-book group of an owner, with member user guids. */
    public static class Group {
        public String groupGuid, groupName, ownerGuid;
        public final List<String> members = new ArrayList<>();
    }

    public final List<User> users = new ArrayList<>();
    public final List<Ou> ous = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();
    /** App-config items: moduleId, moduleName, className, params. */
    public final List<String[]> apps = new ArrayList<>();
    /** Common apps: name, apk file name. */
    public final List<String[]> commonApps = new ArrayList<>();

    public OaService(final StubServer s) {
        addOu("ou-gov", "市政府", "");
        addOu("ou-office", "办公室", "ou-gov");
        addOu("ou-finance", "财政局", "");
        User zs = addUser("zhangsan", "张三", "111111", "ou-office", "办公室");
        zs.title = "主任";
        zs.sex = "男";
        zs.mobile = "13800000001";
        zs.telephoneOffice = "0991-1234567";
        zs.email = "zhangsan@example.com";
        zs.needHandwrite = true;
        User ls = addUser("lisi", "李四", "222222", "ou-office", "办公室");
        ls.title = "科员";
        ls.sex = "女";
        ls.mobile = "138-0000-0002";
        ls.email = "lisi@example.com";
        User ww = addUser("wangwu", "王五", "333333", "ou-finance", "财政局");
        ww.title = "局长";
        addGroup("常用联系人", zs, ls, ww);
        String[][] screens = {
            {"待办事宜", "com.quaralia.mobileoa.actys.MOATodoListActivity"},
            {"客户管理", "com.quaralia.cmp.crm.actys.CMP_CrmMainList_Activity"},
            {"车辆查询", "com.quaralia.cmp.carquery.actys.CMP_CarQuery_Activity"},
            {"工作日志", "com.quaralia.cmp.workdiary.actys.WorkDiaryWriteMainActivity"},
            {"工作审核", "com.quaralia.cmp.workdiary.actys.WorkAuditMainActivity"},
            {"出差计划", "com.quaralia.cmp.tripplan.actys.CMP_BusinessTripPlan_Activity"},
            {"零报告", "com.quaralia.cmp.zeroreport.actys.CMP_ZeroReportList_Activity"},
            {"考勤签到", "com.quaralia.cmp.kaoqin.actys.CMPKaoqinActivty"},
            {"下载管理", "com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity"},
            {"附件库", "com.quaralia.mobileoa.actys.MOAChooseAttachManagerActivity"},
            {"图文信息", "com.quaralia.mobileoa.actys.MOAWebInfoActivity"},
            {"常用应用", "com.quaralia.mobileoa.actys.MOACommonAppActivity"},
            {"应用扩展", "com.quaralia.mobileoa.actys.MOAAppExtendActivity"},
            {"应用添加", "com.quaralia.mobileoa.actys.MOAAppAddActivity"}};
        for (String[] a : screens) {
            apps.add(new String[] {"m" + (apps.size() + 1), a[0], a[1], ""});
        }
        commonApps.add(new String[] {"移动考勤", "kaoqin.apk"});
        commonApps.add(new String[] {"会议助手", "meeting.apk"});

        s.oa("UserLogin_V6", (p, r) -> {
            User u = user(str(p, "LoginID"));
            if (u == null || !u.password.equals(str(p, "Password"))) {
                return StubServer.fail("用户名或密码错误");
            }
            JsonObject a = new JsonObject();
            a.addProperty("UserGuid", u.userGuid);
            a.addProperty("DisplayName", u.displayName);
            a.addProperty("OUGuid", u.ouGuid);
            a.addProperty("OUName", u.ouName);
            a.addProperty("OAVersion", "6.0.0");
            a.addProperty("PhotoUrl", s.url("/OAWebService_V6/OAWebService/ReadPhoto_V6?UserGuid=" + u.userGuid));
            a.addProperty("SequenceId", u.sequenceId);
            return StubServer.ok(a);
        });
        s.oa("Address_GetAllOUList_V6", (p, r) -> {
            JsonArray list = new JsonArray();
            for (Ou o : ous) {
                JsonObject i = new JsonObject();
                i.addProperty("OUGuid", o.ouGuid);
                i.addProperty("OUName", o.ouName);
                i.addProperty("ParentOUGuid", o.parentOuGuid);
                i.addProperty("HasChildOu", hasChildOu(o.ouGuid) ? "1" : "0");
                i.addProperty("HasChildUser", hasChildUser(o.ouGuid) ? "1" : "0");
                i.addProperty("OrderNum", String.valueOf(ous.indexOf(o)));
                i.addProperty("NamePYShou", "");
                i.addProperty("Mark", "");
                list.add(wrap("OuInfo", i));
            }
            JsonObject a = new JsonObject();
            a.add("OuList", list);
            return StubServer.ok(a);
        });
        s.oa("Address_GetAllUserList_V6", (p, r) -> {
            int size = p.get("PageSize").getAsInt();
            int from = (Integer.parseInt(str(p, "CurrentPageIndex")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(users.size(), from + size); i++) {
                list.add(wrap("UserInfo", userInfo(users.get(i))));
            }
            JsonObject a = new JsonObject();
            a.addProperty("UserCount", String.valueOf(users.size()));
            a.add("UserList", list);
            return StubServer.ok(a);
        });
        s.oa("Address_GetMyGroupList_V6", (p, r) -> {
            JsonArray list = new JsonArray();
            for (Group g : groups) {
                if (g.ownerGuid.equals(str(p, "OwnerUserGuid"))) {
                    JsonObject i = new JsonObject();
                    i.addProperty("GroupGuid", g.groupGuid);
                    i.addProperty("GroupName", g.groupName);
                    list.add(wrap("GroupInfo", i));
                }
            }
            JsonObject a = new JsonObject();
            a.add("GroupList", list);
            return StubServer.ok(a);
        });
        s.oa("Address_GetMyGroupUserList_V6", (p, r) -> {
            JsonArray list = new JsonArray();
            for (Group g : groups) {
                if (g.groupGuid.equals(str(p, "GroupGuid")) && g.ownerGuid.equals(str(p, "OwnerUserGuid"))) {
                    for (String guid : g.members) {
                        JsonObject i = new JsonObject();
                        i.addProperty("ObjectGuid", guid);
                        i.addProperty("ObjectName", byGuid(guid).displayName);
                        list.add(wrap("UserInfo", i));
                    }
                }
            }
            JsonObject a = new JsonObject();
            a.add("UserList", list);
            return StubServer.ok(a);
        });
        s.oa("Personal_GetDetail_V6", (p, r) -> {
            User u = byGuid(str(p, "UserGuid"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject a = new JsonObject();
            a.addProperty("Mobile", u.mobile);
            a.addProperty("Email", u.email);
            a.addProperty("TelephoneHome", u.telephoneHome);
            a.addProperty("TelephoneOffice", u.telephoneOffice);
            a.addProperty("PhotoUrl", u.photo == null ? "" : s.url("/OAWebService_V6/OAWebService/ReadPhoto_V6?UserGuid=" + u.userGuid));
            return StubServer.ok(a);
        });
        String[][] edits = {{"PersonalMobile_Edit_V6", "Mobile"}, {"PersonalTelephoneOffice_Edit_V6", "TelephoneOffice"},
            {"PersonalTelephoneHome_Edit_V6", "TelephoneHome"}, {"PersonalEmail_Edit_V6", "Email"}};
        for (String[] e : edits) {
            s.oa(e[0], (p, r) -> {
                User u = byGuid(str(p, "UserGuid"));
                if (u == null || !p.has(e[1])) {
                    return StubServer.fail("参数错误");
                }
                String v = str(p, e[1]);
                if (e[1].equals("Mobile")) {
                    u.mobile = v;
                } else if (e[1].equals("TelephoneOffice")) {
                    u.telephoneOffice = v;
                } else if (e[1].equals("TelephoneHome")) {
                    u.telephoneHome = v;
                } else {
                    u.email = v;
                }
                return StubServer.ok(null);
            });
        }
        s.oa("PersonalPasswod_Edit_V6", (p, r) -> {
            User u = byGuid(str(p, "UserGuid"));
            if (u == null || !u.loginId.equals(str(p, "LoginID")) || !u.password.equals(str(p, "OldPwd"))) {
                return StubServer.fail("原密码错误");
            }
            u.password = str(p, "NewPwd");
            return StubServer.ok(null);
        });
        s.oa("PersonalPhoto_Edit_V6", (p, r) -> {
            User u = byGuid(str(p, "UserGuid"));
            if (u == null || str(p, "picContent").isEmpty()) {
                return StubServer.fail("头像为空");
            }
            u.photo = Base64.getDecoder().decode(str(p, "picContent"));
            return StubServer.ok(null);
        });
        s.http("/OAWebService_V6/OAWebService/ReadPhoto_V6", r -> {
            User u = byGuid(r.query.get("UserGuid"));
            return u == null || u.photo == null ? new StubServer.Response(404, "text/plain", new byte[0])
                    : new StubServer.Response(200, "image/jpeg", u.photo);
        });
        s.oa("User_GetInfo_V6", (p, r) -> {
            User u = byGuid(str(p, "UserGuid"));
            JsonObject a = new JsonObject();
            String g = u == null ? "" : u.userGuid;
            a.addProperty("NewWaitHandleCount", String.valueOf(s.todo.items.stream().filter(i -> i.owner.equals(g) && !i.done).count()));
            synchronized (s.mail.mails) {
                a.addProperty("NewMailsCount", String.valueOf(s.mail.mails.stream()
                        .filter(m -> "".equals(m.signs.get(g)) && !m.deleted.contains(g)).count()));
            }
            return StubServer.ok(a);
        });
        s.oa("OnlineMessage_GetSysAlertNum_V6", (p, r) -> {
            User u = byGuid(str(p, "UserGuid"));
            JsonObject n = new JsonObject();
            n.addProperty("SystemMessageNum", String.valueOf(u == null ? 0 : u.sysAlertNum));
            JsonObject a = new JsonObject();
            a.add("SysAlertNum", n);
            return StubServer.ok(a);
        });
        s.http("/MobilePlatform6/mobileconfig/moduleupdatefile/", r -> {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><apps>");
            for (String[] a : apps) {
                x.append("<app><moduleId>").append(a[0]).append("</moduleId><moduleName>").append(StubServer.esc(a[1]))
                        .append("</moduleName><type>1</type><className>").append(a[2]).append("</className><packageName/>")
                        .append("<imageUrl/><webUrl/><appUrl/><params>").append(StubServer.esc(a[3])).append("</params></app>");
            }
            return StubServer.Response.text("text/xml; charset=utf-8", x.append("</apps>").toString());
        });
        s.http("/MobilePlatform6/mobileconfig/commonapp/", r -> {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><apps>");
            for (String[] a : commonApps) {
                x.append("<app><name>").append(StubServer.esc(a[0])).append("</name><url>")
                        .append(s.url("/MobilePlatform6/apps/" + a[1])).append("</url><icon>icons/").append(a[1])
                        .append(".png</icon></app>");
            }
            return StubServer.Response.text("text/xml; charset=utf-8", x.append("</apps>").toString());
        });
        // The body is only the text "apk " followed by the request path, not a ZIP-based package
        // as a real APK file is, so a client that tries to install or unpack this download will
        // fail.
        s.http("/MobilePlatform6/apps/", r -> new StubServer.Response(200, "application/vnd.android.package-archive",
                ("apk " + r.path).getBytes(StandardCharsets.UTF_8)));
        s.http("/MobilePlatform6/icons/", r -> {
            for (String[] a : commonApps) {
                if (r.path.equals("/MobilePlatform6/icons/" + a[1] + ".png")) {
                    return new StubServer.Response(200, "image/png", StubServer.placeholderPng());
                }
            }
            return null;
        });
    }

    public User addUser(String loginId, String displayName, String password, String ouGuid, String ouName) {
        User u = new User();
        u.userGuid = "user-" + loginId;
        u.loginId = loginId;
        u.displayName = displayName;
        u.password = md5(password);
        u.ouGuid = ouGuid;
        u.ouName = ouName;
        u.sequenceId = String.valueOf(1000 + users.size());
        users.add(u);
        return u;
    }

    public Ou addOu(String ouGuid, String ouName, String parentOuGuid) {
        Ou o = new Ou();
        o.ouGuid = ouGuid;
        o.ouName = ouName;
        o.parentOuGuid = parentOuGuid;
        ous.add(o);
        return o;
    }

    public Group addGroup(String groupName, User owner, User... members) {
        Group g = new Group();
        g.groupGuid = "group-" + (groups.size() + 1);
        g.groupName = groupName;
        g.ownerGuid = owner.userGuid;
        for (User m : members) {
            g.members.add(m.userGuid);
        }
        groups.add(g);
        return g;
    }

    public User user(String loginId) {
        for (User u : users) {
            if (u.loginId.equalsIgnoreCase(loginId == null ? "" : loginId.trim())) {
                return u;
            }
        }
        return null;
    }

    public User byGuid(String userGuid) {
        for (User u : users) {
            if (u.userGuid.equals(userGuid)) {
                return u;
            }
        }
        return null;
    }

    private boolean hasChildOu(String ouGuid) {
        return ous.stream().anyMatch(o -> o.parentOuGuid.equals(ouGuid));
    }

    private boolean hasChildUser(String ouGuid) {
        return users.stream().anyMatch(u -> u.ouGuid.equals(ouGuid));
    }

    private static JsonObject userInfo(User u) {
        JsonObject i = new JsonObject();
        String[][] f = {{"UserGuid", u.userGuid}, {"LoginID", u.loginId}, {"DisplayName", u.displayName},
            {"OUGuid", u.ouGuid}, {"OrderNumber", u.sequenceId}, {"Title", u.title}, {"TelephoneOffice", u.telephoneOffice},
            {"TelephoneHome", u.telephoneHome}, {"Mobile", u.mobile}, {"Email", u.email}, {"Sex", u.sex}, {"Fax", ""},
            {"PostalAddress", ""}, {"PostalCode", ""}, {"PhotoUrl", ""}, {"Description", ""}, {"ShortMobile", ""},
            {"QQNumber", ""}, {"NTXExtNumber", ""}, {"SequenceId", u.sequenceId}, {"Mark", ""}};
        for (String[] kv : f) {
            i.addProperty(kv[0], kv[1]);
        }
        return i;
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
