/*
 * Collects one expense detail for a work diary record and sends it to the server. The record
 * includes a linked budget, a choice from each of two subsidy checkbox pairs, a lodging region and
 * a note. onCreate reads the diary date and row guid from the Intent and wires the two exclusive
 * checkbox pairs. The two picker icons open child screens, and onActivityResult stores their
 * results in fields and in the region field's tag. onNBRight validates, builds the request from
 * that state and starts the add task. Its reply arrives in refresh, which updates the shared diary
 * row guid and closes the screen.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.MissionInfoModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_AddBaoxiaoDetailTask;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 增加常规费用界面
 * 
 */

public class CGFYAddActivity extends MOABaseActivity implements
        View.OnClickListener, BaseRequestor.RefreshHandler
{

    EditText et_yusuan, et_cgfy_zsbt, et_cgfy_fsd;

    ImageView iv_yusuan, iv_cgfy_fsd;

    CheckBox cb_35, cb_70, cb_lt, cb_ss;

    String rzDate = "";
    String RZRowGuid = "";

    /**
     * The Budget*, GrantGuid and Project* fields are filled only by the budget picker's result
     * (request 1001) and stay "" until then.
     */
    String BudgetGuid = "";

    String BudgetDetailGuid = "";

    String BudgetName = "";

    String GrantGuid = "";

    String ProjectGuid = "";

    String ProjectName = "";

    List<MissionInfoModel> list = new ArrayList<MissionInfoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_workdiary_cgfyaddactivity);

        getNbBar().setNBTitle("添加常规费用");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("保存");

        rzDate = getIntent().getStringExtra("rzDate");
        RZRowGuid = getIntent().getStringExtra("RZRowGuid");
        // Missing extras become "", so the request built in onNBRight never carries null for these
        // keys.
        if (RZRowGuid == null)
        {
            RZRowGuid = "";
        }
        if (rzDate == null)
        {
            rzDate = "";
        }

        et_yusuan = (EditText) findViewById(R.id.et_yusuan);
        iv_yusuan = (ImageView) findViewById(R.id.iv_yusuan);
        iv_yusuan.setOnClickListener(this);

        iv_cgfy_fsd = (ImageView) findViewById(R.id.iv_cgfy_fsd);
        iv_cgfy_fsd.setOnClickListener(this);

        et_cgfy_zsbt = (EditText) findViewById(R.id.et_cgfy_zsbt);
        et_cgfy_fsd = (EditText) findViewById(R.id.et_cgfy_fsd);

        cb_35 = (CheckBox) findViewById(R.id.cb_35);
        // cb_70 is assigned a few lines below. This listener only reads it when the box changes,
        // which happens after onCreate has finished.
        cb_35.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1)
            {
                // Checking cb_35 unchecks cb_70 and cb_70's listener does the reverse, so at most
                // one of the pair is checked. Both may be unchecked.
                if (cb_35.isChecked())
                {
                    cb_70.setChecked(false);
                }
            }
        });
        cb_70 = (CheckBox) findViewById(R.id.cb_70);
        cb_70.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1)
            {
                if (cb_70.isChecked())
                {
                    cb_35.setChecked(false);
                }

            }
        });
        cb_lt = (CheckBox) findViewById(R.id.cb_lt);
        cb_lt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1)
            {
                // cb_lt and cb_ss form the second exclusive pair in the same way.
                if (cb_lt.isChecked())
                {
                    cb_ss.setChecked(false);
                }

            }
        });
        cb_ss = (CheckBox) findViewById(R.id.cb_ss);
        cb_ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1)
            {
                if (cb_ss.isChecked())
                {
                    cb_lt.setChecked(false);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1001:
                switch (resultCode)
                {
                    case RESULT_OK:
                        // A RESULT_OK reply from the budget list carries all six values. Only
                        // BudgetName is shown; the rest are kept for the request.
                        BudgetGuid = data.getStringExtra("BudgetGuid");
                        BudgetDetailGuid = data.getStringExtra("BudgetDetailGuid");
                        BudgetName = data.getStringExtra("BudgetName");
                        GrantGuid = data.getStringExtra("GrantGuid");
                        ProjectGuid = data.getStringExtra("ProjectGuid");
                        ProjectName = data.getStringExtra("ProjectName");
                        et_yusuan.setText(BudgetName);
                        break;
                    default:
                        break;
                }
                break;
            case 1002:
                switch (resultCode)
                {
                    case RESULT_OK:
                        List<Map<String, String>> list = (List<Map<String, String>>) data.getSerializableExtra("RegionSelectedData");
                        StringBuilder sb = new StringBuilder();
                        StringBuilder tag = new StringBuilder();
                        // An empty selection leaves both text and tag as "", which the check in
                        // onNBRight treats the same as no region.
                        for (Map<String, String> map : list)
                        {
                            // The visible text joins ItemText values and the tag joins ItemValue
                            // values, each followed by ";". Regions A (value a) and B (value b)
                            // give text "A;B;" and tag "a;b;".
                            sb.append(map.get("ItemText") + ";");
                            tag.append(map.get("ItemValue") + ";");
                            
                        }
                        et_cgfy_fsd.setText(sb.toString());
                        et_cgfy_fsd.setTag(tag.toString());
                        
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNBRight()
    {
        super.onNBRight();

        // Checks run in order and stop at the first failure. A budget must be linked and at least
        // one of the four boxes checked. A region is needed only when cb_ss is checked; cb_lt
        // alone needs none.
        if (ControlsHelp.Check_EditText_Blank_Warning(et_yusuan, "请关联预算"))
        {
            return;
        }
        if (!cb_35.isChecked() && !cb_70.isChecked() && !cb_ss.isChecked()
                && !cb_lt.isChecked())
        {
            EpointToast.showShort(this, "请选择补贴项!");
            return;
        }
        if (cb_ss.isChecked() && (et_cgfy_fsd.getTag() == null
                || et_cgfy_fsd.getTag().toString().length() == 0))
        {
            EpointToast.showShort(this, "宿舍过夜发生地不可为空!");
            return;
        }

        Map<String, Object> param = CMPWorkdiaryAction.getTaskParams();
        param.put("RZRowGuid", RZRowGuid);
        param.put("RZDate", rzDate);
        param.put("UserName",
                FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));
        
        String state = "";
        // Each pair is exclusive, so state is "1" for cb_35, "2" for cb_70 and "" for neither.
        // state2 is likewise "1" for cb_lt and "2" for cb_ss.
        if (cb_35.isChecked())
        {
            state = "1";
        }
        else if (cb_70.isChecked())
        {
            state = "2";
        }
        
        String state2 = "";
        if (cb_lt.isChecked())
        {
            state2 = "1";
        }
        else if (cb_ss.isChecked())
        {
            state2 = "2";
        }
        
        param.put("ChuChaiSJ", state);
        // An empty state gives "0", while "1" or "2" gives "1". IsNeedZSMoney is "1" when either
        // box of the second pair is checked.
        param.put("IsNeedWCMoney", state.equals("") ? "0" : "1");
        param.put("WCBeiZhu", "");
        param.put("IsNeedZSMoney",
                (cb_ss.isChecked() || cb_lt.isChecked()) ? "1" : "0");
        param.put("ZSFaShengDi",
                et_cgfy_fsd.getTag() == null ? "" : et_cgfy_fsd.getTag().toString());
        param.put("IsLuTuMoney", state2);
        param.put("ZSBeiZhu", et_cgfy_zsbt.getText().toString());
        // The AM and PM fields are always sent as zero or empty, since this screen has no inputs
        // for them.
        param.put("IsNeedBCAM", "0");
        param.put("IsNeedBCPM", "0");
        param.put("AMUserNames", "");
        param.put("AMUserGuids", "");
        param.put("AMCustomers", "");
        param.put("AMMoney", "0");
        param.put("PMUserNames", "");
        param.put("PMUserGuids", "");
        param.put("PMCustomers", "");
        param.put("PMMoney", "0");
        param.put("BudgetGuid", BudgetGuid);
        param.put("BudgetDetailGuid", BudgetDetailGuid);
        param.put("BudgetName", BudgetName);
        param.put("BudgetGrantGuid", GrantGuid);
        param.put("BudgetProjectGuid", ProjectGuid);
        

        // The loading view stays up until the task hands its reply to refresh.
        showLoading();
        GongZuoRZ_AddBaoxiaoDetailTask task = new GongZuoRZ_AddBaoxiaoDetailTask();
        task.refreshHandler = this;
        task.params = param;
        task.start();
    }

    @Override
    public void onClick(View v)
    {
        // These request codes must match the cases in onActivityResult: 1001 for the budget list,
        // 1002 for the region chooser.
        if (v == iv_yusuan)
        {
            Intent intent = new Intent(this, BudgetListActivity.class);
            intent.putExtra("EnterClassName", this.getClass().getName());
            startActivityForResult(intent, 1001);
            
        }
        else if (v == iv_cgfy_fsd)
        {
            Intent intent = new Intent(this, CMP_RegionChoose_Activity.class);
            startActivityForResult(intent, 1002);
            
        }
        
    }

    @Override
    public void refresh(Object obj)
    {
        hideLoading();
        // A null reply is treated as a network failure. The status view is shown and the screen
        // stays open, so the user can save again.
        if (obj == null)
        {
            showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
        }
        else
        {
            String bs = obj.toString();
            // Success is detected by a plain substring match on the reply text, not by parsing it.
            if (bs.contains("<Result>true</Result>"))
            {
                RZRowGuid = StringHelp.getXMLAtt(bs, "RZRowGuid");
                // The returned row guid is also copied into WorkContentActivity's static RZRowGuid
                // field.
                WorkContentActivity.RZRowGuid = RZRowGuid;
                EpointToast.showShort(this, "添加成功!");
            }
            else
            {
                EpointToast.showWorning(this,
                        StringHelp.getXMLAtt(bs, "Alert"));
            }
            // Both success and a server-reported failure close the screen. On failure the reply's
            // Alert value is shown first.
            finish();

        }
        
    }
}
