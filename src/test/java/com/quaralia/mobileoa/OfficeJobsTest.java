/*
 * Drives the office module's schedule, network disk, web info and favourites screens under
 * Robolectric against a stub server. It checks both what the screens show and what the stub's
 * collections hold afterwards. Each test logs in through TestEnv, then either opens real
 * activities or runs actions and tasks directly, and uses TestEnv.waitFor for replies that arrive
 * asynchronously. Net disk actions post their replies into MailJobsTest.Host.results under a task
 * id, which result() waits on and removes. Tasks run with execute() return their reply directly,
 * and ok() checks that reply for a business code of "1".
 */
package com.quaralia.mobileoa;

import static com.quaralia.mobileoa.MailJobsTest.menu;
import static com.quaralia.mobileoa.MailJobsTest.menuTitle;
import static com.quaralia.mobileoa.MailJobsTest.popup;
import static com.quaralia.mobileoa.MailJobsTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaralia.TestEnv;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOAFeedBackActivity;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOANetDiskCreateFolderActivity;
import com.quaralia.mobileoa.actys.MOAScheduleEditActivity;
import com.quaralia.mobileoa.actys.MOAWebInfoActivity;
import com.quaralia.mobileoa.actys.MOAWebInfoDetailActivity;
import com.quaralia.mobileoa.adapter.MoaCollectFavLstAdapter;
import com.quaralia.mobileoa.adapter.MoaNetDiskFileAdapter;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.model.MoaFavMoedl;
import com.quaralia.mobileoa.model.MoaNetDiskFileInfoModel;
import com.quaralia.mobileoa.model.MoaNetDiskFolderInfoModel;
import com.quaralia.mobileoa.task.MoaCollectEditCategoryTask;
import com.quaralia.mobileoa.task.MoaCollectionAddCategoryTask;
import com.quaralia.mobileoa.task.MoaCollectionAddTask;
import com.quaralia.mobileoa.task.MoaCollectionDelCategoryTask;
import com.quaralia.mobileoa.task.MoaCollectionGetCategorLstTask;
import com.quaralia.mobileoa.task.MoaCollectionGetLstTask;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {

    /**
     * Stub backend; the tests read its mail-side lists (schedules, disk, favourites and their
     * categories) to confirm what the app sent.
     */
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // The four lists are emptied before each test, so counts asserted below, such as no
        // schedules at first and one after saving, start from nothing.
        s.mail.schedules.clear();
        s.mail.disk.clear();
        s.mail.favs.clear();
        s.mail.favCats.clear();
    }

    @Test
    public void scheduleFromTheShortcutIsAddedUpdatedAndDeleted() {
        TestEnv.loginOa("zhangsan", "111111");
        MailJobsTest.syncContacts();
        // Clicking the second child of the tab bar selects the app tab, whose fragment is then
        // taken from tabModels[1]. Waiting until it is visible keeps the shortcut taps from
        // reaching a fragment that is not yet shown.
        MOAMainActivity main = Robolectric.buildActivity(MOAMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.llTabbar)).getChildAt(1).performClick();
        FrmMainAppFragment apps = (FrmMainAppFragment) FrmMainTabbarFragment.tabModels[1].fragment;
        TestEnv.waitFor(apps::isVisible);
        // Shortcut 0 opens the mail editor, checked by its title; shortcut 1 opens the schedule
        // editor used for the rest of the test.
        shortcut(apps, 0);
        assertEquals("写邮件", TestEnv.next(main, MOAMailEditActivity.class).getNbBar().nbTitle.getText().toString());
        shortcut(apps, 1);
        MOAScheduleEditActivity e = TestEnv.next(main, MOAScheduleEditActivity.class);
        ListView lv = e.findViewById(R.id.lvSchedule);
        TestEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(0, lv.getCount());
        // Saving with no subject is refused with a toast before anything reaches the stub.
        assertEquals("请输入日程主题", toast(() -> save(e)));
        String day = LocalDate.now().toString();
        text(e, R.id.etSubject, "项目评审");
        text(e, R.id.etLocation, "三楼会议室");
        // A start of 09:00 and an end of 08:00 on the same day trip the end-before-start check;
        // moving the end to 10:00 lets the save go through.
        text(e, R.id.etFromDate, day + " 09:00");
        text(e, R.id.etToDate, day + " 08:00");
        assertEquals("结束时间不能早于开始时间", toast(() -> save(e)));
        text(e, R.id.etToDate, day + " 10:00");
        assertEquals("保存成功", toast(() -> save(e)));
        TestEnv.waitFor(() -> lv.getCount() == 1);
        // A row renders as start-end, two spaces and the subject. The location does not appear in
        // the row and is checked on the stub record instead.
        assertEquals("09:00-10:00  项目评审|", TestEnv.texts(row(lv, 0)));
        assertEquals("三楼会议室", s.mail.schedules.get(0).get("Location").getAsString());

        // Tapping the row loads it back into the form. Saving with an edited subject updates the
        // same record, so the stub still holds one schedule.
        lv.performItemClick(null, 0, 0);
        assertEquals("三楼会议室", ((EditText) e.findViewById(R.id.etLocation)).getText().toString());
        text(e, R.id.etSubject, "项目评审会");
        assertEquals("保存成功", toast(() -> save(e)));
        TestEnv.waitFor(() -> TestEnv.texts(row(lv, 0)).contains("项目评审会"));
        assertEquals(1, s.mail.schedules.size());

        // The row is selected again before deleting so the delete button acts on it.
        lv.performItemClick(null, 0, 0);
        assertEquals("删除成功", toast(() -> e.findViewById(R.id.btDelete).performClick()));
        TestEnv.waitFor(() -> lv.getCount() == 0);
        assertTrue(s.mail.schedules.isEmpty());
    }

    @Test
    public void netDiskFolderAndFilesAreCreatedListedSharedDownloadedAndDeleted() throws Exception {
        TestEnv.loginOa("zhangsan", "111111");
        MailJobsTest.Host h = Robolectric.buildActivity(MailJobsTest.Host.class).setup().get();
        // The action is bound to a plain host activity, whose results map collects each task's
        // reply under the task ids used below.
        MOANetDiskAction a = new MOANetDiskAction(h);
        // An empty folder name is refused; a named one finishes the create screen with RESULT_OK.
        a.createFolderDialog("");
        MOANetDiskCreateFolderActivity c = TestEnv.next(h, MOANetDiskCreateFolderActivity.class);
        assertEquals("请输入文件夹名称", toast(() -> c.getNbBar().nbRightText.performClick()));
        text(c, R.id.etFolderName, "项目资料");
        c.getNbBar().nbRightText.performClick();
        TestEnv.waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // Listing the root returns just the folder created above, and its id becomes the parent of
        // both files.
        a.getRootFolderLst("");
        List<MoaNetDiskFolderInfoModel> folders = a.getLstByJson(result(h, MOANetDiskAction.GetRootFolderTaskId));
        assertEquals(1, folders.size());
        assertEquals("项目资料", folders.get(0).FolderName);
        String folder = folders.get(0).FolderID;
        // One file is registered through the app with a size of 2048 bytes; the other is put
        // straight into the stub with the 7 bytes of "PDF-1.4".
        a.createFileTask("纪要.txt", 2048, folder);
        result(h, MOANetDiskAction.CreateFileTaskId);
        s.mail.addDisk("user-zhangsan", folder, "报告.pdf", "PDF-1.4".getBytes());
        a.getFilesLst(folder);
        List<MoaNetDiskFileInfoModel> files = a.getFilesByJson(result(h, MOANetDiskAction.GetFilesTaskId));
        MoaNetDiskFileAdapter adapter = new MoaNetDiskFileAdapter(files, h);
        // Rows read name, time and size: 2048 bytes is shown as 2.00K and 7 bytes as 7.00B, and
        // rows follow the order of the listing reply.
        assertTrue(TestEnv.texts(adapter.getView(0, null, null)).matches("纪要\\.txt\\|[-0-9: ]+\\|2\\.00K\\|"));
        assertTrue(TestEnv.texts(adapter.getView(1, null, null)).matches("报告\\.pdf\\|[-0-9: ]+\\|7\\.00B\\|"));

        // The stub's own JSON item is held, so share changes made through the action show on it
        // directly. Removing the share clears the field but keeps the file.
        JsonObject note = s.mail.diskItem("纪要.txt");
        a.setShareTask(note.get("Guid").getAsString(), true);
        result(h, MOANetDiskAction.SetShareTaskId);
        assertEquals("ALL", note.get("Share").getAsString());
        a.deleteShareTask(note.get("Guid").getAsString());
        result(h, MOANetDiskAction.DeleteShareTaskId);
        assertEquals("", note.get("Share").getAsString());
        assertTrue(s.mail.disk.contains(note));

        // Opening the PDF downloads it to the path getFilePath gives; the wait for a length of 7
        // ends once the whole body is written.
        a.openFile(files.get(1));
        File local = new File(a.getFilePath(files.get(1)));
        TestEnv.waitFor(() -> local.length() == 7);
        assertArrayEquals("PDF-1.4".getBytes(), Files.readAllBytes(local.toPath()));
        // Deleting the folder leaves the stub disk empty, so its files are removed along with it.
        a.deleteFile(folder);
        result(h, MOANetDiskAction.DeleteFileTaskId);
        assertTrue(s.mail.disk.isEmpty());
    }

    @Test
    public void webInfoIsBrowsedPagedOpenedAndGetsFeedback() {
        TestEnv.loginOa("lisi", "222222");
        MOAWebInfoActivity w = Robolectric.buildActivity(MOAWebInfoActivity.class).setup().get();
        ListView lv = w.findViewById(R.id.lv);
        // The top level lists two channels. Each item click descends one level, and the second
        // descent loads a page of 20 news rows with a footer after them.
        TestEnv.waitFor(() -> lv.getAdapter() != null && rows(lv) == 2);
        assertEquals("新闻中心|", TestEnv.texts(row(lv, 0)));
        lv.performItemClick(null, 0, 0);
        assertEquals("公司新闻|", TestEnv.texts(row(lv, 0)));
        lv.performItemClick(null, 0, 0);
        TestEnv.waitFor(() -> rows(lv) == 20);
        assertEquals("公司新闻1  2026-11-29|", TestEnv.texts(row(lv, 0)));
        // The footer sits at position 20, after the 20 rows; clicking it fetches the next page,
        // which here adds a 21st news item.
        View footer = lv.getAdapter().getView(20, null, lv);
        lv.performItemClick(footer, 20, 0);
        TestEnv.waitFor(() -> rows(lv) == 21);
        assertEquals("公司新闻21  2026-11-09|", TestEnv.texts(row(lv, 20)));
        lv.performItemClick(null, 0, 0);
        MOAWebInfoDetailActivity d = TestEnv.next(w, MOAWebInfoDetailActivity.class);
        TestEnv.waitFor(() -> TestEnv.texts(d.findViewById(R.id.tvTitle).getRootView())
            .contains("公司新闻1|2026-11-29|第1条新闻正文|反馈|暂无反馈|"));

        // Menu item 0 opens the feedback screen with its bottom bar hidden.
        menu(d, 0);
        MOAFeedBackActivity f = TestEnv.next(d, MOAFeedBackActivity.class);
        assertEquals(View.GONE, f.findViewById(R.id.rlBottomBar).getVisibility());
        text(f, R.id.etFeedback, "已阅");
        f.getNbBar().nbRightText.performClick();
        TestEnv.waitFor(f::isFinishing);
        // Robolectric does not pass the finished screen's result back by itself, so RESULT_OK is
        // handed to the detail screen. The detail screen then shows the new feedback ending in the
        // typed text.
        shadowOf(d).receiveResult(f.getIntent(), Activity.RESULT_OK, null);
        TestEnv.waitFor(() -> ((TextView) d.findViewById(R.id.tvFeedBack)).getText().toString().endsWith("）：已阅"));

        // Each back press climbs one level: first to the channel list, then to the two top-level
        // rows.
        w.onNBBack();
        assertEquals("公司新闻|", TestEnv.texts(row(lv, 0)));
        w.onNBBack();
        assertEquals(2, rows(lv));
    }

    @Test
    public void favouritesAreCollectedFromWebInfoListedInCategoriesAndRemoved() {
        TestEnv.loginOa("lisi", "222222");
        // Collected before opening, so the screen's check is seen answering (not collected is its own start).
        MoaCollectionAddTask before = new MoaCollectionAddTask(0, null);
        // The relation guid matches the InfoGuid the detail screen is opened with, and the empty
        // category fields leave the favourite without a category.
        before.CategoryGuid = "";
        before.CategoryName = "";
        before.FavName = "放假通知";
        before.FavType = "2";
        before.RelationGuid = "wi-notice";
        ok(before.execute());
        MOAWebInfoDetailActivity d = Robolectric.buildActivity(MOAWebInfoDetailActivity.class,
            new android.content.Intent().putExtra("InfoGuid", "wi-notice")).setup().get();
        // Waiting for both the title and the menu title avoids reading the menu before the
        // collected-state check answers. Menu item 1 then toggles between removing and adding the
        // favourite.
        TestEnv.waitFor(() -> ((TextView) d.findViewById(R.id.tvTitle)).length() > 0 && "取消收藏".equals(menuTitle(d, 1)));
        assertEquals("已取消收藏", toast(() -> menu(d, 1)));
        assertEquals("收藏", menuTitle(d, 1));
        assertEquals("收藏成功", toast(() -> menu(d, 1)));
        assertEquals("取消收藏", menuTitle(d, 1));

        // Category tasks return their replies from execute(). The edit then takes the guid of the
        // only category listed.
        MoaCollectionAddCategoryTask add = new MoaCollectionAddCategoryTask(1, null);
        add.CategoryName = "工作";
        ok(add.execute());
        MoaCollectEditCategoryTask edit = new MoaCollectEditCategoryTask(2, null);
        edit.CategoryGuid = categories().get(0).getAsJsonObject().getAsJsonObject("CategoryInfo").get("CateGoryGuid").getAsString();
        edit.CategoryName = "工作资料";
        ok(edit.execute());
        assertTrue(categories().toString().contains("工作资料"));
        // Page 1, with up to 20 entries, holds the favourite added again above; entries are read
        // from FavList under their FavInfo key.
        MoaCollectionGetLstTask list = new MoaCollectionGetLstTask(3, null);
        list.PageSize = 20;
        list.CurrentPageIndex = 1;
        List<MoaFavMoedl> favs = JsonUtil.DocumentJson(ok(list.execute()).getAsJsonObject("UserArea").getAsJsonArray("FavList"),
            MoaFavMoedl.class, "FavInfo");
        View row = new MoaCollectFavLstAdapter(d, favs).getView(0, null, null);
        assertTrue(TestEnv.texts(row).matches("放假通知\\|\\d{4}-\\d\\d-\\d\\d\\|分类信息\\|"));
        // Deleting the renamed category leaves none, while the favourite stays until the menu
        // toggle removes it.
        MoaCollectionDelCategoryTask del = new MoaCollectionDelCategoryTask(4, null);
        del.CategoryGuid = edit.CategoryGuid;
        ok(del.execute());
        assertEquals(0, categories().size());
        assertEquals("已取消收藏", toast(() -> menu(d, 1)));
        assertTrue(s.mail.favs.isEmpty());
    }

    private static JsonArray categories() {
        // Fetches the category list through a new task and checks its business code before
        // returning the array.
        return ok(new MoaCollectionGetCategorLstTask(5, null).execute()).getAsJsonObject("UserArea").getAsJsonArray("CategoryList");
    }

    private static JsonObject ok(Object reply) {
        // A reply whose BusinessInfo Code is not "1" fails the test here, at the call that went
        // wrong.
        assertEquals("1", ((JsonObject) reply).getAsJsonObject("BusinessInfo").get("Code").getAsString());
        return (JsonObject) reply;
    }

    /** Waits for the task's reply on the host and takes it. */
    private static JsonObject result(MailJobsTest.Host h, int taskId) {
        // Removing the reply means a later call with the same task id waits for a new reply
        // instead of returning the old one.
        TestEnv.waitFor(() -> h.results.containsKey(taskId));
        return ok(h.results.remove(taskId));
    }

    /** Taps an item of the app tab's top-right shortcut menu. */
    private static void shortcut(FrmMainAppFragment apps, int index) {
        // The right-hand navigation button opens the popup whose icon grid holds the shortcuts.
        apps.getNbBar().nbRight.performClick();
        ((GridView) popup().getContentView().findViewById(R.id.gvIcon)).performItemClick(null, index, 0);
    }

    private static void save(Activity a) {
        ((com.quaralia.mobileoa.actys.MOABaseActivity) a).getNbBar().nbRightText.performClick();
    }

    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static int rows(ListView lv) {
        // Footer rows, such as the load-more row, are left out of the count.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // Builds a new view for row i from the adapter, so rows can be read even when the list has
        // not laid them out.
        return lv.getAdapter().getView(i, null, lv);
    }
}
