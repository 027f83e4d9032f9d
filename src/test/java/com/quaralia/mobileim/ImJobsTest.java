/*
 * Robolectric tests of instant messaging over the StubServer's MQTT broker, with a second Paho
 * client standing in for lisi. The peer publishes JSON to the server topic and collects every
 * payload from the client topic in peerGot, which the tests poll for what the app sent. openMain
 * builds the OA main screen, picks up the FrmMqttService intent it issues and runs that service by
 * hand, then waits for the connection; tearDown stops the service and closes the screens and the
 * peer. Checks cover the wire JSON, the local message store read through ImDBFrameUtil,
 * notifications and the chat, recent-chat, group and record screens.
 */
package com.quaralia.mobileim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.quaralia.mobileoa.frgs.FrmChatFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.zwxj.R;
import com.swipemenulistview.SwipeMenuListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** IM over the real Moquette broker: the app is zhangsan (1000); lisi (1001) is a second client on the broker. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    private StubServer s;
    private MqttClient peer;
    /**
     * Paho calls messageArrived on its own thread while the test thread reads, hence a concurrent
     * list.
     */
    private final List<String> peerGot = new CopyOnWriteArrayList<>();
    private ActivityController<MOAMainActivity> mainCtl;
    private MOAMainActivity main;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // Groups live on the shared server between tests; clearing them keeps one test's groups
        // out of another's lists.
        s.im.groups.clear();
        IMDBOpenHelper.cleanInstance();
        TestEnv.loginOa("zhangsan", "111111");
    }

    @After
    public void tearDown() throws Exception {
        // The service is stopped first so its connection doesn't carry into the next test, whose
        // openMain waits for a fresh connect.
        FrmMqttService.stopMqttService(AppUtil.getApplicationContext());
        EpointMqttController.setNull();
        if (mainCtl != null) {
            mainCtl.pause().stop().destroy();
        }
        if (peer != null) {
            peer.disconnect();
            peer.close();
        }
    }

    /** lisi's phone: a client with the app's client-id form on the same broker. */
    private void peer() throws Exception {
        // Connects to the same broker address the platform hands the app, with a client id in the
        // app's form.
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
        // The app's outgoing messages reach the peer through this topic at QoS 1.
        peer.subscribe("EpointMsgClientTopic", 1);
    }

    private void say(String json) throws Exception {
        // QoS 1 and not retained, so a message reaches only clients connected at the time.
        peer.publish("EpointMsgServerTopic", json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /**
     * The content goes in unescaped, so callers pass text without quotes or backslashes; every id
     * must differ within a test.
     */
    private String chat(String id, String content) {
        return "{\"chat\":{\"sendmessage\":{\"id\":\"" + id + "\",\"content\":\"" + content
                + "\",\"sender\":\"1001\",\"receiver\":\"1000\",\"sendtime\":\"" + DateUtils.now() + "\"}}}";
    }

    private String peerGot(String part) {
        // Returns the oldest matching payload, so a part that appears in several messages yields
        // the first one sent.
        TestEnv.waitFor(() -> peerGot.stream().anyMatch(m -> m.contains(part)));
        return peerGot.stream().filter(m -> m.contains(part)).findFirst().get();
    }

    /** The OA main screen after login; it starts the MQTT service, which the test runs. */
    private MOAMainActivity openMain() {
        mainCtl = Robolectric.buildActivity(MOAMainActivity.class).setup();
        main = mainCtl.get();
        TestEnv.waitFor(() -> {
            // Each poll moves the main clock 100 ms, letting the delayed post that starts the
            // service run.
            TestEnv.idle(100);
            return shadowOf(main).peekNextStartedService() != null;
        });
        Intent si = shadowOf(main).getNextStartedService();
        assertEquals(FrmMqttService.class.getName(), si.getComponent().getClassName());
        // Robolectric only records the service start, so the test creates the service from that
        // intent and runs its start command.
        Robolectric.buildService(FrmMqttService.class, si).create().startCommand(0, 1);
        // Chats sent before this holds would not go out over MQTT.
        TestEnv.waitFor(FrmMqttService::isConncet);
        return main;
    }

    /**
     * Holds the latest chat screen so a test can destroy it or read the one it opened last.
     */
    private ActivityController<IMChattingActivity> chatCtl;

    private IMChattingActivity openChat(String id, String name, String type) {
        Intent it = new Intent(AppUtil.getApplicationContext(), IMChattingActivity.class);
        it.putExtra("fromSequenceId", id);
        it.putExtra("fromName", name);
        // "0" opens a one-to-one chat and "1" a group chat, as the group test's intent shows.
        it.putExtra("type", type);
        chatCtl = Robolectric.buildActivity(IMChattingActivity.class, it).setup();
        return chatCtl.get();
    }

    private static List<IMChatMsgModel> stored(String with, String type) {
        // Up to 100 stored messages with that partner, oldest first, as the receive test's row
        // order shows.
        return ImDBFrameUtil.getImessageByGuid(with, "", 100, false, type);
    }

    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view anywhere in the window showing that text; no match fails the test
        // with an index error.
        found.get(0).performClick();
    }

    private static void clickRow(ListView lv, int position) {
        // Unlike the diary tests' click, no looper idling follows, so posted work runs only at the
        // next wait.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void serviceConnectsWithPresenceShowsStateOnChatListReconnectsAndStops() throws Exception {
        peer();
        openMain();
        // The login presence carries the app's user id and a sendtime starting with the year.
        assertTrue(peerGot("login").startsWith("{\"users\":{\"login\":{\"userid\":\"1000\",\"logintype\":\"2\",\"sendtime\":\"20"));
        TestEnv.waitFor(() -> "1".equals(FrmDBService.getSecurityValue("LOGIN_STATE")));
        ((ViewGroup) main.findViewById(R.id.llTabbar)).getChildAt(3).performClick();
        TestEnv.idle(0);
        View bar = main.findViewById(R.id.ll_reconncet);
        assertEquals(View.GONE, bar.getVisibility());

        String clientId = s.im.clientsOf("1000").iterator().next();
        // Drops the app's connection at the broker; the reconnect bar shows and then hides once
        // the service reconnects.
        s.im.broker.disconnectClient(clientId);
        TestEnv.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        TestEnv.waitFor(() -> bar.getVisibility() == View.GONE);
        // The reconnect reuses the same client id.
        assertEquals(clientId, s.im.clientsOf("1000").iterator().next());

        IMChatMsgModel pending = IMChatAction.newMessage("1001", "0", "稍后再发", "0");
        ImDBFrameUtil.saveImessage(pending);
        MOACommonAction.quitUserPage(main);
        // Quitting leaves an unsent message stored with issend "0".
        assertEquals("0", stored("1001", "0").get(0).issend);
        TestEnv.waitFor(() -> s.im.clientsOf("1000").isEmpty());
        assertEquals(MOALoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(peerGot("logout").contains("\"userid\":\"1000\""));
        // The main screen from before quitting is destroyed so openMain can build a new one.
        mainCtl.pause().stop().destroy();
        TestEnv.loginOa("zhangsan", "111111");
        openMain();
        // The second login sends a second presence; both payloads stay in peerGot.
        TestEnv.waitFor(() -> peerGot.stream().filter(m -> m.contains("\"login\"")).count() == 2);
    }

    @Test
    public void chatSendsTextEmoticonImageAndFileAndSeesTheResult() throws Exception {
        peer();
        openMain();
        IMChattingActivity chat = openChat("1001", "李四", "0");
        ListView lv = chat.findViewById(R.id.lv_chat);
        EditText et = chat.findViewById(R.id.et_sendmessage);
        et.setText("你好");
        // Cursor at the end of the two characters, where the emoticon goes in.
        et.setSelection(2);
        chat.findViewById(R.id.btn_emote).performClick();
        GridView grid = chat.findViewById(R.id.emotionbar_gv_display);
        // Grid position 2 inserts emoticon 3, one above its position.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("你好[EM]3[/EM]", et.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();
        String sent = peerGot("你好");
        assertTrue(sent, sent.startsWith("{\"chat\":{\"sendmessage\":") && sent.contains("\"content\":\"你好[EM]3[/EM]\",\"sender\":\"1000\",\"receiver\":\"1001\""));
        // The message is marked sent (issend "1") once it has gone out.
        TestEnv.waitFor(() -> "1".equals(stored("1001", "0").get(0).issend));
        assertEquals("", et.getText().toString());
        et.setText("水位\"超警\"了，速报");
        chat.findViewById(R.id.btn_send).performClick();
        // The double quotes reach the wire escaped as \" inside the content string.
        assertTrue(peerGot("超警").contains("\"content\":\"水位\\\"超警\\\"了，速报\""));

        File png = new File(AppUtil.getApplicationContext().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[] {1, 2, 3});
        }
        chat.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Hands the picked file back as the picker's result, which makes the chat upload and send
        // it.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String img = peerGot("[Msg_Image]photo-");
        // The sent name starts with "photo-" and carries more than the picked file's name, so it
        // is cut out of the payload between "photo-" and "[/Msg_Image]".
        String name = img.substring(img.indexOf("photo-"), img.indexOf("[/Msg_Image]"));
        assertTrue(peerGot("uploadsuperobject").contains(name));
        // All 3 bytes written above reached the server under that name.
        assertEquals(3, s.im.files.get(name).length);

        File doc = new File(AppUtil.getApplicationContext().getCacheDir(), "plan.doc");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("plan".getBytes(StandardCharsets.UTF_8));
        }
        chat.findViewById(R.id.btn_file).performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        // The file message carries the name wrapped in Msg_File tags and the size 4, the byte
        // count of "plan".
        assertTrue(peerGot("filetrans").contains("\"filename\":\"[Msg_File]plan.doc[/Msg_File]\",\"filesize\":\"4\""));
        assertEquals("plan", new String(s.im.files.get("plan.doc"), StandardCharsets.UTF_8));
        TestEnv.waitFor(() -> stored("1001", "0").stream().allMatch(m -> "1".equals(m.issend)));
        // The adapter holds one row more than the four messages sent: two texts, the image and the
        // file.
        assertEquals(4, lv.getAdapter().getCount() - 1);

        File bare = new File(AppUtil.getApplicationContext().getCacheDir(), "notes");
        try (FileOutputStream out = new FileOutputStream(bare)) {
            out.write(new byte[] {7});
        }
        chat.findViewById(R.id.btn_file).performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bare)));
        // A file with no extension keeps its bare name, and its single byte gives size 1.
        assertTrue(peerGot("[Msg_File]notes[/Msg_File]").contains("\"filesize\":\"1\""));
        assertEquals(1, s.im.files.get("notes").length);
    }

    @Test
    public void chatReceivesIntoTheOpenScreenOrAsANotification() throws Exception {
        peer();
        openMain();
        IMChattingActivity chat = openChat("1001", "李四", "0");
        ListView lv = chat.findViewById(R.id.lv_chat);
        say(chat("m1", "晚上开会"));
        TestEnv.waitFor(() -> TestEnv.texts(lv).contains("晚上开会"));
        // The file is put on the server first so the download of the name announced next finds it.
        s.im.files.put("报表.txt", "data".getBytes(StandardCharsets.UTF_8));
        say("{\"filetrans\":{\"sendfile\":{\"id\":\"f1\",\"filename\":\"[Msg_File]报表.txt[/Msg_File]\",\"filesize\":\"4\",\"sender\":\"1001\",\"receiver\":\"1000\",\"sendtime\":\"" + DateUtils.now() + "\"}}}");
        // 3 rows: the extra row, the text and the file.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 3);
        // The first click downloads the file; once it reads "已下载" a second click opens it through
        // an intent whose data points at the local copy.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_file_container).performClick();
        TestEnv.waitFor(() -> TestEnv.texts(lv.getAdapter().getView(2, null, lv)).contains("已下载"));
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.ll_file_container).performClick();
        File got = new File(shadowOf(chat).getNextStartedActivity().getData().getPath());
        TestEnv.waitFor(() -> got.length() == 4);
        NotificationManager nm = (NotificationManager) AppUtil.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // While the chat is open, incoming messages go into it and raise no notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // With the chat gone, the next message becomes a notification titled with the sender's
        // name.
        chatCtl.pause().stop().destroy();
        say(chat("m2", "收到请回复"));
        TestEnv.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("李四", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
        assertEquals("收到请回复", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
        assertEquals(1, ImDBFrameUtil.getUnReadCount());
        List<IMChatMsgModel> rows = stored("1001", "0");
        // Row 1 is the file message between the two texts.
        assertEquals("晚上开会|收到请回复", rows.get(0).content + "|" + rows.get(2).content);
        String burst = "";
        for (int i = 1; i <= 40; i++) {
            say(chat("b" + i, "#" + i));
            burst += "#" + i + " ";
        }
        // 3 earlier messages plus the 40 sent in the burst.
        TestEnv.waitFor(() -> stored("1001", "0").size() == 43);
        // Each content plus a space, in stored order, must equal the burst string, so none is lost
        // or reordered.
        assertEquals(burst, stored("1001", "0").stream().skip(3).map(m -> m.content + " ").collect(Collectors.joining()));
    }

    @Test
    public void recentChatsShowUnreadBadgesAndAreDeletedAndCleared() throws Exception {
        // Group 2001, type "1", with lisi and zhangsan as members.
        s.im.addGroup("2001", "项目组", "1", "1001", "1000");
        peer();
        openMain();
        ((ViewGroup) main.findViewById(R.id.llTabbar)).getChildAt(3).performClick();
        TestEnv.idle(0);
        SwipeMenuListView lv = main.findViewById(R.id.im_lv);
        say(chat("m1", "下午三点开会"));
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        say("{\"groupchat\":{\"sendmessage\":{\"groupid\":\"2001\",\"id\":\"m2\",\"content\":\"方案已上传\",\"sender\":\"1001\",\"sendtime\":\""
                + DateUtils.now() + "\"}}}");
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 2);
        String rows = TestEnv.texts(lv.getAdapter().getView(0, null, lv)) + TestEnv.texts(lv.getAdapter().getView(1, null, lv));
        assertTrue(rows, rows.contains("李四|下午三点开会|") && rows.contains("项目组|李四：方案已上传|"));
        // Each of the two rows must contain "|1|", an unread badge of 1.
        assertTrue(rows, rows.matches("(.*\\|1\\|.*){2}"));

        // The two rows may come in either order, so the group row is found by its name.
        int group = TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("项目组") ? 0 : 1;
        // Menu item 0 removes the group from the recent list while its stored message stays, as
        // the next check shows.
        lv.performMenuItemClick(group, 0);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("李四"));
        assertEquals(1, stored("2001", "1").size());

        ((FrmChatFragment) FrmMainTabbarFragment.tabModels[3].fragment)
                .getNbBar().nbRight.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = pop.getContentView().findViewById(R.id.listIcon);
        // Row 1 of the nav-bar menu clears every recent chat after the dialog is confirmed.
        clickRow(menu, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle(0);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, ImDBFrameUtil.getCurrentFriend().size());
    }

    @Test
    public void groupsRefreshOpenAGroupChatAndFollowRemovals() throws Exception {
        s.im.addGroup("2001", "项目组", "1", "1001", "1000");
        // 2002 leaves out zhangsan, so it never reaches his list.
        s.im.addGroup("2002", "财务组", "1", "1001");
        // Type "2" groups show in the rooms list, not in "我的群".
        s.im.addGroup("3001", "午餐讨论", "2", "1000", "1001");
        peer();
        openMain();
        // Only 2001 has zhangsan among type "1" groups once the service has synced.
        TestEnv.waitFor(() -> ImDBFrameUtil.getImGroupData("1").size() == 1);
        IMGroupsActivity groups = Robolectric.buildActivity(IMGroupsActivity.class).setup().get();
        ListView lvGroups = groups.findViewById(R.id.im_group_lv);
        ListView lvRooms = groups.findViewById(R.id.im_room_lv);
        assertEquals("项目组|", TestEnv.texts(lvGroups.getAdapter().getView(0, null, lvGroups)));
        s.im.addGroup("2003", "新项目组", "1", "1000");
        groups.getNbBar().nbRight.performClick();
        // The refresh picks up 2003, added on the server after the first sync.
        TestEnv.waitFor(() -> lvGroups.getAdapter().getCount() == 2);
        ShadowToast.reset();
        // With the platform address on a closed port the refresh fails with a toast, and the
        // groups already stored stay.
        TestEnv.offline("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", () -> {
            groups.getNbBar().nbRight.performClick();
            assertEquals("即时通讯服务器异常!", TestEnv.toast());
        });
        assertEquals(2, ImDBFrameUtil.getImGroupData("1").size());
        clickText(groups, "讨论组");
        assertEquals(View.VISIBLE, lvRooms.getVisibility());
        assertEquals("午餐讨论|", TestEnv.texts(lvRooms.getAdapter().getView(0, null, lvRooms)));
        clickText(groups, "我的群");

        clickRow(lvGroups, 0);
        IMChattingActivity chat = TestEnv.next(groups, IMChattingActivity.class);
        assertEquals("1", chat.getIntent().getStringExtra("type"));
        // The group chat title shows the member count, 2 here.
        TestEnv.waitFor(() -> chat.getNbBar().nbTitle.getText().toString().equals("项目组(2)"));
        say("{\"groupchat\":{\"sendmessage\":{\"groupid\":\"2001\",\"id\":\"m3\",\"content\":\"周五交付\",\"sender\":\"1001\",\"sendtime\":\""
                + DateUtils.now() + "\"}}}");
        ListView lv = chat.findViewById(R.id.lv_chat);
        TestEnv.waitFor(() -> TestEnv.texts(lv).contains("周五交付"));

        // The server pushes the removal to client 1000; the stored members of 2001 drop to 1.
        s.im.tell("{\"groups\":{\"removegroupmember\":{\"groupid\":\"2001\",\"memberid\":\"1001\"}}}", "1000");
        TestEnv.waitFor(() -> ImDBFrameUtil.getGroupMembersById("2001", "1").size() == 1);
        ShadowToast.reset();
        // Dissolving the open group shows a toast and finishes its chat screen.
        s.im.tell("{\"groups\":{\"removegroup\":{\"groupid\":\"2001\"}}}", "1000");
        assertEquals("群组项目组已被解散!", TestEnv.toast());
        assertTrue(chat.isFinishing());
        clickRow(lvGroups, 0);
        // The toast is read directly, since the click shows it before returning.
        assertEquals("该群组已被解散!", ShadowToast.getTextOfLatestToast());
        // 2001 is gone, so 新项目组 is now first.
        assertEquals("新项目组|", TestEnv.texts(lvGroups.getAdapter().getView(0, null, lvGroups)));
    }

    private static void keep(String sender, String receiver, String content, String msgtype) {
        // Stores a message as already sent, with the sender overridden, to build history without
        // the broker.
        IMChatMsgModel m = IMChatAction.newMessage(receiver, "0", content, msgtype);
        m.sender_userid = sender;
        m.issend = "1";
        m.filestate = "3";
        ImDBFrameUtil.saveImessage(m);
    }

    @Test
    public void chatRecordPagesGoesToAPageSearchesAndShowsImagesAndVoice() throws Exception {
        for (int i = 1; i <= 61; i++) {
            // Odd numbers come from lisi and even from zhangsan, so both sides appear.
            keep(i % 2 == 0 ? "1000" : "1001", i % 2 == 0 ? "1001" : "1000", "第" + i + "条", "0");
        }
        keep("1001", "1000", "[Msg_Image]pic.png[/Msg_Image]", "0");
        keep("1001", "1000", "[Msg_Record]v.amr[/Msg_Record]", "1");
        // Empty files at the cached names let the image and voice rows find them.
        new FileOutputStream(IMChatAction.getImCachePath() + "pic.png").close();
        new FileOutputStream(IMChatAction.getImCachePath() + "v.amr").close();
        // Gives the voice file a 2000 ms duration so playback can start.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(IMChatAction.getImCachePath() + "v.amr"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent it = new Intent(AppUtil.getApplicationContext(), IMChatRecordActivity.class);
        it.putExtra("fromSequenceId", "1001");
        it.putExtra("fromName", "李四");
        it.putExtra("type", "0");
        IMChatRecordActivity rec = Robolectric.buildActivity(IMChatRecordActivity.class, it).setup().get();
        ListView lv = rec.findViewById(R.id.lv);
        TextView page = rec.findViewById(R.id.tv_pagenum);
        // 63 stored messages at 30 a page make 3 pages, and the record opens on the last: 第61条,
        // the image and the voice.
        assertEquals("3/3", page.getText().toString());
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("第61条"));

        View voiceRow = lv.getAdapter().getView(2, null, lv);
        voiceRow.findViewById(R.id.iv_voice).performClick();
        assertTrue(((ImageView) voiceRow.findViewById(R.id.iv_voice)).getDrawable() instanceof AnimationDrawable);
        // While playing, the voice icon animates and ignores further clicks.
        assertTrue(!voiceRow.findViewById(R.id.iv_voice).isClickable());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_sendPicture).performClick();
        IMGalleryPreviewActivity preview = TestEnv.next(rec, IMGalleryPreviewActivity.class);
        assertEquals(0, preview.getIntent().getIntExtra("ID", -1));

        rec.findViewById(R.id.ib_leftArrows).performClick();
        assertEquals("2/3", page.getText().toString());
        // Page 2 holds messages 31 to 60.
        assertTrue(TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("第31条"));
        ((EditText) rec.findViewById(R.id.et_pagenum)).setText("1");
        rec.findViewById(R.id.btn_gotopage).performClick();
        assertEquals("1/3", page.getText().toString());
        assertTrue(TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("第1条"));

        ((EditText) rec.findViewById(R.id.etKeyWord)).setText("第45条");
        rec.findViewById(R.id.btSearch).performClick();
        // The search shows only the matching message.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 1 && TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("第45条"));
        clickRow(lv, 0);
        // Clicking a result jumps to its page: 45 lies in 31 to 60, page 2 with 30 rows.
        assertEquals("2/3", page.getText().toString());
        assertEquals(30, lv.getAdapter().getCount());
        clickRow(lv, 5);
        // Outside search, clicking a row keeps the page.
        assertEquals("2/3", page.getText().toString());

        for (int i = 1; i <= 35; i++) {
            ImDBFrameUtil.saveImessage(IMChatAction.newMessage("2001", "1", "群消息" + i, "0"));
        }
        it.putExtra("fromSequenceId", "2001").putExtra("type", "1");
        IMChatRecordActivity group = Robolectric.buildActivity(IMChatRecordActivity.class, it).setup().get();
        ListView glv = group.findViewById(R.id.lv);
        ((EditText) group.findViewById(R.id.etKeyWord)).setText("群消息33");
        group.findViewById(R.id.btSearch).performClick();
        TestEnv.waitFor(() -> glv.getAdapter().getCount() == 1);
        clickRow(glv, 0);
        // 35 group messages make 2 pages of 30 and 5; 群消息33 is on page 2.
        assertEquals("2/2", ((TextView) group.findViewById(R.id.tv_pagenum)).getText().toString());
    }

    private static String presence(String action, String sendtime) {
        // Builds a presence message for lisi with the given action and sendtime.
        return "{\"users\":{\"" + action + "\":{\"userid\":\"1001\",\"logintype\":\"2\",\"sendtime\":\"" + sendtime + "\"}}}";
    }

    @Test
    public void serverTimeGuardsPresenceAndTheChatShowsThePartnersLoginStatus() throws Exception {
        GetServerTimeTask.getServerTime();
        // The task stores the server time in config in the background.
        TestEnv.waitFor(() -> !FrmDBService.getConfigValue("IM_Server_TIME").isEmpty());
        String serverTime = FrmDBService.getConfigValue("IM_Server_TIME");
        // The server time must differ from the local clock by under 5, as DateUtils.timeLag
        // counts.
        assertTrue(serverTime, Math.abs(DateUtils.timeLag(serverTime, DateUtils.now())) < 5);
        openMain();
        IMChattingActivity chat = openChat("1001", "李四", "0");
        TextView title = chat.getNbBar().nbTitle;
        // lisi has not connected yet, so the partner shows as offline.
        TestEnv.waitFor(() -> title.getText().toString().equals("李四(离线)"));

        peer();
        // A login presence dated long before the recorded server time is ignored: the title stays
        // offline even after lisi's message arrives.
        s.im.tell(presence("login", "2020-01-01 08:00:00"), "1000");
        say(chat("m1", "我上线了"));
        TestEnv.waitFor(() -> TestEnv.texts(chat.findViewById(R.id.lv_chat)).contains("我上线了"));
        assertEquals("李四(离线)", title.getText().toString());
        // The local clock must pass the recorded server time before the presence without sendtime
        // is sent; that one turns the title online.
        TestEnv.waitFor(() -> DateUtils.timeLag(DateUtils.now(), serverTime) > 0);
        say("{\"users\":{\"login\":{\"userid\":\"1001\",\"logintype\":\"2\"}}}");
        TestEnv.waitFor(() -> title.getText().toString().equals("李四(在线)"));
        openChat("1001", "李四", "0");
        // A chat opened afterwards also shows the partner online.
        TestEnv.waitFor(() -> chatCtl.get().getNbBar().nbTitle.getText().toString().equals("李四(在线)"));
    }

    @Test
    public void aMessageSentWhileDisconnectedFailsAndIsResentFromItsStatusIcon() throws Exception {
        // No openMain yet, so the app has no MQTT connection and the send fails.
        IMChattingActivity chat = openChat("1001", "李四", "0");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        TestEnv.idle(0);
        assertEquals("0", stored("1001", "0").get(0).issend);
        ListView lv = chat.findViewById(R.id.lv_chat);
        // Row 1 is the message; its status icon stays visible while it is unsent.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());

        peer();
        openMain();
        // Once connected, tapping the status icon sends the message again.
        row.findViewById(R.id.msg_status).performClick();
        assertTrue(peerGot("在吗").contains("\"content\":\"在吗\""));
        TestEnv.waitFor(() -> "1".equals(stored("1001", "0").get(0).issend));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(" ");
        chat.findViewById(R.id.btn_send).performClick();
        // A message of only a space is refused with a toast.
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
    }
}
