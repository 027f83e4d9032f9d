package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OA V6 JSON service (users, login). Users are kept in memory; a login checks
 * the MD5 password digest the app sends.
 */
public class OaService {

    /** One OA user. */
    public static class User {
        public String userGuid, loginId, displayName, password, ouGuid, ouName, sequenceId;
    }

    public final List<User> users = new ArrayList<>();

    public OaService(final StubServer s) {
        addUser("zhangsan", "张三", "111111", "ou-office", "办公室");
        addUser("lisi", "李四", "222222", "ou-office", "办公室");
        s.oa("UserLogin_V6", (p, r) -> {
            User u = user(p.get("LoginID").getAsString());
            if (u == null || !md5(u.password).equals(p.get("Password").getAsString())) {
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
    }

    public User addUser(String loginId, String displayName, String password, String ouGuid, String ouName) {
        User u = new User();
        u.userGuid = "user-" + loginId;
        u.loginId = loginId;
        u.displayName = displayName;
        u.password = password;
        u.ouGuid = ouGuid;
        u.ouName = ouName;
        u.sequenceId = String.valueOf(1000 + users.size());
        users.add(u);
        return u;
    }

    public User user(String loginId) {
        for (User u : users) {
            if (u.loginId.equalsIgnoreCase(loginId == null ? "" : loginId.trim())) {
                return u;
            }
        }
        return null;
    }

    public static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
