package stubserver;

import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the portal's JSON web API (/webapi/...), reached through the JVM proxy setting.
 * Answers {ret, msg, data} computed from its in-memory data.
 */
public class PortalService {

    /** Registered portal users: user name to {password, realName}. */
    public final Map<String, String[]> users = new LinkedHashMap<>();
    /** Articles in the order they were added (newest last); lists show newest first. */
    public final List<Article> articles = new ArrayList<>();

    /** Letters to the leaders' mailbox, oldest first; lists show newest first. */
    public final List<JsonObject> mails = new ArrayList<>();
    /** Online affairs: each {id, typeId, spId, title, ...content fields}. */
    public final List<JsonObject> affairs = new ArrayList<>();
    /** Subject (column) tree: subject id to {parent id, name}. */
    public final Map<String, String[]> subjects = new LinkedHashMap<>();

    /** One portal article of a subject (column). */
    public static class Article {
        public String id, subjectId, title, date, image = "", link = "", resource = "", html;
    }

    public PortalService(StubServer s) throws Exception {
        register("wangwu", "123456", "王五");
        // subject id, title prefix, number of articles, with image (1) or not (0)
        String[][] seed = {{"105", "焦点图片", "5", "1"}, {"104", "首页要闻", "5", "1"}, {"10095", "政务动态", "12", "0"},
            {"100", "通知公告", "12", "0"}, {"107", "政务要闻", "3", "0"}, {"119", "政府公文", "2", "0"},
            {"48", "投资新疆", "2", "1"}, {"47", "大美新疆", "3", "1"}, {"11190", "自治区微博", "2", "1"},
            {"10103", "要闻图片", "3", "1"}, {"2151", "办事指南", "2", "0"}};
        for (String[] d : seed) {
            for (int i = 1; i <= Integer.parseInt(d[2]); i++) {
                addArticle(d[0], d[1] + i, d[3].equals("1"));
            }
        }
        for (int i = 1; i <= 14; i++) {
            addAffair(i <= 12 ? "0" : "1", i <= 12 ? "1" : "23", (i <= 12 ? "婚育事项" + i : "企业事项" + (i - 12)));
        }
        for (int i = 1; i <= 11; i++) {
            addMail("市民" + i, "来信" + i, "咨询", "来信" + i + "的内容");
        }
        String[][] tree = {{"215", "214", "便民指南"}, {"2151", "215", "办事指南"}, {"216", "214", "便民电话"}};
        for (String[] t : tree) {
            subjects.put(t[0], new String[] {t[1], t[2]});
        }
        byte[] png = StubServer.placeholderPng();
        s.http("/webpub/img/", r -> new StubServer.Response(200, "image/png", png));
        s.http("/webapi/article/list", r -> {
            String subject = r.query.get("subjectId");
            return json(page(r, "newslist", a -> a.subjectId.equals(subject), a -> {
                JsonObject o = new JsonObject();
                o.addProperty("articleId", a.id);
                o.addProperty("articleTitle", a.title);
                o.addProperty("articleCreateDate", a.date);
                o.addProperty("articleImagePath", a.image);
                o.addProperty("articleUrl", "/art/" + a.id + ".html");
                o.addProperty("articleLink", a.link);
                o.addProperty("articleResource", a.resource);
                return o;
            }));
        });
        s.http("/webapi/article/content", r -> {
            Article a = article(r.query.get("articleId"));
            if (a == null) {
                return json(reply("1", "文章不存在", null));
            }
            JsonObject n = new JsonObject();
            n.addProperty("articleId", a.id);
            n.addProperty("articleTitle", a.title);
            n.addProperty("articleSource", "新疆政府网");
            n.addProperty("articleCreateDate", a.date);
            n.addProperty("articleUrl", "/art/" + a.id + ".html");
            n.addProperty("imgPath", a.image);
            n.addProperty("htmlContent", a.html);
            JsonArray related = new JsonArray();
            for (Article o : articles) {
                if (o.subjectId.equals(a.subjectId) && o != a && related.size() < 2) {
                    JsonObject x = new JsonObject();
                    x.addProperty("articleId", o.id);
                    x.addProperty("title", o.title);
                    x.addProperty("modified", o.date);
                    x.addProperty("path", "/art/" + o.id + ".html");
                    related.add(x);
                }
            }
            n.add("relatedArticles", related);
            JsonObject d = new JsonObject();
            d.add("news", n);
            return json(reply("0", "ok", d));
        });
        s.http("/webapi/search/list", r -> {
            String q = r.query.getOrDefault("querystr", "");
            return json(page(r, "searchlist", a -> !q.isEmpty() && a.title.contains(q), a -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("title", a.title.replace(q, "<font color=red>" + q + "</font>"));
                o.addProperty("summary", a.title + "的摘要");
                o.addProperty("modified", a.date);
                o.addProperty("path", "/art/" + a.id + ".html");
                return o;
            }));
        });
        s.http("/webapi/app/login", r -> {
            JsonObject b = JsonParser.parseString(r.text()).getAsJsonObject();
            String name = str(b, "userName");
            String[] u = users.get(name);
            if (u == null || !u[0].equals(str(b, "password"))) {
                return json(reply("1", "用户名或密码错误", null));
            }
            JsonObject d = new JsonObject();
            d.addProperty("userName", name);
            d.addProperty("realName", u[1]);
            return json(reply("0", "ok", d));
        });
        s.http("/webapi/app/register", r -> {
            JsonObject b = JsonParser.parseString(r.text()).getAsJsonObject();
            if (users.containsKey(str(b, "userName"))) {
                return json(reply("1", "该账号已被注册", null));
            }
            register(str(b, "userName"), str(b, "password"), str(b, "realName"));
            return json(reply("0", "ok", null));
        });
        s.http("/webapi/mail/addmail", r -> {
            JsonObject b = JsonParser.parseString(r.text()).getAsJsonObject();
            JsonObject m = addMail(str(b, "fromName"), str(b, "mailTitle"), str(b, "mailType"), str(b, "mailContent"));
            for (String k : new String[] {"telephone", "address", "fromEmail", "mailToGroup"}) {
                m.addProperty(k, str(b, k));
            }
            return json(reply("0", "ok", null));
        });
        s.http("/webapi/mail/list", r -> json(page(mails, m -> str(m, "mailToGroup").equals(r.query.get("mailToGroup")),
            Integer.parseInt(r.query.get("page")) - 1, Integer.parseInt(r.query.get("count")), "maillist")));
        s.http("/webapi/mail/view", r -> json(data("mail", find(mails, "mailId", r.query.get("mailId")))));
        // The affairs list pages from 0, as the app sends it.
        s.http("/webapi/shenpi/list", r -> json(page(affairs, a -> str(a, "typeId").equals(r.query.get("typeId"))
            && str(a, "spId").equals(r.query.get("spId")), Integer.parseInt(r.query.get("page")),
            Integer.parseInt(r.query.get("count")), "splist")));
        s.http("/webapi/shenpi/content", r -> json(data("content", find(affairs, "id", r.query.get("id")))));
        s.http("/webapi/subject/tree", r -> {
            JsonObject d = new JsonObject();
            d.add("newslist", subtree(r.query.get("subjectId")));
            return json(reply("0", "ok", d));
        });
        // Per listed subject id (empty ones skipped): its articles in all, and those dated today.
        s.http("/webapi/subject/count", r -> {
            String today = LocalDate.now().toString();
            JsonArray sub = new JsonArray();
            for (String id : r.query.getOrDefault("subjectId", "").split(",")) {
                if (!id.isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("subjectId", id);
                    o.addProperty("totalcount", String.valueOf(articles.stream().filter(x -> x.subjectId.equals(id)).count()));
                    o.addProperty("newcount", String.valueOf(articles.stream()
                        .filter(x -> x.subjectId.equals(id) && x.date.startsWith(today)).count()));
                    sub.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("sublist", sub);
            return json(reply("0", "ok", d));
        });
    }

    /** The subjects under the parent, each with its article count and its own children. */
    JsonArray subtree(String parent) {
        JsonArray a = new JsonArray();
        subjects.forEach((id, v) -> {
            if (v[0].equals(parent)) {
                JsonObject o = new JsonObject();
                o.addProperty("subjectId", id);
                o.addProperty("subjectName", v[1]);
                o.addProperty("totalnum", String.valueOf(articles.stream().filter(x -> x.subjectId.equals(id)).count()));
                o.add("child", subtree(id));
                a.add(o);
            }
        });
        return a;
    }

    public JsonObject addAffair(String typeId, String spId, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(5001 + affairs.size()));
        o.addProperty("typeId", typeId);
        o.addProperty("spId", spId);
        o.addProperty("title", title);
        o.addProperty("projectName", title);
        o.addProperty("zeRenZhuTi", "自治区政务服务中心");
        o.addProperty("cnQixian", "5个工作日");
        affairs.add(o);
        return o;
    }

    public JsonObject addMail(String fromName, String title, String type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("mailId", String.valueOf(7001 + mails.size()));
        o.addProperty("mailTitle", title);
        o.addProperty("fromName", fromName);
        o.addProperty("fromDate", String.format("2024-06-%02d 10:00:00", 1 + mails.size() % 28));
        o.addProperty("mailStat", "未回复");
        o.addProperty("mailType", type);
        o.addProperty("mailContent", content);
        o.addProperty("mailToGroup", "6293");
        o.addProperty("acceptDept", "");
        o.addProperty("processDate", "");
        o.addProperty("revert", "");
        mails.add(o);
        return o;
    }

    /** The rows of a list (newest last) that match, newest first, page p (0-based) of count, as data.{key}[]. */
    static JsonObject page(List<JsonObject> all, Predicate<JsonObject> match, int p, int count, String key) {
        JsonArray rows = new JsonArray();
        int seen = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (match.test(all.get(i)) && seen++ >= p * count && rows.size() < count) {
                rows.add(all.get(i));
            }
        }
        JsonObject d = new JsonObject();
        d.add(key, rows);
        return reply("0", "ok", d);
    }

    static JsonObject find(List<JsonObject> all, String key, String id) {
        return all.stream().filter(o -> str(o, key).equals(id)).findFirst().orElse(null);
    }

    static JsonObject data(String key, JsonObject o) {
        if (o == null) {
            return reply("1", "记录不存在", null);
        }
        JsonObject d = new JsonObject();
        d.add(key, o);
        return reply("0", "ok", d);
    }

    public Article addArticle(String subjectId, String title, boolean image) {
        Article a = new Article();
        a.id = String.valueOf(1001 + articles.size());
        a.subjectId = subjectId;
        a.title = title;
        a.date = String.format("2024-05-%02d 09:30:00", 1 + articles.size() % 28);
        a.image = image ? "/webpub/img/" + a.id + ".png" : "";
        a.resource = "http://weibo.example/u/" + a.id;
        a.html = "<p>" + title + "的正文。</p><img src=\"/webpub/img/" + a.id + ".png\">";
        articles.add(a);
        return a;
    }

    public Article article(String id) {
        for (Article a : articles) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** One page (1-based page, count) of the matching articles, newest first, as data.{key}[]. */
    private JsonObject page(StubServer.Request r, String key, Predicate<Article> match,
            Function<Article, JsonObject> row) {
        int page = Integer.parseInt(r.query.getOrDefault("page", "1"));
        int count = Integer.parseInt(r.query.getOrDefault("count", "10"));
        JsonArray rows = new JsonArray();
        int seen = 0;
        for (int i = articles.size() - 1; i >= 0; i--) {
            if (match.test(articles.get(i)) && seen++ >= (page - 1) * count && rows.size() < count) {
                rows.add(row.apply(articles.get(i)));
            }
        }
        JsonObject d = new JsonObject();
        d.add(key, rows);
        return reply("0", "ok", d);
    }

    public void register(String userName, String password, String realName) {
        users.put(userName, new String[] {password, realName});
    }

    static JsonObject reply(String ret, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static StubServer.Response json(JsonObject o) {
        return StubServer.Response.text("application/json; charset=utf-8", o.toString());
    }
}
