package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the work diary, expense and audit methods of the EM SOAP service
 * (EMWebService.asmx): diaries with their work entries and expenses, missions, budgets and who
 * audits whom, kept in memory. Replies are the XML fragments the diary screens search by tag.
 */
public class DiaryService {

    /** One user's diary of one day. status: "" (nothing), 未提交, 已填 (submitted), 已审, 退回. */
    public static class Diary {
        public String guid, userGuid, date, experience = "", ldps = "", status = "", person = "";
        public final List<Map<String, String>> details = new ArrayList<>();
        public final List<Map<String, String>> fees = new ArrayList<>();
    }

    public final List<Diary> diaries = new ArrayList<>();
    /** Missions: owner UserGuid plus the MissionInfoModel fields. */
    public final List<Map<String, String>> missions = new ArrayList<>();
    /** Budgets: BudgetModel fields; "details" lists CostName entries as "guid|name;". */
    public final List<Map<String, String>> budgets = new ArrayList<>();
    /** Audit lines: {checker UserGuid, Flag sq/xm/bm, audited UserGuid}. */
    public final List<String[]> audits = new ArrayList<>();

    private final StubServer s;
    private int seq;

    public DiaryService(StubServer s) {
        this.s = s;
        addMission("user-lisi", "需求调研", "智慧园区项目", "30");
        addMission("user-lisi", "系统测试", "智慧园区项目", "60");
        addMission("user-zhangsan", "方案编写", "数据平台项目", "0");
        addBudget("市场推广预算", "智慧园区项目", "差旅费", "招待费");
        addBudget("研发预算", "数据平台项目", "交通费");
        audits.add(new String[] {"user-zhangsan", "sq", "user-lisi"});
        String[][] c = {{"日志明细工作类别", "01", "业务"}, {"日志明细工作类别", "0101", "需求分析"},
            {"日志明细工作类别", "0102", "编码开发"}, {"日志明细工作类别", "02", "学习"},
            {"日志明细工作类别", "0201", "技术培训"}, {"日志明细工作类别", "03", "管理"},
            {"日志明细工作类别", "0301", "团队管理"}, {"CBM_报销类别", "01", "交通费"},
            {"CBM_报销类别", "02", "公车加油"}, {"CBM_报销类别", "03", "招待费"}};
        for (String[] x : c) {
            s.crm.addCodeItem(x[0], x[1], x[2]);
        }
        String em = "EMWebService.asmx";

        s.soap(em, "GongZuoRZ_GetMainPageInfo", (p, r) -> {
            StringBuilder sb = new StringBuilder("<Items>");
            for (String date : week(p.get("StartDate"))) {
                Diary d = find(p.get("UserGuid"), date);
                sb.append("<Item>").append(el("RZRowGuid", d == null ? "" : d.guid))
                    .append(el("RZStatus", d == null ? "" : d.status)).append(el("RZPerson", d == null ? "" : d.person))
                    .append("</Item>");
            }
            return sb.append("</Items>").toString();
        });
        s.soap(em, "GongZuoRZ_GetRZDetail", (p, r) -> {
            Diary d = byGuid(p.get("RZRowGuid"));
            if (d == null) {
                return "anyType{}";
            }
            return cdata("Experience", d.experience) + cdata("LDPS", d.ldps) + list("GongZuoRZDetails", "Detail", d.details);
        });
        s.soap(em, "GongZuoRZ_GetBaoxiaoDetail", (p, r) -> {
            Diary d = byGuid(p.get("RZRowGuid"));
            return d == null || d.fees.isEmpty() ? "anyType{}" : list("Items", "Item", d.fees);
        });
        s.soap(em, "GongZuoRZ_GetMissionInfo", (p, r) -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> m : missions) {
                if (m.get("UserGuid").equals(p.get("UserGuid"))) {
                    mine.add(m);
                }
            }
            return list("Items", "Item", mine);
        });
        s.soap(em, "GongZuoRZ_GetBudgetInfo", (p, r) -> {
            StringBuilder sb = new StringBuilder("<Items>");
            for (Map<String, String> b : budgets) {
                StringBuilder det = new StringBuilder();
                for (String one : b.get("details").split(";")) {
                    String[] gn = one.split("\\|");
                    det.append("<Detail>").append(el("BudgetDetailGuid", gn[0])).append(el("CostName", gn[1])).append("</Detail>");
                }
                sb.append("<Item>");
                for (String k : new String[] {"BudgetGuid", "GrantGuid", "ProjectGuid", "ProjectName", "BudgetName"}) {
                    sb.append(el(k, b.get(k)));
                }
                sb.append(cdata("BudgetDetails", det.toString())).append("</Item>");
            }
            return sb.append("</Items>").toString();
        });

        StubServer.Soap addDetail = (p, r) -> {
            Diary d = diary(p.get("ParentRowGuid"), p.get("UserGuid"), p.get("RZDate"));
            if (d.status.equals("已审")) {
                return result(false, d, "日志已审核，不能修改");
            }
            if (!isNumber(p.get("GongZuoSJ"))) {
                return result(false, d, "工作时间应为数字");
            }
            d.details.add(newDetail(p));
            return result(true, d, "保存成功");
        };
        s.soap(em, "GongZuoRZ_AddGongZuoRZDetail", addDetail);
        s.soap(em, "AddGongZuoRZDetail_ExtraWork", addDetail);
        s.soap(em, "GongZuoRZ_UpdateRZDetail", (p, r) -> {
            Object[] found = detail(p.get("RZDetailRowGuid"));
            if (found == null) {
                return "<Result>false</Result><Alert>工作内容不存在</Alert>";
            }
            if (!isNumber(p.get("GongZuoSJ"))) {
                return "<Result>false</Result><Alert>工作时间应为数字</Alert>";
            }
            setDetail((Map<String, String>) found[1], p);
            return "<Result>true</Result><Alert>修改成功</Alert>";
        });
        s.soap(em, "GongZuoRZ_DeleteRZDetail", (p, r) -> {
            Object[] found = detail(p.get("RZDetailRowGuid"));
            if (found == null) {
                return "<Result>false</Result><Alert>工作内容不存在</Alert>";
            }
            ((Diary) found[0]).details.remove(found[1]);
            return "<Result>true</Result><Alert>删除成功</Alert>";
        });
        s.soap(em, "GongZuoRZ_RZSubmit_Save", (p, r) -> {
            Diary d = byGuid(p.get("RZRowGuid"));
            d = d != null ? d : find(p.get("UserGuid"), p.get("RZDate"));
            if (d == null || d.details.isEmpty()) {
                return "<Result>false</Result><Alert>请先填写工作内容</Alert>";
            }
            if (d.status.equals("已审")) {
                return result(false, d, "日志已审核，不能修改");
            }
            d.experience = p.get("Experience");
            d.status = "已填";
            return result(true, d, "提交成功");
        });

        s.soap(em, "GongZuoRZ_AddBaoxiaoDetail_V2", (p, r) -> {
            Diary d = diary(p.get("RZRowGuid"), p.get("UserGuid"), p.get("RZDate"));
            if (!p.get("ChuChaiSJ").isEmpty()) {
                d.fees.add(fee(p, "1".equals(p.get("ChuChaiSJ")) ? "35" : "70", "出差补贴", "", "", "0", ""));
            }
            if (!p.get("IsLuTuMoney").isEmpty()) {
                boolean lutu = "1".equals(p.get("IsLuTuMoney"));
                d.fees.add(fee(p, lutu ? "20" : "30", lutu ? "路途补贴" : "住宿补贴", "", p.get("ZSFaShengDi"), "0",
                    p.get("ZSBeiZhu")));
            }
            return result(true, d, "添加成功");
        });
        s.soap(em, "GongZuoRZ_AddBaoxiaoDetail_Other", (p, r) -> {
            Diary d = diary(p.get("RZRowGuid"), p.get("UserGuid"), p.get("RZDate"));
            if (!isNumber(p.get("BXMoney"))) {
                return result(false, d, "报销金额应为数字");
            }
            d.fees.add(fee(p, p.get("BXMoney"), code(s.crm.codeItems, "CBM_报销类别", p.get("BXType")), p.get("BXType"),
                p.get("FaShengDi"), p.get("KMnum"), p.get("Remarks")));
            return result(true, d, "添加成功");
        });
        s.soap(em, "GongZuoRZ_UpdateBaoxiaoDetail", (p, r) -> {
            Map<String, String> f = null;
            for (Diary d : diaries) {
                for (Map<String, String> x : d.fees) {
                    if (x.get("FYRowGuid").equals(p.get("FYRowGuid"))) {
                        f = x;
                    }
                }
            }
            if (f == null || !isNumber(p.get("BXMoney"))) {
                return "<Result>false</Result><Alert>" + (f == null ? "费用不存在" : "报销金额应为数字") + "</Alert>";
            }
            // Allowances are made with an empty code: their stored type stays.
            if (!p.get("BXType").isEmpty()) {
                f.put("BXType", code(s.crm.codeItems, "CBM_报销类别", p.get("BXType")));
            }
            f.put("BXTypeCode", p.get("BXType"));
            setPlace(f, p.get("FaShengDi"));
            for (String k : new String[] {"BXMoney", "KMnum", "Remarks", "BudgetGuid", "BudgetDetailGuid", "BudgetName",
                "BudgetGrantGuid", "BudgetProjectGuid"}) {
                f.put(k, p.get(k));
            }
            return "<Result>true</Result><Alert>修改成功</Alert>";
        });
        s.soap(em, "GongZuoRZ_DeleteBaoxiaoDetail", (p, r) -> {
            Diary d = byGuid(p.get("RZRowGuid"));
            boolean done = d != null && d.fees.removeIf(f -> f.get("FYRowGuid").equals(p.get("FYRowGuid")));
            return "<Result>" + done + "</Result><Alert>" + (done ? "删除成功" : "费用不存在") + "</Alert>";
        });

        s.soap(em, "GongZuoRZCheck_GetCheckMainPageInfo", (p, r) -> {
            StringBuilder sb = new StringBuilder("<Items>");
            for (String date : week(p.get("StartDate"))) {
                int checked = 0, unchecked = 0, unadded = 0, returned = 0;
                StringBuilder checkedNames = new StringBuilder(), uncheckedNames = new StringBuilder();
                for (String[] a : audits) {
                    if (!a[0].equals(p.get("CheckUserGuid"))) {
                        continue;
                    }
                    Diary d = find(a[2], date);
                    String st = d == null ? "" : d.status;
                    if (st.equals("已审")) {
                        checked++;
                        checkedNames.append(name(a[2])).append(';');
                    } else if (st.equals("已填")) {
                        unchecked++;
                        uncheckedNames.append(name(a[2])).append(';');
                    } else if (st.equals("退回")) {
                        returned++;
                    } else {
                        unadded++;
                    }
                }
                sb.append("<Item>").append(el("CheckStatus", unchecked == 0 && checked > 0 ? "已审" : ""))
                    .append(el("CheckUserCount", "" + checked)).append(el("UnCheckUserCount", "" + unchecked))
                    .append(el("UnAddUserCount", "" + unadded)).append(el("BuTianUserCount", "" + returned))
                    .append(el("CheckUserList", checkedNames.toString()))
                    .append(el("UnCheckUserList", uncheckedNames.toString())).append("</Item>");
            }
            return sb.append("</Items>").toString();
        });
        s.soap(em, "GongZuoRZCheck_GetCanCheckUserList", (p, r) -> {
            StringBuilder sb = new StringBuilder("<Items>");
            for (String[] a : audits) {
                if (!a[0].equals(p.get("CheckUserGuid"))) {
                    continue;
                }
                Diary d = find(a[2], p.get("RZDate"));
                String st = d == null ? "" : d.status;
                sb.append("<Item>").append(el("Flag", a[1])).append(el("RZGuid", d == null ? "" : d.guid))
                    .append(el("UserGuid", a[2])).append(el("UserName", name(a[2])))
                    .append(el("IsCheck", st.equals("已审") ? "2" : st.equals("已填") ? "1" : "3")).append("</Item>");
            }
            return sb.append("</Items>").toString();
        });
        s.soap(em, "GetInfoDetailByUserGuid_RZRowGuid", (p, r) -> {
            Diary d = byGuid(p.get("RZRowGuid"));
            d = d != null ? d : find(p.get("UserGuid"), p.get("RZDate"));
            if (d == null) {
                return "anyType{}";
            }
            StringBuilder k = new StringBuilder("<KaoQinDetails>");
            for (Map<String, String> a : s.crm.attendance) { // that user's check-ins of that day
                if (a.get("UserGuid").equals(d.userGuid) && a.get("AttendTime").startsWith(d.date)) {
                    k.append("<K>").append(el("AttendTime", a.get("AttendTime")))
                        .append(el("AttendLocation", a.get("AttendLocation"))).append("</K>");
                }
            }
            return cdata("RZPerson", d.person) + cdata("Experience", d.experience) + cdata("LDPS", d.ldps)
                + k.append("</KaoQinDetails>") + list("GongZuoRZDetails", "Detail", d.details)
                + list("BXItems", "Item", d.fees);
        });
        s.soap(em, "GongZuoRZCheck_RZCheck", (p, r) -> {
            Diary d = byGuid(p.get("RZRowGuid"));
            if (d == null || !d.status.equals("已填")) {
                return "<Result>false</Result><Alert>" + (d == null ? "日志不存在" : "日志未提交或已审核") + "</Alert>";
            }
            String[] guids = p.get("DetailRowGuids").split(";"), hours = p.get("CheckWorkSJs").split(";");
            for (int i = 0; i < guids.length && i < hours.length; i++) {
                Object[] found = detail(guids[i]);
                if (found != null && found[0] == d) {
                    ((Map<String, String>) found[1]).put("CheckWorkSJ", hours[i]);
                }
            }
            d.ldps = p.get("PSContent");
            d.status = "已审";
            return "<Result>true</Result><Alert>审核成功</Alert>";
        });
        s.soap(em, "GongZuoRZCheck_RZReturn", (p, r) -> {
            Diary d = find(p.get("CheckedUserGuid"), p.get("RZDate"));
            if (d == null || !d.status.equals("已填")) {
                return "<Result>false</Result><Alert>" + (d == null ? "日志不存在" : "日志未提交或已审核") + "</Alert>";
            }
            d.ldps = p.get("RtnReason");
            d.status = "退回";
            return "<Result>true</Result><Alert>退回成功</Alert>";
        });
    }

    public void addMission(String userGuid, String name, String project, String percent) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("UserGuid", userGuid);
        m.put("RowGuid", next("mission"));
        m.put("MissionName", name);
        m.put("ProjectGuid", "project-" + project.hashCode());
        m.put("ProjectName", project);
        m.put("CompletePercent", percent);
        m.put("BeginDate", "");
        m.put("FinishDate", "");
        missions.add(m);
    }

    /** A work entry (category 业务/需求分析) on the user's diary of the day, made as the add call makes one. */
    public Diary addEntry(String userGuid, String date, String content, String hours) {
        Diary d = diary("", userGuid, date);
        d.details.add(newDetail(map("GZDWorkType", "0101", "ContentType", "01", "ProjectGuid", "", "XiangMuMC", "",
            "MissionGuid", "", "MissionName", "", "GongZuoSJ", hours, "CompletePercent", "0", "GongZuoNR", content,
            "IsPrivateWork", "0")));
        return d;
    }

    /** An other expense of the given type code on the user's diary of the day. */
    public Diary addFee(String userGuid, String date, String typeCode, String money) {
        Diary d = diary("", userGuid, date);
        d.fees.add(fee(map("RZDate", date, "UserName", name(userGuid)), money, code(s.crm.codeItems, "CBM_报销类别",
            typeCode), typeCode, "", "0", ""));
        return d;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    public void addBudget(String name, String project, String... costNames) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("BudgetGuid", next("budget"));
        b.put("GrantGuid", next("grant"));
        b.put("ProjectGuid", "project-" + project.hashCode());
        b.put("ProjectName", project);
        b.put("BudgetName", name);
        StringBuilder det = new StringBuilder();
        for (String c : costNames) {
            det.append(next("budgetdetail")).append('|').append(c).append(';');
        }
        b.put("details", det.toString());
        budgets.add(b);
    }

    /** The user's diary of the day, or null. */
    public Diary find(String userGuid, String date) {
        for (Diary d : diaries) {
            if (d.userGuid.equals(userGuid) && d.date.equals(date)) {
                return d;
            }
        }
        return null;
    }

    private Diary byGuid(String guid) {
        for (Diary d : diaries) {
            if (d.guid.equals(guid)) {
                return d;
            }
        }
        return null;
    }

    /** The diary named by guid, else the user's of that day, created when there is none. */
    private Diary diary(String guid, String userGuid, String date) {
        Diary d = byGuid(guid == null ? "" : guid);
        d = d != null ? d : find(userGuid, date);
        if (d == null) {
            d = new Diary();
            d.guid = next("diary");
            d.userGuid = userGuid;
            d.date = date;
            d.status = "未提交";
            diaries.add(d);
        }
        return d;
    }

    /** {diary, detail map} of a work entry, or null. */
    private Object[] detail(String guid) {
        for (Diary d : diaries) {
            for (Map<String, String> w : d.details) {
                if (w.get("RZDetailRowGuid").equals(guid)) {
                    return new Object[] {d, w};
                }
            }
        }
        return null;
    }

    private Map<String, String> newDetail(Map<String, String> p) {
        Map<String, String> w = new LinkedHashMap<>();
        w.put("RZDetailRowGuid", next("detail"));
        w.put("IsExtraWork", "1".equals(p.get("IsExtraWork")) ? "1" : "0");
        w.put("CheckWorkSJ", "");
        setDetail(w, p);
        return w;
    }

    private void setDetail(Map<String, String> w, Map<String, String> p) {
        String type = p.get("GZDWorkType");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i + 4 <= type.length(); i += 4) {
            names.append(code(s.crm.codeItems, "日志明细工作类别", type.substring(i, i + 4)));
        }
        w.put("ContentType", code(s.crm.codeItems, "日志明细工作类别", p.get("ContentType")));
        w.put("GZDWorkType", type);
        w.put("GZDWorkTypeName", names.toString());
        w.put("ProjectGuid", p.get("ProjectGuid"));
        w.put("ProjectName", p.get("XiangMuMC"));
        w.put("MissionGuid", p.get("MissionGuid"));
        w.put("MissionName", p.get("MissionName"));
        w.put("GongZuoSJ", p.get("GongZuoSJ"));
        w.put("CompletePercent", p.get("CompletePercent"));
        w.put("GongZuoNR", p.get("GongZuoNR"));
        w.put("IsPrivateWork", p.get("IsPrivateWork"));
        for (Map<String, String> m : missions) {
            if (m.get("RowGuid").equals(p.get("MissionGuid"))) {
                m.put("CompletePercent", p.get("CompletePercent"));
            }
        }
    }

    private Map<String, String> fee(Map<String, String> p, String money, String type, String typeCode, String places,
        String km, String remarks) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("FYRowGuid", next("fee"));
        f.put("BXMoney", money);
        f.put("BXType", type);
        f.put("BXTypeCode", typeCode);
        setPlace(f, places);
        f.put("KMnum", km);
        f.put("Remarks", remarks);
        f.put("BXTime", p.get("RZDate"));
        f.put("UserName", p.get("UserName"));
        for (String k : new String[] {"BudgetGuid", "BudgetDetailGuid", "BudgetName", "BudgetGrantGuid",
            "BudgetProjectGuid"}) {
            f.put(k, p.get(k));
        }
        return f;
    }

    /** Region codes "a;b;" and their names from the region code list (MiscService). */
    private void setPlace(Map<String, String> f, String places) {
        StringBuilder names = new StringBuilder();
        for (String c : places.split(";")) {
            if (!c.isEmpty()) {
                names.append(code(s.misc.regions, "地区代码", c)).append(';');
            }
        }
        f.put("FaShengDiCode", places);
        f.put("FaShengDi", names.toString());
    }

    private String result(boolean ok, Diary d, String alert) {
        return "<Result>" + ok + "</Result>" + el("RZRowGuid", d.guid) + el("Alert", alert);
    }

    private static String code(List<Map<String, String>> items, String codeName, String value) {
        for (Map<String, String> c : items) {
            if (c.get("CodeName").equals(codeName) && c.get("ItemValue").equals(value)) {
                return c.get("ItemText");
            }
        }
        return "";
    }

    private String name(String userGuid) {
        for (OaService.User u : s.oa.users) {
            if (u.userGuid.equals(userGuid)) {
                return u.displayName;
            }
        }
        return "";
    }

    private String next(String kind) {
        return kind + "-" + (++seq);
    }

    private static boolean isNumber(String v) {
        return v != null && v.matches("\\d+(\\.\\d+)?");
    }

    /** The seven dates from the given Monday. */
    private static List<String> week(String monday) {
        List<String> l = new ArrayList<>();
        java.time.LocalDate d = java.time.LocalDate.parse(monday);
        for (int i = 0; i < 7; i++) {
            l.add(d.plusDays(i).toString());
        }
        return l;
    }

    private static String el(String tag, String v) {
        return "<" + tag + ">" + StubServer.esc(v) + "</" + tag + ">";
    }

    private static String cdata(String tag, String v) {
        return "<" + tag + ">" + (v == null || v.isEmpty() ? "" : "<![CDATA[" + v + "]]>") + "</" + tag + ">";
    }

    private static String list(String root, String row, List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("<" + root + ">");
        for (Map<String, String> m : rows) {
            sb.append("<").append(row).append(">");
            for (Map.Entry<String, String> e : m.entrySet()) {
                sb.append(el(e.getKey(), e.getValue()));
            }
            sb.append("</").append(row).append(">");
        }
        return sb.append("</").append(root).append(">").toString();
    }
}
