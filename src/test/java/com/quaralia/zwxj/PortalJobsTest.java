/*
 * Robolectric tests that drive the portal app against a stub server, from the splash through the
 * tabbed shell, drawer, home feed, category screens, article detail, favourites, search and
 * automatic login. Each test reaches the shell through shell(), acts on views directly, and checks
 * the screens it opens by popping their intents with started() or bringing them up with
 * TestEnv.next. The stub's article list is shared state: tests add, edit and remove articles in
 * it, and article() looks them up by title. The tab fragments live in a static list, so setUp
 * waits for background work and detaches them from an earlier test's shell before each test.
 */
package com.quaralia.zwxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.TestEnv;
import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.zwxj.common.ZWXJCommonSearchActivity;
import com.quaralia.zwxj.common.focus.FocusImgView;
import com.quaralia.zwxj.frgs.FrmMainContentFragment;
import com.quaralia.zwxj.frgs.FrmZwdtFragment;
import com.quaralia.zwxj.frgs.FrmZwywFragment;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.main.ZWXJArticleDetailsActivity;
import com.quaralia.zwxj.main.ZWXJArticleListActivity;
import com.quaralia.zwxj.main.ZWXJArticleStoreActivity;
import com.quaralia.zwxj.main.ZWXJCateModuleActivity;
import com.quaralia.zwxj.main.ZWXJInitActivity;
import com.quaralia.zwxj.main.ZWXJInvestAndTravelActivity;
import com.quaralia.zwxj.main.ZWXJLoginActivity;
import com.quaralia.zwxj.main.ZWXJMailActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoActivity;
import com.quaralia.zwxj.main.ZWXJOnlineDoSubCateActivity;
import com.quaralia.zwxj.main.ZWXJSearchListActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;
import com.quaralia.zwxj.main.ZWXJWeiBoActivity;
import com.quaralia.zwxj.util.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.PortalService;
import stubserver.StubServer;

/**
 * Runs on the JVM with Robolectric shadows, so clicks, dialogs, toasts and started intents are
 * checked in memory and the main looper only advances when a helper idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    /**
     * The stub server taken in setUp: tests read and change s.portal's articles and set s.frame's
     * version, so anything a test adds to the article list it removes again before another screen
     * counts rows.
     */
    private StubServer s;

    /**
     * Must run before every test, because both the update version and the shared tab fragments
     * carry over from whatever ran before.
     */
    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        // The installed version is the published one: the shell's update check answers at any time,
        // and an offer dialog landing then would take the place of the latest dialog a test confirms.
        s.frame.version = FRMUpdateAction.getAppVersion();
        // The tab fragments are made once per process: free them from a shell an earlier test left open,
        // once that shell's loads have answered (a reply reaching a freed fragment finds no screen).
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(Class.forName("com.quaralia.frame.core.task.TaskRunner"), "executor");
        // getCompletedTaskCount equal to getTaskCount means the shared executor has no task queued
        // or running, and an idle main looper means no reply is still waiting to be delivered;
        // both must hold before the fragments are detached.
        TestEnv.waitFor(() -> tasks.getCompletedTaskCount() == tasks.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
        // Only fragments still attached are removed; commitAllowingStateLoss is needed because the
        // earlier shell may already have saved its state, and executePendingTransactions makes the
        // removal happen now rather than inside the next test.
        for (FrmTabIconModel t : FrmMainTabbarFragment.tabModels) {
            if (t.fragment.isAdded()) {
                t.fragment.getFragmentManager().beginTransaction().remove(t.fragment).commitAllowingStateLoss();
                t.fragment.getFragmentManager().executePendingTransactions();
            }
        }
    }

    @Test
    public void shellLogsInWithStoredCredentialsSwitchesTabsOpensMenuItemsAndExitsOnSecondBack() {
        // With an id and password stored but no login flag, the shell signs in by itself; the stub
        // answers with the real name checked two lines down.
        FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "wangwu");
        FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, "123456");
        ZWXJMainNewActivity m = shell();
        TestEnv.waitFor(() -> "1".equals(FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin)));
        assertEquals("王五", FrmDBService.getConfigValue(ZWXJConfigKey.UserRealName));

        LinearLayout bar = m.findViewById(R.id.llTabbar);
        // TestEnv.texts ends each text it collects with "|", so three tab labels give three
        // separators.
        assertEquals("首页|政务要闻|政务大厅|", TestEnv.texts(bar));
        // Each tab click is followed by a short idle so the fragment transaction runs before
        // visibility is read.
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
        // Each pair is a drawer item's view id and the activity its click must start.
        Object[][] items = {{R.id.setItem, ZWXJSettingActivity.class}, {R.id.collectionItem, ZWXJArticleStoreActivity.class},
            {R.id.headImageView, MOAUserInfoShowActivity.class}, {R.id.aboutItem, MOAAboutActivity.class}};
        for (Object[] item : items) {
            m.findViewById((Integer) item[0]).performClick();
            // started pops the intent right after each click, so every item is checked against its
            // own screen.
            started(m, (Class<?>) item[1]);
        }
        settle(drawer);
        // Once the items have been clicked and the drawer has settled, it is shut.
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        m.findViewById(R.id.shareItem).performClick();
        // Sharing goes through the OnekeyShare test double, whose last payload text must begin
        // with the app's name.
        assertTrue(OnekeyShare.lastShare.get("text").startsWith(m.getString(R.string.app_name)));

        // Only the first back press shows the toast; the second, coming soon after, finishes the
        // shell.
        back(m);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }

    @Test
    public void homeShowsCarouselAndNewsRefreshesLoadsMoreAndOpensModulesArticlesAndSearch() throws Exception {
        ZWXJMainNewActivity m = shell();
        FrmMainContentFragment home = (FrmMainContentFragment) tab(m, FrmMainContentFragment.class);
        ListView lv = (ListView) home.findViewById(R.id.zwxj_main_lv);
        // Position 0 is not an article, so the newest home article is at position 1; the count of
        // 6 is the list's own count of all its rows.
        TestEnv.waitFor(() -> lv.getCount() == 6 && row(lv, 1).startsWith("首页要闻5|"));
        Gallery gallery = FocusImgView.mFocusImgGallery;
        // The carousel shows one title followed by five indicator dots.
        assertTrue(TestEnv.texts(home.findViewById(R.id.zwxj_focus_img)).matches("焦点图片\\d\\|(●\\|){5}"));
        String first = FocusImgView.focusimg_title.getText().toString();
        // A change of title proves the carousel advances by itself.
        TestEnv.waitFor(() -> !FocusImgView.focusimg_title.getText().toString().equals(first));
        String shown = FocusImgView.focusimg_title.getText().toString();
        // Clicking the selected carousel item opens the detail for the article whose title is
        // shown, found by title in the stub.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        assertEquals(article(shown).id, started(m, ZWXJArticleDetailsActivity.class).getStringExtra("articleId"));
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        // A row of the home list passes a site-relative path made from the article id, not the id
        // itself.
        assertEquals("/art/" + article("首页要闻5").id + ".html", started(m, ZWXJArticleDetailsActivity.class).getStringExtra("articleUrl"));

        // The reflected listener stands in for a pull gesture; once it fires, the article added to
        // column 104 must appear at the top.
        PortalService.Article added = s.portal.addArticle("104", "首页要闻6", false);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.main_swiperefreshlayout),
            "mListener")).onRefresh();
        TestEnv.waitFor(() -> row(lv, 1).startsWith("首页要闻6|"));
        // Selecting the last row and then reporting an idle scroll state is what asks the fragment
        // for its next page.
        lv.setSelection(lv.getCount() - 1);
        TestEnv.idle(100);
        home.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Later pages come from the same column (104): its second page holds the one left, and the footer goes.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 7 && lv.getFooterViewsCount() == 0);
        assertTrue(row(lv, 5).startsWith("首页要闻2|") && row(lv, 6).startsWith("首页要闻1|"));

        // The first page of the module pager is a grid of tiles.
        GridView modules = (GridView) ((ViewPager) home.findViewById(R.id.zwxj_module_vp)).getChildAt(0);
        modules.getChildAt(0).findViewById(R.id.zwxj_module_rl).performClick();
        assertEquals("100", started(m, ZWXJArticleListActivity.class).getStringExtra("subjectId"));
        modules.getChildAt(2).findViewById(R.id.zwxj_module_rl).performClick();
        // Tile 2 needs a login: without the flag it opens the login screen, and with UserIsLogin
        // set to "1" the same click opens the advice category.
        started(m, ZWXJLoginActivity.class);
        FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "1");
        modules.getChildAt(2).findViewById(R.id.zwxj_module_rl).performClick();
        assertEquals("咨询建议", started(m, ZWXJCateModuleActivity.class).getStringExtra("viewtitle"));

        // Puts the stub's article list back as it was before this test added to it.
        s.portal.articles.remove(added);
        // The carousel's timer ends with the home view, so none is left once the tab is freed.
        home.getFragmentManager().beginTransaction().remove(home).commitNow();
        // Scans every live thread's stack for a frame from one of the home fragment's nested or
        // anonymous classes.
        TestEnv.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
            .noneMatch(f -> f.getClassName().startsWith(FrmMainContentFragment.class.getName() + "$")));
    }

    @Test
    public void newsAndHallTabsAndCategoryScreensOpenWhatTheirRowsAndTilesName() {
        // Column 107 gets one article dated today so its row can show one today against four in
        // all.
        PortalService.Article today = s.portal.addArticle("107", "政务要闻4", false);
        today.date = LocalDate.now() + " 08:00:00";
        ZWXJMainNewActivity m = shell();
        LinearLayout bar = m.findViewById(R.id.llTabbar);
        bar.getChildAt(1).performClick();
        TestEnv.idle(10);
        ListView cats = (ListView) tab(m, FrmZwywFragment.class).getView().findViewById(R.id.zwxj_catemodule_lv);
        // today's / all articles of each column; the link rows have none
        TestEnv.waitFor(() -> row(cats, 1).equals("政务要闻|1|/4|"));
        // Row 0 is a link row and shows only its title; row 2 is a column with no articles.
        assertEquals("中央要闻||部门要闻|0|/0|", row(cats, 0) + "|" + row(cats, 2));
        s.portal.articles.remove(today);
        click(cats, 1);
        Intent list = started(m, ZWXJArticleListActivity.class);
        assertEquals("政务要闻|107", list.getStringExtra("viewtitle") + "|" + list.getStringExtra("subjectId"));
        // A link row asks first; after confirming, its address is opened as a view intent's data.
        click(cats, 0);
        confirm();
        assertEquals("http://www.gov.cn/pushinfo/v150203/index.htm", shadowOf(m).getNextStartedActivity().getDataString());

        bar.getChildAt(2).performClick();
        TestEnv.idle(10);
        View hall = tab(m, FrmZwdtFragment.class).getView();
        hall.findViewById(R.id.zwdt_ygzw).performClick();
        // This tile has no screen yet and only shows a toast.
        assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
        // Each pair is a hall tile's view id and the activity it must start.
        Object[][] tiles = {{R.id.zwdt_wsbs, ZWXJOnlineDoActivity.class}, {R.id.zwdt_zwfw, ZWXJOnlineDoSubCateActivity.class},
            {R.id.zwdt_wdsc, ZWXJArticleStoreActivity.class}, {R.id.zwdt_xtss, ZWXJSettingActivity.class}};
        for (Object[] t : tiles) {
            hall.findViewById((Integer) t[0]).performClick();
            started(m, (Class<?>) t[1]);
        }
        hall.findViewById(R.id.zwdt_sjxj).performClick();
        Intent data = started(m, ZWXJArticleListActivity.class);
        assertEquals("数据新疆|101", data.getStringExtra("viewtitle") + "|" + data.getStringExtra("subjectId"));
        // A screen opened from a tile that ends with RESULT_OK (detail's home button) brings the home tab back.
        shadowOf(m).receiveResult(data, Activity.RESULT_OK, null);
        TestEnv.idle(10);
        assertTrue(tab(m, FrmMainContentFragment.class).isVisible());

        // Category screens are built straight from their title extra, which alone decides their
        // rows.
        ZWXJCateModuleActivity info = cate("政府信息");
        ListView rows = info.findViewById(R.id.zwxj_catemodule_lv);
        click(rows, 0);
        Intent docs = started(info, ZWXJArticleListActivity.class);
        assertEquals("政府公文|119", docs.getStringExtra("viewtitle") + "|" + docs.getStringExtra("subjectId"));
        ZWXJCateModuleActivity advice = cate("咨询建议");
        click(advice.findViewById(R.id.zwxj_catemodule_lv), 0);
        // The first advice row opens the mail screen with its title passed on.
        assertEquals("领导信箱", started(advice, ZWXJMailActivity.class).getStringExtra("viewtitle"));
    }

    @Test
    public void articleListPagesAndOpensArticlesOrLinksInvestAndTravelSwitchesWeiboOpensAccounts() {
        // Giving this notice an outside link makes its row ask before opening the address instead
        // of opening the detail.
        article("通知公告1").link = "http://www.portal.example/notice";
        ZWXJArticleListActivity a = Robolectric.buildActivity(ZWXJArticleListActivity.class, new Intent()
            .putExtra("viewtitle", "通知公告").putExtra("subjectId", "100")).setup().get();
        ListView lv = a.findViewById(R.id.zwxj_newslist_lv);
        // Notices 12 down to 1 are listed newest first; only the second page brings notice 1, at
        // position 11, and removes the footer.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 11);
        assertTrue(row(lv, 0).startsWith("通知公告12|2024-05-"));
        lv.setSelection(10);
        TestEnv.idle(100);
        a.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 12 && lv.getFooterViewsCount() == 0);
        assertTrue(row(lv, 11).startsWith("通知公告1|"));
        click(lv, 0);
        assertEquals(article("通知公告12").id, started(a, ZWXJArticleDetailsActivity.class).getStringExtra("articleId"));
        // Row 11 is the notice with the link, so a confirm dialog comes before the address opens.
        click(lv, 11);
        confirm();
        assertEquals("http://www.portal.example/notice", shadowOf(a).getNextStartedActivity().getDataString());

        ZWXJInvestAndTravelActivity it = Robolectric.buildActivity(ZWXJInvestAndTravelActivity.class, new Intent()
            .putExtra("viewtitle", "大美新疆")).setup().get();
        ListView itl = it.findViewById(R.id.zwxj_iat_lv);
        TestEnv.waitFor(() -> itl.getAdapter().getCount() == 2 && row(itl, 0).startsWith("投资新疆2|"));
        // The travel label switches the same list from the investment articles to the travel ones.
        it.findViewById(R.id.zwxj_travel_tv).performClick();
        TestEnv.waitFor(() -> itl.getAdapter().getCount() == 3 && row(itl, 0).startsWith("大美新疆3|"));

        ZWXJCateModuleActivity social = cate("微博微信");
        ListView accounts = social.findViewById(R.id.zwxj_catemodule_lv);
        click(accounts, 0);
        // TestEnv.next brings up the started screen so its own grid can be checked.
        ZWXJWeiBoActivity w = TestEnv.next(social, ZWXJWeiBoActivity.class);
        GridView gv = w.findViewById(R.id.zwxj_weibo_gv);
        TestEnv.waitFor(() -> gv.getAdapter().getCount() == 2);
        assertEquals("自治区微博2|", row(gv, 0));
        click(gv, 0);
        confirm();
        // A weibo tile opens its article's resource address after confirming.
        assertEquals(article("自治区微博2").resource, shadowOf(w).getNextStartedActivity().getDataString());
    }

    @Test
    public void articleDetailShowsContentTogglesFavouriteSharesCyclesFontAndFollowsTheBridgeThenFavouritesListRemovesIt() {
        PortalService.Article art = article("政府公文2");
        String url = "http://www.xinjiang.gov.cn/art/" + art.id + ".html";
        // Stored before opening, so the favourite check's answer shows (the unstored icon is the layout's own).
        DBHelper.add("insert into news(title,image,url,date,guid) values(?,?,?,?,?)", new Object[] {"政府公文2", "", url, "", art.id});
        ZWXJArticleDetailsActivity d = Robolectric.buildActivity(ZWXJArticleDetailsActivity.class, new Intent()
            .putExtra("articleId", art.id).putExtra("articleUrl", "/art/" + art.id + ".html")).setup().get();
        WebView wv = d.findViewById(R.id.zwxj_detail_wv);
        ImageView star = d.findViewById(R.id.zwxj_deatil_store);
        // Waiting for the stored icon ensures the favourite check against the database has
        // answered.
        TestEnv.waitFor(() -> icon(star) == R.drawable.zwxj_article_stored);
        String html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
        // Checks the rendered page: title heading, subtitle with the day part of the date (the
        // text before the space), image address from the id, the default 16px size, and a related
        // link that calls the page bridge's intentLocal with the other article's id.
        assertTrue(html, html.contains("<h2>政府公文2</h2><span id=\"subtitle\">新疆政府网   " + art.date.split(" ")[0])
            && html.contains("src=\"http://www.xinjiang.gov.cn/webpub/img/" + art.id + ".png\"") && html.contains("font-size:16px")
            && html.contains("window.android.intentLocal(" + article("政府公文1").id + ")\">政府公文1</a>"));

        // The star toggles: the first click deletes the stored row, so stored returns "", and the
        // second puts title and full address back.
        star.performClick();
        TestEnv.waitFor(() -> icon(star) == R.drawable.zwxj_article_store);
        assertEquals("", stored(art.id));
        star.performClick();
        TestEnv.waitFor(() -> icon(star) == R.drawable.zwxj_article_stored);
        assertEquals("政府公文2|" + url, stored(art.id));

        tap(d, R.id.zwxj_deatil_share);
        // The shared text is app name, colon, title, two spaces and the full address.
        assertEquals(d.getString(R.string.app_name) + ":政府公文2  " + url, OnekeyShare.lastShare.get("text"));
        assertEquals(url, OnekeyShare.lastShare.get("url"));
        // The font button cycles sizes: 16px becomes 18px, shown in both the paragraph and link
        // styles, and a second tap stores 14px.
        tap(d, R.id.zwxj_deatil_font);
        html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("line-height:150%;font-size:18px\"><p>") && html.contains("font-size:18px\"><a href"));
        tap(d, R.id.zwxj_deatil_font);
        assertEquals("14px", FrmDBService.getSecurityValue(ZWXJConfigKey.News_Fontsize));

        // These call the bridge methods the page's links use; idling the looper lets their starts
        // run before the intents are read.
        d.intentLocal(article("政府公文1").id);
        d.intentWeb("javascript:alert(1)");
        d.intentWeb("http://www.xinjiang.gov.cn/att/a.doc");
        ShadowLooper.idleMainLooper();
        // The document link is opened as a view intent; the javascript address is not among the
        // intents checked.
        assertEquals("http://www.xinjiang.gov.cn/att/a.doc", shadowOf(d).getNextStartedActivity().getDataString());
        assertEquals(article("政府公文1").id, started(d, ZWXJArticleDetailsActivity.class).getStringExtra("articleId"));
        // The home button ends the detail with RESULT_OK, the result that makes the shell return
        // to its home tab.
        tap(d, R.id.zwxj_deatil_home);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());

        ZWXJArticleStoreActivity fav = Robolectric.buildActivity(ZWXJArticleStoreActivity.class).setup().get();
        ListView lv = fav.findViewById(R.id.store_lv);
        // Only the favourite kept by the star toggles above is listed.
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(row(lv, 0).startsWith("政府公文2|"));
        click(lv, 0);
        assertEquals(art.id, started(fav, ZWXJArticleDetailsActivity.class).getStringExtra("articleId"));
        // A long press opens a dialog whose "取消收藏" entry deletes the favourite from both the list
        // and the database.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消收藏");
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals("", stored(art.id));
    }

    @Test
    public void searchKeepsHistoryListsPagedMatchesOpensThemSearchesAgainAndClearsHistory() {
        ZWXJMainNewActivity m = shell();
        ((MOABaseFragment) tab(m, FrmMainContentFragment.class)).getNbBar().nbRight.performClick();
        ZWXJCommonSearchActivity input = TestEnv.next(m, ZWXJCommonSearchActivity.class);
        EditText word = input.findViewById(R.id.etKeyWord);
        assertEquals("关键字", word.getHint().toString());
        // With no history the list holds only the clear row.
        assertEquals("清除历史记录|", row(input.findViewById(R.id.lv), 0));
        word.setText("通知");
        // The search action stores the keyword under "searchlist" and finishes the input screen,
        // which has the shell open the result list.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(input.isFinishing());
        assertEquals(Arrays.asList("通知"), FrmDBService.getSearchRecordByUserGuid("searchlist"));

        ZWXJSearchListActivity found = TestEnv.next(m, ZWXJSearchListActivity.class);
        ListView lv = found.findViewById(R.id.zwxj_newslist_lv);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 11);
        // Each result row shows title, summary and the day part of the date.
        assertEquals("通知公告12|通知公告12的摘要|" + article("通知公告12").date.split(" ")[0] + "|", row(lv, 0));
        lv.setSelection(10);
        TestEnv.idle(100);
        found.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.waitFor(() -> lv.getAdapter().getCount() == 12 && lv.getFooterViewsCount() == 0);
        click(lv, 11);
        Intent open = started(found, ZWXJArticleDetailsActivity.class);
        assertEquals(article("通知公告1").id + "|/art/" + article("通知公告1").id + ".html",
            open.getStringExtra("articleId") + "|" + open.getStringExtra("articleUrl"));

        found.getNbBar().nbRight.performClick();
        ZWXJCommonSearchActivity again = TestEnv.next(found, ZWXJCommonSearchActivity.class);
        ListView history = again.findViewById(R.id.lv);
        assertEquals("通知|", row(history, 0));
        // A keyword row drawn in a recycled clear row takes back its own colour.
        View recycled = history.getAdapter().getView(1, null, history);
        assertEquals(0xFF000000, ((TextView) history.getAdapter().getView(0, recycled, history)).getCurrentTextColor());
        click(history, 0);
        // Choosing a history keyword starts a fresh result list with it and finishes the old one.
        assertEquals("通知", TestEnv.next(found, ZWXJSearchListActivity.class).getIntent().getStringExtra("keyword"));
        assertTrue(found.isFinishing());

        ((MOABaseFragment) tab(m, FrmMainContentFragment.class)).getNbBar().nbRight.performClick();
        ZWXJCommonSearchActivity third = TestEnv.next(m, ZWXJCommonSearchActivity.class);
        ListView h = third.findViewById(R.id.lv);
        // With one keyword stored, position 1 is the clear row: clicking it empties the stored
        // history and leaves only itself.
        click(h, 1);
        assertEquals(1, h.getAdapter().getCount());
        assertTrue(FrmDBService.getSearchRecordByUserGuid("searchlist").isEmpty());
        // Searching with an empty keyword finishes the input screen without starting any screen.
        third.findViewById(R.id.btSearch).performClick();
        assertTrue(third.isFinishing());
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void autoLoginWithAWrongStoredPasswordClearsTheStoredLogin() {
        FrmDBService.setConfigValue(ZWXJConfigKey.UserIsLogin, "1");
        FrmDBService.setConfigValue(ZWXJConfigKey.UserLoginId, "wangwu");
        // A password the stub rejects makes the automatic login clear the flag, id and password.
        FrmDBService.setConfigValue(ZWXJConfigKey.UserPsw, "654321");
        shell();
        TestEnv.waitFor(() -> FrmDBService.getConfigValue(ZWXJConfigKey.UserIsLogin).isEmpty());
        assertEquals("", FrmDBService.getConfigValue(ZWXJConfigKey.UserLoginId) + FrmDBService.getConfigValue(ZWXJConfigKey.UserPsw));
    }

    /** The portal as the launcher opens it: splash, then the shell after two seconds. */
    private static ZWXJMainNewActivity shell() {
        // Idling two seconds lets the splash's delayed start of the shell run.
        ZWXJInitActivity splash = Robolectric.buildActivity(ZWXJInitActivity.class).setup().get();
        TestEnv.idle(2000);
        assertTrue(splash.isFinishing());
        return TestEnv.next(splash, ZWXJMainNewActivity.class);
    }

    /**
     * The shell adds each tab fragment under its class name as tag, so this finds it whether shown
     * or hidden.
     */
    private static Fragment tab(Activity m, Class<?> cls) {
        return m.getFragmentManager().findFragmentByTag(cls.getName());
    }

    /** Lets the drawer's slide run to its end, as drawing frames do on a device. */
    private static void settle(DrawerLayout drawer) {
        // computeScroll advances the drawer's scroller to where the elapsed time puts it, and the
        // last idle runs what it posts.
        TestEnv.idle(500);
        drawer.computeScroll();
        TestEnv.idle(10);
    }

    /** The next activity started from a, checked for its class, not brought up. */
    private static Intent started(Activity a, Class<?> cls) {
        // Pops the intent, so repeated calls check successive starts; with nothing started, i is
        // null and the call throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private PortalService.Article article(String title) {
        // Takes the first article with that exact title; get() throws if the stub has none.
        return s.portal.articles.stream().filter(a -> a.title.equals(title)).findFirst().get();
    }

    /** A click on a ButterKnife-bound view; its debouncer takes clicks again once the main looper has run. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper resets the debouncer, so the next tap on the same view is not
        // swallowed.
        ShadowLooper.idleMainLooper();
    }

    /** Title and url of the favourite stored under the article id, or "". */
    private static String stored(String id) {
        // try-with-resources closes the cursor; with no matching guid, moveToNext is false and ""
        // comes back.
        try (Cursor c = FrmDBOpenHelper.getInstance().getReadableDatabase()
            .rawQuery("select title || '|' || url from news where guid = ?", new String[] {id})) {
            return c.moveToNext() ? c.getString(0) : "";
        }
    }

    private static int icon(ImageView iv) {
        // 0 means no drawable; otherwise the resource id the drawable was created from, compared
        // with R.drawable ids.
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /**
     * Walks the tree depth first and clicks every TextView with that exact text, not only the
     * first.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    private static ZWXJCateModuleActivity cate(String title) {
        // Builds and fully sets up the category screen with only its title extra.
        return Robolectric.buildActivity(ZWXJCateModuleActivity.class, new Intent().putExtra("viewtitle", title)).setup().get();
    }

    private static void click(AdapterView<?> lv, int position) {
        // Builds a fresh row view for the position rather than using an on-screen child, passes
        // the position as the id too, then idles so posted work runs.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Confirms the latest dialog. */
    private static void confirm() {
        // Clicks the positive button and idles the looper, so whatever that button starts is
        // already recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String row(AdapterView<?> lv, int position) {
        // Builds a fresh view, so rows not yet laid out can still be read.
        return TestEnv.texts(lv.getAdapter().getView(position, null, lv));
    }

    private static void back(Activity a) {
        // Only an ACTION_DOWN is sent; the shell's back handling reacts to it without an
        // ACTION_UP.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
