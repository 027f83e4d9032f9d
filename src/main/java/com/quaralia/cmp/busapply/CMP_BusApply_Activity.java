package com.quaralia.cmp.busapply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.mobileoa.actys.MOAAttachListActivity;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MoaTodoStepActivity;
import com.quaralia.mobileoa.frgs.MOATodoOperateMenu;
import com.quaralia.mobileoa.model.MoaMaterialInfoModel;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用车申请
 */
public class CMP_BusApply_Activity extends MOABaseActivity implements
        View.OnClickListener, BaseTask.BaseTaskCallBack {

    /**
     * Item id sent with both requests; read from the "MessageItemGuid" extra in onCreate.
     */
    String MessageItemGuid = "";
    String CanHanle = "";
    /**
     * Step name from the "bzmc" extra. onCreate picks the bar title and whether mileage can be
     * edited by checking whether it contains "通知用车人".
     */
    String ItemTitle = "";
    /**
     * Popup entries, set in refresh once the detail is parsed: {"步骤", "附件"} when the item has
     * attachments, otherwise only {"步骤"}. Indexes 0 and 1 match the cases in showOpeartePop.
     */
    private String[] operateTitles = null;
    // 操作弹窗
    MOATodoOperateMenu moaTodoOperateMenu;
    ImageButton ibOpearate;

    EditText etApplyPerson;
    TextView tvApplyDep;
    TextView tvPersonCount;
    EditText etKMBeforeUsed;
    EditText etKMAfterUsed;
    Button btnApplyTime;
    Button btnBusKs;
    Button btnBusEnd;
    EditText etbusAddress;
    EditText etbusReason;
    EditText etbusDriver;
    TextView tvUsingBus;
    /**
     * Bound by the ButterKnife injector for this class rather than in initUI, and filled from
     * txtBeiZhu.
     */
    @InjectView(R.id.etBeiZhu)
    EditText etNotes;
    /**
     * Task id given to Task_BusApply_getInfo, so refresh can tell its result apart from
     * MOATodoAction's detail task ids.
     */
    final int GetBusApplyDetailTaskId = 11;
    MOATodoAction moaTodoAction;
    /**
     * Passed to getTodoDetailTask; stays "1" unless the starting Intent carries an "istodo" extra.
     */
    String istodo = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_busapply_layout);
        if (getIntent().hasExtra("istodo")) {
            istodo = getIntent().getStringExtra("istodo");
        }
        // 初始化数据
        moaTodoAction = new MOATodoAction(this);
        MessageItemGuid = getIntent().getStringExtra("MessageItemGuid");
        CanHanle = getIntent().getStringExtra("CanHanle");
        ItemTitle = getIntent().getStringExtra("bzmc");
        // 初始化业务控件
        initUI();
        // initUI has to run before this, because both branches use the mileage fields it looks up.
        // For example, a step named "通知用车人" makes both mileage fields read-only, and any other
        // step name leaves them editable.
        if (ItemTitle.contains("通知用车人")) {
            getNbBar().setNBTitle("通知用车人");
            etKMBeforeUsed.setEnabled(false);
            etKMAfterUsed.setEnabled(false);
        } else {
            getNbBar().setNBTitle("登记里程数");
            etKMBeforeUsed.setEnabled(true);
            etKMAfterUsed.setEnabled(true);
        }

        // Each result is handled by its own branch of refresh, keyed by task id, so neither branch
        // depends on the other having run first.
        moaTodoAction.getTodoDetailTask(MessageItemGuid, istodo);
        GetBusApplyDetail();

    }

    /**
     * Looks up the form views by id. The three time buttons get this activity as their click
     * listener, but onClick acts only on the operate button.
     */
    private void initUI() {
        // 初始化右上角操作按钮
        ibOpearate = (ImageButton) findViewById(R.id.btnOperate);
        ibOpearate.setOnClickListener(this);

        etApplyPerson = (EditText) findViewById(R.id.et_applyPerson);
        tvApplyDep = (TextView) findViewById(R.id.tvapplyDep);
        tvPersonCount = (TextView) findViewById(R.id.tvPersonCount);
        etKMBeforeUsed = (EditText) findViewById(R.id.etKMBefore);
        etKMAfterUsed = (EditText) findViewById(R.id.etKMAfter);
        btnApplyTime = (Button) findViewById(R.id.btnApplyTime);
        btnApplyTime.setOnClickListener(this);
        btnBusKs = (Button) findViewById(R.id.btnStartTime);
        btnBusKs.setOnClickListener(this);
        btnBusEnd = (Button) findViewById(R.id.btnEndTime);
        btnBusEnd.setOnClickListener(this);
        etbusAddress = (EditText) findViewById(R.id.etbusaddress);
        etbusReason = (EditText) findViewById(R.id.etbusreason);
        etbusDriver = (EditText) findViewById(R.id.etbusdriver);
        tvUsingBus = (TextView) findViewById(R.id.tvusingbus);
    }

    @Override
    public void onClick(View v) {
        if (v == ibOpearate) {
            showOpeartePop();
        }

    }

    @Override
    public void refresh(int taskId, final Object obj) {
        if (taskId == MOATodoAction.GetTodoDetailTaskId || taskId == MOATodoAction.GetDoneDetailTaskId) {
            // 继续处理
            new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {

                @Override
                public void deal() {
                    if (taskId == MOATodoAction.GetDoneDetailTaskId) {
                        moaTodoAction.getDoneDetailByJson((JsonObject) obj);
                    } else {
                        moaTodoAction.getTodoDetailByJson((JsonObject) obj);
                    }
                    // 显示相应的按钮列表
                    ibOpearate.setVisibility(View.VISIBLE);
                    // 附件列表是否有数据
                    if (MOATodoAction.Detail_materialList.size() > 0) {
                        // Titles follow MOATodoAction.Detail_materialList, the same list the
                        // attachment entry converts. An empty list gives a menu with a single
                        // entry.
                        operateTitles = new String[]{"步骤", "附件"};
                    } else {
                        operateTitles = new String[]{"步骤"};
                    }

                }
            }, null, null, null).dealFlow();
        } else if (taskId == GetBusApplyDetailTaskId) {
            // The form answer is treated as text. Each field is taken by name with
            // StringHelp.getXMLAtt and copied into its view, including the two mileage fields and
            // the notes.
            String bs = obj.toString();
            String txtUserName = StringHelp.getXMLAtt(bs, "txtUserName");
            String txtOuName = StringHelp.getXMLAtt(bs, "txtOuName");
            String txtApplyTime = StringHelp.getXMLAtt(bs, "txtApplyTime");
            String txtYongCheRS = StringHelp.getXMLAtt(bs, "txtYongCheRS");
            String txtPlanStartTime = StringHelp.getXMLAtt(bs, "txtPlanStartTime");
            String txtPlanEndTime = StringHelp.getXMLAtt(bs, "txtPlanEndTime");
            String txtYongCheQX = StringHelp.getXMLAtt(bs, "txtYongCheQX");
            String txtYongCheSY = StringHelp.getXMLAtt(bs, "txtYongCheSY");
            String txtJiaShiYuan = StringHelp.getXMLAtt(bs, "txtJiaShiYuan");
            String jpdVehicle = StringHelp.getXMLAtt(bs, "jpdVehicle");
            // 添加登记里程数
            String txt_FromLC = StringHelp.getXMLAtt(bs, "txt_FromLC");
            String txt_ToLC = StringHelp.getXMLAtt(bs, "txt_ToLC");
            String txtBeiZhu = StringHelp.getXMLAtt(bs, "txtBeiZhu");
            etApplyPerson.setText(txtUserName);
            tvApplyDep.setText(txtOuName);
            btnApplyTime.setText(txtApplyTime);
            tvPersonCount.setText(txtYongCheRS);
            btnBusKs.setText(txtPlanStartTime);
            btnBusEnd.setText(txtPlanEndTime);
            etbusAddress.setText(txtYongCheQX);
            etbusReason.setText(txtYongCheSY);
            etbusDriver.setText(txtJiaShiYuan);
            tvUsingBus.setText(jpdVehicle);
            // 登记里程数
            etKMBeforeUsed.setText(txt_FromLC);
            etKMAfterUsed.setText(txt_ToLC);
            etNotes.setText(txtBeiZhu);

        }
    }

    /**
     * 根据事项ID获取用车申请
     */
    private void GetBusApplyDetail() {
        // This activity is the callback, so the answer returns to refresh under
        // GetBusApplyDetailTaskId; messageItemguid must be set before start.
        Task_BusApply_getInfo getinfo = new Task_BusApply_getInfo(GetBusApplyDetailTaskId, this);
        getinfo.messageItemguid = MessageItemGuid;
        getinfo.start();
    }

    private void showOpeartePop() {

        // The menu is built once, on the first tap, with the operateTitles current at that moment.
        // Later taps reuse it and only toggle it through showOrDismiss.
        if (moaTodoOperateMenu == null) {
            moaTodoOperateMenu = new MOATodoOperateMenu(this, ibOpearate, operateTitles,
                    new IconClickListener() {

                        @Override
                        public void iconClick(int index) {

                            switch (index) {
                                case 0:// 步骤
                                {
                                    // Opens the steps screen with no extras.
                                    Intent mintent = new Intent(getActivity(),
                                            MoaTodoStepActivity.class);
                                    startActivity(mintent);
                                    break;
                                }

                                case 1:// 附件
                                    // 将MoaTodoAction中的附件列表转换为Map列表
                                    List<HashMap<String, String>> attachs = new ArrayList<HashMap<String, String>>();
                                    // Copies each attachment model into a map with the keys the
                                    // attachment list screen is given, leaving AttachFileSize
                                    // empty. For example, two models give a list of two maps.
                                    for (MoaMaterialInfoModel model : MOATodoAction.Detail_materialList) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("AttachFileName", model.MaterialInstanceName);
                                        map.put("AttachDownLoadUrl", model.DownLoadUrl);
                                        map.put("IsBigFile", model.isBigFile);
                                        map.put("AttachFileSize", "");
                                        attachs.add(map);
                                    }
                                    Intent intent = new Intent(getActivity(),
                                            MOAAttachListActivity.class);
                                    // The ArrayList of HashMap is cast to Serializable so it fits
                                    // putExtra; both classes implement that interface.
                                    intent.putExtra("attachList", (Serializable) attachs);
                                    intent.putExtra("type", "TODO");
                                    startActivity(intent);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
        }
        moaTodoOperateMenu.showOrDismiss();
    }
}
