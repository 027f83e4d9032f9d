package stubserver;

/**
 * Stand-in for the mobile platform's SOAP service (.../services/MobileOaManageNew): connection
 * test and the login check that hands out the OA interface and MQTT addresses.
 */
public class PlatformService {

    /** MQTT broker address given to clients at login. */
    public String mqttServer = "tcp://127.0.0.1:1883";

    public PlatformService(final StubServer s) {
        s.soap("/services/MobileOaManageNew", "testConnection", (p, r) -> "Success");
        s.soap("/services/MobileOaManageNew", "checkLoginInfo", (p, r) -> {
            boolean known = s.oa.user(p.get("LoginId")) != null;
            String userArea = "<UserArea><BusinessWebServiceUrl>" + s.url("/OAWebService_V6")
                    + "</BusinessWebServiceUrl><needHandwrite>false</needHandwrite><mqttServer>" + mqttServer
                    + "</mqttServer></UserArea>";
            return "<EpointDataBody><DATA><ReturnInfo><Status>" + (known ? "True" : "False") + "</Status><Description>"
                    + (known ? "" : "用户不存在") + "</Description></ReturnInfo>" + (known ? userArea : "")
                    + "</DATA></EpointDataBody>";
        });
    }
}
