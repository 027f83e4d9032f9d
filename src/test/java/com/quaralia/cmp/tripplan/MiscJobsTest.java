/*
 * Drives three screens of the app under Robolectric against the server from TestEnv.server(),
 * asserting both on what the screens show and on the records that server keeps in s.misc and
 * s.crm. Before each test, setUp empties the report, feedback and attachment lists and logs in.
 * Trip plans and attendance records are not cleared, so the tests read the last entry or compare
 * against a size taken first. The helpers row and click build a row's view straight from the
 * adapter, then read its text or fire an item click. Both then drain the main looper so that work
 * posted by the click has run before the next assertion.
 */
package com.quaralia.cmp.tripplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.cmp.kaoqin.actys.CMPKaoqinActivty;
import com.quaralia.cmp.tripplan.actys.CMP_AddTripPlan_Activity;
import com.quaralia.cmp.tripplan.actys.CMP_BusinessTripPlan_Activity;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.tripplan.actys.CMP_TripPlanList_Activity;
import com.quaralia.cmp.zeroreport.actys.CMP_ZReportAddView_Activity;
import com.quaralia.cmp.zeroreport.actys.CMP_ZeroReportList_Activity;
import com.quaralia.cmp.zeroreport.actys.CMP_ZeroReportLooker_Activity;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;

import stubserver.CrmService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /**
     * Kept so the tests can read and change the records the server stores.
     */
    private StubServer s;
    private final String today = LocalDate.now().toString();
    /** Row of today in a Monday-to-Sunday week list. */
    private final int todayRow = LocalDate.now().getDayOfWeek().getValue() - 1;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        s.misc.reports.clear();
        s.misc.feedbacks.clear();
        s.misc.attachments.clear();
        // Later checks depend on this login, such as the feedback's DisplayName and the traveller
        // picker's preselected person.
        TestEnv.loginOa("lisi", "222222");
    }

    @Test
    public void tripPlansListADayAndAddAPlanWithRegionAndTravellers() {
        CMP_BusinessTripPlan_Activity days = Robolectric.buildActivity(CMP_BusinessTripPlan_Activity.class).setup().get();
        // The contact data must be synced before the traveller picker further down has people to
        // list.
        MOAContactAction contacts = new MOAContactAction(days);
        contacts.synData();
        TestEnv.waitFor(contacts::hasSynData);
        ListView lv = days.findViewById(R.id.lv);
        assertEquals(6, lv.getAdapter().getCount());
        // Row 1 is today's row in the six-row day list, and clicking it opens the plan list with
        // today's date as the dateStr extra.
        assertTrue(row(lv, 1).startsWith("今|"));
        click(lv, 1);
        CMP_TripPlanList_Activity list = TestEnv.next(days, CMP_TripPlanList_Activity.class);
        assertEquals(today, list.getIntent().getStringExtra("dateStr"));
        ListView plans = list.findViewById(R.id.lv);
        TestEnv.waitFor(() -> plans.getAdapter() != null);
        // The expected strings give each field of the row followed by "|".
        assertEquals("办公室|李四|昌吉市|" + today + " 09:00 至 " + today + " 18:00|系统巡检|", row(plans, 0));

        days.getNbBar().nbRightText.performClick();
        CMP_AddTripPlan_Activity add = TestEnv.next(days, CMP_AddTripPlan_Activity.class);
        ((EditText) add.findViewById(R.id.etGznr)).setText("设备验收");
        ((Spinner) add.findViewById(R.id.spKssj)).setSelection(17);
        add.getNbBar().nbRightText.performClick();
        assertEquals("出差截止时间不能在起始时间之前，请重新选择！", TestEnv.toast());
        ((Spinner) add.findViewById(R.id.spKssj)).setSelection(8);
        add.getNbBar().nbRightText.performClick();
        assertEquals("请选择出差地区！", TestEnv.toast());

        add.findViewById(R.id.llCcdq).performClick();
        CMP_RegionChoose_Activity region = TestEnv.next(add, CMP_RegionChoose_Activity.class);
        ListView rl = region.findViewById(R.id.lv);
        TestEnv.waitFor(() -> rl.getAdapter().getCount() == 2);
        assertEquals("江苏省|", row(rl, 0));
        // Clicking row 1 and then row 0 drills down two levels, and the list is replaced by two
        // districts. The final click on row 1 selects one, which the confirm button counts as 1.
        click(rl, 1);
        click(rl, 0);
        assertEquals("天山区|沙依巴克区|", row(rl, 0) + row(rl, 1));
        click(rl, 1);
        assertEquals("确定(1)", region.getNbBar().nbRightText.getText().toString());
        region.getNbBar().nbRightText.performClick();
        // Robolectric does not pass a started activity's result back by itself, so the region
        // screen's result is handed to the add screen here.
        shadowOf(add).receiveResult(region.getIntent(), shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        // The field shows the district name, while the stored Area at the end holds a code.
        assertEquals("沙依巴克区;", ((TextView) add.findViewById(R.id.tvCcdq)).getText().toString());

        add.findViewById(R.id.llCcry).performClick();
        MOAChoosePersonActivity person = TestEnv.next(add, MOAChoosePersonActivity.class);
        ListView pl = person.findViewById(R.id.moa_chooseperson_listview);
        // Two clicks on row 0 select and then deselect, yet the count stays 1, so one person is
        // already chosen on entry; the third click raises it to 2.
        click(pl, 0);
        click(pl, 0);
        assertEquals("确定(1)", person.getNbBar().nbRightText.getText().toString());
        click(pl, 0);
        assertEquals("确定(2)", person.getNbBar().nbRightText.getText().toString());
        person.getNbBar().nbRightText.performClick();
        assertTrue(((TextView) add.findViewById(R.id.tvCcry)).getText().toString().contains("张三;"));

        ((EditText) add.findViewById(R.id.etKhmc)).setText("天山客户");
        add.getNbBar().nbRightText.performClick();
        // Saving is asynchronous, so the toast and stored plan are checked only once the screen
        // has finished.
        TestEnv.waitFor(add::isFinishing);
        assertEquals("添加成功", TestEnv.toast());
        // The list of plans is not cleared between tests, so the newly added plan is the last
        // entry.
        Map<String, String> plan = s.misc.tripPlans.get(s.misc.tripPlans.size() - 1);
        assertEquals("650103;|设备验收|天山客户|08:00|17:00", plan.get("Area") + "|" + plan.get("WorkContent") + "|"
            + plan.get("Address") + "|" + plan.get("StartTimeHour") + "|" + plan.get("EndTimeHour"));

        // Reopening today's list shows the new plan with its traveller and district alongside the
        // earlier one.
        click(lv, 1);
        CMP_TripPlanList_Activity again = TestEnv.next(days, CMP_TripPlanList_Activity.class);
        ListView plans2 = again.findViewById(R.id.lv);
        TestEnv.waitFor(() -> plans2.getAdapter() != null);
        String all = TestEnv.texts(plans2);
        assertTrue(all, all.contains("张三|沙依巴克区|") && all.contains("设备验收"));
    }

    @Test
    public void zeroReportWeekAddWithPhotoViewFeedbackCloseAndEdit() throws Exception {
        // The controller is kept so the list can be paused and resumed later, which makes it
        // reload the week.
        ActivityController<CMP_ZeroReportList_Activity> wc = Robolectric.buildActivity(CMP_ZeroReportList_Activity.class).setup();
        CMP_ZeroReportList_Activity week = wc.get();
        ListView lv = week.findViewById(R.id.lv);
        // A tap is ignored until the week's reports have loaded.
        TestEnv.waitFor(() -> {
            click(lv, todayRow);
            return shadowOf(week).peekNextStartedActivity() != null;
        });
        CMP_ZReportAddView_Activity add = TestEnv.next(week, CMP_ZReportAddView_Activity.class);

        add.findViewById(R.id.ivAddAttach).performClick();
        menu("拍照");
        // Picking the camera item starts an image-capture request for a result, with the target
        // file given in EXTRA_OUTPUT.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes fixed bytes to the file the app asked for, which plays the role of the
        // camera.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        // The result intent is empty, because the app reads the photo from the path it chose
        // itself.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestEnv.waitFor(() -> ((ListView) add.findViewById(R.id.lv)).getAdapter().getCount() == 1);
        // The photo counts as loaded only after the server holds it as an attachment.
        assertEquals(1, s.misc.attachments.size());

        ((EditText) add.findViewById(R.id.etReport)).setText("发现一处隐患");
        add.findViewById(R.id.btSubmit).performClick();
        TestEnv.waitFor(add::isFinishing);
        Map<String, String> rep = s.misc.reports.get(0);
        // A report with text is stored with IsNullProblem 0 and Status 0.
        assertEquals("发现一处隐患|0|0", rep.get("Content") + "|" + rep.get("IsNullProblem") + "|" + rep.get("Status"));
        assertTrue(rep.get("RecordData").startsWith(today));

        wc.pause().resume();
        // After the reload, today's row shows the filled state.
        TestEnv.waitFor(() -> row(lv, todayRow).endsWith("已填|"));
        click(lv, todayRow);
        CMP_ZeroReportLooker_Activity look = TestEnv.next(week, CMP_ZeroReportLooker_Activity.class);
        look.findViewById(R.id.rlAttachBlock).performClick(); // before the detail has arrived
        WebView wv = look.findViewById(R.id.wvWebInfo);
        // The detail arrives asynchronously, so the test waits until the WebView has been given
        // HTML.
        TestEnv.waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("发现一处隐患"));
        assertEquals("1", ((TextView) look.findViewById(R.id.tvAttachTips)).getText().toString());

        look.findViewById(R.id.rlOperationBlock).performClick();
        menu("添加反馈");
        // The feedback item opens an input dialog, which is the latest alert dialog.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.etInput)).setText("请尽快整改");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("请尽快整改"));
        assertEquals("李四", s.misc.feedbacks.get(0).get("DisplayName"));

        look.findViewById(R.id.rlOperationBlock).performClick();
        menu("办结报告");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // rep is the map the server holds, so closing the report changes its Status to "1" in
        // place.
        TestEnv.waitFor(() -> "1".equals(rep.get("Status")));

        look.findViewById(R.id.rlOperationBlock).performClick();
        menu("修改");
        CMP_ZReportAddView_Activity edit = TestEnv.next(look, CMP_ZReportAddView_Activity.class);
        assertEquals("修改", ((TextView) edit.findViewById(R.id.btSubmit)).getText().toString());
        ((EditText) edit.findViewById(R.id.etReport)).setText("隐患已整改");
        edit.findViewById(R.id.btSubmit).performClick();
        TestEnv.waitFor(edit::isFinishing);
        // Editing replaces the content and keeps the closed status.
        assertEquals("隐患已整改|1", rep.get("Content") + "|" + rep.get("Status"));

        // todayRow + 7 days back reaches the Monday of the previous week; on a Wednesday that is 2
        // + 7 = 9 days.
        String lastMonday = LocalDate.now().minusDays(todayRow + 7).toString();
        // An empty report with IsNullProblem 1 is put straight into the server's list for that
        // Monday.
        CrmService.add(s.misc.reports, "UserGuid", "user-lisi", "Content", "", "IsNullProblem", "1", "Status", "0",
            "RecordData", lastMonday + " 08:30:00");
        // The left arrow moves the list back one week, and row 0 then shows the empty-report mark.
        week.findViewById(R.id.iv_log_date_left).performClick();
        TestEnv.waitFor(() -> row(lv, 0).endsWith("零|"));
        // Empties the queue of started activities so that the assertion below sees only what the
        // next click starts.
        while (shadowOf(week).getNextStartedActivity() != null) {
            continue;
        }
        click(lv, 1);
        assertNull("an old day without a report opens nothing", shadowOf(week).getNextStartedActivity());
    }

    @Test
    public void checkInAtANearbyPlaceAndListTodaysRecords() {
        System.setProperty("baidu.lat", "43.8256");
        System.setProperty("baidu.lng", "87.6168");
        // Attendance records are kept across tests, so the new record is found by the size taken
        // here.
        int before = s.crm.attendance.size();
        // The location set through the two system properties above shows up as the first row of
        // the place list.
        CMPKaoqinActivty map = Robolectric.buildActivity(CMPKaoqinActivty.class).setup().get();
        ListView poi = map.findViewById(R.id.poiList);
        TestEnv.waitFor(() -> poi.getAdapter().getCount() == 3);
        assertEquals("43.8256,87.6168|43.83,87.62|", row(poi, 0));
        // Choosing a place asks for confirmation, and the positive button sends the check-in.
        click(poi, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("签到成功", TestEnv.toast());
        assertEquals(before + 1, s.crm.attendance.size());
        assertEquals("43.83,87.6243.8266,87.6168附近", s.crm.attendance.get(before).get("AttendLocation"));

        // The nav bar's right text opens the list of today's records, which includes the new
        // location.
        map.getNbBar().nbRightText.performClick();
        FrmCaseContentActivity records = TestEnv.next(map, FrmCaseContentActivity.class);
        ListView rl = records.findViewById(R.id.listView);
        TestEnv.waitFor(() -> rl.getAdapter() != null);
        assertTrue(TestEnv.texts(rl).contains("43.83,87.6243.8266,87.6168附近"));
    }

    /** Clicks the item of the action sheet shown last. */
    private static void menu(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // If no view has the title, find returns null and the click throws, which fails the test.
        find(d.getWindow().getDecorView(), title).performClick();
        // Runs the work posted by the item click before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly, or null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static String row(ListView lv, int position) {
        // A fresh row view is built from the adapter with no recycled view, so any position can be
        // read whether or not it is on screen.
        return TestEnv.texts(lv.getAdapter().getView(position, null, lv));
    }

    private static void click(ListView lv, int position) {
        // The position is passed as the item id too.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }
}
