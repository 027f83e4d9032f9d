package stubserver;

/**
 * Stand-in for the mobile platform's SOAP service, served only at its own address
 * (http://127.0.0.1:port/MobilePlatform6/services/MobileOaManageNew): connection test and the
 * login check that hands out the OA interface and MQTT addresses and the user's handwriting flag.
 */
public class PlatformService {

    /** MQTT broker address given to clients at login. */
    public String mqttServer = "tcp://127.0.0.1:1883";
    /** The platform service's address; a request to any other address or path is not answered. */
    public final String address;

    public PlatformService(final StubServer s) {
        address = s.url("/MobilePlatform6/services/MobileOaManageNew");
        s.soap(address, "testConnection", (p, r) -> "Success");
        s.soap(address, "checkLoginInfo", (p, r) -> {
            OaService.User u = s.oa.user(p.get("LoginId"));
            boolean known = u != null;
            String userArea = "<UserArea><BusinessWebServiceUrl>" + s.url("/OAWebService_V6")
                    + "</BusinessWebServiceUrl><needHandwrite>" + (known && u.needHandwrite) + "</needHandwrite><mqttServer>" + mqttServer
                    + "</mqttServer></UserArea>";
            return "<EpointDataBody><DATA><ReturnInfo><Status>" + (known ? "True" : "False") + "</Status><Description>"
                    + (known ? "" : "用户不存在") + "</Description></ReturnInfo>" + (known ? userArea : "")
                    + "</DATA></EpointDataBody>";
        });
    }
}
