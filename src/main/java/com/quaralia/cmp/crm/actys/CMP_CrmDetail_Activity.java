/*
 * Shows the detail of one CRM record (an action, a customer or a contact), chosen by the intent
 * extra "whichSegAction" (0, 1 or 2) and fetched by a background task for the "RowGuid" extra.
 * initView picks a layout and binds the generic tv1 to tv14 fields to different widgets per mode.
 * initData then starts the matching task and records its id in taskId, and refresh reads that id
 * to decide how to cast the result and fill the views. For actions, the navigation bar's right
 * button either converts a completed action into a log entry ("转日志") or opens the edit screen with
 * the loaded action.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.cmp.crm.model.ActionDetailModel;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.GetActionDetail_Task;
import com.quaralia.cmp.crm.task.GetContactsDetail_Task;
import com.quaralia.cmp.crm.task.GetCustomerDetail_Task;
import com.quaralia.cmp.crm.task.InsertRZByAction_Task;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.List;

/**
 * Crm之相关行动/客户/联系人详情界面
 * 
 */
public class CMP_CrmDetail_Activity extends MOABaseActivity implements
         View.OnClickListener,BaseRequestor.RefreshHandler{
    //行动详情
    private ActionDetailModel temp;
    //传递过来的guid,相关行动是行动guid,客户是客户guid，联系人是联系人guid
    private String rowGuid;
    /**
     * The same field means different things per mode: for example tv1 is the action name in mode
     * 0, the customer name in mode 1 and the user name in mode 2; tv7 to tv14 are bound only in
     * action mode, and tv11/tv12 only for non-phone actions.
     */
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14;
    //传递过来的whichSegAction，具体含义：0相关行动详情 1客户详情 2联系人详情
    private int whichSegAction;
    private Button btn_add;
    /**
     * Distinct constants let refresh tell which request a result belongs to, since every task
     * reports back through the same refresh callback.
     */
    private int GetActionDetailTaskId = 1;
    private int GetCustomerDetailTaskId = 2;
    private int GetContactsDetailTaskId = 3;
    private int InsertRZByAction_TaskId = 4;
    /**
     * Holds the id of the most recently started task; refresh interprets whatever result arrives
     * according to this value, so it is assigned before each task's start().
     */
    private int taskId;
    /**
     * Read only in action mode; refresh repeats the same "电话" test, so the fields it fills match
     * the layout chosen in initView.
     */
    private String actionType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it reads whichSegAction and rowGuid, which initData uses, and
        // binds the views that refresh later writes to.
        initView();
        initData();
        
    }
    
    private void initView(){
        rowGuid = getIntent().getStringExtra("RowGuid");
        // Defaults to 0, so an intent without this extra is treated as an action detail.
        whichSegAction = getIntent().getIntExtra("whichSegAction", 0);
        if (whichSegAction ==0){
            getNbBar().setNBTitle("相关行动详情");
            actionType = getIntent().getStringExtra("ActionType");
            if (!TextUtils.isEmpty(actionType)){
                // A phone action uses a layout whose tv7 to tv10 hold call start, duration, number
                // and contact; any other type uses plan/real times in tv7 to tv10 plus
                // start/finish locations in tv11/tv12.
                if ("电话".equals(actionType)){
                    setLayout(R.layout.cmp_crm_actiondetail_activity);
                    tv1 =(TextView)findViewById(R.id.tv_actionname);
                    tv2 =(TextView)findViewById(R.id.tv_actiontype);
                    tv3 =(TextView)findViewById(R.id.tv_contacts);
                    tv4 =(TextView)findViewById(R.id.tv_action);
                    tv5 =(TextView)findViewById(R.id.tv_actionsate);
                    tv6 =(TextView)findViewById(R.id.tv_cusname);
                    tv13 =(TextView)findViewById(R.id.tv_isrz);
                    tv14 =(TextView)findViewById(R.id.tv_decription);
                    tv7 =(TextView)findViewById(R.id.tv_callstarttime);
                    tv8 =(TextView)findViewById(R.id.tv_callduration);
                    tv9 =(TextView)findViewById(R.id.tv_callphonenumber);
                    tv10 =(TextView)findViewById(R.id.tv_callcontactperson);
                }
                else{
                    setLayout(R.layout.cmp_crm_actiondetail2_activity);
                    tv1 =(TextView)findViewById(R.id.tv_actionname);
                    tv2 =(TextView)findViewById(R.id.tv_actiontype);
                    tv3 =(TextView)findViewById(R.id.tv_contacts);
                    tv4 =(TextView)findViewById(R.id.tv_action);
                    tv5 =(TextView)findViewById(R.id.tv_actionsate);
                    tv6 =(TextView)findViewById(R.id.tv_cusname);
                    tv13 =(TextView)findViewById(R.id.tv_isrz);
                    tv14 =(TextView)findViewById(R.id.tv_decription);
                    tv7 =(TextView)findViewById(R.id.tv_planstarttime);
                    tv8 =(TextView)findViewById(R.id.tv_planfinishtime);
                    tv9 =(TextView)findViewById(R.id.tv_realstarttime);
                    tv10 =(TextView)findViewById(R.id.tv_realfinishtime);
                    tv11 =(TextView)findViewById(R.id.tv_realstartlocation);
                    tv12 =(TextView)findViewById(R.id.tv_realfinishlocation);
                }
            }
        }
        else if (whichSegAction ==1){
            getNbBar().setNBTitle("客户详情");
            setLayout(R.layout.cmp_crm_actiondetail3_activity);
            tv1 =(TextView)findViewById(R.id.tv_cusname);
            tv2 =(TextView)findViewById(R.id.tv_custype);
            tv3 =(TextView)findViewById(R.id.tv_contactname);
            tv4 =(TextView)findViewById(R.id.tv_mobilephone);
            tv5 =(TextView)findViewById(R.id.tv_locusid);
            tv6 =(TextView)findViewById(R.id.tv_address);
            // Only the customer layout has this button; clicking it opens contact creation for the
            // shown customer.
            btn_add = (Button)findViewById(R.id.btn_add);
            btn_add.setOnClickListener(this);
        }
        else if (whichSegAction ==2){
            getNbBar().setNBTitle("联系人详情");
            setLayout(R.layout.cmp_crm_actiondetail4_activity);
            tv1 =(TextView)findViewById(R.id.tv_username);
            tv2 =(TextView)findViewById(R.id.tv_sex);
            tv3 =(TextView)findViewById(R.id.tv_tel);
            tv4 =(TextView)findViewById(R.id.tv_mobilephone1);
            tv5 =(TextView)findViewById(R.id.tv_mobilephone2);
            tv6 =(TextView)findViewById(R.id.tv_customer);
        }
    }
    
    private void initData(){
        // The progress indicator is hidden again in checkResult when the task's result arrives.
        showProgress();
        switch (whichSegAction){
            case 0 :
                taskId = GetActionDetailTaskId;
                GetActionDetail_Task actionTask = new GetActionDetail_Task();
                actionTask.actionGuid = rowGuid;
                actionTask.refreshHandler = this;
                actionTask.start();
                break;
            case 1:
                taskId = GetCustomerDetailTaskId;
                GetCustomerDetail_Task customerTask = new GetCustomerDetail_Task();
                customerTask.CusGuid = rowGuid;
                customerTask.refreshHandler = this;
                customerTask.start();
                break;
            case 2:
                taskId = GetContactsDetailTaskId;
                GetContactsDetail_Task contactsTask = new GetContactsDetail_Task();
                contactsTask.ContactGuid = rowGuid;
                contactsTask.refreshHandler = this;
                contactsTask.start();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // btn_add is assigned only in customer mode, so this branch only runs there; the name
        // comes from tv1, which refresh filled with CusName.
        if (v==btn_add){
            Intent intent = new Intent(this, CMP_CrmContactAdd_Activity.class);
            intent.putExtra("cusname",tv1.getText().toString());
            intent.putExtra("cusid",rowGuid);
            startActivity(intent);
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // The right text is set in refresh: "转日志" for a completed action not yet logged, "编辑" for
        // a pre-planned one, so this check picks between converting and editing.
        if ("转日志".equals(getNbBar().nbRightText.getText())){
            taskId = InsertRZByAction_TaskId;
            InsertRZByAction_Task task = new InsertRZByAction_Task();
            task.ActionGuid = rowGuid;
            task.refreshHandler = this;
            task.start();
            // The loading indicator is dismissed by checkResult when the conversion result comes
            // back.
            showLoading();
        }
        else{
            Intent intent = new Intent(this, CMP_CrmActionAdd_Activity.class);
            // Passes the action model loaded in refresh, then finish() closes this detail screen
            // once the edit screen opens.
            intent.putExtra("ActionDetail", temp);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void refresh(Object obj) {
        if (GetActionDetailTaskId == taskId){
            if (checkResult(obj)){
                // Only the first element of the returned list is used; it is kept in the field so
                // onNBRight can pass it to the edit screen.
                temp = ((List<ActionDetailModel>)obj).get(0);
                tv1.setText(temp.ActionName);
                tv2.setText(temp.ActionType);
                tv3.setText(temp.ContactNames);
                tv4.setText(temp.Action);
                tv5.setText(temp.ActionSate);
                tv6.setText(temp.CusName);
                // A non-empty IsRZ means the action is already logged, so "是" is shown and no
                // right button is offered; otherwise the state decides which button appears.
                if (!TextUtils.isEmpty(temp.IsRZ)){
                    tv13.setText("是");
                }
                else{
                    tv13.setText("否");
                    if ("已完成".equals(temp.ActionSate)){
                        getNbBar().nbRightText.setVisibility(View.VISIBLE);
                        getNbBar().nbRightText.setText("转日志");
                    }
                    else if ("预计划".equals(temp.ActionSate)){
                    	//预计划也能编辑
                        getNbBar().nbRightText.setVisibility(View.VISIBLE);
                        getNbBar().nbRightText.setText("编辑");
                    }
                }
                tv14.setText(temp.Decription);
                // Must agree with the layout choice in initView, since tv7 to tv10 point at call
                // widgets only for "电话" actions.
                if ("电话".equals(actionType)){
                    tv7.setText(temp.CallStartTime);
                    tv8.setText(temp.CallDuration);
                    //1:呼入 2:呼出
                    String callType = temp.CallType;
                    // Example: CallType "2" with CallPhoneNumber "123" displays "123 呼出"; any
                    // value other than "1" or "2" is shown unchanged.
                    if ("1".equals(callType)){
                        callType = "呼入";
                    }
                    else if ("2".equals(callType)){
                        callType = "呼出";
                    }
                    tv9.setText(temp.CallPhoneNumber + " " + callType);
                    tv10.setText(temp.CallContactPerson);
                }
                else{
                    tv7.setText(temp.PlanStartTime);
                    tv8.setText(temp.PlanFinishTime);
                    tv9.setText(temp.RealStartTime);
                    tv10.setText(temp.RealFinishTime);
                    tv11.setText(temp.RealStartLocation);
                    tv12.setText(temp.RealFinishLocation);
                }
            }
        }
        else if (GetCustomerDetailTaskId == taskId){
            if (checkResult(obj)){
               // This local variable shadows the action field temp, so the customer result is not
               // kept for onNBRight.
               CrmInfoModel temp = ((List<CrmInfoModel>)obj).get(0);
               tv1.setText(temp.CusName);
               // Stores the customer RowGuid on the view alongside the displayed name.
               tv1.setTag(temp.RowGuid);
               tv2.setText(temp.CusType);
               tv3.setText(temp.ContactName);
               tv4.setText(temp.MobilePhone);
               tv5.setText(temp.LocusID);
               tv6.setText(temp.Address);
            }
        }
        else if (GetContactsDetailTaskId == taskId){
            if (checkResult(obj)){
                CrmInfoModel temp = ((List<CrmInfoModel>)obj).get(0);
                tv1.setText(temp.UserName);
                tv2.setText(temp.Sex);
                tv3.setText(temp.Tel);
                tv4.setText(temp.Mobilephone1);
                tv5.setText(temp.Mobilephone2);
                tv6.setText(temp.Customer);
            }
        }
        else if (InsertRZByAction_TaskId == taskId){
            if (checkResult(obj)){
                EpointToast.showShort(getContext(), "转日志成功");
                // Hides the button after success so the same action is not converted twice, and
                // updates the logged flag on screen without reloading.
                getNbBar().nbRightText.setVisibility(View.GONE);
                tv13.setText("是");
            }
        }
        
    }
    
    /**
     * Hides both the loading and the progress indicator whatever the result, so each caller path
     * dismisses whichever one it showed; only a null result counts as no data, and any non-null
     * object returns true.
     */
    private boolean checkResult(Object result) {
        hideLoading();
        hideProgress();
        boolean hasResult = false;
        if (result == null) {
            EpointToast.showShort(getContext(), "没有数据!");
        }
        else{
            hasResult = true;
        }
        return hasResult;

    }

}
