package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's own server parts: the framework login (CheckLogin of the OA
 * service, checked against the OA users), the update file and its apk, the platform's feedBack
 * and uploadErrorLog operations (kept in lists), and the page Train1Task fetches.
 */
public class FrameService {

    /** The published version: the update XML is built from these, the apk is served as its bytes. */
    public String version = "2.0.0", updateInfo = "修复已知问题";
    public byte[] apk = new byte[20000];
    /** Received feedBack and uploadErrorLog parameter sets. */
    public final List<Map<String, String>> feedbacks = new ArrayList<>(), errorLogs = new ArrayList<>();
    /** Files served under /files/ (byte ranges too); while hold is set they and the apk stall after holdAfter bytes. */
    public final Map<String, byte[]> files = new java.util.HashMap<>();
    public java.util.concurrent.CountDownLatch hold;
    public int holdAfter;
    /** The page served for www.baidu.com. */
    public String homePage = "<html><title>百度一下</title></html>";

    public FrameService(StubServer s) {
        // The apk holds only a counting byte pattern (0, 1, … wrapping at 255), not a ZIP archive
        // as every real Android package is, so it can be downloaded but not installed.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        s.soap("/OAWebService.asmx", "CheckLogin", (p, r) -> {
            OaService.User u = s.oa.user(p.get("LoginID"));
            String why = u == null ? "用户不存在" : !u.password.equals(p.get("Password")) ? "密码错误" : "";
            return "<ReturnInfo><Status>True</Status><Description></Description></ReturnInfo><UserArea><UserLogin>"
                    + why.isEmpty() + "</UserLogin><Description>" + why + "</Description><UserGuid>"
                    + (why.isEmpty() ? u.userGuid : "") + "</UserGuid><DisplayName>" + (why.isEmpty() ? u.displayName : "")
                    + "</DisplayName></UserArea>";
        });
        s.soap(s.platform.address, "feedBack", (p, r) -> {
            boolean ok = !p.getOrDefault("content", "").isEmpty();
            if (ok) {
                synchronized (feedbacks) {
                    feedbacks.add(p);
                }
            }
            return "<Status>" + (ok ? "True" : "False") + "</Status>";
        });
        s.soap(s.platform.address, "uploadErrorLog", (p, r) -> {
            synchronized (errorLogs) {
                errorLogs.add(p);
            }
            return "<Status>True</Status>";
        });
        s.http("/webpub/resource/updateclient/update_androidphone.xml", r -> StubServer.Response.text("text/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + version + "</version><updatetitle>发现新版本</updatetitle>"
                + "<confirmtitle>立即更新</confirmtitle><updatetime>2026-12-01</updatetime><must>0</must><updateurl>"
                + "http://update.example/webpub/resource/updateclient/app.apk</updateurl><updateinfo>" + StubServer.esc(updateInfo)
                + "</updateinfo></update>"));
        s.http("/webpub/resource/updateclient/app.apk", r -> held("application/vnd.android.package-archive", apk));
        s.http("/files/", r -> files.containsKey(r.path.substring(7)) ? held("application/octet-stream", files.get(r.path.substring(7))) : null);
        s.http("/", r -> "www.baidu.com".equals(r.host)
                ? new StubServer.Response(200, "text/html; charset=utf-8", homePage.getBytes(StandardCharsets.UTF_8)) : null);
    }

    private StubServer.Response held(String contentType, byte[] bytes) {
        StubServer.Response resp = new StubServer.Response(200, contentType, bytes);
        resp.hold = hold;
        resp.holdAfter = holdAfter;
        return resp;
    }
}
