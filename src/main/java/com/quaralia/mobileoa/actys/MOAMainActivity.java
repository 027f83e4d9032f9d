/*
 * Main screen of the mobile office client. It hosts a left drawer menu and a bottom tab bar whose
 * models it swaps to the office set while it lives. On creation it checks the login, uploads
 * pending error logs and starts the update check. It registers for IM messages when the chat tab
 * exists. If contact data has not been synced yet, it starts the sync and shows a progress ring
 * driven by a broadcast receiver and a polling Handler. The push service starts after that sync,
 * or at once if data is already present. onDestroy undoes the receiver, the IM registration, the
 * app-state flag and the tab swap.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.action.FRMExceptionAction;
import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointDialog;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.model.FrmTabIconModel;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileim.action.UIReceiveAction;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.frgs.FrmChatFragment;
import com.quaralia.mobileoa.frgs.FrmContactsFragment;
import com.quaralia.mobileoa.frgs.FrmMainAppFragment;
import com.quaralia.mobileoa.frgs.FrmMessageAlertsFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;
import com.quaralia.mobileoa.task.MoaCheckLoginTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

public class MOAMainActivity extends MOABaseActivity implements UIReceiveAction
{
    /**
     * Set to the instance in onCreate so that other code can reach the running main screen
     * statically.
     */
    public static Activity activity;
    /**
     * Captured when the class is initialized, before setOaTabs replaces the shared tab array;
     * onDestroy puts it back.
     */
    private static final FrmTabIconModel[] portalTabModels = FrmMainTabbarFragment.tabModels;
    @InjectView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.circleProgressbar)
    CircleProgressbar circleProgressbar;
    @InjectView(R.id.circleProgressbarLayout)
    LinearLayout circleProgressbarLayout;
    /**
     * Sync progress as a whole percent, written by synPercentReceiver and read by the polling
     * handler.
     */
    private int synPercent;
    private UIDataReceiver dataReceiver = new UIDataReceiver();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before setLayout, so the office tab models are already in place when the layout is
        // set up.
        setOaTabs();
        setLayout(R.layout.frm_maincontentlayout);
        getNbBar().hide();
        // Only the right drawer is locked; the left one is opened and closed through
        // displayLeftMenu and hideLeftMenu.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);
        getFragmentManager().beginTransaction()
                .add(R.id.id_left_menu, new MOALeftMenuFragment()).commit();
        circleProgressbar.setNormalBorderColor(Color.LTGRAY);
        circleProgressbar.setFinishedBorderColor(Color.WHITE);
        IntentFilter filter = new IntentFilter("BroadCast_SynPercent_Action");
        // Unregistered in onDestroy.
        registerReceiver(synPercentReceiver, filter);
        // The ring starts hidden and is shown below only when a contact sync has to run.
        circleProgressbar.setVisibility(View.GONE);
        circleProgressbarLayout.setVisibility(View.GONE);
        MOAContactAction synAction = new MOAContactAction(this);
        checkLogin();
        // 检测未上传的异常
        FRMExceptionAction.uploadErrorLog();
        // 执行客户端升级任务
        FRMUpdateAction.updateActionDeal(getActivity(), null);
        // A non-negative result is the index of the chat tab; a negative one means there is no
        // chat tab, so no IM receiver is registered.
        if (MOABaseInfo.needWXX() >= 0) {
            IMChatAction.registReceiveChatMsg(dataReceiver, getContext());
            // 保留前台状态下的mqtt
            FrmDBService.setSecurityValue("APP_STATE", "1");
        }
        else {
            dataReceiver = null;
        }

        // The push service is not started here in this case; the handler starts it once the ring
        // reaches 100.
        if (!synAction.hasSynData()) {
            circleProgressbar.setVisibility(View.VISIBLE);
            circleProgressbarLayout.setVisibility(View.VISIBLE);
            // 同步联系人数据
            synAction.synData();
            Message m = new Message();
            m.what = 0;
            // Must be an Integer, because handleMessage casts obj back to Integer as the ring's
            // current value.
            m.obj = 0;
            handler.sendMessage(m);
        }
        else {
            // 启动消息推送服务
            FrmMqttService.startMqttService(getContext());
        }
    }

    /**
     * Only a business error is acted on: a dialog shows the server's message, and its confirm
     * button quits to the user page. Success, network errors and server errors are ignored.
     */
    private void checkLogin() {
        MoaCheckLoginTask task = new MoaCheckLoginTask();
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                new FrmTaskDealFlow(MOAMainActivity.this.getBaseActivity(),
                        (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                            @Override
                            public void deal() {
                            }
                        }, new FrmTaskDealFlow.BusinessErrorOperation() {

                            @Override
                            public void deal(String errorMessage) {
                                EpointDialog dialog = new EpointDialog(
                                        MOAMainActivity.this.getActivity());
                                dialog.setTitle("提示");
                                dialog.setConfirmButton("确定",
                                        new EpointDialog.ButtonClickListener() {

                                            @Override
                                            public void onClick(Button button) {
                                                MOACommonAction
                                                        .quitUserPage(MOAMainActivity.this
                                                                .getActivity());
                                            }
                                        });

                                dialog.setMessage(errorMessage);
                                dialog.show();
                            }
                        }, new FrmTaskDealFlow.NetErrorOperation() {

                            @Override
                            public void deal() {
                            }
                        }, new FrmTaskDealFlow.ServerErrorOperation() {

                            @Override
                            public void deal() {
                            }
                        }).dealFlow();
            }
        };
        task.start();
    }

    BroadcastReceiver synPercentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The float is scaled to a percent and truncated, e.g. 0.456 gives 45; a missing extra
            // gives 0.
            float p = intent.getFloatExtra("Percent", 0);
            synPercent = (int) (100 * p);
            Log.i("morgan", "synPercent=" + synPercent);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This polls every 30 ms and moves the ring by at most 1 point per tick, and only
            // while the synced percent is ahead of it. Reaching 100 from 0 takes at least 100
            // ticks, about 3 seconds. If the sync never reports 100, polling runs until onDestroy.
            int temp = (Integer) msg.obj;
            if (temp < 100) {
                Message m = new Message();
                m.what = 0;
                m.obj = temp;
                // Example: with synPercent at 50 and temp at 50 nothing advances, and 50 is
                // re-sent every 30 ms until the sync reports more. The ring is set to temp before
                // the increment, so the last value it shows is 99 before it is hidden.
                if (synPercent > temp) {
                    circleProgressbar.setPercent(temp);
                    m.obj = temp + 1;
                }
                handler.sendMessageDelayed(m, 30);
            }
            else {
                circleProgressbar.setVisibility(View.GONE);
                circleProgressbarLayout.setVisibility(View.GONE);
                EpointToast.showShort(getActivity(), "同步成功");
                // 启动消息推送服务
                FrmMqttService.startMqttService(getContext());
            }
        }
    };

    /**
     * 移动办公的底部标签（提醒条数写在第0个，微消息为第3个）；门户的三个标签在退出时恢复。
     * 登录成功时也调用，使登录时的needWXX已能找到微消息
     */
    public static void setOaTabs() {
        // Each call builds fresh fragment instances and replaces whatever array the tab bar held
        // before.
        FrmMainTabbarFragment.tabModels = new FrmTabIconModel[]{
                new FrmTabIconModel("消息提醒", R.drawable.moa_maintab_msg_normal, R.drawable.moa_maintab_msg_selected, new FrmMessageAlertsFragment()),
                new FrmTabIconModel("应用", R.drawable.moa_maintab_app_normal, R.drawable.moa_maintab_app_selected, new FrmMainAppFragment()),
                new FrmTabIconModel("通讯录", R.drawable.moa_maintab_contact_normal, R.drawable.moa_maintab_contact_selected, new FrmContactsFragment()),
                new FrmTabIconModel("微消息", R.drawable.moa_maintab_chat_normal, R.drawable.moa_maintab_chat_selected, new FrmChatFragment())};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending polling messages so the handler does not touch the ring's views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(synPercentReceiver);

        /* 后台修改mqtt标志 */
        if (MOABaseInfo.needWXX() >= 0) {
            // 取消前台状态下的mqtt
            FrmDBService.setSecurityValue("APP_STATE", "0");
            IMChatAction.unregistReceiveChatMsg(dataReceiver, getContext());
        }
        // Restores the tab models captured at class initialization, so later screens see the
        // portal tabs again.
        FrmMainTabbarFragment.tabModels = portalTabModels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* IM */
        int indx_wxx = MOABaseInfo.needWXX();
        // Refreshes the chat tab's badge with the stored unread count each time the screen returns
        // to the foreground.
        if (indx_wxx >= 0) {
            // -----IM数据同步 UI界面更新tips
            FrmMainTabbarFragment.mainTabbarFragment.changeTips(indx_wxx, ""
                    + ImDBFrameUtil.getUnReadCount());
        }
    }

    /**
     * 侧滑背景变色
     */
    public void changeLeftBg() {
    }

    /**
     * 显示侧滑菜单
     */
    public void displayLeftMenu() {
        changeLeftBg();
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * 隐藏侧滑菜单
     */
    public void hideLeftMenu() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Time of the last back press that showed the exit hint; at 0, the first press always shows
     * the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to ExitApp; every key returns false, and the superclass method is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitApp();
            return false;
        }
        return false;
    }

    public void ExitApp() {
        // Example: a press at time t shows the hint; a second press at t+1500 finishes the
        // activity, while a press at t+2500 shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            EpointToast.showShort(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        }
        else {
            finish();
        }
    }

    @Override
    public void receiveMessageAction(Context context, Intent intent) {
        String flag = intent.getStringExtra("NOTIFI_REFLAG");
        String groupname = intent.getStringExtra("groupname");
        // Flag "03" reports a dissolved group and "04" a removal from a group; any other flag
        // shows no toast but still reaches the chat update below.
        if ("03".equals(flag)) {
            EpointToast.showShort(this.getApplicationContext(), "群组" + groupname
                    + "已被解散!");
        }
        else if ("04".equals(flag)) {
            EpointToast.showShort(this.getApplicationContext(), "您已被移除群组"
                    + groupname + "!");
        }

        /* IM 接收*/
        int indx_wxx = MOABaseInfo.needWXX();
        if (indx_wxx >= 0) {
            ((FrmChatFragment) FrmMainTabbarFragment.tabModels[indx_wxx].fragment).receiveMessageAction(intent
                    .getStringExtra("MQTTSTATE"));
            // -----IM数据同步 UI界面更新tips
            FrmMainTabbarFragment.mainTabbarFragment.changeTips(indx_wxx, ""
                    + ImDBFrameUtil.getUnReadCount());
        }
    }
}
