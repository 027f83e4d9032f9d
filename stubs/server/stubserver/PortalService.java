package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the portal's JSON web API (/webapi/...), reached through the JVM proxy setting.
 * Answers {ret, msg, data} computed from its in-memory data.
 */
public class PortalService {

    /** Registered portal users: user name to {password, realName}. */
    public final Map<String, String[]> users = new LinkedHashMap<>();
    /** Articles in the order they were added (newest last); lists show newest first. */
    public final List<Article> articles = new ArrayList<>();

    /** One portal article of a subject (column). */
    public static class Article {
        public String id, subjectId, title, date, image = "", link = "", resource = "", html;
    }

    public PortalService(StubServer s) throws Exception {
        register("wangwu", "123456", "王五");
        // subject id, title prefix, number of articles, with image (1) or not (0)
        String[][] seed = {{"105", "焦点图片", "5", "1"}, {"104", "首页要闻", "5", "1"}, {"10095", "政务动态", "12", "0"},
            {"100", "通知公告", "12", "0"}, {"107", "政务要闻", "3", "0"}, {"119", "政府公文", "2", "0"},
            {"48", "投资新疆", "2", "1"}, {"47", "大美新疆", "3", "1"}, {"11190", "自治区微博", "2", "1"}};
        for (String[] d : seed) {
            for (int i = 1; i <= Integer.parseInt(d[2]); i++) {
                addArticle(d[0], d[1] + i, d[3].equals("1"));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        s.http("/webpub/img/", r -> new StubServer.Response(200, "image/png", png.toByteArray()));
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

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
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
