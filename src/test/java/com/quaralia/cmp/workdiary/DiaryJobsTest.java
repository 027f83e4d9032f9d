/*
 * Robolectric tests that drive the work-diary screens against the StubServer's diary and CRM data.
 * Each test logs a user in through TestEnv, seeds rows with s.diary, builds an activity, and
 * follows the app from screen to screen by reading the next started intent with TestEnv.next.
 * Pickers and budget lists don't return results on their own here, so the budget and pick helpers
 * hand each result back with receiveResult. The server outlives each test in the JVM, so setUp
 * empties the diaries and the test that trims code items puts them back. Assertions check both
 * on-screen text, joined by "|" through TestEnv.texts, and the server objects the app wrote.
 */
package com.quaralia.cmp.workdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.quaralia.TestEnv;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.actys.BudgetListActivity;
import com.quaralia.cmp.workdiary.actys.CGFYAddActivity;
import com.quaralia.cmp.workdiary.actys.CMP_CodeItem_Activity;
import com.quaralia.cmp.workdiary.actys.QTFYAddActivity;
import com.quaralia.cmp.workdiary.actys.WorkAuditDetailActivity;
import com.quaralia.cmp.workdiary.actys.WorkAuditMainActivity;
import com.quaralia.cmp.workdiary.actys.WorkAuditPersonChooseActivity;
import com.quaralia.cmp.workdiary.actys.WorkContentActivity;
import com.quaralia.cmp.workdiary.actys.WorkContentAddActivity;
import com.quaralia.cmp.workdiary.actys.WorkDiaryWriteMainActivity;
import com.quaralia.frame.core.app.BaseLayoutUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.CrmService;
import stubserver.DiaryService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {

    /**
     * Key passed to s.diary for lisi's rows; addEntry, addFee and find all take it alongside the
     * date.
     */
    private static final String LISI = "user-lisi";
    private StubServer s;
    /**
     * ISO yyyy-MM-dd; the day screen receives it as its "Cal" extra, as the first test asserts.
     */
    private final String today = LocalDate.now().toString();
    /** Row of today in a Monday-to-Sunday week list. */
    private final int todayRow = LocalDate.now().getDayOfWeek().getValue() - 1;

    @Before
    public void setUp() throws Exception {
        // Called in every test because besides starting the server once it re-stores the platform
        // address and re-enables ButterKnife clicks.
        s = TestEnv.server();
        // Diaries stay on the shared server between tests; without clearing, an earlier test's
        // entries would show up in this test's week list and day view.
        s.diary.diaries.clear();
    }

    @Test
    public void weekOverviewShowsStatusesMovesBetweenWeeksAndOpensADay() {
        TestEnv.loginOa("lisi", "222222");
        DiaryService.Diary d = s.diary.addEntry(LISI, today, "接口联调", "8");
        // The status is set on the server object directly, so the week list shows a filled day
        // without going through submit.
        d.status = "已填";
        WorkDiaryWriteMainActivity a = Robolectric.buildActivity(WorkDiaryWriteMainActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_rz);
        // The week list fills from a background request, so the row is polled rather than read
        // right after setup.
        TestEnv.waitFor(() -> row(lv, todayRow).contains("已填"));

        // Monday of this week: today minus its row, e.g. on a Wednesday todayRow is 2 and monday
        // is two days back. If monday is the 11th, the previous week's first row must contain
        // "|4日|".
        LocalDate monday = LocalDate.now().minusDays(todayRow);
        a.findViewById(R.id.iv_log_date_left).performClick();
        // The dates change at once; the week's answer closes the loading dialog.
        TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
            && row(lv, 0).contains("|" + monday.minusDays(7).getDayOfMonth() + "日|"));
        // The previous week has no entry, so the same row must not carry the status.
        assertFalse(row(lv, todayRow).contains("已填"));
        a.findViewById(R.id.iv_log_date_right).performClick();
        TestEnv.waitFor(() -> row(lv, todayRow).contains("已填"));

        click(lv, todayRow);
        WorkContentActivity day = TestEnv.next(a, WorkContentActivity.class);
        TestEnv.waitFor(() -> TestEnv.texts(day.findViewById(R.id.ll_gznr)).contains("接口联调"));
        // The date reaches the day screen as the "Cal" extra in ISO form.
        assertEquals(today, day.getIntent().getStringExtra("Cal"));
    }

    @Test
    public void dayDiaryDeletesAnEntryKeepsExperienceShowsFeesAndSubmits() {
        TestEnv.loginOa("lisi", "222222");
        s.diary.addEntry(LISI, today, "需求评审", "3");
        // Both entries land in one diary for the day: after one delete below, d.details holds 1.
        DiaryService.Diary d = s.diary.addEntry(LISI, today, "接口联调", "5");
        // Fee type "01" with amount 50; the fee section later shows it as "交通费|报销金额  |50元".
        s.diary.addFee(LISI, today, "01", "50");
        // "未提交" opens the diary as not yet submitted, so entries can be deleted and the diary
        // submitted.
        WorkContentActivity a = day(d.guid, "未提交").get();
        LinearLayout gznr = a.findViewById(R.id.ll_gznr);
        TestEnv.waitFor(() -> TestEnv.texts(gznr).contains("接口联调"));
        // A rendered entry reads hours, label, then content, each ending in "|".
        assertTrue(TestEnv.texts(gznr).contains("3小时|工作内容  |需求评审"));

        // Child 1 of ll_gznr is the second seeded entry, "接口联调"; item 1 of its dialog deletes it.
        gznr.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("删除成功!", TestEnv.toast());
        assertEquals(1, d.details.size());
        assertFalse(TestEnv.texts(gznr).contains("接口联调"));

        a.findViewById(R.id.btn_workcontent_xinde).performClick();
        AlertDialog xd = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(xd).getView()).setText("评审通过");
        xd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper posts that redraw the entry list with the new experience text.
        ShadowLooper.idleMainLooper();
        assertTrue(TestEnv.texts(gznr).contains("工作心得|评审通过"));

        // The fee section loads only after this button, so the test waits for the server's fee row
        // to appear.
        a.findViewById(R.id.btn_workcontent_drfy).performClick();
        TestEnv.waitFor(() -> TestEnv.texts(a.findViewById(R.id.ll_drfy)).contains("交通费|报销金额  |50元"));
        // TestEnv.toast returns the latest toast, which is still "删除成功!" here; resetting makes it
        // wait for the submit's toast.
        ShadowToast.reset();
        a.getNbBar().nbRightText.performClick();
        assertEquals("提交成功", TestEnv.toast());
        // Submitting writes the status and the experience text onto the server's diary object,
        // then finishes the screen.
        assertEquals("已填", d.status);
        assertEquals("评审通过", d.experience);
        assertTrue(a.isFinishing());
    }

    @Test
    public void workEntryIsAddedWithMissionAndCodeItemsThenEdited() {
        TestEnv.loginOa("lisi", "222222");
        // No guid and no status: a day with no diary yet; the controller is kept so the screen can
        // be paused and resumed later.
        ActivityController<WorkContentActivity> ctl = day("", "");
        WorkContentActivity a = ctl.get();
        a.findViewById(R.id.bt_gznr_add).performClick();
        WorkContentAddActivity add = TestEnv.next(a, WorkContentAddActivity.class);
        Spinner mission = add.findViewById(R.id.sp_wrokcontent_renwuguanlian);
        Spinner category = add.findViewById(R.id.sp_wrokcontent_gongzuoleixing);
        // Both spinners fill from background requests; the category list must hold all 3 items
        // before any selection is made.
        TestEnv.waitFor(() -> mission.getAdapter() != null && category.getAdapter() != null && category.getCount() == 3);
        assertEquals(3, mission.getCount());
        save(add);
        // Saving with no mission chosen is refused before anything is sent.
        assertEquals("请选择关联任务", TestEnv.toast());

        mission.setSelection(1);
        ShadowLooper.idleMainLooper();
        // Choosing mission 1 fills the project name from that mission.
        assertEquals("智慧园区项目", ((EditText) add.findViewById(R.id.et_wrokcontent_projectname)).getText().toString());
        // Another category stays chosen and drops the mission.
        category.setSelection(1);
        assertEquals(1, category.getSelectedItemPosition());
        assertEquals("", ((EditText) add.findViewById(R.id.et_wrokcontent_projectname)).getText().toString());
        category.setSelection(0);
        // Back on category 0, the mission is picked again so the entry is saved with it.
        mission.setSelection(1);
        add.findViewById(R.id.img_down).performClick();
        CMP_CodeItem_Activity picker = TestEnv.next(add, CMP_CodeItem_Activity.class);
        ListView items = picker.findViewById(R.id.lv);
        // The code item picker lists the detail types; row 0 is "需求分析".
        assertEquals("需求分析|", row(items, 0));
        click(items, 0);
        pick(add, picker);
        ShadowToast.reset();
        save(add);
        // With mission and detail set, the hours field is the next check that refuses the save.
        assertEquals("工作时间必填", TestEnv.toast());

        ((EditText) add.findViewById(R.id.et_wrokcontent_gongzuoshijian)).setText("4");
        ((EditText) add.findViewById(R.id.et_wrokcontent_gongzuoneirong)).setText("编写接口文档");
        ShadowToast.reset();
        save(add);
        assertEquals("保存成功", TestEnv.toast());
        // The entry map is the server's own object; the check after the edit reads the same
        // reference, so it expects the edit to update this map in place.
        Map<String, String> entry = s.diary.find(LISI, today).details.get(0);
        // CompletePercent 30 was never typed: the mission selection set it, as the percent test
        // further down relies on too.
        assertEquals("0101|需求调研|30|编写接口文档", entry.get("GZDWorkType") + "|" + entry.get("MissionName") + "|"
            + entry.get("CompletePercent") + "|" + entry.get("GongZuoNR"));

        // Pausing and resuming the day screen makes it fetch the day again, so the new entry
        // shows.
        ctl.pause().resume();
        LinearLayout gznr = a.findViewById(R.id.ll_gznr);
        TestEnv.waitFor(() -> TestEnv.texts(gznr).contains("编写接口文档"));
        gznr.getChildAt(0).performClick();
        // Item 0 of an entry's dialog opens it for editing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        WorkContentAddActivity edit = TestEnv.next(a, WorkContentAddActivity.class);
        TestEnv.waitFor(() -> ((Spinner) edit.findViewById(R.id.sp_wrokcontent_renwuguanlian)).getAdapter() != null);
        // Robolectric's spinner reports setSelection at once, which empties the preset detail text
        // here; a device reports it on layout. The person picks the detail again.
        edit.findViewById(R.id.img_down).performClick();
        CMP_CodeItem_Activity again = TestEnv.next(edit, CMP_CodeItem_Activity.class);
        // Row 1 this time, so the saved detail type changes to "编码开发".
        click(again.findViewById(R.id.lv), 1);
        pick(edit, again);
        ((EditText) edit.findViewById(R.id.et_wrokcontent_gongzuoneirong)).setText("编写并评审接口文档");
        ShadowToast.reset();
        save(edit);
        assertEquals("修改成功!", TestEnv.toast());
        assertEquals("编写并评审接口文档|业务|编码开发|30", entry.get("GongZuoNR") + "|" + entry.get("ContentType") + "|"
            + entry.get("GZDWorkTypeName") + "|" + entry.get("CompletePercent"));
    }

    @Test
    public void workEntryDetailPickerWaitsForCategories() {
        TestEnv.loginOa("lisi", "222222");
        // Copy of the full code list, restored in finally so later tests in the JVM see every
        // item.
        List<Map<String, String>> codes = new ArrayList<>(s.crm.codeItems);
        // Without the "日志明细工作类别" items the detail picker has no categories to show.
        s.crm.codeItems.removeIf(c -> c.get("CodeName").equals("日志明细工作类别"));
        try {
            WorkContentActivity a = day("", "").get();
            a.findViewById(R.id.bt_gznr_add).performClick();
            WorkContentAddActivity add = TestEnv.next(a, WorkContentAddActivity.class);
            TestEnv.waitFor(() -> ((Spinner) add.findViewById(R.id.sp_wrokcontent_gongzuoleixing)).getAdapter() != null);
            add.findViewById(R.id.img_down).performClick();
            // The picker must not open while categories are missing.
            assertEquals(null, shadowOf(add).getNextStartedActivity());
        } finally {
            s.crm.codeItems.clear();
            s.crm.codeItems.addAll(codes);
        }
    }

    @Test
    public void regularAndOtherExpensesAreAddedWithABudgetAndEdited() {
        TestEnv.loginOa("lisi", "222222");
        ActivityController<WorkContentActivity> ctl = day("", "");
        WorkContentActivity a = ctl.get();
        // Opens the fee section of the day before adding an expense from it.
        a.findViewById(R.id.btn_workcontent_drfy).performClick();
        a.findViewById(R.id.btn_workcontent_cgfy).performClick();
        CGFYAddActivity cg = TestEnv.next(a, CGFYAddActivity.class);
        save(cg);
        // A regular expense with no budget is refused.
        assertEquals("请关联预算", TestEnv.toast());
        budget(cg, 1);
        assertEquals("市场推广预算", ((EditText) cg.findViewById(R.id.et_yusuan)).getText().toString());
        // Checks the 70 allowance; the fee list later shows it as "出差补贴" with 70元.
        cg.findViewById(R.id.cb_70).performClick();
        ShadowToast.reset();
        save(cg);
        assertEquals("添加成功!", TestEnv.toast());
        assertTrue(cg.isFinishing());

        a.findViewById(R.id.btn_workcontent_qtfy).performClick();
        QTFYAddActivity q = TestEnv.next(a, QTFYAddActivity.class);
        budget(q, 2);
        ((EditText) q.findViewById(R.id.money)).setText("120");
        q.findViewById(R.id.iv_bxlb).performClick();
        CMP_CodeItem_Activity types = TestEnv.next(q, CMP_CodeItem_Activity.class);
        ListView items = types.findViewById(R.id.lv);
        // The expense types load in the background; all 3 must be in before a row is clicked.
        TestEnv.waitFor(() -> items.getAdapter().getCount() == 3);
        click(items, 1);
        pick(q, types);
        // Type row 1 shows the kilometre field, which the save below fills with 35.
        assertEquals(View.VISIBLE, q.findViewById(R.id.ll_qtfy_gls).getVisibility());
        ((EditText) q.findViewById(R.id.et_qtfy_gls)).setText("35");
        ShadowToast.reset();
        save(q);
        assertEquals("添加成功", TestEnv.toast());

        // Resume refetches the day so both new fees are listed.
        ctl.pause().resume();
        LinearLayout drfy = a.findViewById(R.id.ll_drfy);
        TestEnv.waitFor(() -> TestEnv.texts(drfy).contains("公车加油"));
        assertTrue(TestEnv.texts(drfy).contains("市场推广预算|报销类别  |出差补贴|报销金额  |70元"));
        // Child 1 of ll_drfy is the other expense; item 0 of its dialog edits it.
        drfy.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        QTFYAddActivity edit = TestEnv.next(a, QTFYAddActivity.class);
        // The edit screen comes back with the stored kilometres.
        assertEquals("35", ((EditText) edit.findViewById(R.id.et_qtfy_gls)).getText().toString());
        ((EditText) edit.findViewById(R.id.money)).setText("150");
        ShadowToast.reset();
        save(edit);
        assertEquals("修改成功", TestEnv.toast());
        // Index 1 is the second fee added, the other expense, read fresh from the server.
        Map<String, String> fee = s.diary.find(LISI, today).fees.get(1);
        assertEquals("研发预算|公车加油|150|35", fee.get("BudgetName") + "|" + fee.get("BXType") + "|" + fee.get("BXMoney")
            + "|" + fee.get("KMnum"));
        drfy.getChildAt(0).performClick(); // the allowance keeps its type when edited
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowToast.reset();
        // Saved unchanged; the check below confirms the allowance kept its type.
        save(TestEnv.next(a, QTFYAddActivity.class));
        assertEquals("修改成功", TestEnv.toast());
        assertEquals("出差补贴", s.diary.find(LISI, today).fees.get(0).get("BXType"));
    }

    @Test
    public void auditorApprovesADiaryAndTheWriterSeesIt() {
        DiaryService.Diary d = s.diary.addEntry(LISI, today, "接口联调", "8");
        // CrmService.add takes key/value pairs; the attendance row is kept in `in` because setUp
        // doesn't clear attendance and the test removes it itself.
        Map<String, String> in = CrmService.add(s.crm.attendance, "UserGuid", LISI, "AttendTime", today + " 08:58:00",
            "AttendLocation", "软件园A座");
        d.status = "已填";
        // zhangsan is the auditor here; the diary stays lisi's.
        TestEnv.loginOa("zhangsan", "111111");
        WorkAuditMainActivity m = Robolectric.buildActivity(WorkAuditMainActivity.class).setup().get();
        ListView week = m.findViewById(R.id.lv_rz);
        // The auditor's week row counts people whose diary for that day is not yet audited.
        TestEnv.waitFor(() -> row(week, todayRow).contains("1人未审"));
        click(week, todayRow);
        WorkAuditPersonChooseActivity people = TestEnv.next(m, WorkAuditPersonChooseActivity.class);
        ListView lv = people.findViewById(R.id.lv_rz);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("李四|未审核|", row(lv, 0));
        click(lv, 0);
        WorkAuditDetailActivity det = TestEnv.next(people, WorkAuditDetailActivity.class);
        LinearLayout gznr = det.findViewById(R.id.ll_gznr);
        TestEnv.waitFor(() -> TestEnv.texts(gznr).contains("接口联调"));
        // The attendance record is rendered first, before the entries.
        assertTrue(TestEnv.texts(gznr).startsWith("考勤记录|软件园A座|" + today + " 08:58:00|"));
        s.crm.attendance.remove(in);
        // The last child of ll_gznr is the comment row; its child 1 is the comment field.
        LinearLayout comment = (LinearLayout) gznr.getChildAt(gznr.getChildCount() - 1);
        ((EditText) comment.getChildAt(1)).setText("完成得很好");
        det.findViewById(R.id.btcheck).performClick();
        assertEquals("审核成功!", TestEnv.toast());
        // The audited time CheckWorkSJ comes out as 8, the hours given to addEntry.
        assertEquals("已审|完成得很好|8", d.status + "|" + d.ldps + "|" + d.details.get(0).get("CheckWorkSJ"));

        switchToLisi();
        WorkDiaryWriteMainActivity w = Robolectric.buildActivity(WorkDiaryWriteMainActivity.class).setup().get();
        ListView days = w.findViewById(R.id.lv_rz);
        TestEnv.waitFor(() -> row(days, todayRow).contains("已审"));
        click(days, todayRow);
        WorkContentActivity c = TestEnv.next(w, WorkContentActivity.class);
        TestEnv.waitFor(() -> TestEnv.texts(c.findViewById(R.id.ll_gznr)).contains("点评意见|完成得很好"));
        // An audited diary hides the submit action.
        assertEquals(View.GONE, c.getNbBar().nbRightText.getVisibility());
    }

    @Test
    public void auditorReturnsADiaryWithAReason() {
        DiaryService.Diary d = s.diary.addEntry(LISI, today, "接口联调", "8");
        d.status = "已填";
        TestEnv.loginOa("zhangsan", "111111");
        // Opens the audit detail directly with the extras the person list would pass.
        WorkAuditDetailActivity det = Robolectric.buildActivity(WorkAuditDetailActivity.class, new Intent()
            .putExtra("RZRowGuid", d.guid).putExtra("UserGuid", LISI).putExtra("RZDate", today)
            .putExtra("UserName", "李四")).setup().get();
        TestEnv.waitFor(() -> TestEnv.texts(det.findViewById(R.id.ll_gznr)).contains("接口联调"));
        det.findViewById(R.id.btreturn).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(reason).getView()).setText("请写明联调的接口");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("退回成功", TestEnv.toast());
        // Returning sets the status to "退回" and stores the reason as the diary comment ldps.
        assertEquals("退回|请写明联调的接口", d.status + "|" + d.ldps);

        switchToLisi();
        WorkContentActivity c = day(d.guid, "退回").get();
        TestEnv.waitFor(() -> TestEnv.texts(c.findViewById(R.id.ll_gznr)).contains("点评意见|请写明联调的接口"));
        // A returned diary shows the submit action again, so lisi can resubmit.
        assertEquals(View.VISIBLE, c.getNbBar().nbRightText.getVisibility());
    }

    @Test
    public void emptySubmitOverdueExpenseAndMissingAllowanceAreRefused() {
        TestEnv.loginOa("lisi", "222222");
        WorkContentActivity a = day("", "").get();
        // The day's detail answers first; a save's reply is read under the task started last.
        TestEnv.waitFor(() -> a.findViewById(BaseLayoutUtil.getProgressItemId()).getVisibility() == View.GONE);
        save(a);
        // Submitting a day with no entries is refused and the screen stays open.
        assertEquals("请先填写工作内容", TestEnv.toast());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btn_workcontent_drfy).performClick();
        a.findViewById(R.id.btn_workcontent_cgfy).performClick();
        CGFYAddActivity cg = TestEnv.next(a, CGFYAddActivity.class);
        // Budget row 0 with no allowance checked is refused.
        budget(cg, 0);
        ShadowToast.reset();
        save(cg);
        assertEquals("请选择补贴项!", TestEnv.toast());

        // Three days back, a date the app treats as overdue for adding expenses.
        String old = LocalDate.now().minusDays(3).toString();
        WorkContentActivity late = Robolectric.buildActivity(WorkContentActivity.class,
            new Intent().putExtra("Cal", old).putExtra("status", "")).setup().get();
        ShadowToast.reset();
        late.findViewById(R.id.btn_workcontent_qtfy).performClick();
        assertEquals("逾期不能添加!", TestEnv.toast());
        // The refusal happens before any expense screen is started.
        assertEquals(null, shadowOf(late).getNextStartedActivity());
    }

    @Test
    public void fullPercentAndUnpaddedPickedDatesAreReadRight() throws Exception {
        TestEnv.loginOa("lisi", "222222");
        DiaryService.Diary d = s.diary.addEntry(LISI, today, "上线发布", "2");
        // 100 on the server object so the edit screen must select "100%" in the percent spinner.
        d.details.get(0).put("CompletePercent", "100");
        WorkContentActivity a = day(d.guid, "未提交").get();
        LinearLayout gznr = a.findViewById(R.id.ll_gznr);
        TestEnv.waitFor(() -> TestEnv.texts(gznr).contains("100%"));
        gznr.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        WorkContentAddActivity edit = TestEnv.next(a, WorkContentAddActivity.class);
        // Read once the mission list is in: its spinner's selection also sets the percent.
        TestEnv.waitFor(() -> ((Spinner) edit.findViewById(R.id.sp_wrokcontent_renwuguanlian)).getAdapter() != null);
        assertEquals("100%", ((Spinner) edit.findViewById(R.id.sp_wrokcontent_wanchengbili)).getSelectedItem());

        // The date picker gives "2024-3-5"; the shown week starts on Monday 2024-03-11.
        assertEquals(-1, CMPWorkdiaryAction.getLagWeek("2024-03-11", "2024-3-5"));
        // 03-17 is the Sunday of the shown week, so 0.
        assertEquals(0, CMPWorkdiaryAction.getLagWeek("2024-03-11", "2024-3-17"));
        // 03-25 is 14 days after 03-11, two weeks on.
        assertEquals(2, CMPWorkdiaryAction.getLagWeek("2024-03-11", "2024-3-25"));
    }

    /** Logs zhangsan out, as quitting does, and lisi in. */
    private static void switchToLisi() {
        FrmDBService.setSecurityValue("MOAConfigKeys_ISLogin", "0");
        TestEnv.loginOa("lisi", "222222");
    }

    /**
     * Opens today's day screen; an empty guid means no diary yet, and setup runs it through
     * create, start and resume.
     */
    private ActivityController<WorkContentActivity> day(String guid, String status) {
        return Robolectric.buildActivity(WorkContentActivity.class, new Intent().putExtra("Cal", today)
            .putExtra("RZRowGuid", guid).putExtra("status", status)).setup();
    }

    /** Picks a budget row in the budget list opened from the expense screen. */
    private static void budget(Activity expense, int position) {
        expense.findViewById(R.id.iv_yusuan).performClick();
        BudgetListActivity b = TestEnv.next(expense, BudgetListActivity.class);
        ListView lv = b.findViewById(R.id.lv_budget);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 3);
        click(lv, position);
        // The budget list's result goes back to the expense screen by hand, with the list's own
        // intent as the request.
        shadowOf(expense).receiveResult(b.getIntent(), shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    /** Confirms a code item picker and hands its result back. */
    private static void pick(Activity from, CMP_CodeItem_Activity picker) {
        // The nav bar's right text confirms the picker's selection and sets its result.
        picker.getNbBar().nbRightText.performClick();
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void save(MOABaseActivity a) {
        // On these screens the nav bar's right text is the save or submit action.
        a.getNbBar().nbRightText.performClick();
    }

    private static String row(ListView lv, int position) {
        // Renders a fresh row from the adapter with no recycled view, so it reflects the current
        // data even before the ListView lays out.
        return TestEnv.texts(lv.getAdapter().getView(position, null, lv));
    }

    private static void click(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        // Item clicks post follow-up work; idling runs it before the test reads the result.
        ShadowLooper.idleMainLooper();
    }
}
