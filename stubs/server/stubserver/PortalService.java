package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the portal's JSON web API (/webapi/...), reached through the JVM proxy setting.
 * Answers {ret, msg, data} computed from its in-memory data.
 */
public class PortalService {

    /** Registered portal users: user name to {password, realName}. */
    public final Map<String, String[]> users = new LinkedHashMap<>();

    public PortalService(StubServer s) {
        register("wangwu", "123456", "王五");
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
