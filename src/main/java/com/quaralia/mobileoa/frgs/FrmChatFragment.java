/*
 * Shows the recent-chat list in a SwipeMenuListView. On each resume the fragment reloads the list
 * from the local IM database and sorts it. Swiping a row reveals a delete item that removes that
 * contact from the database and from the list. Tapping a row opens the chat screen. The right
 * navigation button toggles a side menu for viewing groups or clearing the whole list.
 * currentMsgList is the single list shared with IMRecentChatAdapter: it is always cleared and
 * refilled in place, so the adapter only needs notifyDataSetChanged. receiveMessageAction lets
 * outside code update the reconnect banner or trigger a reload.
 */
package com.quaralia.mobileoa.frgs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.actys.IMGroupsActivity;
import com.quaralia.mobileim.adapter.IMRecentChatAdapter;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileim.utils.ListUtils;
import com.quaralia.mobileoa.action.MOANetDiskAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.zwxj.R;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FrmChatFragment extends MOABaseFragment implements AdapterView.OnItemClickListener {
    private SwipeMenuListView listView;
    /**
     * Handed to IMRecentChatAdapter by reference, so every change is made in place (clear, addAll,
     * remove) and the reference is never reassigned.
     */
    private List<Map<String, Object>> currentMsgList = new ArrayList<Map<String, Object>>();
    private IMRecentChatAdapter cfAdapter;
    private EpointSideMenu popupWindow;
    private LinearLayout llReconncet;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before initViews, which looks up the list and banner views in it.
        setLayout(R.layout.im_currentfriends_activity);
        initViews();
        initEvent();

    }

    private void initViews() {
        getNbBar().setNBTitle("微消息");
        getNbBar().nbBack.setVisibility(View.GONE);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
        listView = (SwipeMenuListView) findViewById(R.id.im_lv);
        llReconncet = (LinearLayout) findViewById(R.id.ll_reconncet);
        // 设置侧滑
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds one delete item per row. Being the only item added, it has index 0 in
            // onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(MOANetDiskAction.dp2px(90, getContext()));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

    }

    private void initEvent() {
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row is removed from the list only when the database call returns 1.
                        // Any other result leaves the list unchanged and shows a failure toast.
                        int result = ImDBFrameUtil.deleteCurrentFirend(
                                (String) currentMsgList.get(position).get("fromSequenceId"),
                                (String) currentMsgList.get(position).get("fromUserType"));
                        if (result == 1) {
                            currentMsgList.remove(position);
                            cfAdapter.notifyDataSetChanged();
                        }
                        else {
                            EpointToast.showShort(getContext(), "删除失败!");
                        }
                        break;
                }

            }
        });
    }

    /**
     * Reads the recent contacts from the IM database and returns them ordered by
     * ListUtils.sortList. The result is copied into currentMsgList, never stored directly.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = ImDBFrameUtil.getCurrentFriend();
        return ListUtils.sortList(list);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the tapped row's position, which indexes currentMsgList directly because the
        // adapter is built on that same list.
        String fromSequenceId = (String) currentMsgList.get(arg2).get("fromSequenceId");
        String fromName = (String) currentMsgList.get(arg2).get("fromName");
        String type = (String) currentMsgList.get(arg2).get("fromUserType");
        Intent intent = new Intent(getContext(), IMChattingActivity.class);
        intent.putExtra("fromSequenceId", fromSequenceId);
        intent.putExtra("fromName", fromName);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onNBRight() {
        // The side menu is built once, on the first tap, and reused afterwards; showOrDismiss
        // toggles it on each tap.
        if (popupWindow == null) {
            String titles[] = { "查看群组", "清空列表" };
            int images[] = { R.drawable.img_im_groups, R.drawable.img_im_clearrecent };
            popupWindow = new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, images,
                    new IconClickListener() {
                        @Override
                        public void iconClick(int index) {
                            // Menu indexes follow the order of titles: 0 opens the groups screen,
                            // 1 asks to clear the list.
                            switch (index) {
                                case 0:
                                    Intent intent = new Intent(getContext(), IMGroupsActivity.class);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    DialogUtil.showDialog(getContext(), "清空消息列表",
                                            "清空消息列表后聊天记录依然保存，确定清空？", true, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // Called with null for both keys. The confirm text
                                                    // and the clear that follows treat this as removing
                                                    // every recent-chat entry, while the chat records
                                                    // remain stored.
                                                    ImDBFrameUtil.deleteCurrentFirend(null, null);
                                                    // 重置消息条数
                                                    FrmMainTabbarFragment.mainTabbarFragment.changeTips(3, "");
                                                    currentMsgList.clear();
                                                    cfAdapter.notifyDataSetChanged();

                                                }
                                            }, null);
                                    break;
                            }
                        }
                    });
        }
        popupWindow.showOrDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is reloaded on every resume so changes made on other screens, such as reading a
        // chat, appear when the user returns.
        currentMsgList.clear();
        currentMsgList.addAll(getData());
        // A new adapter is made on the first resume, or when the adapter was built with a
        // different activity than the current one. Otherwise the existing adapter is just
        // notified.
        if (cfAdapter == null || getActivity() != cfAdapter.getContext()) {
            cfAdapter = new IMRecentChatAdapter(getActivity(), currentMsgList, true);
            listView.setAdapter(cfAdapter);
        }
        else {
            cfAdapter.notifyDataSetChanged();
        }

        // The reconnect banner is shown whenever the MQTT service reports no connection.
        if (FrmMqttService.isConncet()) {
            llReconncet.setVisibility(View.GONE);
        }
        else {
            llReconncet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null action only updates the banner: "01" shows it and any other value hides it, and
     * the method returns without reloading. A null action, or a call made before the views exist,
     * falls through to the list reload.
     */
    public void receiveMessageAction(String action) {
        if (llReconncet != null) {
            llReconncet.setVisibility(View.GONE);
            if (action != null) {
                if ("01".equals(action)) {
                    llReconncet.setVisibility(View.VISIBLE);
                }
                return;
            }
        }

        // The null checks cover calls that arrive before onResume has created the adapter; in that
        // case there is nothing to refresh yet.
        if (currentMsgList != null && cfAdapter != null) {
            currentMsgList.clear();
            currentMsgList.addAll(getData());
            cfAdapter.notifyDataSetChanged();
        }

    }

}
