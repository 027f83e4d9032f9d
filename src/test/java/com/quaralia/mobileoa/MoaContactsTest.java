/*
 * Robolectric tests for the contacts tab of the OA main activity, the contact detail card and the
 * person picker, each run with a logged-in session on the TestEnv server. Both tests wait until
 * MOAContactAction.getAllUser() holds as many users as the server before browsing, since every
 * list they check is built from that synced data. The static helpers are package-visible: rows
 * flattens a ListView into its rows' joined texts, click performs an item click and drains the
 * main looper so the resulting screen or list change is visible, and find searches a view tree for
 * the first view of a given type.
 */
package com.quaralia.mobileoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.TestEnv;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.frgs.FrmContactsFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.utils.SideBar;
import com.quaralia.zwxj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Contacts tab, contact card and the person picker, over contacts synced from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoaContactsTest {

    /**
     * Source of the expected user count and of the per-user fields that the card and chat intent
     * are checked against.
     */
    private StubServer s;

    @Before
    public void setUp() throws Exception {
        s = TestEnv.server();
        TestEnv.loginOa("zhangsan", "111111");
    }

    @Test
    public void contactsTabBrowsesDepartmentsListsPeopleByPinyinSearchesAndOpensTheCard() {
        ActivityController<MOAMainActivity> c = Robolectric.buildActivity(MOAMainActivity.class).setup();
        MOAMainActivity main = c.get();
        // The sync runs in the background; the wait ends when the local user count equals the
        // server's, and the test then idles another 4000 ms before switching tabs.
        TestEnv.waitFor(() -> new MOAContactAction(main).getAllUser().size() == s.oa.users.size());
        TestEnv.idle(4000);
        ((ViewGroup) main.findViewById(R.id.llTabbar)).getChildAt(2).performClick();
        // Draining the main looper applies the tab switch, so tabModels[2] holds the shown
        // contacts fragment.
        ShadowLooper.idleMainLooper();
        FrmContactsFragment f = (FrmContactsFragment) FrmMainTabbarFragment.tabModels[2].fragment;
        ListView lv = (ListView) f.findViewById(R.id.lv);
        // The root level lists the two top departments.
        assertEquals("市政府|财政局|", rows(lv));
        // Two clicks on row 0 descend two levels, first department then its first sub-department,
        // into a people list; startsWith allows more rows to follow.
        click(lv, 0);
        click(lv, 0);
        assertTrue(rows(lv).startsWith("张三|办公室 主任|李四|"));
        // Back climbs one level, to the sub-department list.
        f.getNbBar().nbBack.performClick();
        assertEquals("办公室|", rows(lv));

        // A second back returns to the root; row 1 then opens the second department and row 0 its
        // first person's card.
        f.getNbBar().nbBack.performClick();
        click(lv, 1);
        click(lv, 0);
        MOAContactsDetailActivity card = TestEnv.next(main, MOAContactsDetailActivity.class);
        assertEquals("王五|财政局|局长", text(card, R.id.moa_contact_detail_header_name) + "|"
                + text(card, R.id.moa_contact_detail_deptname) + "|" + text(card, R.id.moa_contact_detail_title));

        // The segment control is not looked up by id; it is found by type from the nav bar's root
        // view, and segment 1 switches to the list of all users sorted by letter.
        ActionBarSeg seg = find(f.getNbBar().navLeftCustom.getRootView(), ActionBarSeg.class);
        seg.getChildAt(1).performClick();
        // That list loads asynchronously; with three users the adapter has three rows.
        TestEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Each row renders its letter, then the name, then department and title.
        assertEquals("L|李四|办公室 科员|W|王五|财政局 局长|Z|张三|办公室 主任|", rows(lv));
        SideBar bar = (SideBar) f.findViewById(R.id.sidrbar);
        // The side bar gets an explicit 30x270 layout so a touch y maps to a letter; a touch at
        // y=255 selects "Z", shown in the dialog view, and the list moves to the first Z row,
        // position 2.
        bar.layout(0, 0, 30, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 255, 0));
        assertEquals("Z", ((TextView) f.findViewById(R.id.dialog)).getText().toString());
        assertEquals(2, lv.getSelectedItemPosition());
        // Row 0 is now the first "L" entry, whose card is opened.
        click(lv, 0);
        MOAContactsDetailActivity lisi = TestEnv.next(main, MOAContactsDetailActivity.class);
        assertEquals("13800000002", text(lisi, R.id.moa_contact_detail_moible));
        // The call button starts an intent whose data is a tel: URI built from the mobile number.
        lisi.findViewById(R.id.moa_contact_detail_moible_call).performClick();
        assertEquals("tel:13800000002", shadowOf(lisi).getNextStartedActivity().getDataString());
        lisi.findViewById(R.id.moa_contact_detail_mail_call).performClick();
        // The mail button starts an intent that wraps another in EXTRA_INTENT; the wrapped one
        // carries the address in EXTRA_EMAIL.
        Intent mail = shadowOf(lisi).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("lisi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The OA mail button opens the mail editor with a detailInfo model whose FromUserGuid is
        // this contact's guid.
        lisi.findViewById(R.id.moa_contact_detail_header_oa_mail).performClick();
        Intent oaMail = shadowOf(lisi).getNextStartedActivity();
        assertEquals(MOAMailEditActivity.class.getName(), oaMail.getComponent().getClassName());
        assertEquals("user-lisi", ((MOAEmailDetailModel) oaMail.getSerializableExtra("detailInfo")).FromUserGuid);
        // The chat button passes the contact's server sequenceId as fromSequenceId.
        lisi.findViewById(R.id.moa_contact_detail_header_micro_message).performClick();
        Intent chat = shadowOf(lisi).getNextStartedActivity();
        assertEquals(IMChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(s.oa.user("lisi").sequenceId, chat.getStringExtra("fromSequenceId"));

        // The right nav button opens the common search; after searching "ls" the fragment's own
        // list holds only the one matching person.
        f.getNbBar().nbRight.performClick();
        EpointCommonSearchActivity search = TestEnv.next(main, EpointCommonSearchActivity.class);
        ((EditText) search.findViewById(R.id.etKeyWord)).setText("ls");
        search.findViewById(R.id.btSearch).performClick();
        assertEquals("李四|办公室 科员|", rows(lv));
        c.destroy();
    }

    @Test
    public void personPickerWalksTreeMyDepartmentAddressBookAndChosenThenCallsBack() {
        // The CheckTag value "next" comes back as the tag argument of the multi-select callback.
        MOAChoosePersonActivity a = Robolectric.buildActivity(MOAChoosePersonActivity.class,
                new Intent().putExtra(MOAChoosePersonActivity.CheckTag, "next")).setup().get();
        // The picker's data is synced here, and the wait ensures the local user table is full
        // before browsing.
        new MOAContactAction(a).synData();
        TestEnv.waitFor(() -> new MOAContactAction(a).getAllUser().size() == s.oa.users.size());
        ListView lv = a.findViewById(R.id.moa_chooseperson_listview);
        // Popup icon 0 shows the department tree.
        popup(a, 0);
        assertEquals("市政府|财政局|", rows(lv));
        // Three clicks descend to a people list and check its first person; the right button shows
        // the checked count as "确定(n)".
        click(lv, 0);
        click(lv, 0);
        click(lv, 0);
        assertEquals("确定(1)", a.getNbBar().nbRightText.getText().toString());
        // Check-all checks every person in the current list, two here, and clear sets the count
        // back to 0.
        a.findViewById(R.id.moa_chooseperson_checkall_tv).performClick();
        assertEquals("确定(2)", a.getNbBar().nbRightText.getText().toString());
        a.findViewById(R.id.moa_chooseperson_clear_tv).performClick();
        assertEquals("确定(0)", a.getNbBar().nbRightText.getText().toString());

        // Popup icon 1 lists the user's own department; the click on row 1 checks its second
        // person.
        popup(a, 1);
        assertTrue(rows(lv).startsWith("张三|办公室 主任|李四|"));
        click(lv, 1);
        // Popup icon 2 loads the address-book groups asynchronously; opening the only group lists
        // two people and row 1 is checked.
        popup(a, 2);
        TestEnv.waitFor(() -> rows(lv).equals("常用联系人|"));
        click(lv, 0);
        TestEnv.waitFor(() -> rows(lv).equals("李四|王五|"));
        click(lv, 1);
        // Popup icon 3 lists the chosen people, two so far, and its keyword search narrows that
        // list.
        popup(a, 3);
        assertEquals(2, lv.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.etKeyWord)).setText("张");
        a.findViewById(R.id.btSearch).performClick();
        assertEquals("张三|办公室 主任|", rows(lv));

        final List<Object> got = new ArrayList<>();
        // The callback gets the tag, the chosen list and a map; names are sorted so the expected
        // order does not depend on the order of picking.
        MOAChoosePersonActivity.checkCallBack = (tag, list, map) -> {
            got.add(tag);
            list.stream().map(u -> u.DisplayName).sorted().forEach(got::add);
        };
        // Confirming passes the tag and chosen users to the callback and finishes the picker.
        a.getNbBar().nbRightText.performClick();
        assertEquals("next", got.get(0));
        assertEquals("[next, 李四, 王五]", got.toString());
        assertTrue(a.isFinishing());

        // Choose_Tag_Single selects single-select mode; its value becomes the message of the
        // confirmation dialog.
        MOAChoosePersonActivity single = Robolectric.buildActivity(MOAChoosePersonActivity.class,
                new Intent().putExtra(MOAChoosePersonActivity.Choose_Tag_Single, "发送文件")).setup().get();
        ListView slv = single.findViewById(R.id.moa_chooseperson_listview);
        // Row 1 then row 0 picks the first person of the second department, which shows the
        // confirmation dialog.
        click(slv, 1);
        click(slv, 0);
        // The callback is installed after the pick but before the dialog button is pressed, which
        // is when the picked user arrives.
        MOAChoosePersonActivity.singleCheckCallBack = (tag, model) -> got.add(model.LoginID);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发送文件", shadowOf(d).getMessage().toString());
        // Pressing the negative button and idling delivers the picked LoginID to the callback and
        // finishes the picker.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("wangwu", got.get(got.size() - 1));
        assertTrue(single.isFinishing());
    }

    /** Taps an icon of the picker's operation popup. */
    private static void popup(MOAChoosePersonActivity a, int index) {
        // The operation icon shows a PopupWindow; its icon grid is taken from the latest popup the
        // application showed, clicked by position, and the looper is drained so the list updates.
        a.findViewById(R.id.moa_chooseperson_opterator_iv).performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gvIcon);
        grid.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String rows(ListView lv) {
        // Each row is built fresh with a null convertView and its TestEnv.texts are appended; an
        // empty adapter yields "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(TestEnv.texts(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }

    static void click(ListView lv, int position) {
        // The real row view is passed in case a listener reads it, and the looper is drained so
        // posted work runs before the caller asserts.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that checks a view before its children, in child order; returns the first
     * match or null.
     */
    static <T extends View> T find(View v, Class<T> type) {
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
}
