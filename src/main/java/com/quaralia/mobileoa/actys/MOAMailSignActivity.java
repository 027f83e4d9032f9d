/*
 * Shows the sign-in receipts of one mail, whose id arrives as the MailGuid intent extra. initData
 * loads them with a background task and fills lv through an adapter once the response passes
 * FrmTaskDealFlow. The navigation bar's right button opens a side menu with two actions on that
 * adapter: toggling select-all, and taking the mail back from the selected recipients. A
 * successful take-back closes the activity, and so does a take-back with nothing selected.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOAEmailAction;
import com.quaralia.mobileoa.adapter.MOAEmailSignAdapter;
import com.quaralia.mobileoa.model.MOAEmailSignModel;
import com.quaralia.mobileoa.task.MOAEmailGetSignListTask;
import com.quaralia.mobileoa.task.MOAEmailTakeBackTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.List;

public class MOAMailSignActivity extends MOABaseActivity
{
    @InjectView(R.id.lv)
    ListView lv;
    private List<MOAEmailSignModel> list;
    private MOAEmailSignAdapter adapter;
    /**
     * Kept mutable on purpose: index 0 holds the current label of the toggle entry and also serves
     * as the toggle's state, flipping between "全选" and "全不选".
     */
    private final String[] titles = {"全选", "收回"};
    /**
     * Built lazily on the first tap of the right button and reused on later taps, except after a
     * select toggle, which sets it to null.
     */
    private EpointSideMenu popupWindow;
    /**
     * Read once in initData and used both by the list request and by the take-back request.
     */
    private String mailGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_email_sign_layout);
        initViews();
        initData();
    }

    private void initViews() {
        getNbBar().setNBTitle("签收信息");
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // If the extra is absent this is null, and it is passed to both tasks as is.
        mailGuid = getIntent().getStringExtra("MailGuid");
        // Hidden again at the start of the refresh callback, before the response is checked.
        showProgress();
        MOAEmailGetSignListTask task = new MOAEmailGetSignListTask();
        task.MailGuid = mailGuid;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                hideProgress();
                // The list and adapter are only built when the flow reaches deal(). Until then
                // adapter stays null and the menu actions do nothing.
                new FrmTaskDealFlow(MOAMailSignActivity.this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                    @Override
                    public void deal() {
                        list = MOAEmailAction.getEmailSignList(obj);
                        adapter = new MOAEmailSignAdapter(getContext(), list);
                        lv.setAdapter(adapter);
                    }
                }, null, null, null).dealFlow();
            }
        };
        task.start();
    }

    @Override
    public void onNBRight() {
        // The menu receives titles when it is built, so a rebuild is what makes it pick up a
        // changed toggle label.
        if (popupWindow == null) {
            int[] imgs = new int[]{R.drawable.moa_email_signselect, R.drawable.moa_email_signback};
            popupWindow = new EpointSideMenu(getActivity(), getNbBar().nbRight, titles, imgs, new IconClickListener() {
                @Override
                public void iconClick(int index) {
                    if (adapter == null) {
                        return;
                    }
                    switch (index) {
                        case 0: // 全选
                            // Example: on the first tap the label is "全选", so it becomes "全不选" and
                            // every row is marked with "1". On the next tap the else branch
                            // restores "全选" and marks every row with "0".
                            if ("全选".equals(titles[0])) {
                                titles[0] = "全不选";
                                adapter.selectAll("1");
                            }
                            else {
                                titles[0] = "全选";
                                adapter.selectAll("0");
                            }
                            // Dropping the menu makes the next onNBRight build a new one from the
                            // current titles.
                            popupWindow = null;
                            break;
                        case 1: // 收回
                            // The loading indicator is hidden in the take-back callback.
                            showLoading();
                            String guids = adapter.getSelectedGuid();
                            // An empty string means no recipient is selected; the activity then
                            // finishes without sending a request.
                            if (!guids.isEmpty()) {
                                MOAEmailTakeBackTask task = new MOAEmailTakeBackTask();
                                task.MailGuid = mailGuid;
                                // All selected recipient ids travel together as the single string
                                // returned by the adapter.
                                task.ReceiveUserGuidList = guids;
                                task.refreshHandler = new BaseRequestor.RefreshHandler() {
                                    @Override
                                    public void refresh(Object obj) {
                                        hideLoading();
                                        new FrmTaskDealFlow(MOAMailSignActivity.this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                                            @Override
                                            public void deal() {
                                                EpointToast.showShort(getContext(), "收回成功!");
                                                // The receipt list is not refreshed; the screen
                                                // closes once the server confirms the take-back.
                                                finish();
                                            }
                                        }, null, null, null).dealFlow();
                                    }
                                };
                                task.start();
                            }
                            else {
                                finish();
                            }
                            break;
                    }
                }
            });
        }
        // Each tap of the right button toggles the same menu between shown and hidden.
        popupWindow.showOrDismiss();
    }
}
