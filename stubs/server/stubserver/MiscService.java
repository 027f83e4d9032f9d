package stubserver;

import static stubserver.CrmService.add;
import static stubserver.CrmService.find;
import static stubserver.CrmService.paras;
import static stubserver.CrmService.tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the trip plan, region code and attendance methods of EMWebService.asmx, and for the
 * zero report service (ZreportServer.asmx, with its attachment upload page). Plans, regions,
 * reports, attachments and feedback are kept in memory; attendance records are the CRM ones.
 */
public class MiscService {

    public final List<Map<String, String>> regions = new ArrayList<>();
    public final List<Map<String, String>> tripPlans = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<Map<String, String>> attachments = new ArrayList<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();

    private final StubServer s;

    public MiscService(StubServer s) {
        this.s = s;
        String[][] rs = {{"65", "新疆维吾尔自治区"}, {"6501", "乌鲁木齐市"}, {"650102", "天山区"}, {"650103", "沙依巴克区"},
            {"6523", "昌吉回族自治州"}, {"652301", "昌吉市"}, {"32", "江苏省"}, {"3205", "苏州市"}, {"320505", "虎丘区"}};
        for (String[] r : rs) {
            add(regions, "ItemValue", r[0], "ItemText", r[1], "ItemID", r[0], "CodeID", "1", "CodeName", "地区代码");
        }
        String today = day(new Date());
        add(tripPlans, "StartTime", today, "EndTime", today, "StartTimeHour", "09:00", "EndTimeHour", "18:00",
            "WorkContent", "系统巡检", "Address", "昌吉客户", "UserGuid", "user-lisi", "OuGuid", "ou-office", "Area", "652301;",
            "TripPartners", "李四;", "TripPartnersGuid", "user-lisi;", "IsSelfBTraveling", "1", "IsUseCar", "0");

        String em = "EMWebService.asmx";
        s.soap(em, "Select_CodeItems_By_CodeName", (p, r) -> {
            StringBuilder sb = new StringBuilder("<CodeItems>");
            for (Map<String, String> c : regions) {
                if (c.get("CodeName").equals(p.get("CodeName"))) {
                    sb.append("<CodeItem>");
                    for (String f : new String[] {"ItemValue", "ItemText", "ItemID", "CodeID", "CodeName"}) {
                        sb.append(tag(f, c.get(f)));
                    }
                    sb.append("</CodeItem>");
                }
            }
            return sb.append("</CodeItems>").toString();
        });
        s.soap(em, "AddBusinessTripPlan", (p, r) -> {
            String alert = p.get("Area").isEmpty() ? "请选择出差地区" : p.get("WorkContent").trim().isEmpty() ? "工作内容不能为空"
                : p.get("StartTime").compareTo(p.get("EndTimte")) > 0 ? "出差截止时间不能在起始时间之前" : "";
            if (!alert.isEmpty()) {
                return "<Result>false</Result><Alert>" + alert + "</Alert>";
            }
            add(tripPlans, "StartTime", p.get("StartTime"), "EndTime", p.get("EndTimte"), "StartTimeHour", p.get("StartTimeHour"),
                "EndTimeHour", p.get("EndTimeHour"), "WorkContent", unescape(p.get("WorkContent")), "Address", p.get("Address"),
                "UserGuid", p.get("UserGuid"), "OuGuid", p.get("OuGuid"), "Area", p.get("Area"), "TripPartners", p.get("TripPartners"),
                "TripPartnersGuid", p.get("TripPartnersGuid"), "IsSelfBTraveling", p.get("IsSelfBTraveling"), "IsUseCar", p.get("IsUseCar"));
            return "<Result>true</Result><Alert></Alert>";
        });
        s.soap(em, "SelectBusinessTripPlan", (p, r) -> {
            List<String[]> items = new ArrayList<>();
            for (Map<String, String> t : tripPlans) {
                if (t.get("StartTime").compareTo(p.get("dt")) > 0 || t.get("EndTime").compareTo(p.get("dt")) < 0) {
                    continue;
                }
                String[] names = t.get("TripPartners").split(";");
                String[] guids = t.get("TripPartnersGuid").split(";");
                StringBuilder area = new StringBuilder();
                for (String code : t.get("Area").split(";")) {
                    area.append(area.length() > 0 ? "、" : "").append(regionText(code));
                }
                for (int i = 0; i < names.length; i++) {
                    String guid = i < guids.length ? guids[i] : "";
                    OaService.User u = user(guid);
                    items.add(new String[] {t.get("Area"), names[i], t.get("WorkContent"),
                        t.get("StartTime") + " " + t.get("StartTimeHour") + " 至 " + t.get("EndTime") + " " + t.get("EndTimeHour"),
                        u == null ? t.get("OuGuid") : u.ouGuid, guid, u == null ? ouName(t.get("OuGuid")) : u.ouName, area.toString()});
                }
            }
            items.sort((a, b) -> a[6].compareTo(b[6]));
            String[] f = {"AreaCode", "UserName", "WorkContent", "DateTime", "OUGuid", "UserGuid", "OUName", "Area"};
            StringBuilder sb = new StringBuilder("<Items>");
            for (String[] it : items) {
                sb.append("<Item>");
                for (int i = 0; i < f.length; i++) {
                    sb.append(tag(f[i], it[i]));
                }
                sb.append("</Item>");
            }
            return sb.append("</Items>").toString();
        });
        s.soap(em, "MobileWorkAttendanceInsert", (p, r) -> {
            if (user(p.get("UserGuid")) == null || p.get("AttendLocation").isEmpty()) {
                return "<Result>false</Result>";
            }
            Map<String, String> a = add(s.crm.attendance, "UserGuid", p.get("UserGuid"),
                "AttendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "AttendLocation", p.get("AttendLocation"));
            return record(a);
        });
        s.soap(em, "GetWorkAttendanceRecord", (p, r) -> {
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> a : s.crm.attendance) {
                if (a.get("UserGuid").equals(p.get("UserGuid")) && a.get("AttendTime").startsWith(p.get("dt"))) {
                    sb.append(record(a));
                }
            }
            return sb.toString();
        });

        String zr = "ZreportServer.asmx";
        s.soap(zr, "ZReport_UserView", (p, r) -> {
            Map<String, String> q = paras(p.get("ParasXml"));
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(q.get("StartDate")));
            StringBuilder sb = new StringBuilder("<ReportList>");
            for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
                Map<String, String> rep = report(q.get("UserGuid"), day(c.getTime()));
                sb.append("<Report>").append(tag("RowGuid", rep == null ? "" : rep.get("RowGuid")))
                    .append(tag("Content", rep == null ? "" : rep.get("Content")))
                    .append(tag("Status", rep == null ? "" : rep.get("Status")))
                    .append(tag("IsNullProblem", rep == null ? "" : rep.get("IsNullProblem")))
                    .append(tag("RecordData", rep == null ? day(c.getTime()) : rep.get("RecordData"))).append("</Report>");
            }
            return ok("<UserArea>" + sb.append("</ReportList>") + "</UserArea>");
        });
        s.soap(zr, "ZReport_Insert", (p, r) -> {
            Map<String, String> q = paras(p.get("ParasXml"));
            if (report(q.get("UserGuid"), q.get("RecordData")) != null || find(reports, q.get("RowGuid")) != null) {
                return fail("该日已报送");
            }
            if (!"1".equals(q.get("IsNullProblem")) && q.get("Content").trim().isEmpty()) {
                return fail("报告内容不能为空");
            }
            Map<String, String> rep = add(reports, "UserGuid", q.get("UserGuid"), "Content", q.get("Content"),
                "IsNullProblem", q.get("IsNullProblem"), "Status", "0",
                "RecordData", q.get("RecordData") + " " + new SimpleDateFormat("HH:mm:ss").format(new Date()));
            rep.put("RowGuid", q.get("RowGuid"));
            return ok("");
        });
        s.soap(zr, "ZReport_Update", (p, r) -> {
            Map<String, String> q = paras(p.get("ParasXml"));
            Map<String, String> rep = find(reports, q.get("RowGuid"));
            if (rep == null) {
                return fail("报告不存在");
            }
            rep.put("Content", q.get("Content"));
            rep.put("IsNullProblem", q.get("IsNullProblem"));
            rep.put("Status", q.get("Status"));
            return ok("");
        });
        s.soap(zr, "ZReport_UpdateStatus", (p, r) -> {
            Map<String, String> rep = find(reports, paras(p.get("ParasXml")).get("RowGuid"));
            if (rep == null) {
                return fail("报告不存在");
            }
            rep.put("Status", "1");
            return ok("");
        });
        s.soap(zr, "ZReport_Select", (p, r) -> {
            Map<String, String> rep = find(reports, paras(p.get("ParasXml")).get("RowGuid"));
            if (rep == null) {
                return fail("报告不存在");
            }
            StringBuilder files = new StringBuilder("<AttachFiles>");
            for (Map<String, String> a : attachments) {
                if (a.get("ReportGuid").equals(rep.get("RowGuid"))) {
                    files.append("<File>").append(tag("AttachGuid", a.get("RowGuid"))).append(tag("AttFileName", a.get("AttFileName")))
                        .append(tag("DownLoadUrl", "http://oa.vendor.example/ZreportServiceV2/ReadAttachFile.aspx?AttachGuid=" + a.get("RowGuid")))
                        .append("</File>");
                }
            }
            return "<EpointDataBody><DATA><UserArea><Report>" + tag("RowGuid", rep.get("RowGuid"))
                + tag("IsNullProblem", rep.get("IsNullProblem")) + "<Content><![CDATA[" + StubServer.esc(rep.get("Content"))
                + "]]></Content>" + files.append("</AttachFiles>") + "</Report></UserArea></DATA></EpointDataBody>";
        });
        s.soap(zr, "GetFeedback", (p, r) -> {
            String guid = paras(p.get("ParasXml")).get("ReportGuid");
            StringBuilder sb = new StringBuilder("<FeedBackList>");
            for (Map<String, String> f : feedbacks) {
                if (f.get("ReportGuid").equals(guid)) {
                    sb.append("<FeedBack>");
                    for (String k : new String[] {"FeedBackGuid", "UserGuid", "DisplayName", "FeedBackContent", "BackTime"}) {
                        sb.append(tag(k, f.get(k)));
                    }
                    sb.append("</FeedBack>");
                }
            }
            return ok("<UserArea>" + sb.append("</FeedBackList>") + "</UserArea>");
        });
        s.soap(zr, "AddFeedBack", (p, r) -> {
            Map<String, String> q = paras(p.get("ParasXml"));
            OaService.User u = user(q.get("UserGuid"));
            if (find(reports, q.get("ReportGuid")) == null || u == null) {
                return fail("报告不存在");
            }
            add(feedbacks, "FeedBackGuid", q.get("RowGuid"), "ReportGuid", q.get("ReportGuid"), "UserGuid", u.userGuid,
                "DisplayName", u.displayName, "FeedBackContent", q.get("FeedBackContent"),
                "BackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return ok("");
        });
        s.http("/ZreportServiceV2/UploadAttachFile.aspx", r -> {
            String name = r.query.get("AttachName");
            boolean good = r.body.length > 0 && name != null && !name.isEmpty() && user(r.query.get("UserGuid")) != null;
            if (good) {
                add(attachments, "ReportGuid", r.query.get("ReportGuid"), "AttFileName", name, "Size", String.valueOf(r.body.length));
            }
            return StubServer.Response.text("text/xml; charset=utf-8", good ? ok("") : fail("上传失败"));
        });
    }

    /** The text of a region code, or null. */
    public String regionText(String code) {
        for (Map<String, String> r : regions) {
            if (r.get("ItemValue").equals(code)) {
                return r.get("ItemText");
            }
        }
        return null;
    }

    private Map<String, String> report(String userGuid, String date) {
        for (Map<String, String> rep : reports) {
            if (rep.get("UserGuid").equals(userGuid) && rep.get("RecordData").startsWith(date)) {
                return rep;
            }
        }
        return null;
    }

    private OaService.User user(String guid) {
        for (OaService.User u : s.oa.users) {
            if (u.userGuid.equals(guid)) {
                return u;
            }
        }
        return null;
    }

    private String ouName(String ouGuid) {
        for (OaService.User u : s.oa.users) {
            if (u.ouGuid.equals(ouGuid)) {
                return u.ouName;
            }
        }
        return "";
    }

    private static String record(Map<String, String> a) {
        return "<Record>" + tag("AttendLocation", a.get("AttendLocation")) + tag("AttendTime", a.get("AttendTime")) + "</Record>";
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String ok(String userArea) {
        return "<EpointDataBody><DATA><ReturnInfo><Status>True</Status><Description></Description></ReturnInfo>" + userArea
            + "</DATA></EpointDataBody>";
    }

    private static String fail(String description) {
        return "<EpointDataBody><DATA><ReturnInfo><Status>False</Status><Description>" + description
            + "</Description></ReturnInfo></DATA></EpointDataBody>";
    }
}
