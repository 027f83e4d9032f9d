/*
 * Robolectric tests for the app's outer flows: the splash screen with and without a lock pattern,
 * the platform address screen, the login screen, and the OA main activity with its tabs,
 * background jobs, drawer items and exit on a second back. setUp stores "1" under
 * FrmConfigKeys_IsFirstOpenApp, and the login test clears it to reach the intro screen. Most tests
 * sign in through TestEnv.loginOa, while one drives the login screen itself. Tests that change
 * shared state, the static tab models or a server user's password, put it back themselves.
 */
package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.quaralia.TestEnv;
import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOAInitActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOASetPlatform;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;

import haibison.android.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OaService;
import stubserver.StubServer;

/** Mobile office launcher, platform setting, login and the OA main shell. */
@RunWith(RobolectricTestRunner.class)
public class MoaShellTest {

    /**
     * Server handle whose users, version and error-log list the tests read or change.
     */
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // Set for every test so screens skip the first-open intro unless a test clears it.
        FrmDBService.setSecurityValue("FrmConfigKeys_IsFirstOpenApp", "1");
    }

    @Test
    public void splashComparesTheLockPatternThenOpensMain() {
        // With no pattern stored, the splash starts the main activity after 2000 ms of idling.
        TestEnv.loginOa("zhangsan", "111111");
        MOAInitActivity splash = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        TestEnv.idle(2000);
        assertEquals(MOAMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Once a pattern is stored, the splash first starts the compare screen for a result.
        FrmLockPatternAction.setLockPattern("1235".toCharArray());
        // A wrong pattern makes the splash finish and show the failure toast.
        assertTrue(comparePattern("1234").isFinishing());
        assertEquals("手势密码验证失败", TestEnv.toast());
        splash = comparePattern("1235");
        assertEquals(MOAMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the splash, types the pattern on the compare screen it starts, and hands the result back. */
    private MOAInitActivity comparePattern(String typed) {
        MOAInitActivity splash = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        // The compare intent comes from startActivityForResult; the lock screen's result code is
        // fed back into the splash with receiveResult, which stands in for the framework's result
        // delivery.
        Intent compare = shadowOf(splash).getNextStartedActivityForResult().intent;
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, compare).setup().get();
        ((EditText) lock.findViewById(android.R.id.edit)).setText(typed);
        lock.findViewById(android.R.id.button1).performClick();
        shadowOf(splash).receiveResult(compare, shadowOf(lock).getResultCode(), null);
        return splash;
    }

    @Test
    public void platformAddressIsTestedSavedAndThenUsed() {
        // The saved address points at port 1, and the screen loads it into the URL field; testing
        // it fails.
        FrmDBService.setSecurityValue("MOAConfigKeys_SAVED_PLATFORM_ADDRESS", "http://127.0.0.1:1/MobilePlatform6");
        MOASetPlatform a = Robolectric.buildActivity(MOASetPlatform.class).setup().get();
        EditText url = a.findViewById(R.id.etPlatformUrl);
        assertEquals("http://127.0.0.1:1/MobilePlatform6", url.getText().toString());
        a.findViewById(R.id.btTestConnect).performClick();
        assertEquals("连接失败", TestEnv.toast());
        // A server URL with the wrong path also fails; ShadowToast.reset clears the previous toast
        // so TestEnv.toast reads only the new one.
        url.setText(s.url("/MobilePlatform"));
        ShadowToast.reset();
        a.findViewById(R.id.btTestConnect).performClick();
        assertEquals("连接失败", TestEnv.toast());

        // The correct path succeeds; saving finishes the screen and makes this the platform URL,
        // which the login that follows then uses.
        url.setText(s.url("/MobilePlatform6"));
        ShadowToast.reset();
        a.findViewById(R.id.btTestConnect).performClick();
        assertEquals("连接成功", TestEnv.toast());
        a.findViewById(R.id.btSave).performClick();
        assertEquals("保存成功", TestEnv.toast());
        assertTrue(a.isFinishing());
        assertEquals(s.url("/MobilePlatform6"), MOABaseInfo.getPlatformURL());
        TestEnv.loginOa("lisi", "222222");
        assertTrue(MOACommonAction.isLogin());
    }

    @Test
    public void loginShowsIntroOnceRefusesEmptyAndWrongThenStoresProfileAndOpensMain() {
        // Login flag "0" and an empty first-open flag make the login screen start the intro.
        FrmDBService.setSecurityValue("MOAConfigKeys_ISLogin", "0");
        FrmDBService.setSecurityValue("FrmConfigKeys_IsFirstOpenApp", "");
        MOALoginActivity a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        TestEnv.next(a, FrmCaseContentActivity.class);
        // A second launch starts nothing, so the intro is shown only once.
        a = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入用户名和密码", TestEnv.toast());
        ((EditText) a.findViewById(R.id.etLoginId)).setText(" zhangsan ");
        ((EditText) a.findViewById(R.id.etPsw)).setText("123");
        ShadowToast.reset();
        a.findViewById(R.id.btLogin).performClick();
        assertEquals("用户名或密码错误", TestEnv.toast());
        assertFalse(MOACommonAction.isLogin());

        ((EditText) a.findViewById(R.id.etPsw)).setText("111111");
        // tabModels is static, so it is saved here and put back after login, leaving its value
        // after the test as it was before.
        FrmTabIconModel[] portalTabs = FrmMainTabbarFragment.tabModels;
        a.findViewById(R.id.btLogin).performClick();
        MOALoginActivity login = a;
        TestEnv.waitFor(login::isFinishing);
        assertEquals(3, MOABaseInfo.needWXX());
        FrmMainTabbarFragment.tabModels = portalTabs;
        // The wait for IM_Server_TIME to be filled comes before the checks on the started activity
        // and the stored profile.
        TestEnv.waitFor(() -> !FrmDBService.getConfigValue("IM_Server_TIME").isEmpty());
        assertEquals(MOAMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", MOABaseInfo.getUserDisplayName());
        assertEquals("user-zhangsan", MOACommonAction.getUserGuid());
        assertEquals("办公室", FrmDBService.getSecurityValue("MOAConfigKeys_OUName"));
    }

    @Test
    public void mainShellHoldsOaTabsSyncsContactsUploadsLogOpensDrawerItemsAndExitsOnSecondBack() {
        TestEnv.loginOa("zhangsan", "111111");
        // A logged error and a newer server version are set up; errorLogs is cleared so the later
        // wait sees only this upload.
        FrmDBService.saveLog("ERR", "crash");
        s.frame.errorLogs.clear();
        s.frame.version = "2.0.0";
        ActivityController<MOAMainActivity> c = Robolectric.buildActivity(MOAMainActivity.class).setup();
        MOAMainActivity a = c.get();
        // Badge counts are stripped by removing each digits-then-"|" run, leaving the four OA tab
        // titles.
        assertEquals("消息提醒|应用|通讯录|微消息|", TestEnv.texts(a.findViewById(R.id.llTabbar)).replaceAll("\\d+\\|", ""));
        assertEquals(3, MOABaseInfo.needWXX());
        // The progress layout is visible while contacts sync and is gone once the sync is done and
        // the test has idled.
        assertEquals(View.VISIBLE, a.findViewById(R.id.circleProgressbarLayout).getVisibility());
        TestEnv.waitFor(() -> new MOAContactAction(a).getAllUser().size() == s.oa.users.size());
        TestEnv.idle(4000);
        assertEquals(View.GONE, a.findViewById(R.id.circleProgressbarLayout).getVisibility());
        assertEquals("同步成功", TestEnv.toast());
        TestEnv.waitFor(() -> !s.frame.errorLogs.isEmpty());
        assertEquals("crash", s.frame.errorLogs.get(0).get("errorlog"));
        // The update dialog title prefixes the server version with "V".
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新版本V2.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        a.findViewById(R.id.setItem).performClick();
        TestEnv.next(a, MOASettingActivity.class);
        a.findViewById(R.id.aboutItem).performClick();
        TestEnv.next(a, MOAAboutActivity.class);

        // The first back press only toasts and keeps the activity; the second finishes it.
        ShadowToast.reset();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", TestEnv.toast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        c.destroy();
        assertEquals(3, FrmMainTabbarFragment.tabModels.length);

        // The portal main activity's setting item opens its own setting screen.
        ZWXJMainNewActivity portal = Robolectric.buildActivity(ZWXJMainNewActivity.class).setup().get();
        portal.findViewById(R.id.setItem).performClick();
        TestEnv.next(portal, ZWXJSettingActivity.class);
    }

    /**
     * Searches all shown dialogs, not just the latest, for the wrong-credentials message, and
     * returns the first match or null.
     */
    private static Dialog refused() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> TestEnv.texts(d.getWindow().getDecorView()).contains("用户名或密码错误")).findFirst().orElse(null);
    }

    @Test
    public void mainShellLogsOutWhenTheLoginReCheckIsRefused() {
        TestEnv.loginOa("lisi", "222222");
        OaService.User lisi = s.oa.user("lisi");
        // Changing the stored hash after login makes the main screen's login re-check fail.
        lisi.password = OaService.md5("changed");
        // The finally block restores the password so later tests see the original user even if an
        // assertion fails.
        try {
            ActivityController<MOAMainActivity> c = Robolectric.buildActivity(MOAMainActivity.class).setup();
            TestEnv.waitFor(() -> refused() != null);
            Dialog d = refused();
            // Confirming the dialog clears the login state and opens the login screen.
            d.findViewById(R.id.btConfirm).performClick();
            assertFalse(MOACommonAction.isLogin());
            TestEnv.next(c.get(), MOALoginActivity.class);
            c.destroy();
        } finally {
            lisi.password = OaService.md5("222222");
        }
    }
}
