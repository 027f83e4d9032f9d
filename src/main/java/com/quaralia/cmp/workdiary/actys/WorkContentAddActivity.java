/*
 * Shows a form for adding or editing one work-content entry of a diary day and sends it to the
 * server. onCreate reads the mode and entry values from the Intent extras and wires three spinners
 * whose listeners keep the category, mission, project and completion-percentage fields consistent.
 * It then loads the categories, from local code items or over the network when none are stored,
 * and loads the mission list asynchronously through refreshSpinner. Tapping the arrow opens a
 * code-item picker whose result fills the category-detail field and its tag. The right nav-bar
 * button validates the form, builds a parameter map and starts an add, overtime-add or update
 * task; every such task reports back to refresh, which reads the shared taskId field to decide how
 * to parse the reply.
 */
package com.quaralia.cmp.workdiary.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.crm.task.Task_GetCodeItem;
import com.quaralia.cmp.tripplan.db.CompanyDbHelper;
import com.quaralia.cmp.tripplan.db.CompanyDbManager;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.MissionInfoModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_AddGongZuoRZDetailExtraWorkTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_AddGongZuoRZDetailTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_GetMissionInfoTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZ_UpdateGongZuoRZDetailTask;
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
 * 添加工作内容
 */
public class WorkContentAddActivity extends MOABaseActivity implements View.OnClickListener, BaseRequestor.RefreshHandler
{
    // 获取项目任务列表
    public final static int getMissionInfoTaskId = 2;
    // 添加工作内容
    public final static int AddRZTaskId = 3;
    // 修改工作内容
    public final static int EditRZTaskId = 4;
    /**
     * Percent strings sent to the server, filled in refreshSpinner; index i matches
     * completion-spinner position i, so position 3 gives "30".
     */
    String[] completePercentValues;
    /**
     * Updated by the completion spinner listener; the save paths read completePercentValues by
     * spinner position directly instead.
     */
    String completePercentValue = "0";
    /**
     * Mission rows behind the mission spinner: index 0 is the blank row that refresh adds, so
     * spinner position p maps to list.get(p).
     */
    List<MissionInfoModel> list = new ArrayList<MissionInfoModel>();

    // 添加修改标识
    String Type = "";
    // 日志日期、主键
    String rzDate = "";
    /**
     * Diary header key, sent as ParentRowGuid on add and replaced by the RZRowGuid the server
     * returns on success.
     */
    String rzRowGuid = "";
    // 加班标识
    String isJiaBan = "";
    // 工作内容
    // PK
    String RZDetailRowGuid = "";
    /**
     * Category text from the Intent in edit mode, matched against 业务, 学习 and 管理 to select category
     * positions 0, 1 and 2.
     */
    String ContentType = "";
    String GZDWorkType = "";
    /**
     * Non-empty only while the stored detail text from the Intent is on screen; the category
     * listener uses it to tell the first selection event from a later user change.
     */
    String GZDWorkTypeName = "";
    /**
     * ProjectGuid, MissionGuid and MissionName are overwritten by the mission spinner listener
     * whenever a mission row is selected.
     */
    String ProjectGuid = "";
    String ProjectName = "";
    String MissionGuid = "";
    String MissionName = "";
    String GongZuoSJ = "";
    String CompletePercent = "";
    String GongZuoNR = "";
    String IsPrivateWork = "";

    private ArrayAdapter<String> cpadapter;
    /**
     * Identifies the request in flight; it is set just before each task starts, and refresh parses
     * any reply according to whichever task set it last.
     */
    private int taskId;

    /**
     * Divider lines and rows for mission, project and percentage, shown only while category
     * position 0 is selected.
     */
    TextView line_bili, line_renwuguanlian, line_projectname;
    LinearLayout ll_renwuguanlian, ll_projectname, ll_bili;
    // 工作内容
    EditText et_wrokcontent_gongzuoneirong;
    // 工作时间
    EditText et_wrokcontent_gongzuoshijian;
    // 工作类别及明细
    EditText et_wrokcontent_leibiemingxi;
    // 项目/职能
    EditText et_wrokcontent_projectname;
    /**
     * Arrow that opens the category-detail picker through onClick.
     */
    ImageView img_down;

    // 是否保密
    CheckBox cb_sfbm;
    // 关联任务
    Spinner sp_wrokcontent_renwuguanlian;
    Spinner sp_wrokcontent_gongzuoleixing;
    /**
     * Eleven fixed steps from 0% to 100%; its position indexes completePercentValues.
     */
    Spinner sp_wrokcontent_wanchengbili;
    EditText et_renwuguanlian;
    /**
     * Category code items; the category spinner's position indexes this list to supply the
     * ItemValue sent to the picker and on save.
     */
    List<Map<String, String>> listdata;

    /**
     * Reads the mode, binds views and registers the listeners before any adapter is set, so the
     * selections made while the adapters are filled also run through them. It then fills the
     * categories and starts the mission request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Type is "Add" or "Edit"; any other value gets the edit title but skips the branches that
        // test for "Edit".
        Type = getIntent().getStringExtra("Type");
        String Titletext = "";
        if (Type.equals("Add"))
        {
            Titletext = "添加工作内容";
        }
        else
        {
            Titletext = "修改工作内容";
        }
        setLayout(R.layout.cmp_workcontentaddview);
        getNbBar().setNBTitle(Titletext);

        // Header values are supplied in both modes; isJiaBan equal to "1" marks an overtime entry.
        rzRowGuid = getIntent().getStringExtra("RZRowGuid");
        rzDate = getIntent().getStringExtra("rzDate");
        isJiaBan = getIntent().getStringExtra("isJiaBan");

        // Only edit mode carries the stored entry values; in add mode these fields stay "".
        if (Type.equals("Edit"))
        {
            RZDetailRowGuid = getIntent().getStringExtra("RZDetailRowGuid");
            ContentType = getIntent().getStringExtra("ContentType");
            GZDWorkType = getIntent().getStringExtra("GZDWorkType");
            GZDWorkTypeName = getIntent().getStringExtra("GZDWorkTypeName");
            ProjectGuid = getIntent().getStringExtra("ProjectGuid");
            ProjectName = getIntent().getStringExtra("ProjectName");
            MissionGuid = getIntent().getStringExtra("MissionGuid");
            MissionName = getIntent().getStringExtra("MissionName");
            GongZuoSJ = getIntent().getStringExtra("GongZuoSJ");
            CompletePercent = getIntent().getStringExtra("CompletePercent");
            GongZuoNR = getIntent().getStringExtra("GongZuoNR");
            IsPrivateWork = getIntent().getStringExtra("IsPrivateWork");
        }

        line_bili = (TextView) findViewById(R.id.line_bili);
        line_renwuguanlian = (TextView) findViewById(R.id.line_renwuguanlian);
        line_projectname = (TextView) findViewById(R.id.line_projectname);
        ll_renwuguanlian = (LinearLayout) findViewById(R.id.ll_renwuguanlian);
        ll_projectname = (LinearLayout) findViewById(R.id.ll_projectname);
        ll_bili = (LinearLayout) findViewById(R.id.ll_bili);

        et_wrokcontent_gongzuoneirong = (EditText) findViewById(R.id.et_wrokcontent_gongzuoneirong);
        et_wrokcontent_gongzuoshijian = (EditText) findViewById(R.id.et_wrokcontent_gongzuoshijian);
        et_wrokcontent_leibiemingxi = (EditText) findViewById(R.id.et_wrokcontent_leibiemingxi);
        et_wrokcontent_projectname = (EditText) findViewById(R.id.et_wrokcontent_projectname);
        img_down = (ImageView) findViewById(R.id.img_down);
        img_down.setOnClickListener(this);
        cb_sfbm = (CheckBox) findViewById(R.id.cb_sfbm);

        // The right-hand text acts as the save button, handled by onNBRight.
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("保存");
        et_renwuguanlian = (EditText) findViewById(R.id.et_renwuguanlian);
        sp_wrokcontent_renwuguanlian = (Spinner) findViewById(R.id.sp_wrokcontent_renwuguanlian);
        sp_wrokcontent_renwuguanlian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Choosing a mission resets the category to position 0 (业务) and clears the picked
                // detail, since a mission only applies to that category. The blank mission, which
                // another category selects, leaves the category as it is.
                if (position != 0)
                {
                    et_wrokcontent_leibiemingxi.setText("");

                    // 类别默认为 业务
                    sp_wrokcontent_gongzuoleixing.setSelection(0);
                }

                // Reads the mission row at the same position; the blank row carries "0", giving
                // index 0. A stored "45" gives 45 / 10 = 4, which selects 40%.
                String completePercent = list.get(position).CompletePercent.toString();
                if (completePercent.equals(""))
                {
                    sp_wrokcontent_wanchengbili.setSelection(0);
                }
                else
                {
                    // 完成比例每10%一档，作为下拉索引
                    int selectnumint = Integer.parseInt(completePercent) / 10;
                    sp_wrokcontent_wanchengbili.setSelection(selectnumint);
                }
                // Copies the mission's project and keys into the fields used on save; selecting
                // the blank row sets them all to "".
                et_wrokcontent_projectname.setText(list.get(position).ProjectName);
                ProjectGuid = list.get(position).ProjectGuid;
                MissionGuid = list.get(position).RowGuid;
                MissionName = list.get(position).MissionName;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
        sp_wrokcontent_gongzuoleixing = (Spinner) findViewById(R.id.sp_wrokcontent_gongzuoleixing);
        sp_wrokcontent_gongzuoleixing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // In add mode, any category change drops the picked detail, since that detail
                // belongs to the previous category.
                if (Type.equals("Add"))
                    et_wrokcontent_leibiemingxi.setText("");

                // Categories other than position 0 hide the mission, project and percentage rows
                // and reset the mission to the blank row; through the mission listener, that reset
                // also clears the project and mission fields.
                if (position != 0)
                {
                    sp_wrokcontent_renwuguanlian.setSelection(0);
                    ll_renwuguanlian.setVisibility(View.GONE);
                    ll_projectname.setVisibility(View.GONE);
                    ll_bili.setVisibility(View.GONE);

                    line_projectname.setVisibility(View.GONE);
                    line_renwuguanlian.setVisibility(View.GONE);
                    line_bili.setVisibility(View.GONE);
                }
                else
                {
                    ll_renwuguanlian.setVisibility(View.VISIBLE);
                    ll_projectname.setVisibility(View.VISIBLE);
                    ll_bili.setVisibility(View.VISIBLE);

                    line_projectname.setVisibility(View.VISIBLE);
                    line_renwuguanlian.setVisibility(View.VISIBLE);
                    line_bili.setVisibility(View.VISIBLE);

                }
                // In edit mode the first event finds both the restored text and GZDWorkTypeName
                // set, so it keeps the text and empties the name. A later change finds the name
                // empty and clears the text.
                if (!et_wrokcontent_leibiemingxi.getText().toString().equals(""))
                {
                    if (!GZDWorkTypeName.equals(""))
                    {
                        GZDWorkTypeName = "";
                    }
                    else
                    {
                        et_wrokcontent_leibiemingxi.setText("");
                    }
                }
                else
                {
                    GZDWorkTypeName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
        sp_wrokcontent_wanchengbili = (Spinner) findViewById(R.id.sp_wrokcontent_wanchengbili);
        sp_wrokcontent_wanchengbili.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Maps the position to its percent string, for example position 10 to "100".
                completePercentValue = completePercentValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        // Sets up the company database singleton before the code items are read.
        CompanyDbManager.initializeInstance(new CompanyDbHelper(getApplicationContext()));

        // Reads the category code items locally; when none are found, initWorkContentSP fetches
        // them and fills the spinner in its callback.
        listdata = Task_GetCodeItem.getCodeItemsList(2, "", "日志明细工作类别");
        if (listdata.size() > 0)
        {
            ArrayAdapter<String> actionTypeDataAdapter = ControlsHelp.getSPAdapter(this);
            for (int i = 0; i < listdata.size(); i++)
            {
                actionTypeDataAdapter.add(listdata.get(i).get("ItemText"));
            }
            sp_wrokcontent_gongzuoleixing.setAdapter(actionTypeDataAdapter);
            // Maps the stored category to its position; an unmatched category leaves the default
            // selection. The detail text is restored without a tag, so an update without a new
            // pick keeps GZDWorkType from the Intent.
            if (Type.equals("Edit"))
            {
                if (ContentType.equals("业务"))
                {
                    sp_wrokcontent_gongzuoleixing.setSelection(0);
                }
                else if (ContentType.equals("学习"))
                {
                    sp_wrokcontent_gongzuoleixing.setSelection(1);
                }
                else if (ContentType.equals("管理"))
                {
                    sp_wrokcontent_gongzuoleixing.setSelection(2);
                }
                et_wrokcontent_leibiemingxi.setText(GZDWorkTypeName);
            }
        }
        else
        {
            initWorkContentSP();
        }
        // refreshSpinner installs the percentage adapter and starts the mission request, whose
        // reply arrives later in refresh.
        hideProgress();
        refreshSpinner();
        // In edit mode the mission spinner is hidden and a text field shows the stored mission
        // name instead.
        if (Type.equals("Edit"))
        {
            sp_wrokcontent_renwuguanlian.setVisibility(View.GONE);
            et_renwuguanlian.setVisibility(View.VISIBLE);
            et_renwuguanlian.setText(MissionName);
            et_wrokcontent_projectname.setText(ProjectName);
            et_wrokcontent_gongzuoshijian.setText(GongZuoSJ);
            et_wrokcontent_gongzuoneirong.setText(GongZuoNR);
            if (IsPrivateWork.equals("1"))
                cb_sfbm.setChecked(true);
            else
                cb_sfbm.setChecked(false);
            // Runs after refreshSpinner has set the percentage adapter, so this selection has
            // items to land on.
            if (CompletePercent.equals(""))
            {
                sp_wrokcontent_wanchengbili.setSelection(0);
            }
            else
            {
                // Same rule as the mission spinner: "60" selects index 6.
                int selectnumint = Integer.parseInt(CompletePercent) / 10;
                sp_wrokcontent_wanchengbili.setSelection(selectnumint);
            }
        }
    }

    /**
     * Installs the percentage adapter, whose labels "0%".."100%" run parallel to
     * completePercentValues, then requests the mission list for the mission spinner.
     */
    private void refreshSpinner()
    {
        String[] distance =
            { "0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%" };
        completePercentValues = new String[]
            { "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100" };
        cpadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, distance);
        cpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_wrokcontent_wanchengbili.setAdapter(cpadapter);
        // 获取数据

        Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();

        // 获取关联任务
        GongZuoRZ_GetMissionInfoTask task = new GongZuoRZ_GetMissionInfoTask();
        // Set before start so that refresh handles the reply as a mission list.
        taskId = getMissionInfoTaskId;
        task.params = params;
        task.refreshHandler = this;
        task.start();
    }

    /**
     * Requests the category code items over the network with its own handler, which leaves taskId
     * untouched. On reply it reads the list through getCodeItemsList, the same call onCreate used,
     * and fills the category spinner.
     */
    private void initWorkContentSP()
    {
        Task_GetCodeItem task = new Task_GetCodeItem();
        task.CodeName = "日志明细工作类别";
        task.refreshHandler = new BaseRequestor.RefreshHandler()
        {
            @Override
            public void refresh(Object obj)
            {
                // On a null reply the network status is shown and the category spinner keeps no
                // adapter.
                if (obj == null)
                {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                    return;
                }
                // Same edit-mode restore as in onCreate, applied once the categories have arrived.
                ArrayAdapter<String> actionTypeDataAdapter = ControlsHelp.getSPAdapter(getContext());
                listdata = Task_GetCodeItem.getCodeItemsList(2, "", "日志明细工作类别");
                for (int i = 0; i < listdata.size(); i++)
                {

                    actionTypeDataAdapter.add(listdata.get(i).get("ItemText"));
                }
                sp_wrokcontent_gongzuoleixing.setAdapter(actionTypeDataAdapter);
                if (Type.equals("Edit"))
                {
                    if (ContentType.equals("业务"))
                    {
                        sp_wrokcontent_gongzuoleixing.setSelection(0);
                    }
                    else if (ContentType.equals("学习"))
                    {
                        sp_wrokcontent_gongzuoleixing.setSelection(1);
                    }
                    else if (ContentType.equals("管理"))
                    {
                        sp_wrokcontent_gongzuoleixing.setSelection(2);
                    }
                    et_wrokcontent_leibiemingxi.setText(GZDWorkTypeName);
                }
            }
        };
        task.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code onClick uses for the detail picker.
        if (resultCode == RESULT_OK && requestCode == 1001)
        {
            List<Map<String, String>> settingList = (List<Map<String, String>>) data
                    .getSerializableExtra("SelectedData");
            StringBuilder sb = new StringBuilder();
            StringBuilder stb = new StringBuilder();
            // Joins the texts of all selected items into the field and their values into its tag
            // with no separator. For example, items A (0101) and B (0102) give the text "AB" and
            // the tag "01010102".
            for (Map<String, String> m : settingList)
            {
                sb.append(m.get("ItemText"));
                stb.append(m.get("ItemValue"));
            }
            et_wrokcontent_leibiemingxi.setText(sb.toString());
            et_wrokcontent_leibiemingxi.setTag(stb.toString());
        }
    }

    @Override
    public void onClick(View v)
    {
        // The details belong to the chosen category, so the picker opens once the categories are
        // loaded.
        if (v == img_down && listdata.size() > 0)
        {
            Intent intent = new Intent(WorkContentAddActivity.this, CMP_CodeItem_Activity.class);
            intent.putExtra("Title", "类别明细选择");
            intent.putExtra("ItemValueLength", "4");
            intent.putExtra("CodeName", "日志明细工作类别");
            intent.putExtra("OneORMore", "1");
            // Passes the selected category's ItemValue so the picker works under that category.
            intent.putExtra("ItemValue",
                    listdata.get(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition()).get("ItemValue"));
            intent.putExtra("ChooseParentNode", "true");
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Validates and saves. Add mode also requires a mission when category position 0 is selected;
     * both modes need a detail, a work time and content. Each Check_EditText_Blank_Warning call
     * must return false before the next step runs.
     */
    @Override
    public void onNBRight()
    {
        super.onNBRight();
        if (Type.equals("Add"))
        {
            // A blank mission is rejected only while category position 0 is selected, because
            // other categories hide the mission row.
            if ((sp_wrokcontent_renwuguanlian.getSelectedItemPosition() == 0)
                    && (sp_wrokcontent_gongzuoleixing.getSelectedItemPosition() == 0))
                EpointToast.showShort(WorkContentAddActivity.this, "请选择关联任务");
            else if (et_wrokcontent_leibiemingxi.getText().toString().equals(""))
                EpointToast.showShort(WorkContentAddActivity.this, "类别明细必选");
            else
            {
                if (!ControlsHelp.Check_EditText_Blank_Warning(et_wrokcontent_gongzuoshijian, "工作时间必填"))
                {
                    if (!ControlsHelp.Check_EditText_Blank_Warning(et_wrokcontent_gongzuoneirong, "工作内容必填"))
                    {
                        showLoading();
                        Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
                        // Sends the category's ItemValue rather than its displayed text.
                        params.put("ContentType",
                                listdata.get(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition()).get("ItemValue"));
                        if (!et_wrokcontent_leibiemingxi.getText().equals(""))
                            GZDWorkType = et_wrokcontent_leibiemingxi.getTag().toString();
                        params.put("GZDWorkType", GZDWorkType);
                        params.put("ProjectGuid", ProjectGuid);
                        params.put("XiangMuMC", et_wrokcontent_projectname.getText().toString());
                        params.put("MissionGuid", MissionGuid);
                        params.put("MissionName", MissionName);
                        // Overtime sends the entered hours as both GongZuoSJ and ExtraWorkSJ;
                        // otherwise ExtraWorkSJ is "0".
                        if (isJiaBan.equals("1"))
                        {
                            params.put("GongZuoSJ", et_wrokcontent_gongzuoshijian.getText().toString());
                            params.put("ExtraWorkSJ", et_wrokcontent_gongzuoshijian.getText().toString());
                        }
                        else
                        {
                            params.put("GongZuoSJ", et_wrokcontent_gongzuoshijian.getText().toString());
                            params.put("ExtraWorkSJ", "0");
                        }
                        // Takes the percent by spinner position, for example position 7 gives
                        // "70".
                        params.put("CompletePercent",
                                completePercentValues[sp_wrokcontent_wanchengbili.getSelectedItemPosition()]);
                        params.put("IsPrivateWork", cb_sfbm.isChecked() ? "1" : "0");
                        params.put("GongZuoNR", et_wrokcontent_gongzuoneirong.getText().toString());
                        params.put("UserName", FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));
                        params.put("ParentRowGuid", rzRowGuid);
                        params.put("RZDate", rzDate);

                        // Overtime uses a separate add task and adds IsExtraWork; both add tasks
                        // share AddRZTaskId, so refresh handles their replies the same way.
                        if (isJiaBan.equals("1"))
                        {
                            params.put("IsExtraWork", "1");
                            // 加班
                            GongZuoRZ_AddGongZuoRZDetailExtraWorkTask task = new GongZuoRZ_AddGongZuoRZDetailExtraWorkTask();
                            taskId = AddRZTaskId;
                            task.params = params;
                            task.refreshHandler = this;
                            task.start();
                        }
                        else
                        {
                            // 非加班
                            GongZuoRZ_AddGongZuoRZDetailTask task = new GongZuoRZ_AddGongZuoRZDetailTask();
                            taskId = AddRZTaskId;
                            task.params = params;
                            task.refreshHandler = this;
                            task.start();
                        }
                    }
                }
            }
        }
        else if (et_wrokcontent_leibiemingxi.getText().toString().equals(""))
            EpointToast.showShort(WorkContentAddActivity.this, "类别明细必选");
        else
        {
            if (!ControlsHelp.Check_EditText_Blank_Warning(et_wrokcontent_gongzuoshijian, "工作时间必填"))
            {
                if (!ControlsHelp.Check_EditText_Blank_Warning(et_wrokcontent_gongzuoneirong, "工作内容必填"))
                {
                    showLoading();
                    Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
                    params.put("RZDetailRowGuid", RZDetailRowGuid);
                    params.put("ContentType",
                            listdata.get(sp_wrokcontent_gongzuoleixing.getSelectedItemPosition()).get("ItemValue"));

                    // The tag is set only by the picker; without a new pick, GZDWorkType keeps the
                    // value from the Intent.
                    if (et_wrokcontent_leibiemingxi.getTag() != null
                            && !et_wrokcontent_leibiemingxi.getTag().toString().equals(""))
                        GZDWorkType = et_wrokcontent_leibiemingxi.getTag().toString();

                    params.put("GZDWorkType", GZDWorkType);
                    // Categories other than position 0 send empty project and mission values,
                    // which clears those links on the stored entry.
                    if (sp_wrokcontent_gongzuoleixing.getSelectedItemPosition() == 0)
                    {
                        params.put("ProjectGuid", ProjectGuid);
                        params.put("XiangMuMC", et_wrokcontent_projectname.getText().toString());
                        params.put("MissionGuid", MissionGuid);
                        params.put("MissionName", MissionName);
                    }
                    else
                    {
                        params.put("ProjectGuid", "");
                        params.put("XiangMuMC", "");
                        params.put("MissionGuid", "");
                        params.put("MissionName", "");
                    }
                    if (isJiaBan.equals("1"))
                    {
                        params.put("GongZuoSJ", et_wrokcontent_gongzuoshijian.getText().toString());
                        params.put("ExtraWorkSJ", et_wrokcontent_gongzuoshijian.getText().toString());
                    }
                    else
                    {
                        params.put("GongZuoSJ", et_wrokcontent_gongzuoshijian.getText().toString());
                        params.put("ExtraWorkSJ", "0");
                    }
                    params.put("CompletePercent",
                            completePercentValues[sp_wrokcontent_wanchengbili.getSelectedItemPosition()]);
                    params.put("IsPrivateWork", cb_sfbm.isChecked() ? "1" : "0");
                    params.put("GongZuoNR", et_wrokcontent_gongzuoneirong.getText().toString());
                    params.put("UserName", FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));

                    // 编辑工作内容
                    GongZuoRZ_UpdateGongZuoRZDetailTask task = new GongZuoRZ_UpdateGongZuoRZDetailTask();
                    taskId = EditRZTaskId;
                    task.params = params;
                    task.refreshHandler = this;
                    task.start();
                }
            }
        }
    }

    /**
     * Shared callback for the mission, add and update tasks, chosen by taskId.
     */
    @Override
    public void refresh(Object obj)
    {
        hideProgress();
        hideLoading();
        String ResultStr;
        // A null reply shows the network status, whichever task sent it.
        if (obj == null)
        {
            showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
        }
        else if (taskId == getMissionInfoTaskId)
        {
            // Parses the Items element into mission models and puts a blank row first, so spinner
            // position 0 means no mission; the label array runs parallel to list.
            String RZDetailstr = StringHelp.getXMLAttOut(obj.toString(), "Items");
            List<MissionInfoModel> listtemp = XMLUtil.getList(RZDetailstr, MissionInfoModel.class);
            String[] Items = new String[listtemp.size() + 1];
            // 首项为空白默认项
            MissionInfoModel mi = new MissionInfoModel();
            mi.RowGuid = "";
            mi.MissionName = "";
            mi.BeginDate = "";
            mi.FinishDate = "";
            mi.CompletePercent = "0";
            mi.ProjectGuid = "";
            mi.ProjectName = "";
            list.add(mi);
            Items[0] = "";
            for (int i = 0; i < listtemp.size(); i++)
            {
                MissionInfoModel mty = listtemp.get(i);
                list.add(mty);
                Items[i + 1] = mty.MissionName;

            }
            // Reuses the cpadapter field for the mission adapter; the percentage spinner keeps the
            // adapter object it was already given.
            cpadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Items);
            cpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_wrokcontent_renwuguanlian.setAdapter(cpadapter);
        }
        else if (taskId == AddRZTaskId)
        {
            ResultStr = obj.toString();
            // On a "true" Result, stores the returned header key locally and in
            // WorkContentActivity's static RZRowGuid field, shows the server's Alert and closes
            // the form.
            if (StringHelp.getXMLAtt(ResultStr, "Result").equals("true"))
            {
                rzRowGuid = StringHelp.getXMLAtt(ResultStr, "RZRowGuid");
                WorkContentActivity.RZRowGuid = rzRowGuid;
                EpointToast.showShort(this, StringHelp.getXMLAtt(ResultStr, "Alert"));
                finish();
            }
            else
            {
                // On failure the server's Alert is shown and the form stays open for another try.
                EpointToast.showWorning(this, StringHelp.getXMLAtt(ResultStr, "Alert"));
            }
        }
        else if (taskId == EditRZTaskId)
        {
            ResultStr = obj.toString();
            // An update success shows a fixed message instead of the server's Alert.
            if (StringHelp.getXMLAtt(ResultStr, "Result").equals("true"))
            {
                EpointToast.showShort(this, "修改成功!");
                finish();
            }
            else
            {
                EpointToast.showWorning(this, StringHelp.getXMLAtt(ResultStr, "Alert"));
            }
        }
    }
}
