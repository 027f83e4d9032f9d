/*
 * Screen for entering feedback on either a mail or a web info item, chosen by the caller's class
 * name passed in the intent. onCreate reads the item guid, the caller name and whether to show a
 * notify toggle bar. The right navigation button calls onNBRight, which starts the matching submit
 * task and disables that button. The task reports back through refresh, which re-enables the
 * button and gives the response to the task flow helper, whose success operation sets RESULT_OK
 * and closes the screen.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.task.MOAEmailAddFeedBackTask;
import com.quaralia.mobileoa.task.MOAWebInfoAddFeedBackTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

public class MOAFeedBackActivity extends MOABaseActivity implements
    BaseTask.BaseTaskCallBack {
    @InjectView(R.id.etFeedback)
    EditText etFeedBack;
    @InjectView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @InjectView(R.id.tbNotice)
    ToggleButton tbNotice;

    /**
     * Task id handed to both submit tasks; refresh receives it back but does not branch on it.
     */
    private final int AddFeedBackTask_ID = 0x1;
    private String guid;
    private String fromClassName;
    private boolean showNotice = true;
    /**
     * Set only by the toggle listener, and sent only by the mail task, as "1" or "0".
     */
    private boolean isNotice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_emailfeedback_layout);
        getNbBar().setNBTitle("反馈");
        getNbBar().nbRightText.setText("确定");
        guid = getIntent().getStringExtra("guid");
        fromClassName = getIntent().getStringExtra("fromClassName");
        // Defaults to false when the extra is absent, replacing the field's initial true, so
        // callers must pass true for the toggle bar to appear.
        showNotice = getIntent().getBooleanExtra("showNotice", false);
        if (!showNotice) {
            rlBottomBar.setVisibility(View.GONE);
        }
        else {
            tbNotice
                .setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                    @Override
                    public void onToggle(boolean on) {
                        isNotice = on;
                    }
                });
        }
    }

    @Override
    public void onNBRight() {
        // If fromClassName matches neither detail screen, a non-empty tap has no effect.
        String feedBackContent = etFeedBack.getText().toString();
        // Emptiness is tested on the trimmed text, so "   " is rejected, but the text is sent
        // untrimmed.
        if (TextUtils.isEmpty(feedBackContent.trim())) {
            EpointToast.showShort(getContext(), "反馈信息不能为空");
        }
        else {
            // 邮件反馈
            if (MOAMailDetailActivity.class.getName().equals(fromClassName)) {
                MOAEmailAddFeedBackTask addFeedBackTask = new MOAEmailAddFeedBackTask(
                    AddFeedBackTask_ID, this);
                addFeedBackTask.feedBackContent = feedBackContent;
                addFeedBackTask.mailGuid = guid;
                addFeedBackTask.notcieOtherUser = isNotice ? "1" : "0";
                addFeedBackTask.start();
                // Disabled so a second tap cannot start another task while this one runs; refresh
                // turns it back on.
                getNbBar().nbRightText.setEnabled(false);
            }
            // 信息详情反馈
            else if (MOAWebInfoDetailActivity.class.getName().equals(
                fromClassName)) {
                MOAWebInfoAddFeedBackTask addFeedBackTask = new MOAWebInfoAddFeedBackTask(
                    AddFeedBackTask_ID, this);
                addFeedBackTask.infoGuid = guid;
                addFeedBackTask.feedBackContent = feedBackContent;
                addFeedBackTask.start();
                getNbBar().nbRightText.setEnabled(false);
            }
        }
    }

    @Override
    public void refresh(int taskId, Object obj) {
        // Re-enabled before the response is handled, so the button is usable again whichever way
        // the flow goes.
        getNbBar().nbRightText.setEnabled(true);
        new FrmTaskDealFlow(MOAFeedBackActivity.this, (JsonObject) obj,
            new FrmTaskDealFlow.BusinessOperation() {
                @Override
                public void deal() {
                    // RESULT_OK tells the screen that opened this one that the feedback was
                    // submitted.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }, null, null, null).dealFlow();
    }

}
