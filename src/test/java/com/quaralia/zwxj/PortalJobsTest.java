package com.quaralia.zwxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.TestEnv;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.zwxj.frgs.FrmMainContentFragment;
import com.quaralia.zwxj.frgs.FrmZwdtFragment;
import com.quaralia.zwxj.frgs.FrmZwywFragment;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.main.ZWXJArticleStoreActivity;
import com.quaralia.zwxj.main.ZWXJInitActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // The tab fragments are created once per process; free them from a shell an earlier test left open.
        for (FrmTabIconModel t : FrmMainTabbarFragment.tabModels) {
            if (t.fragment.isAdded()) {
                t.fragment.getFragmentManager().beginTransaction().remove(t.fragment).commitAllowingStateLoss();
                t.fragment.getFragmentManager().executePendingTransactions();
            }
        }
    }

    @Test
    public void shellLogsInWithStoredCredentialsSwitchesTabsOpensMenuItemsAndExitsOnSecondBack() {
        FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "wangwu");
        FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, "123456");
        ZWXJMainNewActivity m = shell();
        TestEnv.waitFor(() -> "1".equals(FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin)));
        assertEquals("王五", FrmDBService.getConfigValue(ZWXJConfigKey.UserRealName));

        LinearLayout bar = m.findViewById(R.id.llTabbar);
        assertEquals("首页|政务要闻|政务大厅|", TestEnv.texts(bar));
        assertTrue(tab(m, FrmMainContentFragment.class).isVisible());
        bar.getChildAt(1).performClick();
        TestEnv.idle(10);
        assertTrue(tab(m, FrmZwywFragment.class).isVisible());
        assertFalse(tab(m, FrmMainContentFragment.class).isVisible());
        bar.getChildAt(2).performClick();
        TestEnv.idle(10);
        assertTrue(tab(m, FrmZwdtFragment.class).isVisible());

        DrawerLayout drawer = m.findViewById(R.id.drawerLayout);
        ((MOABaseFragment) tab(m, FrmZwdtFragment.class)).getNbBar().nbBack.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        Object[][] items = {{R.id.setItem, ZWXJSettingActivity.class}, {R.id.collectionItem, ZWXJArticleStoreActivity.class},
            {R.id.headImageView, MOAUserInfoShowActivity.class}, {R.id.aboutItem, MOAAboutActivity.class}};
        for (Object[] item : items) {
            m.findViewById((Integer) item[0]).performClick();
            Intent i = shadowOf(m).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), i.getComponent().getClassName());
        }
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        m.findViewById(R.id.shareItem).performClick();
        assertTrue(OnekeyShare.lastShare.get("text").startsWith(m.getString(R.string.app_name)));

        back(m);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }

    @Test
    public void autoLoginWithAWrongStoredPasswordClearsTheStoredLogin() {
        FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "1");
        FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "wangwu");
        FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, "654321");
        shell();
        TestEnv.waitFor(() -> FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin).isEmpty());
        assertEquals("", FrmDBService.getConfigValue(ZWXJConfigKey.UserLoginId) + FrmDBService.getConfigValue(ZWXJConfigKey.UserPsw));
    }

    /** The portal as the launcher opens it: splash, then the shell after two seconds. */
    private static ZWXJMainNewActivity shell() {
        ZWXJInitActivity splash = Robolectric.buildActivity(ZWXJInitActivity.class).setup().get();
        TestEnv.idle(2000);
        assertTrue(splash.isFinishing());
        return TestEnv.next(splash, ZWXJMainNewActivity.class);
    }

    private static Fragment tab(Activity m, Class<?> cls) {
        return m.getFragmentManager().findFragmentByTag(cls.getName());
    }

    /** Lets the drawer's slide run to its end, as drawing frames do on a device. */
    private static void settle(DrawerLayout drawer) {
        TestEnv.idle(500);
        drawer.computeScroll();
        TestEnv.idle(10);
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
