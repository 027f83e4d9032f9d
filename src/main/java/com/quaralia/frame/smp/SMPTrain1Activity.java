/*
 * Shows the smp_train1 layout, and each click on btTest starts a new Train1Task with id 1001 and
 * this activity as its callback. The refresh callback then shows the object it receives for that
 * id as a short toast.
 */
package com.quaralia.frame.smp;

import android.os.Bundle;

import butterknife.OnClick;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

public class SMPTrain1Activity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.smp_train1);
    }

    @OnClick(R.id.btTest)
    public void showTitle() {//默认不能用private修饰
        // The id 1001 must match the case in refresh, or the result falls to the default branch
        // and is ignored.
        Train1Task train1Task = new Train1Task(1001, this);
        train1Task.start();

    }
    @Override
    public void refresh(int taskId, Object obj) {
        switch (taskId){
            case 1001:
                EpointToast.showShort(getContext(), obj.toString());
                break;
            default:
                break;
        }
    }
}
