/*
 * Exercises framework tools against the stub server: lock-pattern setup and the check at OA start,
 * theme choice, pausing and resuming three downloaders, picking photos from a faked media store
 * and the camera, and a set of controls on the demo pages. Most screens are demo fragments hosted
 * in FrmCaseContentActivity, built by `page` and reached through `fragment`. The private helpers
 * at the bottom either answer screens the activity under test started, such as the lock screen in
 * `pattern` or the file view intent in `opened`, or walk view trees depth-first to find and click
 * views by type or text. Stub server fields such as `hold`, `holdAfter` and `version` are set
 * before an action to hold a transfer at a known byte count or to pick the update branch.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.androidmobile.core.net.EpointBreakPointDownloader;
import com.quaralia.cmp.carquery.actys.CMP_CarQuery_Activity;
import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.actys.FrmCaseContentActivity;
import com.quaralia.frame.actys.FrmInitActivity;
import com.quaralia.frame.actys.FrmLoginActivity;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointNavigationbar;
import com.quaralia.frame.smp.controls.EpointGestureView;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.actys.MOADownloadAttachListActivity;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;
import com.quaralia.mobileoa.actys.MOAInitActivity;
import com.quaralia.mobileoa.actys.MOALoginActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOAThemeSetActivity;
import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;
import com.quaralia.mobileoa.utils.FrmPhotoAlbumActivity;
import com.quaralia.mobileoa.utils.FrmShowAllPhotoActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.main.ZWXJSettingActivity;
import com.welvevo.util.Bimp;

import haibison.android.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrameToolsTest {

    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
    }

    @Test
    public void lockPatternIsCreatedComparedAtOaStartAndClearedByLogin() {
        TestEnv.loginOa("zhangsan", "111111");
        // The demo opens the lock screen for a result; `pattern` types the digits there and feeds
        // the answer back, after which the pattern is stored.
        FrmCaseContentActivity demo = page("com.quaralia.frame.smp.SMPLockPatternTestsFragment").get();
        demo.findViewById(R.id.btOpenLockPattern).performClick();
        pattern(demo, "14753");
        assertEquals("14753", FrmLockPatternAction.getLockPattern());
        demo.findViewById(R.id.btValidateLockPattern).performClick();
        pattern(demo, "14753");
        assertEquals("验证成功", TestEnv.toast());

        ShadowToast.reset();
        // A new OA start asks for the pattern first; a wrong pattern toasts a failure and finishes
        // the start screen.
        MOAInitActivity init = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        pattern(init, "1475");
        assertEquals("手势密码验证失败", TestEnv.toast());
        assertTrue(init.isFinishing());
        // The right pattern lets the start screen go on to the main screen.
        init = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        pattern(init, "14753");
        assertEquals(MOAMainActivity.class.getName(), last(init));

        // Logging in as another user clears the stored pattern; the wait covers the login request
        // finishing.
        MOALoginActivity login = Robolectric.buildActivity(MOALoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginId)).setText("lisi");
        ((EditText) login.findViewById(R.id.etPsw)).setText("222222");
        login.findViewById(R.id.btLogin).performClick();
        TestEnv.waitFor(() -> !FrmLockPatternAction.hasSetLockPattern());
        assertEquals(MOAMainActivity.class.getName(), last(login));
        // With no pattern set, the start screen goes straight to the main screen after its 2000
        // ms.
        init = Robolectric.buildActivity(MOAInitActivity.class).setup().get();
        TestEnv.idle(2000);
        assertEquals(MOAMainActivity.class.getName(), last(init));
    }

    @Test
    public void chosenThemeIsTickedAndStylesTheNavigationBar() {
        TestEnv.loginOa("lisi", "222222");
        MOAThemeSetActivity set = Robolectric.buildActivity(MOAThemeSetActivity.class).setup().get();
        ListView list = set.findViewById(R.id.themeListView);
        // There is one row per theme that ThemeConfig defines.
        assertEquals(ThemeConfig.getThemes().size(), list.getAdapter().getCount());
        // Row 0 carries the tick before any choice is made.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.isSelectedItem).getVisibility());
        // Clicking row 2's background selects that theme; the loop then checks that row 2 alone is
        // ticked.
        list.getAdapter().getView(2, null, list).findViewById(R.id.themeBgItem).performClick();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View tick = list.getAdapter().getView(i, null, list).findViewById(R.id.isSelectedItem);
            assertEquals(i == 2, tick.getVisibility() == View.VISIBLE);
        }
        assertEquals("theme_red", ThemeConfig.getCurrentSelectedTheme().themeId);
        // The navigation bar background and the back icon must come from the chosen theme's
        // drawables.
        assertEquals(R.drawable.nav_bar1, shadowOf(set.findViewById(R.id.navBar).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ico_back_style_2, shadowOf(set.getNbBar().nbBack.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadsPauseResumeAndFinishWithTheWholeFile() throws Exception {
        TestEnv.loginOa("zhangsan", "111111");
        // Two of the framework downloader's 5 MB blocks; paused in the first, resumed from there.
        byte[] big = new byte[10 * 1024 * 1024];
        // A fixed seed gives the same 10 MB on every run, so the full-file comparison is
        // repeatable.
        new Random(7).nextBytes(big);
        s.frame.files.put("big.bin", big);
        // With a latch in `hold`, the stub stalls the transfer once `holdAfter` bytes (300000
        // here) have gone out, until the latch is released.
        s.frame.hold = new CountDownLatch(1);
        s.frame.holdAfter = 300000;
        MOADownloadAttachManagerActivity m = Robolectric.buildActivity(MOADownloadAttachManagerActivity.class,
                new Intent().putExtra("Download", true)).setup().get();
        // The returned id is used later to look up this download's model and status.
        long id = new MOADownLoadAction(m).downloadInBackground(s.url("/files/big.bin"), "big.bin", MOADownLoadAction.DOWNLOAD_TYPE_NETDISK, true);
        TestEnv.idle(600);
        ListView dl = m.findViewById(R.id.moa_attach_manager_listview);
        File local = new File(AppUtil.getStoragePath() + "/attach/netdisk/big.bin");
        // Waits until the file has reached the stall point, so the pause below lands inside the
        // first block.
        TestEnv.waitFor(() -> local.length() >= 300000);
        // The status icon on row 0 pauses the download; the latch is released only afterwards, so
        // the transfer can move again but must stop short.
        dl.getAdapter().getView(0, null, dl).findViewById(R.id.moa_download_adapter_status_icon).performClick();
        s.frame.hold.countDown();
        // The download must settle at Status 1 with the file still shorter than the source.
        TestEnv.waitFor(() -> new MOADownLoadAction(m).getDownloadModelById(id).Status == 1);
        assertTrue(local.length() < big.length);
        // Later requests are no longer stalled, so the resumed transfer can run to the end.
        s.frame.hold = null;
        // The same icon resumes the download from the bytes already written.
        dl.getAdapter().getView(0, null, dl).findViewById(R.id.moa_download_adapter_status_icon).performClick();
        TestEnv.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        // Completion starts the attachment list screen before the file itself is opened.
        TestEnv.next(m, MOADownloadAttachListActivity.class);
        // The resumed file must match the source byte for byte, which shows the second request
        // appended at the right offset.
        assertArrayEquals(big, Files.readAllBytes(local.toPath()));
        assertEquals(local.getPath(), opened(m));
        // A block whose reads end one byte short of its end.
        s.frame.files.put("small.bin", Arrays.copyOf(big, 1025));
        new MOADownLoadAction(m).downloadInBackground(s.url("/files/small.bin"), "small.bin", MOADownLoadAction.DOWNLOAD_TYPE_NETDISK, true);
        File small = new File(local.getParent(), "small.bin");
        // `opened` returns only once the file has been opened, so it also waits for the download
        // to finish before the bytes are compared.
        assertEquals(small.getPath(), opened(m));
        assertArrayEquals(Arrays.copyOf(big, 1025), Files.readAllBytes(small.toPath()));

        // The update's downloader: the progress dialog's cancel stops it, the next start fetches the rest.
        ZWXJSettingActivity set = Robolectric.buildActivity(ZWXJSettingActivity.class).setup().get();
        File apk = new File(FRMUpdateAction.getUpdateFilePath("2.0.0"));
        // Removes any APK from an earlier run so round 0 starts from an empty file.
        apk.delete();
        s.frame.version = "2.0.0";
        s.frame.hold = new CountDownLatch(1);
        // This time the stub stalls after 8192 bytes.
        s.frame.holdAfter = 8192;
        ListView rows = set.findViewById(R.id.setListView);
        // Round 0 starts the update and cancels it partway. Round 1 accepts the offer again and
        // must finish the file.
        for (int round = 0; round < 2; round++) {
            // Resets dialog tracking so each round waits for its own offer, not the previous one.
            ShadowAlertDialog.reset();
            rows.performItemClick(null, 2, 0);
            TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (round == 0) {
                // Waits for the showing progress dialog before cancelling it, so the cancel
                // reaches the running download.
                TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().cancel();
                TestEnv.idle(10);
                // The latch is released after the cancel and `hold` is cleared, so round 1 is not
                // stalled; 300 ms lets the cancelled download stop.
                s.frame.hold.countDown();
                s.frame.hold = null;
                TestEnv.idle(300);
                // After the cancel, the file holds some but not all of the APK.
                assertTrue(apk.length() > 0 && apk.length() < s.frame.apk.length);
            }
        }
        assertEquals(apk.getPath(), opened(set));
        assertArrayEquals(s.frame.apk, Files.readAllBytes(apk.toPath()));

        // The older downloader records the finished file and opens it; a second start finds it whole.
        File doc = new File(AppUtil.getStoragePath() + "/attach/mail/report.doc");
        // Deleted so round 0 downloads from scratch and round 1 meets a finished file.
        doc.delete();
        s.frame.files.put("report.doc", Arrays.copyOf(big, 30000));
        // The downloader reads the target path and source URL from the map keys FilePath and
        // FileUrl.
        Map<String, Object> info = new HashMap<>();
        info.put("FilePath", doc.getPath());
        info.put("FileUrl", s.url("/files/report.doc"));
        for (int round = 0; round < 2; round++) {
            new EpointBreakPointDownloader(set, info).start();
            assertEquals(doc.getPath(), opened(set));
        }
        assertArrayEquals(Arrays.copyOf(big, 30000), Files.readAllBytes(doc.toPath()));
        // The finished file is recorded under its URL, so MOADownLoadAction reports it as present.
        assertTrue(new MOADownLoadAction(set).downloadFileIsExists(s.url("/files/report.doc")));
    }

    @Test
    public void photosArePickedFromAlbumsAndCameraPreviewedAndRemoved() throws Exception {
        File dir = new File(AppUtil.getStoragePath() + "/DCIM");
        dir.mkdirs();
        // Two pictures share bucket b1 ("Camera") and one is in b2 ("Download"). `png` writes real
        // image files at the paths in the DATA column.
        MatrixCursor media = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        media.addRow(new Object[] {"1", png(dir, "a.png"), "b1", "Camera"});
        media.addRow(new Object[] {"2", png(dir, "b.png"), "b1", "Camera"});
        media.addRow(new Object[] {"3", png(dir, "c.png"), "b2", "Download"});
        // The device's media store, holding the three pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            // Every query, whatever its URI or selection, gets the same three-row cursor.
            public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
                return media;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues v) {
                return null;
            }

            public int delete(Uri uri, String sel, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String sel, String[] args) {
                return 0;
            }
        });
        ActivityController<FrmCaseContentActivity> c = page("com.quaralia.frame.smp.SMPSelectPhotosFragment");
        FrmCaseContentActivity page = c.get();
        GridView photos = page.findViewById(R.id.gvPhotos);
        // Before any choice the grid has a single cell, the one that opens the action sheet.
        assertEquals(1, photos.getAdapter().getCount());
        sheet(photos, 0, "相册");
        FrmPhotoAlbumActivity album = TestEnv.next(page, FrmPhotoAlbumActivity.class);
        GridView folders = album.findViewById(R.id.fileGridView);
        // Albums are grouped by bucket with their counts: two Camera pictures, one Download
        // picture.
        assertEquals("Camera(2)|", TestEnv.texts(folders.getAdapter().getView(0, null, folders)));
        assertEquals("Download(1)|", TestEnv.texts(folders.getAdapter().getView(1, null, folders)));
        folders.getAdapter().getView(0, null, folders).performClick();
        FrmShowAllPhotoActivity all = TestEnv.next(album, FrmShowAllPhotoActivity.class);
        GridView grid = all.findViewById(R.id.gvPhotos);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Both Camera pictures are selected, so the done button reports 2.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("完成(2/9)", all.getNbBar().nbRightText.getText().toString());
        all.getNbBar().nbRightText.performClick();
        // Done closes both the photo list and the album screen.
        assertTrue(album.isFinishing() && all.isFinishing());
        // Pausing and resuming makes the page reload its grid: the two chosen pictures plus the
        // add cell make 3.
        c.pause().resume();
        assertEquals(3, photos.getAdapter().getCount());
        // Bimp.tempSelectBitmap keeps the selections, each with a decoded bitmap.
        assertTrue(Bimp.tempSelectBitmap.get(1).bitmap != null);

        photos.getAdapter().getView(1, null, photos).performClick();
        FrmGalleryPreviewActivity preview = TestEnv.next(page, FrmGalleryPreviewActivity.class);
        // Cell 1 is the second of two pictures, so the preview opens at "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        // The operation button removes the shown picture, leaving "1/1"; after the reload the grid
        // has one picture plus the add cell.
        preview.findViewById(R.id.btn_operation).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        c.pause().resume();
        assertEquals(2, photos.getAdapter().getCount());

        // With one picture left, cell 1 is the add cell; this time the sheet's camera entry is
        // chosen.
        sheet(photos, 1, "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A PNG is written at the output path the camera intent asked for, and RESULT_OK is then
        // returned to the page.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        png(shot.getParentFile(), shot.getName());
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        c.pause().resume();
        assertEquals(3, photos.getAdapter().getCount());
        // The shot becomes entry 1, after the remaining album picture, with the requested path.
        assertEquals(shot.getPath(), Bimp.tempSelectBitmap.get(1).imagePath);
        // Destroying the page empties the static selection list, so later tests start with no
        // selections.
        c.pause().stop().destroy();
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }

    @Test
    public void controlsWorkOnTheScreensThatUseThem() {
        // The splash screen keeps its navigation bar hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(FrmInitActivity.class).setup().get().getEpointNavigationbar()
                .getNavigationBar().getVisibility());
        EpointNavigationbar nb = Robolectric.buildActivity(FrmLoginActivity.class).setup().get().getEpointNavigationbar();
        // The login screen's bar shows only its title text.
        assertEquals("登录|", TestEnv.texts(nb.getNavigationBar()));

        // Both pull-menu demos open a popup from the right-hand button. Item 2 must close it and
        // toast its label.
        for (String menu : new String[] {"SMPPullMenuFragment", "SMPPullMenu2Fragment"}) {
            fragment(page("com.quaralia.frame.smp." + menu).get()).getNbBar().nbRight.performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            // The popup's content is searched for its first AdapterView, which holds the menu
            // entries.
            AdapterView<?> icons = find(pop.getContentView(), AdapterView.class);
            icons.performItemClick(icons.getAdapter().getView(2, null, icons), 2, 2);
            assertFalse(pop.isShowing());
            assertEquals("创建日程", ShadowToast.getTextOfLatestToast());
        }

        fragment(page("com.quaralia.frame.smp.SMP_CustomDialogFragment").get()).getNbBar().nbRight.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The custom dialog's text starts with its heading and then its body text.
        assertTrue(TestEnv.texts(dialog.getWindow().getDecorView()).startsWith("重要提醒|有“神创板”之称"));
        dialog.findViewById(R.id.btConfirm).performClick();
        assertFalse(dialog.isShowing());

        fragment(page("com.quaralia.frame.smp.SMPActionSheetFragment").get()).getNbBar().nbRight.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("拍照|相册|取消|", TestEnv.texts(sheet.getWindow().getDecorView()));
        // Entries are clicked by their text through the `click` helper; the chosen entry is
        // toasted and the sheet closes.
        click(sheet.getWindow().getDecorView(), "相册");
        assertEquals("相册", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        View pad = find(fragment(page("com.quaralia.frame.smp.SMPGestureViewFragment").get()).getView(), EpointGestureView.class);
        // The gesture view must consume a touch down, so dispatchTouchEvent returns true.
        assertTrue(pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        CMP_CarQuery_Activity cars = Robolectric.buildActivity(CMP_CarQuery_Activity.class).setup().get();
        ((EditText) cars.findViewById(R.id.etKeyWord)).setText("A8");
        cars.findViewById(R.id.btSearch).performClick();
        ListView lv = cars.findViewById(R.id.lv);
        // The car list gets its adapter only after the search result arrives, so the test waits
        // for it.
        TestEnv.waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(TestEnv.texts(lv.getAdapter().getView(0, null, lv)).contains("张三"));
    }

    /**
     * Returns the controller rather than the activity so callers can drive pause, resume and
     * destroy. setup() has already taken it to resumed.
     */
    private static ActivityController<FrmCaseContentActivity> page(String fragment) {
        return Robolectric.buildActivity(FrmCaseContentActivity.class, new Intent().putExtra("fragment", fragment)).setup();
    }

    /**
     * Demo pages put their fragment in android.R.id.content.
     */
    private static SMPBaseFragment fragment(Activity page) {
        return (SMPBaseFragment) page.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Types the pattern on the lock screen the activity opened and hands its answer back. */
    private static Intent pattern(Activity from, String typed) {
        // Answers the request the caller started: builds the lock screen from that intent, types
        // the digits, presses button1 and passes the lock screen's result code and intent back to
        // the caller.
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, req.intent).setup().get();
        ((EditText) lock.findViewById(android.R.id.edit)).setText(typed);
        lock.findViewById(android.R.id.button1).performClick();
        shadowOf(from).receiveResult(req.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        return shadowOf(lock).getResultIntent();
    }

    /** Waits until a file is opened for viewing and gives its path. */
    private static String opened(Activity from) {
        // Idles 100 ms on each check so queued work can run. Only a started intent that carries
        // data counts, and it is consumed only after the wait ends.
        TestEnv.waitFor(() -> {
            TestEnv.idle(100);
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getData() != null;
        });
        return shadowOf(from).getNextStartedActivity().getData().getPath();
    }

    /** The class of the last activity started so far. */
    private static String last(Activity from) {
        // The first intent taken gives the returned name. The loop then consumes every remaining
        // started intent, so later checks on this activity see only new starts.
        String name = shadowOf(from).getNextStartedActivity().getComponent().getClassName();
        while (shadowOf(from).getNextStartedActivity() != null) {
            name.length();
        }
        return name;
    }

    /** Taps a grid cell that opens the action sheet and picks an entry. */
    private static void sheet(GridView grid, int cell, String entry) {
        // Tapping the cell shows the action sheet, and the entry is then found by text in that
        // latest dialog.
        grid.getAdapter().getView(cell, null, grid).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    /**
     * Searches depth-first, the view itself first. It stops at the first TextView whose text
     * matches exactly and whose performClick returns true, and returns false when nothing matched.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth-first and returns the first view of the type, the starting view included, or
     * null when none is found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Writes a 40x30 PNG and returns its path, the form the media cursor's DATA column uses.
     */
    private static String png(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
