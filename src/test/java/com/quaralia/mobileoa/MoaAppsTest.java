package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.cmp.carquery.actys.CMP_CarQuery_Activity;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.actys.MOAAppAddActivity;
import com.quaralia.mobileoa.actys.MOAAppExtendActivity;
import com.quaralia.mobileoa.actys.MOACommonAppActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.task.MOALoadAppConfigTask;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.OaService;
import stubserver.StubServer;

/** The OA app grid from the platform's app config with its badges; common apps; showing and hiding apps. */
@RunWith(RobolectricTestRunner.class)
public class MoaAppsTest {

    private StubServer s;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before login, and login is done here because every test in this
        // class opens screens that need an OA user.
        s = TestEnv.server();
        TestEnv.loginOa("zhangsan", "111111");
    }

    @Test
    public void appGridShowsTheConfiguredAppsWithBadgesAndEachTileOpensItsScreen() {
        MailJobsTest.syncContacts();
        OaService.User zs = s.oa.user("zhangsan");
        // The first tab's tvTabTips badge is later expected to read back exactly this value, "4".
        zs.sysAlertNum = 4;
        long todos = s.todo.items.stream().filter(i -> i.owner.equals(zs.userGuid) && !i.done).count();
        ActivityController<MOAMainActivity> c = Robolectric.buildActivity(MOAMainActivity.class).setup();
        MOAMainActivity main = c.get();
        ViewGroup tabs = main.findViewById(R.id.llTabbar);
        // Tab index 1 holds the app fragment in FrmMainTabbarFragment.tabModels; the click makes
        // it visible, and its view is only read after the wait below.
        tabs.getChildAt(1).performClick();
        TestEnv.waitFor(FrmMainTabbarFragment.tabModels[1].fragment::isVisible);
        GridView gv = FrmMainTabbarFragment.tabModels[1].fragment.getView().findViewById(R.id.gv);
        // The grid fills asynchronously, so the wait ends only when it has one tile per entry in
        // the server's app list.
        TestEnv.waitFor(() -> gv.getCount() == s.oa.apps.size());
        TestEnv.waitFor(() -> ((TextView) tabs.getChildAt(0).findViewById(R.id.tvTabTips)).getText().toString().equals("4"));
        TestEnv.waitFor(() -> TestEnv.texts(gv.getAdapter().getView(0, null, gv)).equals("待办事宜|" + todos + "|"));
        // Tile 2 has no badge, so only its label is expected.
        assertEquals("车辆查询|", TestEnv.texts(gv.getAdapter().getView(2, null, gv)));
        // Each server app entry is an array whose index 2 must match the started activity class
        // and index 1 the viewtitle extra, so tile order has to match the server list order.
        for (int i = 0; i < s.oa.apps.size(); i++) {
            // A null view is enough because the click is dispatched by position;
            // getNextStartedActivity consumes the intent, so each pass reads only its own.
            gv.performItemClick(null, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(s.oa.apps.get(i)[2] + "|" + s.oa.apps.get(i)[1],
                    started.getComponent().getClassName() + "|" + started.getStringExtra("viewtitle"));
        }
        gv.performItemClick(null, 2, 2);
        // The car query screen is built from the intent the tile click produced, so it sees the
        // same extras as a real launch.
        CMP_CarQuery_Activity car = Robolectric.buildActivity(CMP_CarQuery_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("车辆查询", car.getNbBar().nbTitle.getText().toString());
        // A pause and resume of the main activity must leave exactly one custom view on the app
        // fragment's left nav area, not add another.
        c.pause().resume();
        assertEquals(1, ((FrmMainAppFragment) FrmMainTabbarFragment.tabModels[1].fragment).getNbBar().navLeftCustom.getChildCount());
        c.destroy();
    }

    @Test
    public void commonAppsAreListedFromThePlatformAndATapDownloadsTheApk() throws Exception {
        // The common-app list loads asynchronously; a non-null adapter marks that the list has
        // arrived.
        MOACommonAppActivity a = Robolectric.buildActivity(MOACommonAppActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.appList);
        TestEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals("移动考勤|", TestEnv.texts(lv.getAdapter().getView(0, null, lv)));
        assertEquals("会议助手|", TestEnv.texts(lv.getAdapter().getView(1, null, lv)));
        ImageView icon = lv.getAdapter().getView(0, null, lv).findViewById(R.id.ivIcon);
        // The wait ends only when the icon has a drawable not created from R.drawable.ic_launcher.
        TestEnv.waitFor(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        File apk = new File(AppUtil.getStoragePath() + "/apps/会议助手.apk");
        // The file is deleted first, so a non-zero length afterwards can only come from the
        // download this click starts.
        apk.delete();
        lv.performItemClick(null, 1, 1);
        // Completion is taken as both a non-empty file and a started activity.
        TestEnv.waitFor(() -> apk.length() > 0 && shadowOf(a).getNextStartedActivity() != null);
        // The downloaded bytes must equal this text, which names the meeting APK path under
        // /MobilePlatform6.
        assertEquals("apk /MobilePlatform6/apps/meeting.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void appsHiddenOnTheExtendScreenLeaveTheGridAndComeBackFromTheAddScreen() {
        // The config task runs first so the extend screen has the full app list to show.
        new MOALoadAppConfigTask(1, null).execute();
        ListView lv = Robolectric.buildActivity(MOAAppExtendActivity.class).setup().get().findViewById(R.id.appList);
        assertEquals(s.oa.apps.size(), lv.getCount());
        // toggle returns the texts from before the click, so the row showed "移除" while the app was
        // on the grid; the click then removes it.
        assertEquals("车辆查询|移除|", toggle(lv, 2));
        // After removal the main-page config holds one entry fewer than the server's list.
        assertEquals(s.oa.apps.size() - 1, MOAMainPageAction.getMainPageAppConfigList().size());
        // A freshly built row for the same position now shows "添加", so the adapter reflects the
        // change.
        assertEquals("车辆查询|添加|", TestEnv.texts(lv.getAdapter().getView(2, null, lv)));

        // The add screen lists the hidden app at the same row index 2, and its button restores it.
        lv = Robolectric.buildActivity(MOAAppAddActivity.class).setup().get().findViewById(R.id.appList);
        assertEquals("车辆查询|添加|", toggle(lv, 2));
        // The restored app sits at index 2 again, its earlier position in the main-page list.
        assertEquals("车辆查询", MOAMainPageAction.getMainPageAppConfigList().get(2).moduleName);
    }

    /** Taps the row's add/remove button and returns the row's texts from before the tap. */
    private static String toggle(ListView lv, int row) {
        // A null convertView builds a fresh row bound to this position; its texts are captured
        // before the click changes the button label.
        View v = lv.getAdapter().getView(row, null, lv);
        String before = TestEnv.texts(v);
        v.findViewById(R.id.btAppSwitch).performClick();
        return before;
    }
}
