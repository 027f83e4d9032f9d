/*
 * Runs mail flows across several logged-in users against the stub mail and OA services: writing
 * from a contact card, signing, turning mail into a task, adding receivers, deleting and
 * recalling, feedback with notices, and the paged alert list in the main screen's WebView. setUp
 * empties the stub's mails and alerts and zeroes every user's alert count, so each test's counts
 * and indexes start from nothing. Switching users with TestEnv.loginOa and then opening
 * MOAMailDetailActivity by MAILGUID lets one mail be handled from each side. The helpers read
 * toasts, run the inbox task directly, sync contacts through the Host screen and open
 * navigation-bar menus by position.
 */
package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.TestEnv;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.mobileoa.actys.MOAFeedBackActivity;
import com.quaralia.mobileoa.actys.MOAMailDetailActivity;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMailSignActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.FrmMessageAlertsFragment;
import com.quaralia.mobileoa.task.MOAEmailGetListTask;
import com.quaralia.frame.core.db.service.FrmDBService;
import android.webkit.WebView;
import org.robolectric.shadows.ShadowWebView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.OaService;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.MailService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {

    private StubServer s;

    /** A bare OA screen standing in for the list screens the tree lacks: it keeps each task's result. */
    public static class Host extends MOABaseActivity implements BaseTask.BaseTaskCallBack {
        /**
         * Keyed by task id; a second callback with the same id replaces the earlier result.
         */
        public final Map<Integer, Object> results = new HashMap<>();

        @Override
        public void refresh(int taskId, Object obj) {
            results.put(taskId, obj);
        }
    }

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // Clears what earlier tests left, so mails.get(0) and alerts.get(0) refer to this test's
        // items.
        s.mail.mails.clear();
        s.mail.alerts.clear();
        for (OaService.User u : s.oa.users) {
            u.sysAlertNum = 0;
        }
    }

    @Test
    public void mailIsWrittenFromTheContactCardAndHandledByTheReceivers() {
        TestEnv.loginOa("zhangsan", "111111");
        // Contacts must be synced locally before the contact card and the person picker have data
        // to show.
        syncContacts();
        MOAContactsDetailActivity card = Robolectric.buildActivity(MOAContactsDetailActivity.class,
            new Intent().putExtra("userguid", "user-lisi")).setup().get();
        // The card's mail button opens the editor with that contact already filled in as receiver.
        card.findViewById(R.id.moa_contact_detail_header_oa_mail).performClick();
        MOAMailEditActivity edit = TestEnv.next(card, MOAMailEditActivity.class);
        TextView receivers = edit.findViewById(R.id.tvReceivers);
        assertEquals("李四", receivers.getText().toString());
        // With no subject, sending only toasts a prompt.
        assertEquals("请输入邮件主题", toast(() -> edit.getNbBar().nbRightText.performClick()));

        edit.findViewById(R.id.btAddReceiver).performClick();
        MOAChoosePersonActivity pick = TestEnv.next(edit, MOAChoosePersonActivity.class);
        ListView people = pick.findViewById(R.id.moa_chooseperson_listview);
        // The picker drills down: row 1 opens a department, then row 0 inside it picks a person;
        // done returns the choice to the editor.
        people.performItemClick(null, 1, 0); // 财政局
        people.performItemClick(null, 0, 0); // 王五
        pick.getNbBar().nbRightText.performClick();
        // Receivers are joined with "；", in either order.
        assertTrue(receivers.getText().toString().matches("李四；王五|王五；李四"));
        ((EditText) edit.findViewById(R.id.etSubject)).setText("周会通知");
        ((EditText) edit.findViewById(R.id.etContent)).setText("周五下午三点开会");
        assertEquals("发送成功", toast(() -> edit.getNbBar().nbRightText.performClick()));
        assertTrue(edit.isFinishing());
        MailService.Mail m = s.mail.mails.get(0);

        TestEnv.loginOa("lisi", "222222");
        // The mail appears in box "0" of the receiver's list.
        assertTrue(inbox("0").contains("周会通知"));
        MOAMailDetailActivity d = Robolectric.buildActivity(MOAMailDetailActivity.class,
            new Intent().putExtra("MAILGUID", m.guid)).setup().get();
        // Details load after the screen opens, so the test waits for the subject before reading
        // the other fields.
        TestEnv.waitFor(() -> "周会通知".equals(((TextView) d.findViewById(R.id.tvSubject)).getText().toString()));
        assertEquals("周五下午三点开会", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(TestEnv.texts(d.findViewById(R.id.tvFrom)).startsWith("张三"));
        // Menu item 0 signs the mail, and the stub records a sign under the receiver's guid.
        assertEquals("签收成功", toast(() -> menu(d, 0)));
        assertFalse(m.signs.get("user-lisi").isEmpty());
        // Item 3 turns the mail into a task, which moves it into box "1". Once the item's title
        // changes to end the task, the same position ends it and the mail leaves box "1".
        assertEquals("已转为任务", toast(() -> menu(d, 3)));
        assertTrue(inbox("1").contains("周会通知"));
        TestEnv.waitFor(() -> "结束任务".equals(menuTitle(d, 3)));
        assertEquals("任务已结束", toast(() -> menu(d, 3)));
        assertFalse(inbox("1").contains("周会通知"));

        // Item 2 adds receivers; three clicks on row 0 go down two levels and pick the person.
        menu(d, 2);
        MOAChoosePersonActivity more = TestEnv.next(d, MOAChoosePersonActivity.class);
        ListView morePeople = more.findViewById(R.id.moa_chooseperson_listview);
        morePeople.performItemClick(null, 0, 0); // 市政府
        morePeople.performItemClick(null, 0, 0); // 办公室
        morePeople.performItemClick(null, 0, 0); // 张三
        assertEquals("添加成功", toast(() -> more.getNbBar().nbRightText.performClick()));
        TestEnv.waitFor(() -> ((TextView) d.findViewById(R.id.tvReceivers)).getText().toString().contains("张三"));
        // Item 5 deletes the mail for this receiver, closes the detail screen and removes it from
        // box "0".
        assertEquals("删除成功", toast(() -> menu(d, 5)));
        assertTrue(d.isFinishing());
        assertFalse(inbox("0").contains("周会通知"));

        TestEnv.loginOa("zhangsan", "111111");
        MOAMailDetailActivity mine = Robolectric.buildActivity(MOAMailDetailActivity.class,
            new Intent().putExtra("MAILGUID", m.guid)).setup().get();
        TestEnv.waitFor(() -> ((TextView) mine.findViewById(R.id.tvSubject)).length() > 0);
        // On the sender's side, item 4 opens the sign list.
        menu(mine, 4);
        MOAMailSignActivity sign = TestEnv.next(mine, MOAMailSignActivity.class);
        ListView signs = sign.findViewById(R.id.lv);
        TestEnv.waitFor(() -> signs.getAdapter() != null);
        // Row 0 is the receiver who signed and row 1 the one who did not.
        View wang = signs.getAdapter().getView(1, null, signs);
        assertTrue(TestEnv.texts(wang).contains("王五|未签收"));
        assertTrue(TestEnv.texts(signs.getAdapter().getView(0, null, signs)).contains("李四|已签收"));
        ((CheckBox) wang.findViewById(R.id.cbSelect)).performClick();
        // Recalling the checked unsigned receiver leaves only the other two guids in the mail's
        // sign map.
        assertEquals("收回成功!", toast(() -> menu(sign, 1)));
        assertEquals("[user-lisi, user-zhangsan]", m.signs.keySet().toString());
    }

    @Test
    public void mailFeedbackNeedsTextAndCanNotifyTheOtherReceivers() {
        OaService.User zs = s.oa.user("zhangsan"), ls = s.oa.user("lisi"), ww = s.oa.user("wangwu");
        // The mail is sent directly through the stub, so this test needs no editor.
        MailService.Mail m = s.mail.send(zs, "预算报送", "请报送预算", ls.userGuid, ww.userGuid);
        TestEnv.loginOa("lisi", "222222");
        MOAMailDetailActivity d = Robolectric.buildActivity(MOAMailDetailActivity.class,
            new Intent().putExtra("MAILGUID", m.guid)).setup().get();
        TextView fb = d.findViewById(R.id.tvFeedBack);
        // Waits until both the empty-feedback placeholder and the subject have loaded.
        TestEnv.waitFor(() -> "暂无反馈".equals(fb.getText().toString()) && ((TextView) d.findViewById(R.id.tvSubject)).length() > 0);
        menu(d, 1);
        MOAFeedBackActivity f = TestEnv.next(d, MOAFeedBackActivity.class);
        EditText text = f.findViewById(R.id.etFeedback);
        // Text made only of spaces is rejected like empty text.
        text.setText("  ");
        assertEquals("反馈信息不能为空", toast(() -> f.getNbBar().nbRightText.performClick()));
        text.setText("已报送");
        // The notice toggle asks that the other parties be told about the feedback.
        f.findViewById(R.id.tbNotice).performClick();
        f.getNbBar().nbRightText.performClick();
        TestEnv.waitFor(f::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // The result is handed to the detail screen by hand, since the feedback screen was built
        // directly rather than started from it.
        shadowOf(d).receiveResult(f.getIntent(), Activity.RESULT_OK, null);
        // The feedback line is the author's name, a bracketed part that is not checked, and the
        // text.
        TestEnv.waitFor(() -> fb.getText().toString().startsWith("李四（") && fb.getText().toString().endsWith("）：已报送"));
        // With the notice on, the sender and the other receiver get one alert each, and the author
        // gets none.
        assertEquals(1, zs.sysAlertNum);
        assertEquals(1, ww.sysAlertNum);
        assertEquals(0, ls.sysAlertNum);
    }

    @Test
    public void alertsPageThroughFeedbackOpenTheMailAndStopReminding() throws Exception {
        OaService.User zs = s.oa.user("zhangsan"), ls = s.oa.user("lisi");
        MailService.Mail m = s.mail.send(zs, "预算报送", "请报送预算", ls.userGuid);
        // Sixteen feedbacks produce sixteen alerts for the sender.
        for (int i = 1; i <= 16; i++) {
            s.mail.feedBack(m, ls, "反馈" + i, false);
        }
        TestEnv.loginOa("zhangsan", "111111");
        syncContacts();
        MOAMainActivity main = Robolectric.buildActivity(MOAMainActivity.class).setup().get();
        FrmMessageAlertsFragment f = (FrmMessageAlertsFragment) FrmMainTabbarFragment.tabModels[0].fragment;
        ShadowWebView web = shadowOf((WebView) main.findViewById(R.id.moa_message_alert_webview));
        // Page 1 of 2 holds 反馈16 down to 反馈2, fifteen entries, so 反馈1 is on page 2.
        TestEnv.waitFor(() -> html(web).contains("反馈16") && html(web).contains("1</span>/2"));
        assertTrue(html(web).contains("反馈2<") && !html(web).contains("反馈1<"));
        Matcher assets = Pattern.compile("file:///android_asset/([^']+)").matcher(html(web));
        while (assets.find()) {
            main.getAssets().open(assets.group(1)).close();
        }
        // While the app tab shows, a new feedback comes in, and back on the alerts tab the changed
        // first alert reloads the first page. The stored count is cleared first, so that the wait
        // sees the app tab's own count reply land before the new feedback is sent.
        ViewGroup tabs = main.findViewById(R.id.llTabbar);
        FrmDBService.setSecurityValue("SYS_ALERT_MESSAGE", "");
        tabs.getChildAt(1).performClick();
        // Hidden shows the tab switch took effect, and "16" shows the app tab's count reply has
        // been stored.
        TestEnv.waitFor(() -> f.isHidden() && "16".equals(FrmDBService.getSecurityValue("SYS_ALERT_MESSAGE")));
        s.mail.feedBack(m, ls, "反馈17", false);
        tabs.getChildAt(0).performClick();
        TestEnv.waitFor(() -> html(web).contains("反馈17") && html(web).contains("1</span>/2")
            && "17".equals(FrmDBService.getSecurityValue("SYS_ALERT_MESSAGE")));
        // The alerts tab badge shows the new count of 17.
        assertEquals("17", TestEnv.texts(tabs.getChildAt(0).findViewById(R.id.tvTabTips)).replace("|", ""));
        f.nextPage();
        // With 17 alerts, page 1 holds 反馈17 down to 反馈3, and page 2 holds 反馈2 and 反馈1.
        TestEnv.waitFor(() -> html(web).contains("反馈1<") && html(web).contains("反馈2<") && html(web).contains("2</span>/2"));
        // Asking for a page after the last only toasts.
        assertEquals("已经是最后一页", toast(() -> f.nextPage()));
        // Going back returns to page 1, where 反馈17 is.
        f.lastPage();
        TestEnv.waitFor(() -> html(web).contains("反馈17"));

        f.itemClick(m.guid);
        // Clicking an alert opens that mail's detail screen with its guid.
        assertEquals(m.guid, TestEnv.next(main, MOAMailDetailActivity.class).getIntent().getStringExtra("MAILGUID"));
        // The guids of the two newest alerts, the ones for 反馈17 and 反馈16.
        String first = s.mail.alerts.get(0).get("InfoGuid").getAsString(), second = s.mail.alerts.get(1).get("InfoGuid").getAsString();
        f.getNbBar().nbRight.performClick();
        // Stopping reminders for both removes them, so 17 - 2 = 15 alerts remain and 反馈15 heads
        // the list.
        f.noReMind(first + ";" + second);
        TestEnv.waitFor(() -> !html(web).contains("反馈17") && html(web).contains("反馈15"));
        f.getNbBar().nbRight.performClick();
        // Pressing the right-hand button again makes the page run showWarn(true).
        assertEquals("javascript:showWarn(true)", web.getLastLoadedUrl());
        assertEquals(15, zs.sysAlertNum);
        assertEquals("15", FrmDBService.getSecurityValue("SYS_ALERT_MESSAGE"));
    }

    private static String html(ShadowWebView web) {
        // Returns "" until the first page has loaded, so the contains checks inside waitFor never
        // see null.
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }

    /** Runs a step and returns the toast it shows. */
    static String toast(Runnable step) {
        // Resetting first means only a toast shown by the step is returned.
        ShadowToast.reset();
        step.run();
        return TestEnv.toast();
    }

    private String inbox(String box) {
        // Runs the list task synchronously with id 1 and no callback, and returns its UserArea
        // object as a string for contains checks.
        MOAEmailGetListTask t = new MOAEmailGetListTask(1, null);
        t.boxType = box;
        t.keyWord = "";
        return ((JsonObject) t.execute()).getAsJsonObject("UserArea").toString();
    }

    static void syncContacts() {
        // Host supplies the activity the sync needs. After hasSynData turns true, 500 ms more lets
        // the remaining work finish.
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        MOAContactAction c = new MOAContactAction(h);
        c.synData();
        TestEnv.waitFor(c::hasSynData);
        TestEnv.idle(500);
    }

    /** Opens the screen's navigation-bar menu and taps the item. */
    static void menu(MOABaseActivity a, int index) {
        // The right-hand button opens the popup menu; the item is clicked by position with no row
        // view.
        a.getNbBar().nbRight.performClick();
        ListView items = popup().getContentView().findViewById(R.id.listIcon);
        items.performItemClick(null, index, 0);
    }

    static String menuTitle(MOABaseActivity a, int index) {
        a.getNbBar().nbRight.performClick();
        ListView items = popup().getContentView().findViewById(R.id.listIcon);
        // Reads the row's text, then dismisses the popup so the next `menu` call opens a new one;
        // "|" separators are removed.
        String t = TestEnv.texts(items.getAdapter().getView(index, null, items));
        popup().dismiss();
        return t.replace("|", "");
    }

    static PopupWindow popup() {
        // The latest popup shown in the application, which is the menu just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
