/*
 * Robolectric tests drive the OA app's own-profile screens and settings screens against the stub
 * server from TestEnv, and each test starts logged in as zhangsan. The profile test opens the show
 * screen and then its edit screen for the mobile number and the password. It passes each edit
 * screen's result back by hand, then feeds camera and crop results to upload a photo. The settings
 * test checks the list rows, contact sync online and offline, the push switches through an MQTT
 * message, theme choice, the about screen and logout. The zs record lives in the stub server, so
 * assertions read its fields after each save.
 */
package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.frame.action.FrmMqttMessageCallback;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.actys.MOASettingMessagePushActivity;
import com.quaralia.mobileoa.actys.MOAThemeSetActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoSetActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.OaService;
import stubserver.StubServer;

/** Own profile (view, edit, password, photo) and the OA settings screens. */
@RunWith(RobolectricTestRunner.class)
public class MoaProfileSettingsTest {

    /**
     * Stub server handle; its oa part holds the user list that the sync assertions count against.
     */
    private StubServer s;
    /**
     * Stub server record for zhangsan: a saved profile edit changes its mobile, password or photo,
     * so the tests read it directly after each save.
     */
    private OaService.User zs;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // Logs in before any screen is built; the logout at the end checks that isLogin turns
        // false.
        TestEnv.loginOa("zhangsan", "111111");
        // Fetched after login so it is the same record the screens edit.
        zs = s.oa.user("zhangsan");
    }

    @Test
    public void profileShowsDetailEditsAFieldChangesPasswordAndUploadsAPhoto() {
        // setup() runs the screen through to resumed, but the profile loads asynchronously, so the
        // wait on the mobile text comes before the email is read.
        MOAUserInfoShowActivity show = Robolectric.buildActivity(MOAUserInfoShowActivity.class).setup().get();
        TextView mobile = show.findViewById(R.id.tv_userset_mobile);
        TestEnv.waitFor(() -> mobile.getText().toString().equals(zs.mobile));
        assertEquals("zhangsan@example.com", MoaContactsTest.text(show, R.id.tv_userset_email));

        // Tapping the mobile row starts the edit screen for a result; edit() must run next,
        // because it takes that started-for-result intent.
        show.findViewById(R.id.lin_userset_mobile).performClick();
        MOAUserInfoSetActivity set = edit(show, "修改手机号码");
        EditText value = set.findViewById(R.id.et_setuserinfo);
        assertEquals(zs.mobile, value.getText().toString());
        // An empty value is rejected with a toast on save, so the screen stays open and the stub
        // record is unchanged.
        value.setText("");
        set.getNbBar().nbRightText.performClick();
        assertEquals("手机号码不能为空!", TestEnv.toast());
        value.setText("13911112222");
        // done() saves, checks the success toast and replays the result to the show screen, which
        // then shows the new number from the server.
        done(show, set);
        assertEquals("13911112222", zs.mobile);
        TestEnv.waitFor(() -> mobile.getText().toString().equals("13911112222"));

        show.findViewById(R.id.lin_userset_password).performClick();
        set = edit(show, "密码修改");
        // typed[i] goes into field ids[i]: a wrong old password first, then the new password
        // twice.
        String[] typed = {"000000", "654321", "654321"};
        int[] ids = {R.id.et_oldpwd, R.id.et_newpwd1, R.id.et_newpwd2};
        for (int i = 0; i < 3; i++) {
            ((EditText) set.findViewById(ids[i])).setText(typed[i]);
        }
        // Clears earlier toasts so the next assertion reads only the failed-save toast.
        ShadowToast.reset();
        set.getNbBar().nbRightText.performClick();
        assertEquals("原密码错误", TestEnv.toast());
        ((EditText) set.findViewById(R.id.et_oldpwd)).setText("111111");
        // The finally block puts the record back to the setUp password even if an assertion in the
        // try fails.
        try {
            done(show, set);
            // The stub stores the password as OaService.md5 of the plain text, so it is compared
            // in that form.
            assertEquals(OaService.md5("654321"), zs.password);
            // Logging in again with the new password shows the server accepted the change.
            TestEnv.loginOa("zhangsan", "654321");
            assertTrue(MOACommonAction.isLogin());
        } finally {
            zs.password = OaService.md5("111111");
        }

        show.findViewById(R.id.lin_userset_headimg).performClick();
        // The photo row opens a dialog sheet; its buttons are found by text in the dialog's decor
        // view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(sheet, "拍照");
        Intent camera = shadowOf(show).getNextStartedActivityForResult().intent;
        // The camera result comes back RESULT_OK with no data, and the screen reacts by starting a
        // crop request.
        shadowOf(show).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        ShadowToast.reset();
        // The crop result carries a 150x150 bitmap in the "data" extra; the upload then toasts,
        // sets the stub's photo and finishes the show screen.
        shadowOf(show).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        assertEquals("头像修改成功!", TestEnv.toast());
        assertNotNull(zs.photo);
        assertTrue(show.isFinishing());
    }

    @Test
    public void settingsOpenPushThemeAndAboutResyncContactsAndLogOut() {
        MOASettingActivity a = Robolectric.buildActivity(MOASettingActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.setListView);
        // Rows are joined with '|'; startsWith is used because the version row continues with the
        // version text after the 'V'.
        assertTrue(MoaContactsTest.rows(lv).startsWith("消息推送|主题设置|个人设置|通讯录同步|软件更新|当前版本V"));
        // Row 3 is contact sync; the progress layout is shown while the sync runs.
        MoaContactsTest.click(lv, 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.circleProgressbarLayout).getVisibility());
        // Sync is done when the local contact store holds as many users as the stub server.
        TestEnv.waitFor(() -> new MOAContactAction(a).getAllUser().size() == s.oa.users.size());
        TestEnv.idle(4000);
        assertEquals("同步成功", TestEnv.toast());
        // After sync the row shows the stored Key_Syn_Time value between separators.
        assertTrue(MoaContactsTest.rows(lv).contains("通讯录同步|" + FrmDBService.getConfigValue("Key_Syn_Time") + "|"));
        // A sync that can't reach the server keeps the synced contacts.
        MOASettingActivity again = Robolectric.buildActivity(MOASettingActivity.class).setup().get();
        TestEnv.offline("MOAConfigKeys_Interface_Address", () -> {
            MoaContactsTest.click(again.findViewById(R.id.setListView), 3);
            TestEnv.waitFor(() -> again.findViewById(R.id.statusItem).getVisibility() == View.VISIBLE);
        });
        // The count still equals the server's, so the failed sync cleared nothing.
        assertEquals(s.oa.users.size(), new MOAContactAction(a).getAllUser().size());

        MoaContactsTest.click(lv, 0);
        MOASettingMessagePushActivity push = TestEnv.next(a, MOASettingMessagePushActivity.class);
        // UserGuid matches zhangsan's guid, so the callback treats the message as his; Content
        // becomes the notification text.
        String msg = "<UserGuid><![CDATA[user-zhangsan]]></UserGuid><Type><![CDATA[1]]></Type><Content><![CDATA[公文待办]]></Content>"
                + "<MessageGuid><![CDATA[m1]]></MessageGuid>";
        ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        ((Switch) push.findViewById(R.id.switchSound)).setChecked(false);
        // Unchecking the sound switch stores "1" under the sound key, read back from the security
        // store.
        assertEquals("1", FrmDBService.getSecurityValue("MOAConfigKeys_MESSAGEPUSH_SET_SOUND"));
        new FrmMqttMessageCallback().messageArrived("EpointAllClientTopic", msg);
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("公文待办", shadowOf(n).getContentText().toString());
        // With sound off, the notification's defaults hold only DEFAULT_VIBRATE.
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        ((Switch) push.findViewById(R.id.switchNotify)).setChecked(false);
        assertEquals(View.GONE, push.findViewById(R.id.subSetItem).getVisibility());
        new FrmMqttMessageCallback().messageArrived("EpointAllClientTopic", msg);
        // With notifications off, the same message adds nothing and the count stays at 1.
        assertEquals(1, nm.size());

        MoaContactsTest.click(lv, 1);
        MOAThemeSetActivity theme = TestEnv.next(a, MOAThemeSetActivity.class);
        ListView themes = theme.findViewById(R.id.themeListView);
        // The row for theme 1 is built fresh from the adapter, and its background item is clicked
        // directly.
        themes.getAdapter().getView(1, null, themes).findViewById(R.id.themeBgItem).performClick();
        assertTrue(ThemeConfig.isThemeSelected(ThemeConfig.getThemes().get(1).themeId));

        MoaContactsTest.click(lv, 5);
        MOAAboutActivity about = TestEnv.next(a, MOAAboutActivity.class);
        assertTrue(MoaContactsTest.text(about, R.id.tv_appname).endsWith("(试运行)"));
        // The delayed start is only posted, so the main looper is idled before the next activity
        // is read.
        about.findViewById(R.id.tv_initpage).performClick();
        ShadowLooper.idleMainLooper();
        TestEnv.next(about, FrmCaseContentActivity.class);

        // The quit label includes the logged-in name, taken from the session.
        assertEquals("退出当前账号(zhangsan)", ((TextView) a.findViewById(R.id.quitButton)).getText().toString());
        a.findViewById(R.id.quitButton).performClick();
        assertFalse(MOACommonAction.isLogin());
        TestEnv.next(a, MOALoginActivity.class);
    }

    /** The profile screen's edit screen, started for a result, checked for its title. */
    private static MOAUserInfoSetActivity edit(MOAUserInfoShowActivity show, String title) {
        // Takes the intent of the next activity started for a result and builds the edit screen
        // from it, so its extras select the edit mode.
        Intent i = shadowOf(show).getNextStartedActivityForResult().intent;
        MOAUserInfoSetActivity set = Robolectric.buildActivity(MOAUserInfoSetActivity.class, i).setup().get();
        assertEquals(title, set.getNbBar().nbTitle.getText().toString());
        return set;
    }

    /** Saves the edit screen and hands its result back to the profile screen. */
    private static void done(MOAUserInfoShowActivity show, MOAUserInfoSetActivity set) {
        // Resets toasts so only this save's toast is checked.
        ShadowToast.reset();
        set.getNbBar().nbRightText.performClick();
        assertEquals("修改完成", TestEnv.toast());
        assertTrue(set.isFinishing());
        // Replays the edit screen's result code and data to the show screen, with the edit
        // screen's own intent as the request, because Robolectric does not deliver results between
        // built activities.
        shadowOf(show).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text exactly;
     * it returns true only when a click returned true, otherwise it keeps searching.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
