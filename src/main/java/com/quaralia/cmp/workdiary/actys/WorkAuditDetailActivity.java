/*
 * Shows one person's work diary for a given date so the current user can approve it or send it
 * back. onCreate reads the diary keys from the intent and calls initData. initData starts a detail
 * request whose result arrives in refresh, and refresh builds the attendance, work-item, summary
 * and comment views into ll_gznr. The expense section is built lazily into ll_drfy the first time
 * its tab is chosen. The approve and return actions send further requests through the same refresh
 * callback. The shared taskId field tells refresh which request the result belongs to, so it must
 * be set before each task is started.
 */
package com.quaralia.cmp.workdiary.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.workdiary.action.CMPWorkdiaryAction;
import com.quaralia.cmp.workdiary.model.DRFYListModel;
import com.quaralia.cmp.workdiary.model.KaoqingListModel;
import com.quaralia.cmp.workdiary.model.WorkListModel;
import com.quaralia.cmp.workdiary.task.GongZuoRZCheck_RZCheckTask;
import com.quaralia.cmp.workdiary.task.GongZuoRZCheck_RZReturnTask;
import com.quaralia.cmp.workdiary.task.RZCheck_GetRZDetailTask;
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
 * Acts as its own click listener for the four buttons and as the refresh handler for all three
 * background tasks. Every request reports back to the single refresh method.
 */
public class WorkAuditDetailActivity extends MOABaseActivity implements View.OnClickListener,
        BaseRequestor.RefreshHandler
{
    /**
     * Static, so the value is shared by every instance of this screen; onCreate overwrites it from
     * the intent each time one is created.
     */
    public static String RZRowGuid = ""; // 工作日志Guid
    /**
     * Request ids stored in taskId so refresh can tell the detail, approve and return responses
     * apart.
     */
    public static final int RZCheck_GetRZDetailTaskId = 1;
    public static final int RZCheckTaskId = 3;
    public static final int RZReturnTaskId = 4;

    Button btreturn; // 退回按钮
    Button btcheck; // 审核按钮
    Button btn_workcontent_gznr; // 工作内容按钮
    Button btn_workcontent_drfy; // 当日费用按钮

    LinearLayout ll_workcontent_gznr; // 主布局
    LinearLayout ll_workcontent_drfy; // 主布局

    LinearLayout ll_gznr; // 工作内容布局
    LinearLayout ll_drfy; // 当日费用布局

    /**
     * Holds the id of the last request started. A response is interpreted by whatever id is
     * current when it arrives.
     */
    private int taskId; // 当前请求的任务id

    /**
     * All three lists are replaced wholesale in refresh with the parsed response; they start empty
     * so the click handlers can run before any data arrives.
     */
    List<WorkListModel> list = new ArrayList<>(); // 初始化工作内容列表
    List<DRFYListModel> drfylist = new ArrayList<>(); // 初始化当日费用列表
    List<KaoqingListModel> kaoqinglist = new ArrayList<>(); // 初始化考勤列表
    String RZDate = ""; // 工作日志日期
    String UserGuid = ""; // 被审核用户Guid
    String UserName = ""; // 被审核用户name
    /**
     * Either "gznr" or "drfy"; onClick uses it to ignore taps on the tab that is already showing.
     */
    String witchPage = "gznr"; // 辨别是那种内容
    /**
     * "0" until initDRFYData has run, then "1", so the expense rows are appended to ll_drfy only
     * once.
     */
    String loadType = "0"; // 加载类型
    String Experience = ""; // 工作心得
    String ldps = ""; // 领导批示
    String RZPerson = "";
    /**
     * Built in refresh as each work item's RZDetailRowGuid followed by ';', in list order; the
     * approve request pairs it position by position with CheckWorkSJs.
     */
    String DetailRowGuids = ""; // 工作内容Guid集合
    /**
     * Rebuilt on every approve tap from the approved-hours editors, one entry plus ';' per work
     * item, in the same order as DetailRowGuids.
     */
    String CheckWorkSJs = ""; // 调整工时集合

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The intent extras are read before the layout is inflated because UserName is needed for
        // the title right after setLayout.
        super.onCreate(savedInstanceState);
        RZDate = getIntent().getStringExtra("RZDate");
        UserGuid = getIntent().getStringExtra("UserGuid");
        RZRowGuid = getIntent().getStringExtra("RZRowGuid");
        UserName = getIntent().getStringExtra("UserName");
        setLayout(R.layout.cmp_workaudit_detailview);

        getNbBar().setNBTitle(UserName);
        btreturn = (Button) findViewById(R.id.btreturn);
        btreturn.setOnClickListener(this);

        btcheck = (Button) findViewById(R.id.btcheck);
        btcheck.setOnClickListener(this);

        btn_workcontent_gznr = (Button) findViewById(R.id.btn_workcontent_gznr);
        btn_workcontent_gznr.setOnClickListener(this);
        btn_workcontent_drfy = (Button) findViewById(R.id.btn_workcontent_drfy);
        btn_workcontent_drfy.setOnClickListener(this);

        ll_workcontent_gznr = (LinearLayout) findViewById(R.id.ll_workcontent_gznr);
        ll_gznr = (LinearLayout) findViewById(R.id.ll_gznr);
        ll_drfy = (LinearLayout) findViewById(R.id.ll_drfy);
        ll_workcontent_drfy = (LinearLayout) findViewById(R.id.ll_workcontent_drfy);
        // The progress indicator stays up until refresh hides it, whatever the outcome of the
        // detail request.
        showProgress();
        initData();
    }

	/*
     * 请求工作日志详细信息
	 */

    private void initData()
    {
        // The action supplies the base parameter map; the diary keys are added on top of it.
        Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
        params.put("RZRowGuid", RZRowGuid);
        params.put("UserGuid", UserGuid);
        params.put("RZDate", RZDate);
        RZCheck_GetRZDetailTask task = new RZCheck_GetRZDetailTask();
        // taskId is set before start() so that refresh, which may run as soon as the task
        // finishes, reads the right id.
        taskId = RZCheck_GetRZDetailTaskId;
        task.refreshHandler = this;
        task.params = params;
        task.start();
    }

    /*
     * 加载当日费用内容
     */
    private void initDRFYData()
    {
        // Marked as loaded before the loop, so an empty drfylist still counts as loaded and is
        // never rebuilt.
        loadType = "1";
        // Builds one vertical block per expense item and appends it to ll_drfy. Each block holds
        // an optional heading, then the labelled rows, then a divider image.
        for (int i = 0; i < drfylist.size(); i++)
        {
            ImageView iv = new ImageView(this); // 初始化图片
            iv.setBackgroundResource(R.drawable.img_line);

            LinearLayout layout = new LinearLayout(this); // 初始化布局
            layout.setOrientation(LinearLayout.VERTICAL); // 设置布局方向
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Only the first block gets the "当日费用" heading, so the heading appears once above the
            // whole list.
            if (i == 0)
            {
                TextView tv = new TextView(this); // 初始话textview
                tv.setText("当日费用");
                tv.setTextColor(getResources().getColor(R.color.dark_orange));
                tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                tv.setTextSize(18);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                layout.addView(tv);
            }

            // The loop with a switch fixes the order of the rows: budget, type, amount, place,
            // remarks.
            for (int j = 0; j < 5; j++)
            {

                switch (j)
                {
                    case 0:
                        layout.addView(getContent("预        算  ", drfylist.get(i).BudgetName));
                        break;
                    case 1:
                        layout.addView(getContent("报销类别  ", drfylist.get(i).BXType));

                        break;
                    case 2:
                        // The amount is shown with the currency suffix appended; for example,
                        // BXMoney "120" is displayed as "120元".
                        layout.addView(getContent("报销金额  ", drfylist.get(i).BXMoney + "元"));
                        break;
                    case 3:
                        // The place and remarks rows are added only when the field is a non-empty
                        // string, so a block can have three, four or five rows.
                        if (!drfylist.get(i).FaShengDi.equals(""))
                            layout.addView(getContent("    发生地  ", drfylist.get(i).FaShengDi));
                        break;
                    case 4:
                        if (!drfylist.get(i).Remarks.equals(""))
                            layout.addView(getContent("备        注  ", drfylist.get(i).Remarks));
                        break;
                    default:
                        break;
                }
            }
            layout.addView(iv);
            // The expense row guid is stored as the block's tag to identify which item the view
            // shows.
            layout.setTag(drfylist.get(i).FYRowGuid);
            ll_drfy.addView(layout);
        }
    }

	/*
     * 点击事件
	 */

    @Override
    public void onClick(View v)
    {
        // The two tab buttons toggle which of the two content layouts is visible; the other one is
        // set to GONE so it takes no space.
        if (v == btn_workcontent_gznr)
        {
            if (!witchPage.equals("gznr"))
            {
                witchPage = "gznr";
                ll_workcontent_gznr.setVisibility(View.VISIBLE);
                ll_workcontent_drfy.setVisibility(View.GONE);
            }
        }
        else if (v == btn_workcontent_drfy)
        {
            if (!witchPage.equals("drfy"))
            {
                witchPage = "drfy";
                ll_workcontent_gznr.setVisibility(View.GONE);
                ll_workcontent_drfy.setVisibility(View.VISIBLE);
                // The expense views are created only on the first switch to that tab, which keeps
                // the detail response handling limited to the work-content section.
                if (loadType.equals("0"))
                { // 判断当日费用是否已经加载过
                    initDRFYData();
                }
            }
        }
        else if (v == btreturn)
        { // 退回按钮
            // The dialog's text box is final so the positive-button callback can read the typed
            // reason when it is pressed.
            final EditText tv = new EditText(this);
            tv.setLines(3);
            new AlertDialog.Builder(this).setTitle("退回原因").setIcon(null).setView(tv)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            // Shows the loading indicator until refresh hides it when the return
                            // response arrives.
                            showLoading();
                            Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
                            params.put("RZDate", RZDate);
                            params.put("CheckedUserGuid", UserGuid);
                            params.put("RtnReason", tv.getText().toString());
                            params.put("CurrentUserName",
                                    FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));
                            // Copies into CurrentUserGuid whatever value the base parameter map
                            // already holds under "UserGuid". That key is not set in this branch,
                            // so the value comes from getTaskParams.
                            params.put("CurrentUserGuid", params.get("UserGuid"));
                            params.put("CurrentOuGuid",
                                    FrmDBService.getSecurityValue("MOAConfigKeys_OuGuid"));
                            GongZuoRZCheck_RZReturnTask task = new GongZuoRZCheck_RZReturnTask();
                            // taskId is switched to the return id before the task starts, so
                            // refresh treats the reply as a return result.
                            taskId = RZReturnTaskId;
                            task.refreshHandler = WorkAuditDetailActivity.this;
                            task.params = params;
                            task.start();
                        }
                    }).setNegativeButton("取消", null).show();
        }
        else if (v == btcheck)
        { // 审核按钮
            // ll_gznr has no children until a non-empty detail response has been rendered, so
            // approval is ignored before then.
            if (ll_gznr.getChildCount() == 0)
            {
                return;
            }
            // Relies on setDPContent having added the comment block as the last child of ll_gznr,
            // with its EditText at index 1 after the title.
            EditText et = (EditText) ((LinearLayout) ll_gznr.getChildAt(ll_gznr.getChildCount() - 1)).getChildAt(1);
            CheckWorkSJs = "";
            for (int i = 0; i < list.size(); i++)
            {
                // Work-item blocks come right after the attendance blocks in ll_gznr, so the i-th
                // item is at kaoqinglist.size()+i. For example, with 2 attendance records, the
                // first work item is child 2.
                LinearLayout gznrlayout = (LinearLayout) ll_gznr.getChildAt(kaoqinglist.size() + i);
                // Counts back from the end of the block because the heading, project and mission
                // rows are optional. The last three children are always the hours row, the content
                // row and the divider, so getChildCount()-3 is the hours row. Its child 1 is the
                // approved-hours layout, and that layout's child 1 is the EditText.
                EditText gset = (EditText) ((LinearLayout) ((LinearLayout) gznrlayout.getChildAt(gznrlayout
                        .getChildCount() - 3)).getChildAt(1)).getChildAt(1);
                // For example, two items whose editors hold "8" and "2" produce "8;2;", matching
                // DetailRowGuids such as "a;b;".
                CheckWorkSJs += gset.getText().toString() + ";";

            }
            showLoading();
            Map<String, Object> params = CMPWorkdiaryAction.getTaskParams();
            params.put("RZRowGuid", RZRowGuid);
            params.put("RZDate", RZDate);
            params.put("CheckedUserGuid", UserGuid);
            params.put("CurrentUserName", FrmDBService.getSecurityValue("MOAConfigKeys_DisplayName"));
            params.put("CurrentUserGuid", params.get("UserGuid"));
            params.put("CurrentOuGuid", FrmDBService.getSecurityValue("MOAConfigKeys_OuGuid"));
            // The comment typed into the last block is sent as the review text.
            params.put("PSContent", et.getText().toString());
            params.put("DetailRowGuids", DetailRowGuids);
            params.put("CheckWorkSJs", CheckWorkSJs);
            GongZuoRZCheck_RZCheckTask task = new GongZuoRZCheck_RZCheckTask();
            // taskId is set to the approve id before start so refresh handles the reply as an
            // approval result.
            taskId = RZCheckTaskId;
            task.refreshHandler = this;
            task.params = params;
            task.start();
        }
    }

	/*
     * 重写refresh
	 */

    @Override
    public void refresh(Object obj)
    {
        // Both the initial progress and the action loading indicators are hidden first, whichever
        // request this response belongs to.
        hideProgress();
        hideLoading();
        // A null result is treated as a failed request and only the network status view is shown.
        if (obj == null)
        {
            showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
        }
        else
        {
            if (taskId == RZCheck_GetRZDetailTaskId)
            { // 获取工作日志详细信息
                // A response equal to the string "anyType{}" counts as empty, and nothing is
                // rendered; ll_gznr stays empty, so the approve button does nothing.
                if (!obj.equals("anyType{}"))
                {
                    String bs = obj.toString();
                    // Scalar fields are pulled from their tags, while the three detail sections
                    // are extracted as XML fragments and mapped to model lists by XMLUtil.
                    RZPerson = StringHelp.getXMLInFilterCData(bs, "RZPerson");
                    Experience = StringHelp.getXMLInFilterCData(bs, "Experience");
                    ldps = StringHelp.getXMLInFilterCData(bs, "LDPS");
                    String Kaoqingstr = StringHelp.getXMLAttOut(bs, "KaoQinDetails");
                    kaoqinglist = XMLUtil.getList(Kaoqingstr, KaoqingListModel.class);
                    String RZDetailstr = StringHelp.getXMLAttOut(bs, "GongZuoRZDetails");
                    list = XMLUtil.getList(RZDetailstr, WorkListModel.class);
                    String drfystr = StringHelp.getXMLAttOut(bs, "BXItems");
                    drfylist = XMLUtil.getList(drfystr, DRFYListModel.class);
                    // Attendance blocks are added first; their count fixes the offset that the
                    // approve handler uses to find the work-item blocks.
                    for (int i = 0; i < kaoqinglist.size(); i++)
                    {

                        ImageView iv = new ImageView(this); // 初始化图片
                        iv.setBackgroundResource(R.drawable.img_line);

                        LinearLayout layout = new LinearLayout(this); // 初始化布局
                        layout.setOrientation(LinearLayout.VERTICAL); // 设置布局方向
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                LayoutParams.WRAP_CONTENT));
                        // The section heading is added only to the first attendance block.
                        if (i == 0)
                        {
                            TextView tv = new TextView(this); // 初始话textview
                            tv.setText("考勤记录");
                            tv.setTextColor(getResources().getColor(R.color.dark_orange));
                            tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                            tv.setTextSize(18);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                            layout.addView(tv);
                        }
                        layout.addView(getKaoqingContent(kaoqinglist.get(i).AttendLocation,
                                kaoqinglist.get(i).AttendTime));
                        layout.addView(iv);
                        ll_gznr.addView(layout);
                    }
                    for (int i = 0; i < list.size(); i++)
                    {
                        // Appended with +=, so each call to this branch adds the items' guids
                        // after any already held.
                        DetailRowGuids += list.get(i).RZDetailRowGuid + ";";
                        ImageView iv = new ImageView(this); // 初始化图片
                        iv.setBackgroundResource(R.drawable.img_line);

                        LinearLayout layout = new LinearLayout(this); // 初始化布局
                        layout.setOrientation(LinearLayout.VERTICAL); // 设置布局方向
                        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                LayoutParams.WRAP_CONTENT));
                        if (i == 0)
                        {
                            TextView tv = new TextView(this); // 初始话textview
                            tv.setText("工作内容");
                            tv.setTextColor(getResources().getColor(R.color.dark_orange));
                            tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                            tv.setTextSize(18);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                            layout.addView(tv);
                        }

                        // The switch fixes row order inside each work-item block: project,
                        // mission, completion, hours, content. Only project and mission can be
                        // skipped, which keeps the hours row third from the end.
                        for (int j = 0; j < 5; j++)
                        {

                            switch (j)
                            {
                                case 0:
                                    if (!list.get(i).ProjectName.equals(""))
                                    {
                                        layout.addView(getContent("项目名称  ", list.get(i).ProjectName));
                                    }
                                    break;
                                case 1:
                                    if (!list.get(i).MissionName.equals(""))
                                    {
                                        layout.addView(getContent("任务名称  ", list.get(i).MissionName));
                                    }
                                    break;
                                case 2:
                                    // The completion value is shown with a percent sign; for
                                    // example, "50" becomes "50%".
                                    layout.addView(getContent("完成比例  ", list.get(i).CompletePercent + "%"));
                                    break;
                                case 3:
                                    // The hours row is horizontal: the recorded hours on the left
                                    // and an editable approved-hours field on the right at index
                                    // 1, which the approve handler reads back.
                                    LinearLayout gslayout = new LinearLayout(this);
                                    gslayout.setOrientation(LinearLayout.HORIZONTAL);
                                    gslayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                            LayoutParams.WRAP_CONTENT));
                                    // IsExtraWork "1" makes gsContent show the recorded hours in
                                    // red; null or any other value shows them in black.
                                    if ((list.get(i).IsExtraWork != null) && list.get(i).IsExtraWork.equals("1"))
                                    {
                                        gslayout.addView(gsContent("工        时  ", list.get(i).GongZuoSJ, true));
                                    }
                                    else
                                    {
                                        gslayout.addView(gsContent("工        时  ", list.get(i).GongZuoSJ, false));
                                    }
                                    // The approved-hours editor starts with the stored approved
                                    // value, or with the recorded hours when none is stored. For
                                    // example, GongZuoSJ "8" with an empty CheckWorkSJ prefills
                                    // "8".
                                    if (!list.get(i).CheckWorkSJ.equals(""))
                                    {
                                        gslayout.addView(hzgsContent("核准工时  ", list.get(i).CheckWorkSJ));
                                    }
                                    else
                                    {
                                        gslayout.addView(hzgsContent("核准工时  ", list.get(i).GongZuoSJ));
                                    }
                                    layout.addView(gslayout);
                                    break;
                                case 4:
                                    layout.addView(getContent("工作内容  ", list.get(i).GongZuoNR));
                                    break;
                                default:
                                    break;
                            }
                        }
                        layout.addView(iv);
                        // The detail row guid is kept as the block's tag to identify the item the
                        // view belongs to.
                        layout.setTag(list.get(i).RZDetailRowGuid);
                        ll_gznr.addView(layout);
                    }
                    // The optional summary blocks go after the work items. The comment block is
                    // always added last, because the approve handler reads the final child of
                    // ll_gznr.
                    if (!RZPerson.equals(""))
                        setLayoutContent(RZPerson, "");
                    if (!Experience.equals(""))
                        setLayoutContent("工作心得", Experience);
                    setDPContent("点评意见", ldps);
                }
            }
            else if (taskId == RZReturnTaskId)
            { // 退回判断
                String bs = obj.toString();
                // A Result attribute of "true" shows the server's Alert text and closes the
                // screen; any other value shows the Alert as a warning and keeps the screen open.
                if (StringHelp.getXMLAtt(bs, "Result").equals("true"))
                {
                    EpointToast.showShort(this, StringHelp.getXMLAtt(bs, "Alert"));
                    finish();
                }
                else
                {
                    EpointToast.showWorning(this, StringHelp.getXMLAtt(bs, "Alert"));
                }
            }
            else if (taskId == RZCheckTaskId)
            {
                String bs = obj.toString();
                // On success a fixed message is shown instead of the server's Alert, and the
                // screen closes; on failure the Alert is shown as a warning.
                if (StringHelp.getXMLAtt(bs, "Result").equals("true"))
                {
                    EpointToast.showShort(this, "审核成功!");
                    finish();
                }
                else
                {
                    EpointToast.showWorning(this, StringHelp.getXMLAtt(bs, "Alert"));
                }
            }
        }
    }

    // 设置文本布局
    public void setLayoutContent(String title, String content)
    {
        LinearLayout layout = new LinearLayout(this); // 初始化布局
        layout.setOrientation(LinearLayout.VERTICAL); // 设置布局方向
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        layout.layout(0, 20, 0, 20);

        TextView tv = new TextView(this); // 初始话textview
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.dark_orange));
        // Gravity flags are added rather than OR-ed; their bits do not overlap, so the sum gives
        // the same combined value.
        tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        tv.setTextSize(18);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView et = new TextView(this); // 初始话textview
        et.setText(content);
        et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        et.setTextSize(18);

        ImageView iv = new ImageView(this); // 初始化图片
        iv.setBackgroundResource(R.drawable.img_line);
        layout.addView(tv);
        layout.addView(et);
        layout.addView(iv);
        ll_gznr.addView(layout);
    }

    // 设置点评意见
    public void setDPContent(String title, String content)
    {
        LinearLayout layout = new LinearLayout(this); // 初始化布局
        layout.setOrientation(LinearLayout.VERTICAL); // 设置布局方向
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        layout.layout(0, 20, 0, 20);

        TextView tv = new TextView(this); // 初始话textview
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.dark_orange));
        tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        tv.setTextSize(18);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        EditText et = new EditText(this); // 初始话edittext
        et.setText(content);
        et.setLines(3); // 设置edittext行数
        et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        et.setTextSize(18);
        layout.addView(tv);
        layout.addView(et);
        ll_gznr.addView(layout);
    }

    // 考勤记录内容
    public LinearLayout getKaoqingContent(String address, String time)
    {
        LinearLayout ll = new LinearLayout(this); // 初始化布局
        ll.setOrientation(LinearLayout.VERTICAL); // 设置布局方向
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(this); // 初始话textview
        tv.setText(address);
        tv.setTextColor(getResources().getColor(R.color.xd_theme_color));
        tv.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        tv.setTextSize(18);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        TextView et = new TextView(this); // 初始话textview
        et.setText(time);
        et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        et.setTextSize(18);
        et.setGravity(Gravity.RIGHT);
        ll.addView(tv);
        ll.addView(et);
        return ll;
    }

    // 工作内容工时布局
    public LinearLayout gsContent(String name, String value, boolean isExtraWork)
    {
        LinearLayout ll = new LinearLayout(this); // 初始化布局
        ll.setOrientation(LinearLayout.HORIZONTAL); // 设置布局方向
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
        TextView tv = new TextView(this); // 初始话textview
        tv.setText(name);
        tv.setTextColor(getResources().getColor(R.color.xd_theme_color));
        tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        tv.setTextSize(18);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        TextView et = new TextView(this); // 初始话textview
        et.setText(value);
        // Extra-work hours are drawn in red; normal hours are drawn in black.
        if (isExtraWork)
            et.setTextColor(getResources().getColor(R.color.red));
        else
            et.setTextColor(getResources().getColor(R.color.black));
        et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        et.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        et.setTextSize(18);
        ll.addView(tv);
        ll.addView(et);
        return ll;
    }

    // 核准工时布局
    public LinearLayout hzgsContent(String name, String value)
    {
        LinearLayout ll = new LinearLayout(this); // 初始化布局
        ll.setOrientation(LinearLayout.HORIZONTAL); // 设置布局方向
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));

        TextView tv = new TextView(this); // 初始话textview
        tv.setText(name);
        tv.setTextColor(getResources().getColor(R.color.xd_theme_color));
        tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        tv.setTextSize(18);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        EditText et = new EditText(this); // 初始话edittext
        et.setText(value);
        et.setGravity(Gravity.CENTER);
        et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        et.setLines(1);
        // Only the capitalise-words flag is set, so no input class is given; the field takes
        // whatever text the keyboard supplies.
        et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ll.addView(tv);
        ll.addView(et);
        return ll;
    }

    // 工作内容布局
    public LinearLayout getContent(String name, String value)
    {
        LinearLayout ll = new LinearLayout(this); // 初始化布局
        ll.setOrientation(LinearLayout.HORIZONTAL); // 设置布局方向
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));

        TextView tv = new TextView(this); // 初始话textview
        tv.setText(name);
        tv.setTextColor(getResources().getColor(R.color.xd_theme_color));
        tv.setGravity(Gravity.RIGHT + Gravity.TOP);
        tv.setTextSize(18);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        TextView et = new TextView(this); // 初始话textview
        // The value is parsed as HTML, so markup inside the stored text is rendered rather than
        // shown literally.
        et.setText(Html.fromHtml(value));
        et.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        et.setTextSize(18);
        ll.addView(tv);
        ll.addView(et);
        return ll;
    }
}
