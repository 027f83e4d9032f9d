/*
 * Exercises the portal app's public screens under Robolectric against a stub server: online
 * affairs browsing, the mailbox, registration and login, settings, and the older home page with
 * its module grid. Tests open activities with Intents that carry viewtitle, subjectId or mailId
 * extras. They follow navigation through TestEnv.next or the next started Intent, and read rows by
 * building adapter views and joining their texts. Stored state is checked through FrmDBService
 * config and security values and through the stub's portal mails and users. tap and click run the
 * main looper after each click, so posted work and click debouncing settle before the next step.
 */
package com.quaralia.zwxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.TestEnv;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.main.ZWXJArticleDetailsActivity;
import com.quaralia.zwxj.main.ZWXJArticleListActivity;
import com.quaralia.zwxj.main.ZWXJLoginActivity;
import com.quaralia.zwxj.main.ZWXJMailActivity;
import com.quaralia.zwxj.main.ZWXJMailDetailActivity;
import com.quaralia.zwxj.main.ZWXJMailListActivity;
import com.quaralia.zwxj.main.ZWXJMailWriteActivity;
import com.quaralia.zwxj.main.ZWXJMainActivity;
import com.quaralia.zwxj.main.ZWXJMainModelActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoDetailActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoListActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoSubCateActivity;
import com.quaralia.zwxj.main.ZWXJRegisterActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;
import com.quaralia.zwxj.util.SecurityCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortalMoreJobsTest {

    /**
     * Stub backend; tests read its portal mails and users. Nothing is cleared in setUp, so a test
     * that adds a mail for its own check removes it again.
     */
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
    }

    @Test
    public void onlineAffairsListPagesOpensDetailEnterpriseTabSendsItsTypeServiceSubjectsOpenTheirColumns() {
        ZWXJOnlineDoActivity od = Robolectric.buildActivity(ZWXJOnlineDoActivity.class, new Intent()
            .putExtra("viewtitle", "网上办事")).setup().get();
        ListView cats = od.findViewById(R.id.zwxj_online_lv);
        // The category list is already filled in when the hall opens, so the first row is read
        // without waiting.
        assertEquals("婚育收养|", row(cats, 0));
        click(cats, 0);
        ZWXJOnlineDoListActivity list = TestEnv.next(od, ZWXJOnlineDoListActivity.class);
        assertEquals("婚育收养", list.getNbBar().nbTitle.getText().toString());
        ListView lv = list.findViewById(R.id.zwxj_newslist_lv);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 11);
        assertEquals("婚育事项12|", row(lv, 0));
        // Selecting row 10 and then calling the scroll listener with an idle state requests the
        // next page. After that, all twelve items, numbered 12 down to 1, are listed and the
        // footer is removed.
        lv.setSelection(10);
        TestEnv.idle(100);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 12 && lv.getFooterViewsCount() == 0);
        assertEquals("婚育事项1|", row(lv, 11));
        click(lv, 0);
        ZWXJOnlineDoDetailActivity d = TestEnv.next(list, ZWXJOnlineDoDetailActivity.class);
        // The detail renders HTML through loadDataWithBaseURL; the check covers the title heading
        // and one two-column table row.
        TestEnv.waitFor(() -> shadowOf((WebView) d.findViewById(R.id.zwxj_detail_wv)).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf((WebView) d.findViewById(R.id.zwxj_detail_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>婚育事项12</h2>")
            && html.contains("<td width=\"20%\">实施机关</td><td width=\"80%\">自治区政务服务中心</td>"));

        // Switching to the enterprise tab changes the category list. Its item opens no screen in
        // this test but starts an Intent carrying typeId 1 and subject 23.
        tap(od, R.id.zwxj_online_qy_tv);
        assertEquals("企业开办|", row(cats, 0));
        click(cats, 0);
        Intent qy = shadowOf(od).getNextStartedActivity();
        assertEquals("1|23", qy.getStringExtra("typeId") + "|" + qy.getStringExtra("subjectId"));

        // The subject 214 screen lists two children. Picking the first opens another sub-category
        // screen one level down, whose single leaf opens an article list for subject 2151.
        ZWXJOnlineDoSubCateActivity sub = Robolectric.buildActivity(ZWXJOnlineDoSubCateActivity.class, new Intent()
            .putExtra("viewtitle", "便民服务").putExtra("subjectId", "214")).setup().get();
        ListView subjects = sub.findViewById(R.id.zwxj_catemodule_lv);
        TestEnv.waitFor(() -> subjects.getAdapter().getCount() == 2);
        assertEquals("便民指南|", row(subjects, 0));
        click(subjects, 0);
        ZWXJOnlineDoSubCateActivity guide = TestEnv.next(sub, ZWXJOnlineDoSubCateActivity.class);
        ListView leaves = guide.findViewById(R.id.zwxj_catemodule_lv);
        TestEnv.waitFor(() -> leaves.getAdapter().getCount() == 1);
        click(leaves, 0);
        Intent column = TestEnv.next(guide, ZWXJArticleListActivity.class).getIntent();
        assertEquals("办事指南|2151", column.getStringExtra("viewtitle") + "|" + column.getStringExtra("subjectId"));
        // The detail's home button (RESULT_OK) unwinds the chain back to the hall.
        shadowOf(guide).receiveResult(column, Activity.RESULT_OK, null);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mailboxListsLettersWriteChecksFieldsAndCaptchaThenTheSentLetterIsListedAndViewable() {
        // The real name set here is what the write screen fills into its name field.
        FrmDBService.setConfigValue(ZWXJConfigKey.UserRealName, "赵六");
        ZWXJMailActivity box = Robolectric.buildActivity(ZWXJMailActivity.class, new Intent()
            .putExtra("viewtitle", "领导信箱")).setup().get();
        ListView latest = box.findViewById(R.id.zwxj_xinxiang_list_lv);
        // The latest list shows 10 letters, with the mail added last to the stub shown first.
        TestEnv.waitFor(() -> latest.getAdapter().getCount() == 10);
        JsonObject newest = s.portal.mails.get(s.portal.mails.size() - 1);
        assertTrue(row(latest, 0).startsWith(newest.get("mailTitle").getAsString() + "|"));
        click(latest, 0);
        // A tapped letter passes its mailId to the screen it starts.
        assertEquals(newest.get("mailId").getAsString(), shadowOf(box).getNextStartedActivity().getStringExtra("mailId"));

        ListView menu = box.findViewById(R.id.zwxj_xinxiang_moudle_lv);
        // Menu row 0 opens the write screen; row 1 is used later for the full list.
        click(menu, 0);
        ZWXJMailWriteActivity w = TestEnv.next(box, ZWXJMailWriteActivity.class);
        assertEquals("赵六", text(w, R.id.zwxj_zxxx_name));
        // Field checks answer with a toast, starting with the phone number, and no dialog is
        // showing at that point.
        tap(w, R.id.zwxj_zxxx_send);
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        type(w, R.id.zwxj_zxxx_phone, "13900001111");
        type(w, R.id.zwxj_zxxx_address, "乌鲁木齐");
        type(w, R.id.zwxj_zxxx_email, "zl@example.com");
        tap(w, R.id.zwxj_zxxx_send);
        assertEquals("请选择信件类型", ShadowToast.getTextOfLatestToast());
        tap(w, R.id.zwxj_zxxx_type_ll);
        // The type picker is a dialog list; item 2 fills the type text.
        ListView types = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        types.performItemClick(null, 2, 2);
        assertEquals("建言献策", text(w, R.id.zwxj_zxxx_type));
        type(w, R.id.zwxj_zxxx_subject, "关于公交线路的建议");
        type(w, R.id.zwxj_zxxx_content, "建议增开夜班车。");
        // A wrong code is refused. Tapping the code image makes a new code, which SecurityCodeUtil
        // then returns, so the typed value matches what the screen checks.
        type(w, R.id.zwxj_zxxx_yzm, "????");
        tap(w, R.id.zwxj_zxxx_send);
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        tap(w, R.id.zwxj_zxxx_iv_yzm);
        type(w, R.id.zwxj_zxxx_yzm, SecurityCodeUtil.getInstance().getCode());
        tap(w, R.id.zwxj_zxxx_send);
        TestEnv.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send closes the write screen.
        assertTrue(w.isFinishing());

        click(menu, 1);
        ZWXJMailListActivity all = TestEnv.next(box, ZWXJMailListActivity.class);
        ListView lv = all.findViewById(R.id.zwxj_newslist_lv);
        // The new letter heads the full list with the sender's name. The same scroll call as above
        // then loads the rest, until the count equals the stub's mail count and no footer is left.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 11);
        assertTrue(row(lv, 0).startsWith("关于公交线路的建议|赵六  2024-06-"));
        lv.setSelection(10);
        TestEnv.idle(100);
        all.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == s.portal.mails.size() && lv.getFooterViewsCount() == 0);
        click(lv, 0);
        ZWXJMailDetailActivity d = TestEnv.next(all, ZWXJMailDetailActivity.class);
        WebView wv = d.findViewById(R.id.zwxj_detail_wv);
        TestEnv.waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>关于公交线路的建议</h2>") && html.contains("建议增开夜班车。"));
        // The detail's option area stays hidden for this letter.
        assertEquals(View.GONE, d.findViewById(R.id.zwxj_deatil_option).getVisibility());

        // A letter containing < and & checks that the detail HTML escapes them as &lt; and &amp;.
        // It is removed from the stub before the assert, so a failing assert does not leave it in
        // the list.
        JsonObject qa = s.portal.addMail("赵六", "A<B线路", "建言献策", "A&B两线每晚加开");
        ZWXJMailDetailActivity d2 = Robolectric.buildActivity(ZWXJMailDetailActivity.class,
            new Intent().putExtra("mailId", qa.get("mailId").getAsString())).setup().get();
        WebView wv2 = d2.findViewById(R.id.zwxj_detail_wv);
        TestEnv.waitFor(() -> shadowOf(wv2).getLastLoadDataWithBaseURL() != null);
        html = shadowOf(wv2).getLastLoadDataWithBaseURL().data;
        s.portal.mails.remove(qa);
        assertTrue(html, html.contains("<h2>A&lt;B线路</h2>") && html.contains("A&amp;B两线每晚加开"));
    }

    @Test
    public void registerChecksItsFieldsThenTheNewUserLogsInAndAWrongPasswordOrEmptyFieldIsRefused() {
        ZWXJLoginActivity login = Robolectric.buildActivity(ZWXJLoginActivity.class).setup().get();
        // Login with an empty user name is refused before registration is tried.
        tap(login, R.id.zwxj_login_btn);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.zwxj_login_text_regist);
        ZWXJRegisterActivity reg = TestEnv.next(login, ZWXJRegisterActivity.class);
        // Each step either types a value into the named field or, for the register button, taps it
        // and expects a toast. The checks hit in turn are an empty account, a 5-character
        // password, a mismatched confirmation, the email zl@example and a 10-digit phone number.
        String[][] steps = {{"zwxj_register", "登录账号不能为空!"}, {"zwxj_register_loginid", "zhaoliu"},
            {"zwxj_register_psw", "12345"}, {"zwxj_register", "密码不能小于6位!"}, {"zwxj_register_psw", "123456"},
            {"zwxj_register_spsw", "123457"}, {"zwxj_register", "两次密码不一样!"}, {"zwxj_register_spsw", "123456"},
            {"zwxj_register_name", "赵六"}, {"zwxj_register_email", "zl@example"}, {"zwxj_register", "邮箱格式有误"},
            {"zwxj_register_email", "zl@example.com"}, {"zwxj_register_phone", "2390000111"},
            {"zwxj_register", "手机号码格式有误"}, {"zwxj_register_phone", "13900001111"}};
        for (String[] st : steps) {
            // Field names are turned into ids at run time so the table can hold plain strings.
            int id = reg.getResources().getIdentifier(st[0], "id", reg.getPackageName());
            if (st[0].equals("zwxj_register")) {
                tap(reg, id);
                assertEquals(st[0], st[1], ShadowToast.getTextOfLatestToast());
            } else {
                type(reg, id, st[1]);
            }
        }
        // With every field valid the stub registers the user and stores the real name as the
        // second value of its users entry.
        tap(reg, R.id.zwxj_register);
        TestEnv.waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赵六", s.portal.users.get("zhaoliu")[1]);
        // A second registration with the same login id and a new password is refused by the stub.
        tap(login, R.id.zwxj_login_text_regist);
        ZWXJRegisterActivity again = TestEnv.next(login, ZWXJRegisterActivity.class);
        for (Object[] f : new Object[][] {{R.id.zwxj_register_loginid, "zhaoliu"}, {R.id.zwxj_register_psw, "654321"},
            {R.id.zwxj_register_spsw, "654321"}, {R.id.zwxj_register_email, "b@example.com"}, {R.id.zwxj_register_phone, "13900002222"}}) {
            type(again, (Integer) f[0], (String) f[1]);
        }
        tap(again, R.id.zwxj_register);
        TestEnv.waitFor(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the login flag makes the login screen act as logged out. 654321, the password
        // of the refused second registration, is rejected and leaves the flag empty, while 123456
        // logs in.
        FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "");
        type(login, R.id.zwxj_login_name, "zhaoliu");
        tap(login, R.id.zwxj_login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.zwxj_login_password, "654321");
        tap(login, R.id.zwxj_login_btn);
        TestEnv.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin));
        type(login, R.id.zwxj_login_password, "123456");
        tap(login, R.id.zwxj_login_btn);
        TestEnv.waitFor(() -> login.isFinishing());
        // A successful login stores the flag "1", the login id, the real name and the password in
        // config.
        assertEquals("1|zhaoliu|赵六|123456", FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin) + "|"
            + FrmDBService.getConfigValue(ZWXJConfigKey.UserLoginId) + "|" + FrmDBService.getConfigValue(ZWXJConfigKey.UserRealName)
            + "|" + FrmDBService.getConfigValue(ZWXJConfigKey.UserPsw));
    }

    @Test
    public void settingsChangeTheFontSizeClearTheNewsCachesAndLogOut() {
        // A logged-in user, a 16px font and a non-empty news cache are set before the screen
        // opens.
        FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "1");
        FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "wangwu");
        FrmDBService.setSecurityValue(ZWXJConfigKey.News_Fontsize, "16px");
        FrmDBService.setSecurityValue(ZWXJConfigKey.NewsList_Cache, "[{}]");
        ZWXJSettingActivity set = Robolectric.buildActivity(ZWXJSettingActivity.class).setup().get();
        ListView rows = set.findViewById(R.id.setListView);
        // 16px is shown as the medium size. Dialog item 2 stores 18px and shows the large size,
        // and a newly opened settings screen reads it back.
        assertEquals("字体大小|中号|", row(rows, 0));
        click(rows, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("18px", FrmDBService.getSecurityValue(ZWXJConfigKey.News_Fontsize));
        assertEquals("字体大小|大号|", row(rows, 0));
        ZWXJSettingActivity reopened = Robolectric.buildActivity(ZWXJSettingActivity.class).setup().get();
        assertEquals("字体大小|大号|", row(reopened.findViewById(R.id.setListView), 0));

        // Row 1 clears the news list cache to an empty string and shows a toast.
        click(rows, 1);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", FrmDBService.getSecurityValue(ZWXJConfigKey.NewsList_Cache));

        Button quit = set.findViewById(R.id.quitButton);
        // The quit button names the logged-in id. After logging out, the flag is "0", the id is
        // empty and a new settings screen hides the button.
        assertEquals("退出当前账号(wangwu)", quit.getText().toString());
        quit.performClick();
        assertTrue(set.isFinishing());
        assertEquals("0|", FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin) + "|" + FrmDBService.getConfigValue(ZWXJConfigKey.UserLoginId));
        assertEquals(View.GONE, Robolectric.buildActivity(ZWXJSettingActivity.class).setup().get()
            .findViewById(R.id.quitButton).getVisibility());
    }

    @Test
    public void legacyHomeShowsFocusImagesAndNewsAndItsModuleGridOpensModules() {
        ZWXJMainActivity home = Robolectric.buildActivity(ZWXJMainActivity.class).setup().get();
        ListView lv = home.findViewById(R.id.zwxj_main_lv);
        // header, four news of the news column, footer
        TestEnv.waitFor(() -> lv.getCount() == 6);
        // Row 0 is the header, so the first news item is at position 1.
        assertTrue(row(lv, 1).startsWith("政务动态12|"));
        assertTrue(TestEnv.texts(home.findViewById(R.id.zwxj_focus_img)).startsWith("要闻图片"));
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ZWXJArticleDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The header and the loading footer open nothing.
        lv.performItemClick(null, 0, 0);
        lv.performItemClick(null, 5, 0);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // five modules, three a page: two pages, two dots
        assertEquals(2, ((ViewPager) home.findViewById(R.id.zwxj_module_vp)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.zwxj_module_pot)).getChildCount());

        // On this home screen the navigation back button opens the module grid.
        tap(home, R.id.nbBack);
        ZWXJMainModelActivity grid = TestEnv.next(home, ZWXJMainModelActivity.class);
        GridView gv = grid.findViewById(R.id.zwxj_main_module_gv);
        assertEquals(5, gv.getAdapter().getCount());
        // Clicks are handled by the inner layout of a grid cell rather than by the grid; the first
        // module opens an article list for subject 100.
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.zwxj_module_rl).performClick();
        Intent notices = shadowOf(grid).getNextStartedActivity();
        assertEquals(ZWXJArticleListActivity.class.getName() + "|通知公告|100", notices.getComponent().getClassName() + "|"
            + notices.getStringExtra("viewtitle") + "|" + notices.getStringExtra("subjectId"));
    }

    /** A click on a ButterKnife-bound view; its debouncer takes clicks again once the main looper has run. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Reads the current text of a TextView-based field as a plain string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(AdapterView<?> lv, int position) {
        // Passes the built row view, the position, and the position again as id to the item click.
        // Then it runs the main looper so started activities and posted updates are in place.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String row(AdapterView<?> lv, int position) {
        // Builds a new row view and joins its texts with TestEnv.texts; the expected strings in
        // these tests end each text with a bar.
        return TestEnv.texts(lv.getAdapter().getView(position, null, lv));
    }
}
