/*
 * Tests the app framework under Robolectric: which screen each splash screen opens, the login
 * task's sync and async paths, the SOAP client, the config and log database, and the XML tag
 * helpers. setUp only starts the server that the network tests talk to.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.quaralia.TestEnv;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.WebServiceUtilDAL;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOAInitActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.task.MoaCheckLoginTask;
import com.quaralia.zwxj.main.ZWXJInitActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
    }

    @Test
    public void portalSplashOpensPortalMain() {
        ZWXJInitActivity splash = Robolectric.buildActivity(ZWXJInitActivity.class).setup().get();
        // The splash screens move on after a delay, so the clock is advanced before checking which
        // activity was started.
        TestEnv.idle(2000);
        TestEnv.next(splash, ZWXJMainNewActivity.class);
    }

    @Test
    public void oaSplashOpensLoginWhenNobodyIsLoggedIn() {
        MOAInitActivity splash = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        TestEnv.idle(2000);
        TestEnv.next(splash, MOALoginActivity.class);
    }

    @Test
    public void loginTaskGoesThroughPlatformSoapAndOaJson() {
        final Object[] result = new Object[1];
        MoaCheckLoginTask task = new MoaCheckLoginTask();
        // The login ID is padded with spaces, and the login still succeeds.
        task.loginId = " zhangsan ";
        task.psw = "111111";
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                result[0] = obj;
            }
        };
        // start() runs the task asynchronously and delivers the reply through refreshHandler,
        // while execute() below returns it directly.
        task.start();
        TestEnv.waitFor(() -> result[0] != null);
        JsonObject reply = (JsonObject) result[0];
        assertEquals("1", reply.getAsJsonObject("BusinessInfo").get("Code").getAsString());
        assertEquals("张三", reply.getAsJsonObject("UserArea").get("DisplayName").getAsString());

        task.psw = "wrong";
        assertEquals("用户名或密码错误", ((JsonObject) task.execute()).getAsJsonObject("BusinessInfo").get("Description").getAsString());
        task.loginId = "nobody";
        assertEquals("用户不存在", ((JsonObject) task.execute()).getAsJsonObject("BusinessInfo").get("Description").getAsString());
    }

    @Test
    public void soapClientReadsResultAndFailsOnUnknownService() throws Exception {
        WebServiceUtilDAL ws = new WebServiceUtilDAL(TestEnv.server().url("/MobilePlatform6/services/MobileOaManageNew?wsdl"),
                "checkLoginInfo", "http://server.service.axis2");
        ws.addProperty("LoginId", "lisi");
        assertEquals("True", StringHelp.getXMLAtt(ws.start(), "Status"));
        // A service path the server does not know makes start() return null.
        assertNull(new WebServiceUtilDAL(TestEnv.server().url("/nothing"), "x", "urn:x").start());
    }

    @Test
    public void configStoreKeepsValuesAcrossReopenAndSharesSecurityValues() {
        FrmDBService.setSecurityValue("MOAConfigKeys_UserGuid", "u1");
        // Closing the helper makes the next read reopen the database, which shows the value was
        // written to the database.
        FrmDBOpenHelper.getInstance().close();
        assertEquals("u1", FrmDBService.getConfigValue("MOAConfigKeys_UserGuid"));
        // A key that was never set reads as an empty string rather than null.
        assertEquals("", FrmDBService.getConfigValue("unset"));
        FrmDBService.saveLog("ERR", "first");
        FrmDBService.saveLog("ERR", "second");
        // Error logs come back oldest first, each read removes one, and an empty string means none
        // are left.
        assertEquals("first", FrmDBService.getTopErrorLog());
        assertEquals("second", FrmDBService.getTopErrorLog());
        assertEquals("", FrmDBService.getTopErrorLog());
    }

    @Test
    public void xmlTagSearch() {
        String xml = "<a><b>1</b><c><![CDATA[x<y]]></c></a>";
        assertEquals("1", StringHelp.getXMLAtt(xml, "b"));
        // getAttOut keeps the tags, and getXMLInFilterCData strips the CDATA wrapper; a missing
        // tag or null input gives an empty string.
        assertEquals("<b>1</b>", StringHelp.getAttOut(xml, "b"));
        assertEquals("x<y", StringHelp.getXMLInFilterCData(xml, "c"));
        assertEquals("", StringHelp.getXMLAtt(xml, "d"));
        assertEquals("", StringHelp.getXMLAtt(null, "b"));
    }
}
