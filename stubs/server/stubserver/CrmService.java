package stubserver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the CRM service (CRMWeb.asmx: actions, customers, contacts, code items, attendance
 * records), the car query (User_SearchCar) and the bus application form (Vehicle_GetInfo). Records
 * are kept in memory as field maps; every list and detail is computed from them.
 */
public class CrmService {

    public final List<Map<String, String>> codeItems = new ArrayList<>();
    public final List<Map<String, String>> customers = new ArrayList<>();
    public final List<Map<String, String>> contacts = new ArrayList<>();
    public final List<Map<String, String>> actions = new ArrayList<>();
    /** Attendance (check-in) records: UserGuid, AttendTime, AttendLocation; kaoqin adds to them. */
    public final List<Map<String, String>> attendance = new ArrayList<>();
    /** Diary entries made from actions: ActionGuid, UserGuid. */
    public final List<Map<String, String>> diaryEntries = new ArrayList<>();
    public final List<Map<String, String>> cars = new ArrayList<>();
    /** Bus applications by MessageItemGuid, with the form fields Vehicle_GetInfo returns. */
    public final Map<String, Map<String, String>> busApplies = new LinkedHashMap<>();

    private final StubServer s;

    public CrmService(StubServer s) {
        this.s = s;
        String[][] codes = {{"CRM相关行动类型", "01", "上门"}, {"CRM相关行动类型", "02", "拜访"}, {"CRM相关行动类型", "03", "陪同"},
            {"CRM相关行动类型", "04", "电话"}, {"CRM相关行动动作", "01", "初次接触"}, {"CRM相关行动动作", "02", "需求沟通"},
            {"CRM相关动作状态", "01", "预计划"}, {"CRM相关动作状态", "02", "已完成"}, {"CRM客户类型", "01", "潜在客户"},
            {"CRM客户类型", "02", "正式客户"}};
        for (String[] c : codes) {
            addCodeItem(c[0], c[1], c[2]);
        }
        String me = "user-zhangsan";
        Map<String, String> cus = add(customers, "CusName", "华光科技", "CusType", "02", "ContactName", "王经理",
            "MobilePhone", "13800000001", "LocusID", "650102", "Address", "新华北路1号", "CreateUserGuid", me);
        add(contacts, "UserName", "王经理", "Sex", "1", "Tel", "0991-1234567", "Mobilephone1", "13800000001",
            "Mobilephone2", "", "CustomerGuid", cus.get("RowGuid"), "CreateByGuid", me);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 1; i <= 21; i++) {
            add(actions, "ActionType", "01", "ActionName", "回访客户" + i, "PlanStartTime", today + " 08:00",
                "PlanFinishTime", today + " 17:00", "Action", "02", "ActionSate", i == 21 ? "01" : "02",
                "CusGuid", cus.get("RowGuid"), "ContactNames", "王经理;", "ContactGuids", contacts.get(0).get("RowGuid") + ";",
                "BelongUserGuid", me, "Decription", "第" + i + "次回访", "RealStartTime", "", "RealFinishTime", "",
                "RealStartLocation", "", "RealFinishLocation", "", "CallStartTime", "", "CallDuration", "",
                "CallPhoneNumber", "", "CallType", "", "IsRZ", "");
        }
        add(attendance, "UserGuid", me, "AttendTime", today + " 08:55:10", "AttendLocation", "新华北路1号附近");
        add(cars, "DisplayName", "李四", "CarNumber", "新A12345", "UserGuid", "user-lisi");
        add(cars, "DisplayName", "张三", "CarNumber", "新A88888", "UserGuid", "user-zhangsan");
        Map<String, String> bus = new LinkedHashMap<>();
        String[] f = {"txtUserName", "张三", "txtOuName", "办公室", "txtApplyTime", today + " 08:30", "txtYongCheRS", "3",
            "txtPlanStartTime", today + " 09:00", "txtPlanEndTime", today + " 18:00", "txtYongCheQX", "昌吉",
            "txtYongCheSY", "客户回访", "txtJiaShiYuan", "李四", "jpdVehicle", "新A12345", "txt_FromLC", "1200",
            "txt_ToLC", "", "txtBeiZhu", ""};
        for (int i = 0; i < f.length; i += 2) {
            bus.put(f[i], f[i + 1]);
        }
        busApplies.put("msg-bus-1", bus);

        String crm = "CRMWeb.asmx";
        s.soap(crm, "Select_CodeItems_By_CodeName", (p, r) -> codeItems(p.get("CodeName")));
        s.soap(crm, "Select_Action", (p, r) -> page(p, "DtAction", filter(actions, "BelongUserGuid", p.get("BelongUserGuid"),
            "CusGuid", p.get("CusGuid"), "ActionName", p.get("ActionName")), this::actionOut));
        s.soap(crm, "Select_Customer", (p, r) -> page(p, "dtCustomer", filter(customers, "CreateUserGuid",
            p.get("BelongUserGuid"), "RowGuid", p.get("CusGuid"), "CusName", p.get("CusName")), this::customerOut));
        s.soap(crm, "Select_Contact", (p, r) -> page(p, "DtContact", filter(contacts, "CreateByGuid",
            p.get("BelongUserGuid"), "CustomerGuid", p.get("CusGuid"), "UserName", p.get("ContactName")), this::contactOut));
        s.soap(crm, "GetActionDetail", (p, r) -> detail("DtAction", find(actions, p.get("ActionGuid")), this::actionOut));
        s.soap(crm, "GetCustomerDetail", (p, r) -> detail("dtCustomer", find(customers, p.get("CusGuid")), this::customerOut));
        s.soap(crm, "GetContactDetail", (p, r) -> detail("dtContact", find(contacts, p.get("ContactGuid")), this::contactOut));
        s.soap(crm, "GetWorkAttendanceRecord", (p, r) -> {
            List<Map<String, String>> day = new ArrayList<>();
            for (Map<String, String> a : attendance) {
                if (a.get("UserGuid").equals(p.get("UserGuid")) && a.get("AttendTime").startsWith(p.get("dt"))) {
                    day.add(a);
                }
            }
            return envelope(true, "", rows("dtAttendance", day, a -> a));
        });
        s.soap(crm, "InsertAction", (p, r) -> saveAction(null, p));
        s.soap(crm, "UpdateAction", (p, r) -> {
            Map<String, String> a = find(actions, p.get("RowGuid"));
            return a == null ? envelope(false, "行动不存在", "") : saveAction(a, p);
        });
        s.soap(crm, "InsertRZByAction", (p, r) -> {
            Map<String, String> a = find(actions, p.get("ActionGuid"));
            if (a == null || !a.get("IsRZ").isEmpty()) {
                return envelope(false, a == null ? "行动不存在" : "已转日志", "");
            }
            a.put("IsRZ", "1");
            add(diaryEntries, "ActionGuid", a.get("RowGuid"), "UserGuid", p.get("UserGuid"), "Content", a.get("ActionName"));
            return envelope(true, "", "");
        });
        s.soap(crm, "InsertCRMCustomer", (p, r) -> {
            if (p.get("CusName").isEmpty() || code("CRM客户类型", p.get("CusType")) == null) {
                return envelope(false, "客户信息不完整", "");
            }
            add(customers, "CusName", p.get("CusName"), "CusType", p.get("CusType"), "ContactName", p.get("ContactName"),
                "MobilePhone", p.get("MobilePhone"), "LocusID", p.get("LocusID"), "Address", p.get("Address"),
                "CreateUserGuid", p.get("CreateUserGuid"));
            return envelope(true, "", "");
        });
        s.soap(crm, "InsertCRMContact", (p, r) -> {
            if (p.get("UserName").isEmpty() || find(customers, p.get("CustomerGuid")) == null) {
                return envelope(false, "联系人信息不完整", "");
            }
            add(contacts, "UserName", p.get("UserName"), "Sex", p.get("Sex"), "Tel", p.get("Tel"),
                "Mobilephone1", p.get("Mobilephone1"), "Mobilephone2", p.get("Mobilephone2"),
                "CustomerGuid", p.get("CustomerGuid"), "CreateByGuid", p.get("CreateByGuid"));
            return envelope(true, "", "");
        });
        s.soap("OAWebservice8V2/OAWebService.asmx", "User_SearchCar", (p, r) -> {
            String kw = paras(p.get("ParasXml")).get("KeyWord");
            List<Map<String, String>> hits = new ArrayList<>();
            for (Map<String, String> c : cars) {
                if (c.get("DisplayName").contains(kw) || c.get("CarNumber").contains(kw)) {
                    hits.add(c);
                }
            }
            return "<EpointDataBody><DATA>" + rows("UserArea", hits, c -> c) + "</DATA></EpointDataBody>";
        });
        s.soap("OAWebservice_GXH/OAWebService.asmx", "Vehicle_GetInfo", (p, r) -> {
            Map<String, String> bus2 = busApplies.get(paras(p.get("ParasXml")).get("MessageItemGuid"));
            StringBuilder sb = new StringBuilder("<EpointDataBody><DATA><UserArea>");
            if (bus2 != null) {
                for (Map.Entry<String, String> e : bus2.entrySet()) {
                    sb.append(tag(e.getKey(), e.getValue()));
                }
            }
            return sb.append("</UserArea></DATA></EpointDataBody>").toString();
        });
    }

    public Map<String, String> addCodeItem(String codeName, String value, String text) {
        return add(codeItems, "ItemValue", value, "ItemText", text, "ItemID", String.valueOf(codeItems.size() + 1),
            "CodeID", codeName.hashCode() + "", "CodeName", codeName);
    }

    /** A new record with a fresh RowGuid and the given field/value pairs, added to the list. */
    public static Map<String, String> add(List<Map<String, String>> list, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("RowGuid", UUID.randomUUID().toString());
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        list.add(m);
        return m;
    }

    public static Map<String, String> find(List<Map<String, String>> list, String rowGuid) {
        for (Map<String, String> m : list) {
            if (m.get("RowGuid").equals(rowGuid)) {
                return m;
            }
        }
        return null;
    }

    /** The children of the ParasXml root, by element name. */
    public static Map<String, String> paras(String xml) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        Map<String, String> m = new LinkedHashMap<>();
        for (Node n = d.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                m.put(n.getNodeName(), n.getTextContent());
            }
        }
        return m;
    }

    public static String tag(String name, String value) {
        return "<" + name + ">" + StubServer.esc(value) + "</" + name + ">";
    }

    public static String rows(String wrapper, List<Map<String, String>> list, java.util.function.Function<Map<String, String>, Map<String, String>> out) {
        StringBuilder sb = new StringBuilder("<" + wrapper + ">");
        for (Map<String, String> m : list) {
            sb.append("<Row>");
            for (Map.Entry<String, String> e : out.apply(m).entrySet()) {
                sb.append(tag(e.getKey(), e.getValue()));
            }
            sb.append("</Row>");
        }
        return sb.append("</" + wrapper + ">").toString();
    }

    public static String envelope(boolean ok, String description, String userArea) {
        return "<EpointDataBody><DATA><ReturnInfo><Status>" + (ok ? "True" : "False") + "</Status><Description>"
            + StubServer.esc(description) + "</Description></ReturnInfo><UserArea>" + userArea + "</UserArea></DATA></EpointDataBody>";
    }

    /** Records whose fields match: the first pair exactly, the second exactly when not empty, the third containing. */
    private static List<Map<String, String>> filter(List<Map<String, String>> list, String ownerField, String owner,
            String keyField, String key, String textField, String text) {
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> m : list) {
            if (m.get(ownerField).equals(owner) && (key.isEmpty() || m.get(keyField).equals(key))
                    && m.get(textField).contains(text)) {
                hits.add(0, m);
            }
        }
        return hits;
    }

    private static String page(Map<String, String> p, String wrapper, List<Map<String, String>> hits,
            java.util.function.Function<Map<String, String>, Map<String, String>> out) {
        int size = Integer.parseInt(p.get("PageSize"));
        int from = Math.min(hits.size(), (Integer.parseInt(p.get("PageIndex")) - 1) * size);
        return envelope(true, "", rows(wrapper, hits.subList(from, Math.min(hits.size(), from + size)), out));
    }

    private static String detail(String wrapper, Map<String, String> m,
            java.util.function.Function<Map<String, String>, Map<String, String>> out) {
        return m == null ? envelope(false, "没有数据", "") : envelope(true, "", rows(wrapper, List.of(m), out));
    }

    private String code(String codeName, String value) {
        for (Map<String, String> c : codeItems) {
            if (c.get("CodeName").equals(codeName) && c.get("ItemValue").equals(value)) {
                return c.get("ItemText");
            }
        }
        return null;
    }

    private String codeItems(String codeName) {
        StringBuilder sb = new StringBuilder("<CodeItems>");
        for (Map<String, String> c : codeItems) {
            if (c.get("CodeName").equals(codeName)) {
                sb.append("<CodeItem>");
                for (String f : new String[] {"ItemValue", "ItemText", "ItemID", "CodeID", "CodeName"}) {
                    sb.append(tag(f, c.get(f)));
                }
                sb.append("</CodeItem>");
            }
        }
        return "<EpointDataBody><DATA><UserArea>" + sb.append("</CodeItems>") + "</UserArea></DATA></EpointDataBody>";
    }

    private String saveAction(Map<String, String> a, Map<String, String> p) {
        Map<String, String> cus = find(customers, p.get("CusGuid"));
        if (p.get("ActionName").isEmpty() || cus == null) {
            return envelope(false, cus == null ? "请选择客户" : "请填写主题", "");
        }
        if (a == null) {
            a = add(actions, "IsRZ", "");
        }
        String[][] map = {{"ActionType", "ActionType"}, {"ActionName", "ActionName"}, {"PlanStartTime", "PlanStartTime"},
            {"PlanFinishTime", "PlanFinishTime"}, {"RealStartTime", "RealStartTime"}, {"RealFinishTime", "RealFinishTime"},
            {"RealStartLocation", "RealStartLocation"}, {"RealFinishLocation", "RealFinishLocation"},
            {"CallStartTime", "CallStartTime"}, {"CallDuration", "CallDuration"}, {"CallPhoneNumber", "Phone"},
            {"CallType", "CallType"}, {"ContactNames", "ContactName"}, {"Decription", "Decription"},
            {"BelongUserGuid", "CreateUserGuid"}, {"Action", "Action"}, {"ActionSate", "ActionSate"}, {"CusGuid", "CusGuid"},
            {"ContactGuids", "ContactGuids"}};
        for (String[] f : map) {
            a.put(f[0], p.get(f[1]));
        }
        return envelope(true, "", "");
    }

    private Map<String, String> actionOut(Map<String, String> a) {
        Map<String, String> m = new LinkedHashMap<>(a);
        m.put("ActionType", code("CRM相关行动类型", a.get("ActionType")));
        m.put("Action", code("CRM相关行动动作", a.get("Action")));
        m.put("ActionSate", code("CRM相关动作状态", a.get("ActionSate")));
        Map<String, String> cus = find(customers, a.get("CusGuid"));
        m.put("CusName", cus == null ? "" : cus.get("CusName"));
        m.put("CallContactPerson", a.get("ContactNames"));
        return m;
    }

    private Map<String, String> customerOut(Map<String, String> c) {
        Map<String, String> m = new LinkedHashMap<>(c);
        m.put("CusType", code("CRM客户类型", c.get("CusType")));
        String region = s.misc == null ? null : s.misc.regionText(c.get("LocusID"));
        m.put("LocusID", region == null ? c.get("LocusID") : region);
        return m;
    }

    private Map<String, String> contactOut(Map<String, String> c) {
        Map<String, String> m = new LinkedHashMap<>(c);
        m.put("Sex", "1".equals(c.get("Sex")) ? "男" : "女");
        Map<String, String> cus = find(customers, c.get("CustomerGuid"));
        m.put("Customer", cus == null ? "" : cus.get("CusName"));
        return m;
    }
}
