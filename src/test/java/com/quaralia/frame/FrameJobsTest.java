/*
 * Drives the framework's own screens under Robolectric against the stub server: splash to login to
 * main, the showcase of demo pages, feedback and search history, the update check with its APK
 * download, and crash-log upload. Each test builds activities directly, clicks their views, and
 * checks toasts, started intents, what the stub server recorded and values kept through
 * FrmDBService. Tests also set server fields first, such as `version` or an empty `errorLogs`, to
 * choose which branch the app takes. Work that finishes after a click is awaited with TestEnv.idle
 * or TestEnv.waitFor before anything is asserted.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.actys.FrmInitActivity;
import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.actys.FrmLoginActivity;
import com.quaralia.frame.actys.FrmMainContentActivity;
import com.quaralia.frame.actys.FrmShowCaseActivity;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.smp.SMPTrain1Activity;
import com.quaralia.mobileoa.actys.MOASetPlatform;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrameJobsTest {

    /**
     * Replaced before every test by setUp. Tests both steer the app through its `frame` fields
     * (version, errorLogs) and read back what the app sent (feedbacks, errorLogs).
     */
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
    }

    @Test
    public void splashOpensFrameworkLoginWhichChecksFieldsAndPasswordThenOpensMain() {
        FrmInitActivity splash = Robolectric.buildActivity(FrmInitActivity.class).setup().get();
        // Gives the splash 1000 ms to hand over to the login screen before the started intent is
        // looked up.
        TestEnv.idle(1000);
        FrmLoginActivity login = TestEnv.next(splash, FrmLoginActivity.class);
        assertTrue(splash.isFinishing());
        EditText id = login.findViewById(R.id.etLoginId);
        EditText psw = login.findViewById(R.id.etPsw);
        // Only the id is filled and the password stays empty, so the click must stop at the
        // empty-field toast.
        id.setText("zhangsan");
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入用户名或密码", TestEnv.toast());

        // Clears the earlier toast so the next TestEnv.toast() reports the new message, not the
        // stale one.
        ShadowToast.reset();
        psw.setText("wrong");
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("密码错误", TestEnv.toast());

        // With the correct password the check completes later than the click, so the test polls
        // until login has started an activity.
        psw.setText("111111");
        login.findViewById(R.id.btLogin).performClick();
        TestEnv.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        TestEnv.next(login, FrmMainContentActivity.class);
        // A successful login stores the id typed here and the display name the server holds for
        // that user.
        assertEquals("zhangsan", FrmDBService.getSecurityValue("LoginId"));
        assertEquals("张三", FrmDBService.getSecurityValue("DisplayName"));
    }

    @Test
    public void showcaseOpensEveryListedDemoAndTrainActivityShowsTheFetchedPage() {
        FrmShowCaseActivity cases = Robolectric.buildActivity(FrmShowCaseActivity.class).setup().get();
        ListView list = cases.findViewById(R.id.listCase);
        // The showcase lists 18 entries, and the loop below opens each of them once.
        assertEquals(18, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row view is built through the adapter and passed to performItemClick, so the
            // click handler receives the same view whose text is read below.
            View row = list.getAdapter().getView(i, null, list);
            list.performItemClick(row, i, 0);
            FrmCaseContentActivity page = TestEnv.next(cases, FrmCaseContentActivity.class);
            // The demo page hosts its fragment in android.R.id.content, which is where the
            // navigation bar is read from.
            SMPBaseFragment smp = (SMPBaseFragment) page.getFragmentManager().findFragmentById(android.R.id.content);
            String title = ((TextView) row).getText().toString();
            // The row text is the fragment's title prefixed with its 1-based index and "、"; for i
            // = 0 and a title T, the row must read "1、T".
            assertEquals(title, (i + 1) + "、" + smp.getNbBar().nbTitle.getText());
            // Only demos that show a right-hand button get it pressed, with 1500 ms for whatever
            // it starts.
            if (smp.getNbBar().nbRight.getVisibility() == View.VISIBLE) {
                smp.getNbBar().nbRight.performClick();
                TestEnv.idle(1500);
            }
            // Back must finish the page, so the next iteration starts again from the showcase.
            smp.getNbBar().nbBack.performClick();
            assertTrue(page.isFinishing());
        }

        ShadowToast.reset();
        SMPTrain1Activity train = Robolectric.buildActivity(SMPTrain1Activity.class).setup().get();
        train.findViewById(R.id.btTest).performClick();
        // The training screen's button fetches a page and toasts it, which must equal the stub's
        // homePage.
        assertEquals(s.frame.homePage, TestEnv.toast());
    }

    @Test
    public void feedbackIsSentAndSearchKeepsVoiceKeywordInHistoryUntilCleared() {
        TestEnv.loginOa("zhangsan", "111111");
        FrmInputActivity input = Robolectric.buildActivity(FrmInputActivity.class).setup().get();
        // With the input still empty, the submit button only toasts and sends nothing.
        input.getNbBar().nbRightText.performClick();
        assertEquals("意见为空", TestEnv.toast());
        ShadowToast.reset();
        ((EditText) input.findViewById(R.id.inputItem)).setText("希望增加夜间模式");
        input.getNbBar().nbRightText.performClick();
        assertEquals("感谢您的反馈", TestEnv.toast());
        assertTrue(input.isFinishing());
        // Takes the newest recorded feedback rather than the first, so entries left by earlier
        // requests do not matter.
        Map<String, String> fb = s.frame.feedbacks.get(s.frame.feedbacks.size() - 1);
        assertEquals("希望增加夜间模式", fb.get("content"));
        // The stub records the sender's display name under userId.
        assertEquals("张三", fb.get("userId"));

        // Clears this user's search history so the history list later holds only the keyword from
        // this test.
        FrmDBService.deleteAllSearchByUserGuid(FrmDBService.getSecurityValue("MOAConfigKeys_UserGuid"));
        Intent open = new Intent().putExtra("fragment", "com.quaralia.frame.smp.SMPCommonSearchFragment").putExtra("viewtitle", "通用搜索");
        FrmCaseContentActivity page = Robolectric.buildActivity(FrmCaseContentActivity.class, open).setup().get();
        SMPBaseFragment demo = (SMPBaseFragment) page.getFragmentManager().findFragmentById(android.R.id.content);
        demo.getNbBar().nbRight.performClick();
        EpointCommonSearchActivity search = TestEnv.next(page, EpointCommonSearchActivity.class);
        // Sets, through this system property, the text the voice button puts in the keyword box.
        // The finally block clears it even if the click throws, so no other test sees it.
        System.setProperty("iflytek.text", "公文");
        try {
            search.findViewById(R.id.ivVoice).performClick();
            TestEnv.idle(100);
        } finally {
            System.clearProperty("iflytek.text");
        }
        assertEquals("公文", ((EditText) search.findViewById(R.id.etKeyWord)).getText().toString());
        search.findViewById(R.id.btSearch).performClick();
        // Searching hands the keyword back to the demo fragment, which shows it with the "关键字:"
        // prefix.
        assertEquals("关键字:公文", ((TextView) demo.findViewById(R.id.tvResult)).getText().toString());

        demo.getNbBar().nbRight.performClick();
        search = TestEnv.next(page, EpointCommonSearchActivity.class);
        ListView lv = search.findViewById(R.id.lv);
        // Reopening search lists the saved keyword followed by the clear-history row;
        // TestEnv.texts joins texts with "|".
        assertEquals("公文|清除历史记录|", TestEnv.texts(lv));
        // Row 1 is the clear-history row; tapping it leaves only that row.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        TestEnv.idle(100);
        assertEquals("清除历史记录|", TestEnv.texts(lv));
    }

    @Test
    public void updateRowOffersNewerVersionAndDownloadsTheApkOrSaysCurrent() throws Exception {
        ZWXJSettingActivity set = Robolectric.buildActivity(ZWXJSettingActivity.class).setup().get();
        ListView rows = set.findViewById(R.id.setListView);
        // The server now reports 2.0.0, so tapping the update row (position 2) must offer that
        // version.
        s.frame.version = "2.0.0";
        rows.performItemClick(null, 2, 0);
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本V2.0.0", shadowOf(offer).getTitle().toString());
        assertEquals(s.frame.updateInfo, shadowOf(offer).getMessage().toString());
        // Accepting starts the download into the path getUpdateFilePath gives for "2.0.0".
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(FRMUpdateAction.getUpdateFilePath("2.0.0"));
        // The finished download starts a view intent, so waiting for any started activity also
        // waits for the file to be complete.
        TestEnv.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        assertTrue(Arrays.equals(s.frame.apk, Files.readAllBytes(apk.toPath())));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog must end at 100.
        assertEquals(100, progress.getProgress());
        Intent view = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk.getPath(), view.getData().getPath());

        // Resets dialog tracking so the null check below proves that the second tap created no
        // dialog.
        ShadowAlertDialog.reset();
        // With the server at 1.0.0 the check only toasts that the app is current.
        s.frame.version = "1.0.0";
        rows.performItemClick(null, 2, 0);
        assertEquals("当前已经是最新版本", TestEnv.toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void crashIsStoredAndSentOnNextStartAndPlatformTestAnswers() throws Exception {
        TestEnv.loginOa("lisi", "222222");
        // Emptied so that entry 0 below can only be this test's crash.
        s.frame.errorLogs.clear();
        // The exception escapes a background thread uncaught; join waits until the thread has
        // died, so the crash is stored before the main screen starts.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("崩溃测试");
        });
        t.start();
        t.join();
        // Starting the main screen sends the stored crash log to the server.
        Robolectric.buildActivity(ZWXJMainNewActivity.class).setup();
        TestEnv.waitFor(() -> !s.frame.errorLogs.isEmpty());
        Map<String, String> log = s.frame.errorLogs.get(0);
        assertTrue(log.get("errorlog").contains("IllegalStateException: 崩溃测试"));
        assertEquals("李四", log.get("displayName"));
        // After sending, no error log is left in local storage.
        assertEquals("", FrmDBService.getTopErrorLog());

        MOASetPlatform set = Robolectric.buildActivity(MOASetPlatform.class).setup().get();
        set.findViewById(R.id.btTestConnect).performClick();
        // The platform screen's connection test must report success against the stub.
        assertEquals("连接成功", TestEnv.toast());
    }
}
