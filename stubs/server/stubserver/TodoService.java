package stubserver;

import static stubserver.StubServer.str;
import static stubserver.StubServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the OA to-do (workflow) V6 methods, attachments and uploads. To-do items belong to
 * a user and carry their current step, operations with target steps, materials (files served from
 * here) and flow steps; dealing an item with a valid operation moves it to that user's done list.
 * Uploads (UpdateAttachFile_V6, any type) are stored; a ZWWord upload replaces the item's body file.
 * AttachCompetence "1" lets the client delete attachments.
 */
public class TodoService {

    /** One to-do item. */
    public static class Item {
        public String guid, owner, title, fromName, date, handleType, clientIdentifier = "", canHandle = "1";
        public String activityGuid = "act-ng", activityName = "拟稿", splitType = "10", canEditZW = "0", canPDFSign = "0";
        public String pdfUrl = "";
        public boolean done;
        public final List<JsonObject> materials = new ArrayList<>();
        public final List<JsonObject> operations = new ArrayList<>();
        public final List<JsonObject> flow = new ArrayList<>();
    }

    /** One stored upload: its type, query and file bytes. */
    public static class Upload {
        public String type;
        public Map<String, String> query;
        public byte[] body;
    }

    public final List<Item> items = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final List<String> commonOpinions = new ArrayList<>();
    public final Map<String, List<String>> userOpinions = new LinkedHashMap<>();
    /** The paras of the last accepted Handle_DealWaitHandle_V6. */
    public volatile JsonObject lastDeal;
    /** While set, file downloads wait for it (to catch a download in progress). */
    public volatile CountDownLatch hold;

    private final StubServer s;

    public TodoService(final StubServer s) {
        this.s = s;
        seed();
        s.oa("Handle_GetUnHandleList_V6", (p, r) -> list(p, false));
        s.oa("Handle_GetHandleList_YiBan_V6", (p, r) -> list(p, true));
        s.oa("Handle_GetWaitHandleDetail_V6", (p, r) -> detail(p, false));
        s.oa("Handle_GetWaitHandleDetail_Done_V6", (p, r) -> detail(p, true));
        s.oa("Opinion_GetComm_V6", (p, r) -> opinions(commonOpinions));
        s.oa("Opinion_GetUserOpinion_V6", (p, r) -> opinions(userOpinions.get(str(p, "UserGuid"))));
        s.oa("Handle_DealWaitHandle_V6", (p, r) -> deal(p));
        s.oa("Workflow_DeleteAttach_V6", (p, r) -> {
            Item it = item(p, false);
            if (it == null || !it.materials.removeIf(m -> m.get("MaterialInstanceGuid").getAsString().equals(str(p, "MaterialInstanceGuid")))) {
                return StubServer.fail("附件不存在");
            }
            return StubServer.ok(null);
        });
        s.http("/OAWebService_V6/OAWebService/ReadAttach_V6", r -> file(r.query.get("AttachGuid")));
        s.http("/OAWebService_V6/OAWebService/ReadPDF_V6", r -> file("pdf-" + r.query.get("MessageItemGuid")));
        s.http("/OAWebService_V6/Form", r -> {
            Item it = find(r.query.get("MessageItemGuid"));
            return it == null ? null : StubServer.Response.text("text/html; charset=utf-8",
                    "<html><body><h3>" + StubServer.esc(it.title) + "</h3><p>" + StubServer.esc(it.fromName) + " " + it.date + "</p></body></html>");
        });
        s.http("/OAWebService_V6/OAWebService/UpdateAttachFile_V6", r -> {
            Upload u = new Upload();
            u.type = r.query.get("type");
            u.query = r.query;
            u.body = r.body;
            JsonObject reply = StubServer.ok(null);
            if ("ZWWord".equals(u.type)) {
                Item it = find(r.query.get("MessageItemGuid"));
                JsonObject body = it == null ? null : material(it, "webflowattach");
                if (body == null || u.body.length == 0) {
                    reply = StubServer.fail("正文不存在");
                } else {
                    files.put(body.get("MaterialInstanceGuid").getAsString(), u.body);
                }
            }
            synchronized (uploads) {
                uploads.add(u);
            }
            return StubServer.Response.text("application/json; charset=utf-8", reply.toString());
        });
    }

    /** Drops all changes and seeds the items again (one test's deal does not reach the next). */
    public void reset() {
        synchronized (items) {
            items.clear();
        }
        files.clear();
        uploads.clear();
        commonOpinions.clear();
        userOpinions.clear();
        lastDeal = null;
        seed();
    }

    private void seed() {
        String me = "user-zhangsan";
        commonOpinions.add("同意。");
        commonOpinions.add("请尽快办理。");
        List<String> mine = new ArrayList<>();
        mine.add("已阅，同意。");
        userOpinions.put(me, mine);

        Item a = add(me, "todo-1", "关于召开年度工作会议的通知", "王五", "2024-05-06 09:30", "fw");
        a.canEditZW = "1";
        addMaterial(a, "mat-zw", "webflowattach", "正文.doc", "会议通知正文");
        addMaterial(a, "mat-agenda", "attach", "会议议程.txt", "一、总结；二、部署。");
        a.operations.add(operation("op-send", "送部门审核", "10", target("act-bmsh", "部门审核", "user-lisi", "李四")));
        a.operations.add(operation("op-back", "退回", "0", target("act-ng", "拟稿", "", "")));
        a.flow.add(flow("拟稿", "王五", "提交", "2024-05-06 09:30", "请审核。"));

        Item b = add(me, "todo-2", "关于采购办公设备的请示", "赵六", "2024-05-05 14:00", "sp");
        b.pdfUrl = "ReadPDF_V6?MessageItemGuid=todo-2";
        b.canPDFSign = "1";
        files.put("pdf-todo-2", "%PDF-1.4 stand-in".getBytes(StandardCharsets.UTF_8));
        JsonObject end = target("act-end", "办结", "", "");
        end.addProperty("Is_ShowSelectUser", "0");
        b.operations.add(operation("op-agree", "同意", "0", end));

        Item c = add(me, "todo-3", "市政府办公厅来文", "办公厅", "2024-05-04 10:00", "sw");
        c.splitType = "20";
        c.operations.add(operation("op-dispatch", "分送", "0", target("act-cw", "财务科", "user-lisi", "李四"),
                target("act-rs", "人事科", "user-zhangsan", "张三")));

        String[] types = {"fw", "sw", "sp"};
        for (int i = 1; i <= 22; i++) {
            Item f = add(me, "todo-n" + i, "日常事项" + i, "王五", String.format("2024-04-%02d 08:00", 28 - i % 28), types[i % 3]);
            f.operations.add(operation("op-send", "送部门审核", "0", target("act-bmsh", "部门审核", "user-lisi", "李四")));
        }
        Item d = add(me, "done-1", "上周例会纪要", "王五", "2024-04-29 16:00", "fw");
        d.done = true;
        d.flow.add(flow("拟稿", "张三", "送部门审核", "2024-04-29 16:00", "同意。"));
    }

    public Item add(String owner, String guid, String title, String fromName, String date, String handleType) {
        Item it = new Item();
        it.owner = owner;
        it.guid = guid;
        it.title = title;
        it.fromName = fromName;
        it.date = date;
        it.handleType = handleType;
        items.add(it);
        return it;
    }

    public void addMaterial(Item it, String guid, String type, String name, String content) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        files.put(guid, bytes);
        JsonObject m = new JsonObject();
        m.addProperty("MaterialInstanceGuid", guid);
        m.addProperty("MaterialType", type);
        m.addProperty("MaterialInstanceName", name);
        m.addProperty("isBigFile", "0");
        m.addProperty("DownLoadUrl", "ReadAttach_V6?AttachGuid=" + guid);
        m.addProperty("AttachLength", String.valueOf(bytes.length));
        it.materials.add(m);
    }

    static JsonObject operation(String guid, String name, String requireOpinion, JsonObject... targets) {
        JsonObject o = new JsonObject();
        o.addProperty("OperationGuid", guid);
        o.addProperty("OperationName", name);
        o.addProperty("Is_RequireOpinion", requireOpinion);
        o.addProperty("Is_ShowOperationPage", "10");
        o.addProperty("DefaultOpinion", "");
        o.addProperty("IsSongPY", "0");
        o.addProperty("PYNeedUsers", "0");
        o.addProperty("OperationType", "1");
        JsonArray list = new JsonArray();
        for (JsonObject t : targets) {
            list.add(wrap("TargetActivityInfo", t));
        }
        o.add("TargetActivityList", list);
        return o;
    }

    static JsonObject target(String guid, String name, String userGuids, String userNames) {
        JsonObject t = new JsonObject();
        t.addProperty("ActivityGuid", guid);
        t.addProperty("ActivityName", name);
        t.addProperty("Is_TargetTransactor_Editable", "10");
        t.addProperty("TransactorAllowMaxCount", "5");
        t.addProperty("Is_ShowSelectUser", "1");
        JsonObject def = new JsonObject();
        def.addProperty("UserGuid", userGuids);
        def.addProperty("UserName", userNames);
        t.add("DefaultTransactorList", def);
        JsonObject filter = new JsonObject();
        filter.addProperty("UserGuid", "");
        filter.addProperty("UserName", "");
        t.add("TransactorFilterList", filter);
        return t;
    }

    static JsonObject flow(String activity, String user, String operation, String time, String opinion) {
        JsonObject f = new JsonObject();
        f.addProperty("ActivityName", activity);
        f.addProperty("TransactorName", user);
        f.addProperty("ReceiveDateTime", time);
        f.addProperty("OperationName", operation);
        f.addProperty("HandleDateTime", time);
        f.addProperty("HandleUserName", user);
        f.addProperty("Opinion", opinion);
        return f;
    }

    public Item find(String guid) {
        synchronized (items) {
            for (Item it : items) {
                if (it.guid.equals(guid)) {
                    return it;
                }
            }
        }
        return null;
    }

    private Item item(JsonObject p, boolean done) {
        Item it = find(str(p, "MessageItemGuid"));
        return it != null && it.owner.equals(str(p, "UserGuid")) && it.done == done ? it : null;
    }

    private static JsonObject material(Item it, String type) {
        for (JsonObject m : it.materials) {
            if (m.get("MaterialType").getAsString().equals(type)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject list(JsonObject p, boolean done) {
        String user = str(p, "UserGuid"), key = str(p, "KeyWord"), type = str(p, "HandleType");
        int page = Integer.parseInt(str(p, "CurrentPageIndex")), size = Integer.parseInt(str(p, "PageSize"));
        List<Item> hits = new ArrayList<>();
        synchronized (items) {
            for (Item it : items) {
                if (it.owner.equals(user) && it.done == done && it.title.contains(key) && (type.isEmpty() || type.equals(it.handleType))) {
                    hits.add(it);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            Item it = hits.get(i);
            JsonObject h = new JsonObject();
            h.addProperty("MessageItemGuid", it.guid);
            h.addProperty("ClientIdentifier", it.clientIdentifier);
            h.addProperty("FromDispName", it.fromName);
            h.addProperty("Title", it.title);
            h.addProperty("GenerateDate", it.date);
            h.addProperty("FileType", "doc");
            h.addProperty("ArchiveNo", "");
            h.addProperty("CanHanle", it.canHandle);
            list.add(wrap("Handle", h));
        }
        return StubServer.ok(wrap("HandleList", list));
    }

    private JsonObject detail(JsonObject p, boolean done) {
        Item it = item(p, done);
        if (it == null) {
            return StubServer.fail(done ? "已办不存在" : "待办不存在");
        }
        JsonObject w = new JsonObject();
        w.addProperty("FormShowUrl", s.url("/OAWebService_V6/Form?MessageItemGuid=" + it.guid));
        JsonArray materials = new JsonArray();
        for (JsonObject m : it.materials) {
            materials.add(wrap("MaterialInfo", m));
        }
        w.add("MaterialList", materials);
        JsonArray flows = new JsonArray();
        for (JsonObject f : it.flow) {
            flows.add(wrap("FlowInfo", f));
        }
        w.add("FlowInfoLst", flows);
        if (!done) {
            w.addProperty("CanEditZW", it.canEditZW);
            w.addProperty("IsFirst", "0");
            w.addProperty("ProcessGuid", "proc-" + it.guid);
            w.addProperty("PDFDownloadUrl", it.pdfUrl);
            JsonObject wait = new JsonObject();
            wait.addProperty("WorkItemGuid", "wi-" + it.guid);
            wait.addProperty("ProcessVersionInstanceGuid", "pvi-" + it.guid);
            w.add("WaitHandleInfo", wait);
            JsonObject act = new JsonObject();
            act.addProperty("ActivityDispName", it.activityName);
            act.addProperty("ActivityGuid", it.activityGuid);
            act.addProperty("ActivityName", it.activityName);
            act.addProperty("SplitType", it.splitType);
            act.addProperty("CanPDFSign", it.canPDFSign);
            act.addProperty("AttachCompetence", "1");
            w.add("ActivityInfo", act);
            JsonArray ops = new JsonArray();
            for (JsonObject o : it.operations) {
                ops.add(wrap("OperationInfo", o));
            }
            w.add("OperationList", ops);
        }
        return StubServer.ok(wrap("Worklowinfo", w));
    }

    private static JsonObject opinions(List<String> texts) {
        JsonArray list = new JsonArray();
        if (texts != null) {
            for (String t : texts) {
                JsonObject o = new JsonObject();
                o.addProperty("OpinionText", t);
                list.add(wrap("OpinionInfo", o));
            }
        }
        return StubServer.ok(wrap("OpinionList", list));
    }

    private JsonObject deal(JsonObject p) {
        Item it = item(p, false);
        if (it == null) {
            return StubServer.fail("待办不存在或已处理");
        }
        JsonObject op = null;
        for (JsonObject o : it.operations) {
            if (o.get("OperationGuid").getAsString().equals(str(p, "OperationGuid"))) {
                op = o;
            }
        }
        if (op == null) {
            return StubServer.fail("操作不存在");
        }
        if ("10".equals(op.get("Is_RequireOpinion").getAsString()) && str(p, "Opinion").trim().isEmpty()) {
            return StubServer.fail("请填写意见");
        }
        JsonArray sent = p.has("TargetActivityList") && p.get("TargetActivityList").isJsonArray() ? p.getAsJsonArray("TargetActivityList") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject t = e.getAsJsonObject().getAsJsonObject("TargetActivityInfo");
            JsonObject known = null;
            for (JsonElement k : op.getAsJsonArray("TargetActivityList")) {
                JsonObject ko = k.getAsJsonObject().getAsJsonObject("TargetActivityInfo");
                if (ko.get("ActivityGuid").getAsString().equals(str(t, "ActivityGuid"))) {
                    known = ko;
                }
            }
            if (known == null) {
                return StubServer.fail("目标环节不存在");
            }
            if ("1".equals(known.get("Is_ShowSelectUser").getAsString()) && str(t, "HandlePerson").isEmpty()) {
                return StubServer.fail("请选择" + known.get("ActivityName").getAsString() + "的处理人员");
            }
        }
        OaService.User u = null;
        for (OaService.User x : s.oa.users) {
            if (x.userGuid.equals(it.owner)) {
                u = x;
            }
        }
        it.flow.add(flow(it.activityName, u == null ? "" : u.displayName, op.get("OperationName").getAsString(), MailService.now(), str(p, "Opinion")));
        it.done = true;
        lastDeal = p;
        return StubServer.ok(null);
    }

    private StubServer.Response file(String guid) throws InterruptedException {
        CountDownLatch h = hold;
        if (h != null) {
            h.await(20, TimeUnit.SECONDS);
        }
        byte[] bytes = guid == null ? null : files.get(guid);
        return bytes == null ? null : new StubServer.Response(200, "application/octet-stream", bytes);
    }
}
