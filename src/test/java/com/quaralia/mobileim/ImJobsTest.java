package com.quaralia.mobileim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaralia.TestEnv;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.actys.IMChatRecordActivity;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.actys.IMGalleryPreviewActivity;
import com.quaralia.mobileim.actys.IMGroupsActivity;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetServerTimeTask;
import com.quaralia.mobileim.utils.DateUtils;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mqtt.EpointMqttController;
import com.swipemenulistview.SwipeMenuListView;
import com.quaralia.zwxj.R;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** IM over the real Moquette broker: the app is zhangsan (1000); lisi (1001) is a second client on the broker. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    private StubServer s;
    private MqttClient peer;
    private final List<String> peerGot = new CopyOnWriteArrayList<>();
    private MOAMainActivity main;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        s.im.groups.clear();
        IMDBOpenHelper.cleanInstance();
        TestEnv.loginOa("zhangsan", "111111");
    }

    @After
    public void tearDown() throws Exception {
        FrmMqttService.stopMqttService(AppUtil.getApplicationContext());
        EpointMqttController.setNull();
        if (peer != null) {
            peer.disconnect();
            peer.close();
        }
    }

    /** lisi's phone: a client with the app's client-id form on the same broker. */
    private void peer() throws Exception {
        peer = new MqttClient(s.platform.mqttServer, "lisi/1001/peerV6", new MemoryPersistence());
        peer.setCallback(new MqttCallback() {
            public void connectionLost(Throwable t) {
            }

            public void messageArrived(String topic, MqttMessage m) {
                peerGot.add(new String(m.getPayload(), StandardCharsets.UTF_8));
            }

            public void deliveryComplete(IMqttDeliveryToken t) {
            }
        });
        peer.connect();
        peer.subscribe("EpointMsgClientTopic", 1);
    }

    private void say(String json) throws Exception {
        peer.publish("EpointMsgServerTopic", json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private String chat(String id, String content) {
        return "{\"chat\":{\"sendmessage\":{\"id\":\"" + id + "\",\"content\":\"" + content
                + "\",\"sender\":\"1001\",\"receiver\":\"1000\",\"sendtime\":\"" + DateUtils.now() + "\"}}}";
    }

    private String peerGot(String part) {
        TestEnv.waitFor(() -> peerGot.stream().anyMatch(m -> m.contains(part)));
        return peerGot.stream().filter(m -> m.contains(part)).findFirst().get();
    }

    /** The OA main screen after login; it starts the MQTT service, which the test runs. */
    private MOAMainActivity openMain() {
        main = Robolectric.buildActivity(MOAMainActivity.class).setup().get();
        TestEnv.waitFor(() -> {
            TestEnv.idle(100);
            return shadowOf(main).peekNextStartedService() != null;
        });
        Intent si = shadowOf(main).getNextStartedService();
        assertEquals(FrmMqttService.class.getName(), si.getComponent().getClassName());
        Robolectric.buildService(FrmMqttService.class, si).create().startCommand(0, 1);
        TestEnv.waitFor(FrmMqttService::isConncet);
        return main;
    }

    private IMChattingActivity openChat(String id, String name, String type) {
        Intent it = new Intent(AppUtil.getApplicationContext(), IMChattingActivity.class);
        it.putExtra("fromSequenceId", id);
        it.putExtra("fromName", name);
        it.putExtra("type", type);
        return Robolectric.buildActivity(IMChattingActivity.class, it).setup().get();
    }

    private static List<IMChatMsgModel> stored(String with, String type) {
        return ImDBFrameUtil.getImessageByGuid(with, "", 100, false, type);
    }

    private static void clickRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void serviceConnectsWithPresenceShowsStateOnChatListReconnectsAndStops() throws Exception {
        peer();
        openMain();
        assertEquals("{\"users\":{\"login\":{\"userid\":\"1000\",\"logintype\":\"2\"}}}", peerGot("login"));
        TestEnv.waitFor(() -> "1".equals(FrmDBService.getSecurityValue("LOGIN_STATE")));
        ((ViewGroup) main.findViewById(R.id.llTabbar)).getChildAt(3).performClick();
        TestEnv.idle(0);
        View bar = main.findViewById(R.id.ll_reconncet);
        assertEquals(View.GONE, bar.getVisibility());

        String clientId = s.im.clientsOf("1000").iterator().next();
        s.im.broker.disconnectClient(clientId);
        TestEnv.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        TestEnv.waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals(clientId, s.im.clientsOf("1000").iterator().next());

        IMChatMsgModel pending = IMChatAction.newMessage("1001", "0", "稍后再发", "0");
        ImDBFrameUtil.saveImessage(pending);
        MOACommonAction.quitUserPage(main);
        assertEquals("0", stored("1001", "0").get(0).issend);
        TestEnv.waitFor(() -> s.im.clientsOf("1000").isEmpty());
        assertEquals(MOALoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
