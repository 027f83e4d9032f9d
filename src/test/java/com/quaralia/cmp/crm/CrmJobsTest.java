/*
 * Drives the CRM screens end to end under Robolectric against TestEnv's local server: the action
 * list with paging, search and refresh; adding and editing actions through the customer, contact,
 * check-in and call-log pickers; turning actions into diary entries; adding customers and
 * contacts; and the bus application and car query screens. setUp snapshots the server's CRM tables
 * and logs in, and restore writes the snapshots back after each test, so rows a test adds or edits
 * do not reach the next test. A picker is driven by taking the activity its caller started and
 * handing its result back through back.
 */
package com.quaralia.cmp.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.cmp.busapply.CMP_BusApply_Activity;
import com.quaralia.cmp.carquery.actys.CMP_CarQuery_Activity;
import com.quaralia.cmp.crm.actys.CMP_CallRecordChoose_Activity;
import com.quaralia.cmp.crm.actys.CMP_CheckTimeChoose_Activity;
import com.quaralia.cmp.crm.actys.CMP_ContactChoose_Activity;
import com.quaralia.cmp.crm.actys.CMP_CrmActionAdd_Activity;
import com.quaralia.cmp.crm.actys.CMP_CrmContactAdd_Activity;
import com.quaralia.cmp.crm.actys.CMP_CrmCustomerAdd_Activity;
import com.quaralia.cmp.crm.actys.CMP_CrmDetail_Activity;
import com.quaralia.cmp.crm.actys.CMP_CrmMainList_Activity;
import com.quaralia.cmp.crm.actys.CMP_CustomerChoose_Activity;
import com.quaralia.cmp.crm.task.Task_GetCodeItem;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.zwxj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.CrmService;
import stubserver.StubServer;
import stubserver.TodoService;

/**
 * Robolectric lets activities, loopers, dialogs and toasts run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest {

    /**
     * Set from TestEnv.server, which also points the app at the server.
     */
    private StubServer s;
    /**
     * ISO form of the local date; the expected times in the assertions begin with it.
     */
    private final String today = LocalDate.now().toString();
    /**
     * The server's own live lists, not copies, so restore can refill them in place.
     */
    private final List<List<Map<String, String>>> kept = new ArrayList<>();
    /**
     * Matches kept by index; each row map is copied, so put calls on live rows leave the snapshot
     * unchanged.
     */
    private final List<List<Map<String, String>>> saved = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // The order here sets the index pairing that restore relies on.
        kept.addAll(List.of(s.crm.customers, s.crm.contacts, s.crm.actions, s.crm.attendance, s.crm.diaryEntries, s.crm.codeItems));
        for (List<Map<String, String>> l : kept) {
            List<Map<String, String>> copy = new ArrayList<>();
            // Copying each map matters because tests change rows in place, for example with put on
            // an action.
            l.forEach(m -> copy.add(new LinkedHashMap<>(m)));
            saved.add(copy);
        }
        // The assertions below expect the records this user creates to belong to user-zhangsan.
        TestEnv.loginOa("zhangsan", "111111");
    }

    @After
    public void restore() {
        for (int i = 0; i < kept.size(); i++) {
            // Clears and refills the same list objects, because they are fields of the server
            // instance.
            kept.get(i).clear();
            kept.get(i).addAll(saved.get(i));
        }
    }

    @Test
    public void actionListPagesSearchesRefreshesAndOpensAnAction() throws Exception {
        // setup runs create, start and resume, which starts loading the first page.
        CMP_CrmMainList_Activity a = Robolectric.buildActivity(CMP_CrmMainList_Activity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        // count leaves out the footer, so 20 means one full page.
        TestEnv.waitFor(() -> count(lv) == 20);
        // The first row is 回访客户21, with its customer and its type.
        assertTrue(row(lv, 0).contains("回访客户21|") && row(lv, 0).contains("|华光科技|") && row(lv, 0).contains("|上门|"));
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.ivUnfinished).getVisibility());
        // A footer is present while more pages remain.
        assertEquals(1, lv.getFooterViewsCount());
        click(lv, 20); // the 加载中... footer does nothing
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Selecting the footer and then reporting an idle scroll is what makes the list ask for
        // the next page.
        lv.setSelection(20);
        TestEnv.idle(100);
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the last action, and the footer goes away because nothing remains.
        TestEnv.waitFor(() -> count(lv) == 21);
        assertTrue(row(lv, 20).contains("回访客户1|"));
        assertEquals(0, lv.getFooterViewsCount());

        ((EditText) a.findViewById(R.id.etKeyWord)).setText("回访客户2");
        // Three actions contain the keyword.
        a.findViewById(R.id.btSearch).performClick();
        TestEnv.waitFor(() -> count(lv) == 3);
        // Renames on the server the action the list shows first, so only a fresh fetch can show
        // the new name.
        s.crm.actions.get(20).put("ActionName", "回访客户21（改期）");
        // pull calls the refresh listener directly, as a finished swipe would.
        pull(a.findViewById(R.id.swipeRefreshLayout));
        TestEnv.waitFor(() -> row(lv, 0).contains("回访客户21（改期）|"));
        // The refresh keeps the keyword, so there are still three rows.
        assertEquals(3, count(lv));

        click(lv, 0);
        // The detail screen opens for the tapped action; for this planned action the right button
        // reads 编辑.
        CMP_CrmDetail_Activity d = TestEnv.next(a, CMP_CrmDetail_Activity.class);
        TestEnv.waitFor(() -> text(d, R.id.tv_actionname).equals("回访客户21（改期）"));
        assertEquals("预计划|华光科技|" + today + " 08:00|否|编辑", text(d, R.id.tv_actionsate) + "|" + text(d, R.id.tv_cusname)
            + "|" + text(d, R.id.tv_planstarttime) + "|" + text(d, R.id.tv_isrz) + "|" + d.getNbBar().nbRightText.getText());
    }

    @Test
    public void actionIsAddedWithPickedCustomerContactAndCheckIns() {
        // Adds an evening check-in for today next to the existing morning one, so the chooser
        // offers two.
        CrmService.add(s.crm.attendance, "UserGuid", "user-zhangsan", "AttendTime", today + " 17:30:00", "AttendLocation", "新华北路1号附近");
        CMP_CrmMainList_Activity m = Robolectric.buildActivity(CMP_CrmMainList_Activity.class).setup().get();
        // On the main list, the right nav button opens the add form.
        m.getNbBar().nbRightText.performClick();
        CMP_CrmActionAdd_Activity a = TestEnv.next(m, CMP_CrmActionAdd_Activity.class);
        Spinner state = a.findViewById(R.id.crmadd_actionsate);
        // The spinner adapters appear only once the code items have loaded.
        TestEnv.waitFor(() -> state.getAdapter() != null);
        assertEquals("上门|上门(拜访)|上门(陪同)|电话|", items(a.findViewById(R.id.crmadd_type)));
        // After the load, the code-item cache holds two action states.
        assertEquals(2, Task_GetCodeItem.getCodeItemsList("CRM相关动作状态").size());
        submit(a);
        // An empty title is refused with this toast.
        assertEquals("请填选行动主题", TestEnv.toast());
        ((EditText) a.findViewById(R.id.crmadd_title)).setText("首次上门拜访");

        a.findViewById(R.id.crmadd_cusname).performClick();
        CMP_CustomerChoose_Activity cus = TestEnv.next(a, CMP_CustomerChoose_Activity.class);
        ListView cl = cus.findViewById(R.id.lv);
        TestEnv.waitFor(() -> count(cl) == 1);
        click(cl, 0);
        // The chosen customer finishes the picker, and back delivers its result to the form.
        back(a, cus);
        assertEquals("华光科技", text(a, R.id.crmadd_cusname));
        a.findViewById(R.id.crmadd_contactname).performClick();
        CMP_ContactChoose_Activity con = TestEnv.next(a, CMP_ContactChoose_Activity.class);
        ListView ol = con.findViewById(R.id.lv);
        TestEnv.waitFor(() -> count(ol) == 1);
        click(ol, 0);
        // The confirm button shows how many contacts are checked.
        assertEquals("确定(1)", con.getNbBar().nbRightText.getText().toString());
        con.getNbBar().nbRightText.performClick();
        back(a, con);
        // Each chosen contact's name ends with a semicolon.
        assertEquals("王经理;", text(a, R.id.crmadd_contactname));

        a.findViewById(R.id.crmadd_pstarttime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 11 is stored as month 12, as the expected
        // PlanStartTime shows.
        date.updateDate(2026, 11, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second state requires real start and finish times.
        state.setSelection(1);
        // Resetting clears the last toast, so TestEnv.toast waits for a new one instead of
        // returning the old one.
        ShadowToast.reset();
        submit(a);
        assertEquals("请填选实际开始时间", TestEnv.toast());
        // Real start takes today's first check-in, and real finish takes the second.
        checkIn(a, R.id.crmadd_rsdtfrom, 0);
        checkIn(a, R.id.crmadd_redtfrom, 1);
        ShadowToast.reset();
        submit(a);
        assertEquals("新增成功", TestEnv.toast());
        // The new action is the last row on the server.
        Map<String, String> act = s.crm.actions.get(s.crm.actions.size() - 1);
        // Expected: type 01, state 02, the contact's guid with a trailing semicolon, and the owner
        // user-zhangsan.
        assertEquals("首次上门拜访|01|02|2026-12-14 08:00|" + today + " 08:55:10|" + today + " 17:30:00|"
            + s.crm.contacts.get(0).get("RowGuid") + ";|user-zhangsan", act.get("ActionName") + "|" + act.get("ActionType") + "|"
            + act.get("ActionSate") + "|" + act.get("PlanStartTime") + "|" + act.get("RealStartTime") + "|"
            + act.get("RealFinishTime") + "|" + act.get("ContactGuids") + "|" + act.get("BelongUserGuid"));
        assertEquals(s.crm.customers.get(0).get("RowGuid"), act.get("CusGuid"));
    }

    @Test
    public void actionFormOpensWithOnlyTwoActionTypes() {
        // Drops the action types whose value compares as a string after 02, leaving only the first
        // two.
        s.crm.codeItems.removeIf(m -> "CRM相关行动类型".equals(m.get("CodeName")) && m.get("ItemValue").compareTo("02") > 0);
        CMP_CrmActionAdd_Activity a = Robolectric.buildActivity(CMP_CrmActionAdd_Activity.class).setup().get();
        Spinner state = a.findViewById(R.id.crmadd_actionsate);
        TestEnv.waitFor(() -> state.getAdapter() != null);
        assertEquals("上门|上门(拜访)|", items(a.findViewById(R.id.crmadd_type)));
    }

    @Test
    public void plannedActionIsEditedIntoACallFromTheCallLogAndTurnedIntoADiaryEntry() {
        // Registers CallLogStandIn under the call-log authority, so the call-record picker reads
        // its three rows.
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLog.AUTHORITY);
        Map<String, String> planned = s.crm.actions.get(20);
        // Type 02 shows in the form as 上门(拜访).
        planned.put("ActionType", "02");
        // Detail mode 0 shows an action.
        CMP_CrmDetail_Activity d = detail(0, planned.get("RowGuid"), "拜访");
        TestEnv.waitFor(() -> "编辑".contentEquals(d.getNbBar().nbRightText.getText()));
        d.getNbBar().nbRightText.performClick();
        // 编辑 hands over to the form and closes the detail screen.
        assertTrue(d.isFinishing());
        CMP_CrmActionAdd_Activity a = TestEnv.next(d, CMP_CrmActionAdd_Activity.class);
        Spinner state = a.findViewById(R.id.crmadd_actionsate);
        TestEnv.waitFor(() -> state.getAdapter() != null);
        assertEquals("修改相关行动|回访客户21|华光科技|预计划|上门(拜访)", ((TextView) a.findViewById(R.id.navTitleItem)).getText() + "|"
            + text(a, R.id.crmadd_title) + "|" + text(a, R.id.crmadd_cusname) + "|" + state.getSelectedItem() + "|"
            + ((Spinner) a.findViewById(R.id.crmadd_type)).getSelectedItem());

        ((Spinner) a.findViewById(R.id.crmadd_type)).setSelection(3);
        // Type index 3 (电话) shows the call section.
        assertEquals(View.VISIBLE, a.findViewById(R.id.action_ll7).getVisibility());
        a.findViewById(R.id.crmadd_startcalltime).performClick();
        CMP_CallRecordChoose_Activity calls = TestEnv.next(a, CMP_CallRecordChoose_Activity.class);
        ExpandableListView el = calls.findViewById(R.id.expandable_list);
        ExpandableListAdapter ad = el.getExpandableListAdapter();
        // Only the third group has an entry, one of the three log rows.
        assertEquals("0|0|1", ad.getChildrenCount(0) + "|" + ad.getChildrenCount(1) + "|" + ad.getChildrenCount(2));
        assertEquals("呼出 09:15:30|王经理 13800000001|", TestEnv.texts(ad.getChildView(2, 0, false, null, el)));
        el.expandGroup(2);
        // With group 2 expanded and groups 0 and 1 closed, flat position 3 is the first child of
        // group 2, after three group headers.
        el.performItemClick(null, 3, 0);
        back(a, calls);
        // The 120-second call fills the duration field as 2.
        assertEquals(today + " 09:15:30|13800000001|2", text(a, R.id.crmadd_startcalltime) + "|" + text(a, R.id.crmadd_callphone)
            + "|" + text(a, R.id.crmadd_callduration));
        state.setSelection(1);
        submit(a);
        assertEquals("修改成功", TestEnv.toast());
        // The type is now 04, the call fields are stored, and the name is unchanged.
        assertEquals("04|02|2|2|回访客户21", planned.get("ActionType") + "|" + planned.get("ActionSate") + "|"
            + planned.get("CallType") + "|" + planned.get("CallDuration") + "|" + planned.get("ActionName"));

        // Reopened as a call so that the detail offers 转日志.
        CMP_CrmDetail_Activity call = detail(0, planned.get("RowGuid"), "电话");
        TestEnv.waitFor(() -> "转日志".contentEquals(call.getNbBar().nbRightText.getText()));
        assertEquals("13800000001 呼出", text(call, R.id.tv_callphonenumber));
        ShadowToast.reset();
        call.getNbBar().nbRightText.performClick();
        assertEquals("转日志成功", TestEnv.toast());
        assertEquals("是", text(call, R.id.tv_isrz));
        // The diary entry links to the action and to the user.
        assertEquals(planned.get("RowGuid") + "|user-zhangsan", s.crm.diaryEntries.get(0).get("ActionGuid") + "|"
            + s.crm.diaryEntries.get(0).get("UserGuid"));
    }

    @Test
    public void aRefusedDiaryConversionIsNotReportedAsDone() {
        Map<String, String> done = s.crm.actions.get(0);
        CMP_CrmDetail_Activity d = detail(0, done.get("RowGuid"), "上门");
        TestEnv.waitFor(() -> "转日志".contentEquals(d.getNbBar().nbRightText.getText()));
        done.put("IsRZ", "1"); // meanwhile turned into a diary entry elsewhere: the server refuses
        d.getNbBar().nbRightText.performClick();
        // A refusal shows this toast; the detail keeps 否, still offers the conversion and creates
        // no diary entry.
        assertEquals("没有数据!", TestEnv.toast());
        assertEquals("否|转日志", text(d, R.id.tv_isrz) + "|" + d.getNbBar().nbRightText.getText());
        assertTrue(s.crm.diaryEntries.isEmpty());
    }

    @Test
    public void customerDetailAddsAContactWhoIsThenListedAndShown() {
        Map<String, String> cus = s.crm.customers.get(0);
        // Detail mode 1 shows a customer.
        CMP_CrmDetail_Activity d = detail(1, cus.get("RowGuid"), "");
        TestEnv.waitFor(() -> text(d, R.id.tv_cusname).equals("华光科技"));
        assertEquals("正式客户|王经理|天山区|新华北路1号", text(d, R.id.tv_custype) + "|" + text(d, R.id.tv_contactname) + "|"
            + text(d, R.id.tv_locusid) + "|" + text(d, R.id.tv_address));
        d.findViewById(R.id.btn_add).performClick();
        CMP_CrmContactAdd_Activity add = TestEnv.next(d, CMP_CrmContactAdd_Activity.class);
        // The contact form opens prefilled with the customer.
        assertEquals("华光科技", text(add, R.id.con_cusguid));
        ((EditText) add.findViewById(R.id.con_name)).setText("李助理");
        submit(add);
        // A name alone is not enough to submit.
        assertEquals("请填写完整！", TestEnv.toast());
        ((EditText) add.findViewById(R.id.con_phone1)).setText("13900000003");
        ((Spinner) add.findViewById(R.id.con_sex)).setSelection(1);
        ShadowToast.reset();
        submit(add);
        assertEquals("新增成功！", TestEnv.toast());
        // A successful save closes the form.
        assertTrue(add.isFinishing());

        // Opened directly with the customer's guid, as the detail screen's callers pass it.
        CMP_ContactChoose_Activity pick = Robolectric.buildActivity(CMP_ContactChoose_Activity.class,
            new Intent().putExtra("CusGuid", cus.get("RowGuid"))).setup().get();
        ListView lv = pick.findViewById(R.id.lv);
        TestEnv.waitFor(() -> count(lv) == 2);
        // The new contact is listed first.
        assertEquals("李助理|", row(lv, 0));
        Map<String, String> added = s.crm.contacts.get(1);
        // Detail mode 2 shows a contact; the sex chosen at index 1 reads back as 女.
        CMP_CrmDetail_Activity c = detail(2, added.get("RowGuid"), "");
        TestEnv.waitFor(() -> text(c, R.id.tv_username).equals("李助理"));
        assertEquals("女|13900000003|华光科技", text(c, R.id.tv_sex) + "|" + text(c, R.id.tv_mobilephone1) + "|" + text(c, R.id.tv_customer));
    }

    @Test
    public void customerIsAddedWithARegionThenListedInThePicker() {
        CMP_CrmMainList_Activity m = Robolectric.buildActivity(CMP_CrmMainList_Activity.class).setup().get();
        // The segment control's second button switches the list to customers.
        ViewGroup seg = (ViewGroup) ((ViewGroup) m.findViewById(R.id.navCustom)).getChildAt(0);
        ListView lv = m.findViewById(R.id.lv);
        // Only the reply to the latest request is read: let the actions page land first.
        TestEnv.waitFor(() -> count(lv) == 20);
        seg.getChildAt(1).performClick();
        // The customer row shows its contact and phone.
        TestEnv.waitFor(() -> count(lv) == 1 && row(lv, 0).contains("|王经理|") && row(lv, 0).contains("|13800000001|"));
        m.getNbBar().nbRightText.performClick();
        CMP_CrmCustomerAdd_Activity a = TestEnv.next(m, CMP_CrmCustomerAdd_Activity.class);
        Spinner type = a.findViewById(R.id.cus_type);
        // Both customer types have to load before the submit below.
        TestEnv.waitFor(() -> type.getAdapter() != null && type.getCount() == 2);
        submit(a);
        assertEquals("请填写完整！", TestEnv.toast());
        ((EditText) a.findViewById(R.id.cus_name)).setText("天池物流");
        ((EditText) a.findViewById(R.id.cus_contact)).setText("赵经理");
        ((EditText) a.findViewById(R.id.cus_tel)).setText("13700000004");
        ((EditText) a.findViewById(R.id.cus_address)).setText("北京路8号");
        a.findViewById(R.id.cus_area).performClick();
        CMP_RegionChoose_Activity r = TestEnv.next(a, CMP_RegionChoose_Activity.class);
        ListView rl = r.findViewById(R.id.lv);
        TestEnv.waitFor(() -> rl.getAdapter().getCount() == 2);
        // The region picker drills down: row 1 at the top level, then row 0 twice, which ends at
        // 天山区.
        click(rl, 1);
        click(rl, 0);
        click(rl, 0);
        r.getNbBar().nbRightText.performClick();
        back(a, r);
        assertEquals("天山区", text(a, R.id.cus_area));
        ShadowToast.reset();
        submit(a);
        assertEquals("新增成功!", TestEnv.toast());
        Map<String, String> c = s.crm.customers.get(1);
        // LocusID holds the chosen region's code, and the creator is the logged-in user.
        assertEquals("天池物流|01|650102|user-zhangsan", c.get("CusName") + "|" + c.get("CusType") + "|" + c.get("LocusID") + "|"
            + c.get("CreateUserGuid"));

        CMP_CustomerChoose_Activity pick = Robolectric.buildActivity(CMP_CustomerChoose_Activity.class).setup().get();
        ListView pl = pick.findViewById(R.id.lv);
        TestEnv.waitFor(() -> count(pl) == 2);
        // The new customer is listed first.
        assertEquals("天池物流|", row(pl, 0));
    }

    @Test
    public void customerPickerPagesOnScrollAndReloadsThePageOnReturn() throws Exception {
        // With the customer already present, there are now 21, one more than a page.
        for (int i = 1; i <= 20; i++) {
            CrmService.add(s.crm.customers, "CusName", "客户" + i, "CusType", "01", "ContactName", "", "MobilePhone", "",
                "LocusID", "650102", "Address", "", "CreateUserGuid", "user-zhangsan");
        }
        ActivityController<CMP_CustomerChoose_Activity> c = Robolectric.buildActivity(CMP_CustomerChoose_Activity.class).setup();
        ListView lv = c.get().findViewById(R.id.lv);
        TestEnv.waitFor(() -> count(lv) == 20);
        lv.setSelection(20);
        TestEnv.idle(100);
        // The scroll listener sits in a private AbsListView field, so it is read by reflection and
        // told the scroll went idle at the footer.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.waitFor(() -> count(lv) == 21);
        // Pause and resume reload only the first page, so the count drops back to 20.
        c.pause().resume();
        TestEnv.waitFor(() -> count(lv) == 20);
    }

    @Test
    public void busApplicationShowsItsVehicleFormAndTodoDetail() {
        TodoService.Item it = s.todo.add("user-zhangsan", "msg-bus-1", "登记里程数", "张三", today + " 08:30", "sp");
        it.clientIdentifier = "223b3af7-3ff4-4b53-8fa7-85f89779c1c5";
        // finally removes the to-do item even when an assertion fails, because restore does not
        // cover to-do items.
        try {
            // The intent the to-do list gives a row with the bus application's client identifier.
            CMP_BusApply_Activity b = Robolectric.buildActivity(CMP_BusApply_Activity.class, new Intent()
                .putExtra("MessageItemGuid", it.guid).putExtra("bzmc", it.title).putExtra("CanHanle", it.canHandle)).setup().get();
            TestEnv.waitFor(() -> text(b, R.id.tvusingbus).equals("新A12345")
                && b.findViewById(R.id.btnOperate).getVisibility() == View.VISIBLE);
            assertEquals("登记里程数|张三|办公室|3|昌吉|李四|1200", ((TextView) b.findViewById(R.id.navTitleItem)).getText() + "|"
                + text(b, R.id.et_applyPerson) + "|" + text(b, R.id.tvapplyDep) + "|" + text(b, R.id.tvPersonCount) + "|"
                + text(b, R.id.etbusaddress) + "|" + text(b, R.id.etbusdriver) + "|" + text(b, R.id.etKMBefore));
            assertTrue(b.findViewById(R.id.etKMAfter).isEnabled());
            it.done = true; // handled, then opened from the 已办 tab: its steps and attachments load
            CMP_BusApply_Activity done = Robolectric.buildActivity(CMP_BusApply_Activity.class, new Intent().putExtra("istodo", "0")
                .putExtra("MessageItemGuid", it.guid).putExtra("bzmc", it.title).putExtra("CanHanle", it.canHandle)).setup().get();
            // The handled item also shows its operate button once it has loaded.
            TestEnv.waitFor(() -> done.findViewById(R.id.btnOperate).getVisibility() == View.VISIBLE);
        } finally {
            s.todo.items.remove(it);
        }
    }

    @Test
    public void carQueryFindsCarsAndOpensTheDriversCard() {
        CMP_CarQuery_Activity a = Robolectric.buildActivity(CMP_CarQuery_Activity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("新A");
        a.findViewById(R.id.btSearch).performClick();
        // Two cars match 新A.
        TestEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("李四");
        a.findViewById(R.id.btSearch).performClick();
        // A driver's name also matches, here a single car.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("李四|新A12345|", row(lv, 0));
        click(lv, 0);
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(MOAContactsDetailActivity.class.getName(), card.getComponent().getClassName());
        // The driver's card opens with the driver's user guid.
        assertEquals("user-lisi", card.getStringExtra("userguid"));
    }

    /** The device's call log as the system provider gives it: one outgoing call today, a 1 s call and a missed one. */
    public static class CallLogStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are the CallLog.Calls fields number, duration, type, date and name.
            MatrixCursor c = new MatrixCursor(new String[] {"number", "duration", "type", "date", "name"});
            // All three calls are today at 09:15:30 in the default zone.
            long at = LocalDate.now().atTime(9, 15, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // The type values follow CallLog.Calls: 2 outgoing, 1 incoming, 3 missed.
            c.addRow(new Object[] {"13800000001", "120", "2", String.valueOf(at), "王经理"});
            c.addRow(new Object[] {"13900000002", "1", "1", String.valueOf(at), null});
            c.addRow(new Object[] {"10086", "300", "3", String.valueOf(at), null});
            return c;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Picks today's n-th check-in in the check-time chooser opened from the given field. */
    private static void checkIn(CMP_CrmActionAdd_Activity a, int field, int n) {
        a.findViewById(field).performClick();
        CMP_CheckTimeChoose_Activity c = TestEnv.next(a, CMP_CheckTimeChoose_Activity.class);
        ExpandableListView el = c.findViewById(R.id.expandable_list);
        TestEnv.waitFor(() -> el.getExpandableListAdapter() != null);
        // Group 2 is today; with the earlier groups closed, flat position 3 is its first child and
        // 3 + n its n-th.
        el.expandGroup(2);
        // The two check-ins are the existing morning one and the one the adding test inserts.
        assertEquals(2, el.getExpandableListAdapter().getChildrenCount(2));
        el.performItemClick(null, 3 + n, 0);
        back(a, c);
    }

    private static CMP_CrmDetail_Activity detail(int seg, String guid, String type) {
        // whichSegAction chooses what is shown: 0 an action, 1 a customer, 2 a contact, as these
        // tests use it.
        return Robolectric.buildActivity(CMP_CrmDetail_Activity.class, new Intent().putExtra("whichSegAction", seg)
            .putExtra("RowGuid", guid).putExtra("ActionType", type)).setup().get();
    }

    private static void pull(SwipeRefreshLayout l) throws Exception {
        // The refresh listener sits in a private field; calling onRefresh skips the touch gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(l)).onRefresh();
    }

    private static void back(Activity from, Activity picker) {
        // Delivers the picker's result to the caller as a real finish would. The picker's own
        // intent lets the shadow find the request code it was started with.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void submit(MOABaseActivity a) {
        // On these forms the right nav button is the submit button.
        a.getNbBar().nbRightText.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String items(Spinner sp) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sp.getCount(); i++) {
            sb.append(sp.getItemAtPosition(i)).append('|');
        }
        return sb.toString();
    }

    private static int count(ListView lv) {
        // The adapter counts footer views too, so they are subtracted.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static String row(ListView lv, int position) {
        // Builds a fresh row view rather than reading one on screen, so rows that are scrolled
        // away still work.
        return TestEnv.texts(lv.getAdapter().getView(position, null, lv));
    }

    private static void click(ListView lv, int position) {
        // Calls the item click listener with the built row; idling the looper then runs anything
        // that listener posted.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }
}
