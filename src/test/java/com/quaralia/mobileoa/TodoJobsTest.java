package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltemex.showpdf.DJContentView;
import com.quaralia.TestEnv;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.mobileoa.actys.MOAAttachListActivity;
import com.quaralia.mobileoa.actys.MOAChooseAttachListActivity;
import com.quaralia.mobileoa.actys.MOAChooseAttachManagerActivity;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachListActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.quaralia.mobileoa.actys.MOATodoDetailActivity;
import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mobileoa.actys.MOATodoNextStepActivity;
import com.quaralia.mobileoa.actys.MoaTodoStepActivity;
import com.quaralia.mobileoa.model.MoaOperationModel;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TodoJobsTest {

    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // Tests mark items done, delete materials and upload files, so the to-do data is reset
        // before every test.
        s.todo.reset();
        TestEnv.loginOa("zhangsan", "111111");
    }

    @Test
    public void todoListPagesFiltersSearchesSwitchesToDoneAndOpensAnItemFromAPush() throws Exception {
        // A type-1 message for zhangsan posts a notification; its content intent is then used to
        // open the list, just as tapping the push would.
        MOAMessagePushAction.messageArrived(MOAMessagePushAction.MessagePushTopic,
            "<UserGuid><![CDATA[user-zhangsan]]></UserGuid><Type><![CDATA[1]]></Type><Content><![CDATA[新待办]]></Content>");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        MOATodoListActivity a = Robolectric.buildActivity(MOATodoListActivity.class, intent).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        // The first page holds 20 rows, and a footer stays while more may follow.
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 20);
        assertEquals(1, lv.getFooterViewsCount());
        lv.setSelection(lv.getCount() - 1);
        ShadowLooper.idleMainLooper();
        // Robolectric does not fire the scroll listener on its own, so the idle scroll state is
        // sent by hand after selecting the last row.
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据!", TestEnv.toast());
        // The second page adds 5 rows (20 + 5 = 25), and the footer is removed when no more data
        // remains.
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 25);
        assertEquals(0, lv.getFooterViewsCount());

        a.getNbBar().nbRight.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gvIcon);
        // Grid item 2 in the type popup filters the list down to 8 items.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 8);
        assertEquals("关于采购办公设备的请示", row(lv, 0).split("\\|")[0]);

        ((EditText) a.findViewById(R.id.etKeyWord)).setText("采购");
        a.findViewById(R.id.btSearch).performClick();
        // Search narrows the filtered 8 to 1; clearing the text and searching again brings back
        // the 8.
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 1);
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("");
        a.findViewById(R.id.btSearch).performClick();
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 8);
        a.getNbBar().nbRight.performClick();
        // Grid item 3 brings back the full first page of 20.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 20);

        click(a.getWindow().getDecorView(), "已办");
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 1 && row(lv, 0).startsWith("上周例会纪要"));
        s.todo.find("todo-3").done = true;
        s.todo.find("todo-3").clientIdentifier = "223b3af7-3ff4-4b53-8fa7-85f89779c1c5"; // a bus application
        // SwipeRefreshLayout has no public way to fire its listener, so its private mListener
        // field is read by reflection and onRefresh is called.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(a.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 2);
        tap(lv, 0);
        assertEquals("0", shadowOf(a).getNextStartedActivity().getStringExtra("istodo"));
        tap(lv, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MOATodoDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 opens the detail screen for done-1, as a done item (istodo "0").
        assertEquals("done-1|0", open.getStringExtra("messageitemguid") + "|" + open.getStringExtra("istodo"));

        // The search text still shown keeps filtering after a tab switch and a type filter.
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("事项1");
        a.findViewById(R.id.btSearch).performClick();
        // On the done tab the keyword matches nothing; the tab switch and the type filter below
        // still apply it (11 to-dos, then 5).
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 0);
        click(a.getWindow().getDecorView(), "待办");
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 11);
        a.getNbBar().nbRight.performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        TestEnv.waitFor(() -> a.handleAdapter.getCount() == 5);
    }

    @Test
    public void todoDetailShowsFormStepsAttachmentsAndGoesToTheNextStep() {
        MOATodoDetailActivity a = detail("todo-1");
        WebView form = a.findViewById(R.id.webForm);
        // The form WebView loads a URL ending in the item's guid.
        TestEnv.waitFor(() -> String.valueOf(shadowOf(form).getLastLoadedUrl()).endsWith("Form?MessageItemGuid=todo-1"));
        // Time is advanced so the operation popup exists before it is read as the latest popup
        // window.
        TestEnv.idle(600);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_operatemenu_step).performClick();
        MoaTodoStepActivity steps = TestEnv.next(a, MoaTodoStepActivity.class);
        WebView sw = steps.findViewById(R.id.wvStep);
        // Robolectric loads no pages, so onPageFinished is called by hand; the screen then loads a
        // URL carrying the step's opinion and handler.
        shadowOf(sw).getWebViewClient().onPageFinished(sw, MoaTodoStepActivity.StepPageUrl);
        assertTrue(shadowOf(sw).getLastLoadedUrl().contains("'请审核。','王五[拟稿]'"));

        menu.getContentView().findViewById(R.id.btn_operatemenu_attach).performClick();
        MOAAttachListActivity attach = TestEnv.next(a, MOAAttachListActivity.class);
        ListView lv = attach.findViewById(R.id.lvAttach);
        assertTrue(row(lv, 1).startsWith("会议议程.txt|"));
        // A long press on row 1 asks for confirmation; the positive button deletes the material on
        // the stub and in the list.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("附件已删除!", TestEnv.toast());
        assertEquals(1, s.todo.find("todo-1").materials.size());
        assertEquals(1, lv.getAdapter().getCount());

        a.getNbBar().nbRightText.performClick();
        // The action button opens a dialog of operations; choosing one starts the next-step screen
        // carrying that operation model.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "送部门审核");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MOATodoNextStepActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("op-send", ((MoaOperationModel) next.getSerializableExtra("operationmodel")).OperationGuid);
    }

    @Test
    public void pdfFormOpensInTheSignViewWhileTheLicenceIsRefused() throws Exception {
        MOATodoDetailActivity a = detail("todo-2");
        LinearLayout pdf = a.findViewById(R.id.pdfForm);
        // The PDF form is added to the pdfForm container as a DJContentView, and the web form is
        // hidden.
        TestEnv.waitFor(() -> pdf.getChildCount() == 1);
        assertTrue(pdf.getChildAt(0) instanceof DJContentView);
        assertEquals(View.GONE, a.findViewById(R.id.webForm).getVisibility());
        // The file at getAIPFilePath holds exactly the bytes served for the form.
        assertEquals("%PDF-1.4 stand-in", new String(Files.readAllBytes(new File(MOATodoAction.getAIPFilePath()).toPath()), StandardCharsets.UTF_8));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.linShouxie)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linShouxie).getVisibility());
    }

    @Test
    public void nextStepPicksPeopleOpinionSmsAndUrgencyThenTheItemMovesToDone() {
        MOATodoDetailActivity a = detail("todo-1");
        TestEnv.waitFor(() -> a.getNbBar().nbRightText.getVisibility() == View.VISIBLE);
        // Clearing the sync time first means a non-empty value afterwards marks this sync's end,
        // so the person picker has contacts.
        FrmDBService.setConfigValue("Key_Syn_Time", "");
        new MOAContactAction(a).synData();
        TestEnv.waitFor(() -> !FrmDBService.getConfigValue("Key_Syn_Time").isEmpty());
        a.getNbBar().nbRightText.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "送部门审核");
        MOATodoNextStepActivity n = TestEnv.next(a, MOATodoNextStepActivity.class);
        View root = n.findViewById(R.id.linAllView);
        // Texts under the root are joined with '|' in view order.
        assertTrue(TestEnv.texts(root).contains("拟稿|当前操作：|送部门审核|"));
        // One person is preselected for the step.
        assertEquals("1", ((TextView) n.findViewById(R.id.tvChoosedPerosn)).getText().toString());

        n.findViewById(R.id.ibAddUser).performClick();
        MOAChoosePersonActivity pick = TestEnv.next(n, MOAChoosePersonActivity.class);
        ListView people = pick.findViewById(R.id.moa_chooseperson_listview);
        // Three taps on row 0 end with two people chosen, which the confirm label "(2)" and the
        // count on the step screen show.
        tap(people, 0);
        tap(people, 0);
        assertTrue(row(people, 0).startsWith("张三"));
        tap(people, 0);
        click(pick.getWindow().getDecorView(), "确定(2)");
        assertEquals("2", ((TextView) n.findViewById(R.id.tvChoosedPerosn)).getText().toString());

        n.getNbBar().nbRightText.performClick();
        // Submitting without an opinion only toasts; the stub item stays not done.
        assertEquals("请填写意见!", TestEnv.toast());
        assertFalse(s.todo.find("todo-1").done);
        n.findViewById(R.id.btncommOpinion).performClick();
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The common opinion is picked first; the personal opinion is appended to it, which gives
        // the combined text below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        n.findViewById(R.id.btnPersonOpinion).performClick();
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("同意。已阅，同意。", ((EditText) n.findViewById(R.id.etTodoOpinion)).getText().toString());
        // Turns on the SMS toggle; the urgency row opens a dialog where an option is picked by its
        // text.
        n.findViewById(R.id.tbsendMessage).performClick();
        n.findViewById(R.id.linImport).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "紧急");
        ShadowToast.reset();
        n.getNbBar().nbRightText.performClick();
        assertEquals("处理完成!", TestEnv.toast());
        assertTrue(n.isFinishing());
        // The submission sends SendSms "1", SendSms_JJCD "3" and the opinion text.
        assertEquals("1|3|同意。已阅，同意。", str("SendSms") + "|" + str("SendSms_JJCD") + "|" + str("Opinion"));
        String persons = s.todo.lastDeal.getAsJsonArray("TargetActivityList").get(0).getAsJsonObject()
            .getAsJsonObject("TargetActivityInfo").get("HandlePerson").getAsString();
        assertTrue(persons.contains("user-lisi;") && persons.contains("user-zhangsan;"));

        MOATodoListActivity list = Robolectric.buildActivity(MOATodoListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        TestEnv.waitFor(() -> list.handleAdapter.getCount() == 20);
        assertTrue(row(lv, 0).startsWith("关于采购办公设备的请示"));
        click(list.getWindow().getDecorView(), "已办");
        TestEnv.waitFor(() -> list.handleAdapter.getCount() == 2);
        assertTrue(row(lv, 0).startsWith("关于召开年度工作会议的通知"));
    }

    @Test
    public void editedBodyIsUploadedWhenTheEditorSavesIt() throws Exception {
        // The controller is kept so the detail screen can be paused and resumed around the
        // attachment view.
        ActivityController<MOATodoDetailActivity> dc = Robolectric.buildActivity(MOATodoDetailActivity.class,
            new Intent().putExtra("messageitemguid", "todo-1").putExtra("istodo", "1")).setup();
        MOATodoDetailActivity a = dc.get();
        // An attachment is viewed first: its download manager takes the download listener meanwhile.
        MOAAttachListActivity attach = attachments(a);
        dc.pause();
        // The latch stalls the stub's download until the manager screen has started.
        CountDownLatch head = new CountDownLatch(1);
        s.todo.hold = head;
        tap(attach.findViewById(R.id.lvAttach), 1);
        MOADownloadAttachManagerActivity m = TestEnv.next(attach, MOADownloadAttachManagerActivity.class);
        s.todo.hold = null;
        head.countDown();
        // The manager lists the downloaded file, then opens it (500 ms on).
        TestEnv.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        // The first started activity is the list of downloaded files; it is discarded, and time is
        // then advanced in 100 ms steps until the opening intent appears.
        shadowOf(m).getNextStartedActivity();
        TestEnv.waitFor(() -> {
            TestEnv.idle(100);
            return shadowOf(m).getNextStartedActivity() != null;
        });
        // Resuming the detail screen gives it back the download listener, so its body edit button
        // can appear.
        dc.resume();
        TestEnv.waitFor(() -> a.findViewById(R.id.btnZwbj).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btnZwbj).performClick();
        TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent wps = shadowOf(a).getNextStartedActivity();
        // The body opens in WPS as an msword document; the file path comes from the intent's data
        // URI.
        assertEquals("cn.wps.moffice_eng|application/msword", wps.getPackage() + "|" + wps.getType());
        File doc = new File(wps.getData().getPath());
        assertEquals("会议通知正文", new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));
        Files.write(doc.toPath(), "修改后的正文".getBytes(StandardCharsets.UTF_8));
        ShadowToast.reset();
        // The AfterSaved broadcast names this app as ThirdPartyPackage, which makes the detail
        // screen upload the saved file.
        a.sendBroadcast(new Intent("cn.wps.moffice.broadcast.AfterSaved").putExtra("ThirdPartyPackage", a.getPackageName()));
        TestEnv.waitFor(() -> "正文编辑修改完成!".equals(ShadowToast.getTextOfLatestToast()));
        // The stub now stores the edited text under the body material id mat-zw.
        assertEquals("修改后的正文", new String(s.todo.files.get("mat-zw"), StandardCharsets.UTF_8));

        // An empty saved file makes the upload fail with a toast, and the stub has recorded 2
        // uploads after the two saves.
        Files.write(doc.toPath(), new byte[0]);
        ShadowToast.reset();
        a.sendBroadcast(new Intent("cn.wps.moffice.broadcast.AfterSaved").putExtra("ThirdPartyPackage", a.getPackageName()));
        TestEnv.waitFor(() -> "发文原稿上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, s.todo.uploads.size());

        // Opening the body again must not add another entry to the download list.
        a.findViewById(R.id.btnZwbj).performClick();
        TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The viewed attachment and the body, each listed once.
        assertEquals(2, new MOADownLoadAction(a).getDownloadListByType("TODO").size());
    }

    @Test
    public void attachmentDownloadPausesResumesIsDeletedAndDownloadedFilesAreChosenByType() throws Exception {
        MOAAttachListActivity attach = attachments(detail("todo-1"));
        ListView lv = attach.findViewById(R.id.lvAttach);
        CountDownLatch head = new CountDownLatch(1), body = new CountDownLatch(1);
        // head stalls the download before it starts; later body takes its place, so releasing head
        // leaves the download stalled in progress.
        s.todo.hold = head;
        tap(lv, 1);
        MOADownloadAttachManagerActivity m = TestEnv.next(attach, MOADownloadAttachManagerActivity.class);
        TestEnv.idle(600);
        ListView dl = m.findViewById(R.id.moa_attach_manager_listview);
        assertTrue(row(dl, 0).startsWith("会议议程.txt|"));
        s.todo.hold = body;
        head.countDown();
        TestEnv.waitFor(() -> status(dl) == R.drawable.moa_download_start);
        // The status icon is clicked on a freshly built row view; it moves from start to stop.
        dl.getAdapter().getView(0, null, dl).findViewById(R.id.moa_download_adapter_status_icon).performClick();
        TestEnv.waitFor(() -> status(dl) == R.drawable.moa_download_stop);
        s.todo.hold = null;
        // With hold cleared, a second click resumes the download, which then opens the finished
        // list.
        dl.getAdapter().getView(0, null, dl).findViewById(R.id.moa_download_adapter_status_icon).performClick();
        TestEnv.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        body.countDown();
        MOADownloadAttachListActivity done = TestEnv.next(m, MOADownloadAttachListActivity.class);
        ListView files = done.findViewById(R.id.lvAttach);
        assertEquals("待办", done.getNbBar().nbTitle.getText().toString());
        // The finished list is titled with the to-do type and lists the downloaded file.
        assertTrue(row(files, 0).startsWith("会议议程.txt|"));
        // The download thread queues the file's opening (500 ms on) after starting the list.
        TestEnv.waitFor(() -> {
            TestEnv.idle(100);
            return shadowOf(m).peekNextStartedActivity() != null;
        });
        File txt = new File(shadowOf(m).getNextStartedActivity().getData().getPath());
        // The file opened by the download holds the material's text.
        assertEquals("一、总结；二、部署。", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        // A downloaded file deleted on the phone is fetched again when its attachment is tapped.
        assertTrue(txt.delete());
        tap(lv, 1);
        TestEnv.next(attach, MOADownloadAttachManagerActivity.class);
        // The wait ends when the download queue is empty and the file is back at its full UTF-8
        // byte length.
        TestEnv.waitFor(() -> new MOADownLoadAction(attach).getDownloadList().isEmpty()
            && txt.length() == "一、总结；二、部署。".getBytes(StandardCharsets.UTF_8).length);

        s.todo.hold = head = new CountDownLatch(1);
        tap(lv, 0);
        MOADownloadAttachManagerActivity m2 = TestEnv.next(attach, MOADownloadAttachManagerActivity.class);
        TestEnv.idle(600);
        ListView dl2 = m2.findViewById(R.id.moa_attach_manager_listview);
        assertTrue(row(dl2, 0).startsWith("正文.doc|"));
        // A long press removes the stalled download from the manager list before the latch is
        // released.
        dl2.getOnItemLongClickListener().onItemLongClick(dl2, null, 0, 0);
        assertEquals(0, dl2.getAdapter().getCount());
        s.todo.hold = null;
        head.countDown();
        // On the finished tab, row 0 opens the downloaded list, which holds one file.
        m2.findViewById(R.id.moa_attach_manager_finish_tab).performClick();
        tap(dl2, 0);
        ListView again = TestEnv.next(m2, MOADownloadAttachListActivity.class).findViewById(R.id.lvAttach);
        assertEquals(1, again.getAdapter().getCount());

        MOAChooseAttachManagerActivity cm = Robolectric.buildActivity(MOAChooseAttachManagerActivity.class).setup().get();
        tap(cm.findViewById(R.id.moa_attach_manager_listview), 0);
        List<String> chosen = new ArrayList<>();
        // The tag and the callback are static fields, set before the chooser screen is read; the
        // callback records each chosen file as tag:name.
        MOAChooseAttachListActivity.tag = "mail";
        MOAChooseAttachListActivity.checkFileCallBack = (tag, list, map) -> list.forEach(f -> chosen.add(tag + ":" + f.Name));
        MOAChooseAttachListActivity c = TestEnv.next(cm, MOAChooseAttachListActivity.class);
        ListView pick = c.findViewById(R.id.moa_attach_manager_listview);
        tap(pick, 0);
        // The photo filter leaves no files, and the confirm label reads 0.
        c.findViewById(R.id.moa_attach_manager_list_photo).performClick();
        assertEquals(0, pick.getAdapter().getCount());
        assertEquals("确定(0)", c.getNbBar().nbRightText.getText().toString());
        c.findViewById(R.id.moa_attach_manager_list_doc).performClick();
        tap(pick, 0);
        c.findViewById(R.id.moa_attach_manager_list_all).performClick();
        tap(pick, 0);
        click(c.getWindow().getDecorView(), "确定(1)");
        // The callback gets only the text file, prefixed with the tag, and the screen sets result
        // code 1000.
        assertEquals("[mail:会议议程.txt]", chosen.toString());
        assertEquals(1000, shadowOf(c).getResultCode());
    }

    /**
     * Builds a fresh view for row 0 and returns the resource id its status icon was created from,
     * so waits can compare it to the start and stop drawables.
     */
    static int status(ListView dl) {
        ImageView iv = dl.getAdapter().getView(0, null, dl).findViewById(R.id.moa_download_adapter_status_icon);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    static MOAAttachListActivity attachments(MOATodoDetailActivity a) {
        // Waits until the detail has loaded its actions, then advances 600 ms so the operation
        // popup exists before it is read.
        TestEnv.waitFor(() -> a.getNbBar().nbRightText.getVisibility() == View.VISIBLE);
        TestEnv.idle(600);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_operatemenu_attach).performClick();
        return TestEnv.next(a, MOAAttachListActivity.class);
    }

    @Test
    public void multiWayBranchSendsOnlyTheTargetsStillTicked() {
        MOATodoDetailActivity a = detail("todo-3");
        TestEnv.waitFor(() -> a.getNbBar().nbRightText.getVisibility() == View.VISIBLE);
        a.getNbBar().nbRightText.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分送");
        // The branch dialog is a multi-choice list: item 0 clicked twice ends as it began, and
        // item 1 is flipped once.
        AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(targets).clickOnItem(0);
        shadowOf(targets).clickOnItem(0);
        shadowOf(targets).clickOnItem(1);
        targets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        MOATodoNextStepActivity n = TestEnv.next(a, MOATodoNextStepActivity.class);
        // The finance section's target is absent from the step screen, and the submission lists
        // only act-rs for zhangsan.
        assertFalse(TestEnv.texts(n.findViewById(R.id.linAllView)).contains("财务科"));
        n.getNbBar().nbRightText.performClick();
        assertEquals("处理完成!", TestEnv.toast());
        assertEquals("[{\"TargetActivityInfo\":{\"ActivityGuid\":\"act-rs\",\"HandlePerson\":\"user-zhangsan;\"}}]",
            s.todo.lastDeal.get("TargetActivityList").toString());
    }

    @Test
    public void multiWayBranchWithNoTargetTickedIsSubmittedWithoutTargets() {
        MOATodoDetailActivity a = detail("todo-3");
        TestEnv.waitFor(() -> a.getNbBar().nbRightText.getVisibility() == View.VISIBLE);
        a.getNbBar().nbRightText.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分送");
        // Confirming with nothing ticked still opens the step screen, and the submission carries
        // an empty target list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        MOATodoNextStepActivity n = TestEnv.next(a, MOATodoNextStepActivity.class);
        n.getNbBar().nbRightText.performClick();
        assertEquals("处理完成!", TestEnv.toast());
        assertEquals("[]", s.todo.lastDeal.get("TargetActivityList").toString());
    }

    private String str(String key) {
        // Reads a string field of the last submission; a missing key makes get return null and the
        // call throw.
        return s.todo.lastDeal.get(key).getAsString();
    }

    static void tap(ListView lv, int i) {
        // Passes a freshly built row view, with position and id both i, since unattached list rows
        // have no child views to use.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    static MOATodoDetailActivity detail(String guid) {
        // istodo "1" opens the item as a to-do rather than a done item.
        Intent i = new Intent().putExtra("messageitemguid", guid).putExtra("istodo", "1");
        return Robolectric.buildActivity(MOATodoDetailActivity.class, i).setup().get();
    }

    static String row(ListView lv, int i) {
        // Row text is the '|'-joined texts of a freshly built row view.
        return TestEnv.texts(lv.getAdapter().getView(i, null, lv));
    }

    static void click(View root, String text) {
        View v = find(root, text);
        // Fails with the searched text when no view matches.
        assertNotNull("no view " + text, v);
        v.performClick();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text exactly, or
     * null when none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
