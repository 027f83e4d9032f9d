/*
 * Lets the user submit one operation of a to-do item. It shows the current step and operation,
 * builds person-picking rows for the target steps according to Detail_activityInfo.SplitType, and
 * collects an opinion, an SMS flag and an urgency level. Each row is a ChoosePesronViewHolder in
 * choosePersonLst that holds a map of chosen users keyed by guid; checkedCallBack, called from
 * MOAChoosePersonActivity, replaces that map and removeUser trims it. The submit button uploads a
 * PDF first when the sign write type is 0 and the file exists; otherwise it calls Commit, which
 * turns the rows into handler guid strings and starts MOADealWaitHandleTask. Task results come
 * back through refresh, which closes the screen with RESULT_OK after a submit, or stores and shows
 * opinion templates.
 */
package com.quaralia.mobileoa.actys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.mobileoa.model.MOADealTargetActivityModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.model.MoaOperationModel;
import com.quaralia.mobileoa.model.MoaTargetActivityInfoModel;
import com.quaralia.mobileoa.model.MoaTodoOpinionModel;
import com.quaralia.mobileoa.task.MOAAttachUploadTask;
import com.quaralia.mobileoa.task.MOADealWaitHandleTask;
import com.quaralia.mobileoa.utils.EpointEditTextView;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 下一步操作页面
 */
public class MOATodoNextStepActivity extends MOABaseActivity implements
        ActionSheet.MenuItemClickListener, View.OnClickListener, BaseTask.BaseTaskCallBack,
        MOAChoosePersonActivity.CheckCallBack, EpointEditTextView.EpointEditTextCallBack {

    /**
     * 当前OperationModel
     */
    MoaOperationModel currentOperateMode;

    /**
     * 点击了表示的activity的guid
     */
    public String MessageItemGuid;

    /**
     * 根据操作判断 (选择是否生成文件) 操作判断
     * pdf/nodes
     */
    public String PdfOrNodes;

    /**
     * 节点信息
     */
    public String Nodes;

    /**
     * 新建几个View所在的LinearLayout
     */
    @InjectView(R.id.linAllView)
    LinearLayout linAllView;

    /**
     * 上面的LinearLayout
     */
    LinearLayout linActivityInfo;

    /**
     * 底下的LinearLayout
     */
    LinearLayout linBottom;

    /**
     * 当前环节名称
     */
    TextView tvCurrentStepName;

    /**
     * 当前操作名称
     */
    TextView tvCurrentOperationName;

    /**
     * 当前目标环节
     */
    TextView tvCurrentTargetName;

    /**
     * 存放根据拆分类型新建的View
     */
    LinearLayout alloperateLin;

    /**
     * 当前环节总点击布局
     */
    LinearLayout linCurrentTarget;

    /**
     * 当前选择的目标环节
     */
    MoaTargetActivityInfoModel currentTargetModel;

    /**
     * 意见
     */
    EditText etOpinion;

    /**
     * 动态添加的选择人View的ViewHolder
     */
    class ChoosePesronViewHolder {
        ImageButton ibadduser;

        TextView tvChoosedPerson;

        EpointEditTextView eetv;

        /**
         * Selected users keyed by user guid; Commit sends only the keys, while the values are
         * whatever getUserDetailByGuid or the person picker supplied.
         */
        HashMap<String, Object> choosedPerson = new HashMap<String, Object>();

        MoaTargetActivityInfoModel targetModel;

        /**
         * Always set to this holder in the constructor; the add button carries it as its tag so
         * that AddPersonOnclick can find the row again.
         */
        ChoosePesronViewHolder currentChooseModle;

        TextView tvActivityName;

        /**
         * Inflates one operation row, appends it to alloperateLin and fills in the default
         * transactors, so alloperateLin and moaContactAction must already be set when a holder is
         * created.
         */
        public ChoosePesronViewHolder(MoaTargetActivityInfoModel mtm) {
            @SuppressLint("InflateParams")
            LinearLayout linOperationLayout = (LinearLayout) LayoutInflater
                    .from(MOATodoNextStepActivity.this).inflate(
                            R.layout.moa_todonext_operation_layout, null);

            ibadduser = (ImageButton) linOperationLayout
                    .findViewById(R.id.ibAddUser);
            tvChoosedPerson = (TextView) linOperationLayout
                    .findViewById(R.id.tvChoosedPerosn);
            eetv = (EpointEditTextView) linOperationLayout
                    .findViewById(R.id.eetChoosePerson);
            eetv.setVisible(false);
            // EETTAG carries the target's ActivityGuid, which removeUser uses to match an edited
            // view back to this holder.
            eetv.EETTAG = mtm.ActivityGuid;

            targetModel = mtm;

            tvActivityName = (TextView) linOperationLayout
                    .findViewById(R.id.tvActvityName);
            tvActivityName.setText(mtm.ActivityName);

            // The value "10" marks the transactors as editable, and the add button then opens the
            // person picker; any other value hides the button and the count but still adds the
            // row.
            if (mtm.Is_TargetTransactor_Editable.equals("10")) {
                ibadduser.setOnClickListener(new AddPersonOnclick());
                alloperateLin.addView(linOperationLayout);
                currentChooseModle = this;
                ibadduser.setTag(currentChooseModle);
            } else {
                ibadduser.setVisibility(View.GONE);
                tvChoosedPerson.setVisibility(View.GONE);
                alloperateLin.addView(linOperationLayout);
                currentChooseModle = this;
            }
            // 判断是否是展示
            if (mtm.Is_ShowSelectUser.equals("1")) {
                // The row is added in both cases; Is_ShowSelectUser only decides whether it is
                // visible, so a hidden row still takes part in Commit.
                linOperationLayout.setVisibility(View.VISIBLE);
            } else {
                linOperationLayout.setVisibility(View.GONE);
            }
            // 设置默认参与人
            if (mtm.DefaultTransactorList != null
                    && !mtm.DefaultTransactorList.UserGuid.equals("")) {
                // Guids and names are paired by index, so UserName must split into at least as
                // many parts as UserGuid. For example "g1;g2;" with "A;B" gives two pairs, because
                // String.split drops the trailing empty part.
                String[] guids = mtm.DefaultTransactorList.UserGuid.split(";");
                String[] names = mtm.DefaultTransactorList.UserName.split(";");

                ArrayList<String> userguid = new ArrayList<String>();
                ArrayList<String> username = new ArrayList<String>();
                ArrayList<String> depLst = new ArrayList<String>();

                for (int i = 0; i < guids.length; i++) {
                    String guid = guids[i];
                    String name = names[i].trim();
                    // Empty parts, such as the middle one in "g1;;g2", are skipped, so the shown
                    // count can be lower than the number of parts.
                    if (!guid.equals("")) {
                        userguid.add(guid);
                        username.add(name);
                        depLst.add("");
                        // 根据guid获取人员信息
                        choosedPerson.put(guid, moaContactAction
                                .getUserDetailByGuid(guid));
                    }
                }

                // The edit view and the count start from the defaults; checkedCallBack and
                // removeUser replace them later.
                eetv.setUsers(username, userguid, depLst);
                // 设置选择的人员数量
                tvChoosedPerson.setText("" + userguid.size());
            }
        }
    }

    /**
     * 动态添加的选择人员的集合
     */
    List<ChoosePesronViewHolder> choosePersonLst = new ArrayList<ChoosePesronViewHolder>();

    /**
     * 个人意见
     */
    Button btnPersonOpinion;

    /**
     * 常用意见
     */
    Button btnCommOpinion;

    /**
     * 短信提醒
     */
    ToggleButton togSendMessage;

    /**
     * 紧急程度
     */
    LinearLayout linImportDegree;

    /**
     * Urgency label. Its tag holds the level that Commit sends as SendSms_JJCD: the Integer 1 set
     * in initLayout, or later a String from "1" to "3".
     */
    TextView tvImportDegree;

    /**
     * 选择的目标环节guid，以分号分隔
     */
    String chooseTargetGuids;

    MOATodoAction moaTodoAction;

    /**
     * Texts of the opinion template list that showAlter showed last; onItemClick indexes into it.
     */
    String[] opinionLst;

    HashMap<String, String> activityHandlerPerson = new HashMap<String, String>();

    /**
     * Used by ChoosePesronViewHolder to look up user details for the default transactors.
     */
    MOAContactAction moaContactAction;

    /**
     * 获取的常用意见
     */
    List<MoaTodoOpinionModel> commOpinionLst = null;

    /**
     * 获取的用户意见
     */
    List<MoaTodoOpinionModel> userOpinionLst = null;

    /**
     * Both actions are created before initLayout, because building a holder calls moaContactAction
     * and initLayout may call Commit straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        setLayout(R.layout.moa_todo_nextstep_layout);
        // 初始化action
        moaTodoAction = new MOATodoAction(this);
        moaContactAction = new MOAContactAction(this);
        // 获取传入的参数
        Intent detailIntent = getIntent();
        // The operation model must be present, since initLayout and Commit read its fields
        // directly.
        currentOperateMode = (MoaOperationModel) detailIntent
                .getSerializableExtra("operationmodel");
        MessageItemGuid = detailIntent.getStringExtra("messageitemguid");
        PdfOrNodes = detailIntent.getStringExtra("pdfornodes");
        Nodes = detailIntent.getStringExtra("pdfcontent");
        // Without this extra chooseTargetGuids stays null, which Commit treats the same as an
        // empty string.
        if (detailIntent.hasExtra("choosetargetguids")) {
            chooseTargetGuids = detailIntent.getStringExtra("choosetargetguids");
            Log.i("choosetarget", chooseTargetGuids);
        }
        // 设置按钮信息
        getNbBar().nbRightText.setText("提交");
        // 初始化页面
        initLayout();
    }

    /**
     * Builds the page from top to bottom inside linAllView: the step info, then the alloperateLin
     * container of person rows, then the opinion area. Which rows appear depends on
     * MOATodoAction.Detail_activityInfo.SplitType, which must be set before this screen opens.
     */
    public void initLayout() {
        // 添加上面View
        linActivityInfo = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.moa_todonextstep_top_layout, null);
        tvCurrentStepName = (TextView) linActivityInfo
                .findViewById(R.id.moa_todonext_currentstep);
        tvCurrentOperationName = (TextView) linActivityInfo
                .findViewById(R.id.moa_todonext_currentOperate);
        tvCurrentTargetName = (TextView) linActivityInfo
                .findViewById(R.id.moa_todonext_currenttarget);

        // 设置当前环节的名称和操作名称
        tvCurrentStepName.setText(MOATodoAction.Detail_activityInfo.ActivityName);
        tvCurrentOperationName.setText(currentOperateMode.OperationName);

        linCurrentTarget = (LinearLayout) linActivityInfo
                .findViewById(R.id.linCurrentTarget);
        linCurrentTarget.setOnClickListener(this);

        linAllView.addView(linActivityInfo);

        // 判断TargetModel的SplitType
        String splitType = MOATodoAction.Detail_activityInfo.SplitType;

        // Created and added before the split branches, because every ChoosePesronViewHolder
        // appends its row to this container.
        alloperateLin = new LinearLayout(this);
        alloperateLin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        alloperateLin.setOrientation(LinearLayout.VERTICAL);
        linAllView.addView(alloperateLin);
        // For a SplitType other than "10", "20" or "30", no person rows are built and the target
        // picker keeps its layout visibility.
        if (splitType.equals("10")) {
            // 不可拆分
            linCurrentTarget.setVisibility(View.GONE);
            addSpliteType10();
        } else if (splitType.equals("20")) {//根据返回的SplitType信息拆分新建View的处理
            // 按办件拆分
            linCurrentTarget.setVisibility(View.GONE);
            addSpliteType20();
        } else if (splitType.equals("30")) {
            // 按环节拆分
            linCurrentTarget.setVisibility(View.VISIBLE);
            // SplitType "30" preselects the first target and builds its row only when there is at
            // least one target; with none, currentTargetModel stays null.
            if (currentOperateMode.TargetActivityList.size() > 0) {
                currentTargetModel = currentOperateMode.TargetActivityList
                        .get(0);
                addSpliteType30();
                setCurrentTarget();
            }
        }

        linBottom = (LinearLayout) LayoutInflater.from(MOATodoNextStepActivity.this).inflate(
                R.layout.moa_todo_opinion, null);
        linAllView.addView(linBottom);

        etOpinion = (EditText) linBottom.findViewById(R.id.etTodoOpinion);

        // DefaultOpinion must be non-null; an empty string leaves the opinion field blank.
        if (!currentOperateMode.DefaultOpinion.equals("")) {
            etOpinion.setText(currentOperateMode.DefaultOpinion);
        }
        btnPersonOpinion = (Button) linBottom
                .findViewById(R.id.btnPersonOpinion);
        btnPersonOpinion.setOnClickListener(this);
        btnCommOpinion = (Button) linBottom.findViewById(R.id.btncommOpinion);
        btnCommOpinion.setOnClickListener(this);
        togSendMessage = (ToggleButton) linBottom
                .findViewById(R.id.tbsendMessage);
        // The toggle reports its state only through this listener; Commit reads it as selected.
        togSendMessage.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                togSendMessage.setSelected(on);
            }
        });

        linImportDegree = (LinearLayout) linBottom.findViewById(R.id.linImport);
        linImportDegree.setOnClickListener(this);
        tvImportDegree = (TextView) linBottom.findViewById(R.id.tvImport);
        tvImportDegree.setText("一般");
        // Level 1 matches the "一般" label; the urgency menu in onClick replaces it with index+1 as
        // a String.
        tvImportDegree.setTag(1);

        // With Is_ShowOperationPage "20" the page submits itself at once. This must stay last,
        // because Commit reads etOpinion, togSendMessage and tvImportDegree, which are created
        // above.
        if(currentOperateMode.Is_ShowOperationPage.equals("20")){
            Commit();
        }
    }

    /**
     * Shows the name of the selected target in the top area.
     */
    private void setCurrentTarget() {
        tvCurrentTargetName.setText(currentTargetModel.ActivityName);
    }

    /**
     * 处理SplitType=10的情况，遍历所有
     */
    public void addSpliteType10() {
        // Every target gets a row, and its guid is appended with a trailing ";", so targets A and
        // B add "A;B;" to chooseTargetGuids.
        for (MoaTargetActivityInfoModel tam : currentOperateMode.TargetActivityList) {
            chooseTargetGuids += tam.ActivityGuid + ";";
            addOperationLayout(tam);
        }
    }

    /**
     * 处理SplitType=20的情况，遍历所有目标环节
     */
    public void addSpliteType20() {
        for (MoaTargetActivityInfoModel tam : currentOperateMode.TargetActivityList) {
            // Needs a non-null chooseTargetGuids. The test is a substring match on the
            // semicolon-separated guid string.
            if (chooseTargetGuids.contains(tam.ActivityGuid)) {
                addOperationLayout(tam);
            }
        }
    }

    /**
     * 处理SplitType=30的情况，获取当前选中的目标环节
     */
    public void addSpliteType30() {
        // 根据当前选中的ActivityModel去设置布局
        addOperationLayout(currentTargetModel);
    }

    /**
     * 处理传阅的View信息
     *
     * @param mtm
     */
    public void addPYType(MoaTargetActivityInfoModel mtm) {
        // Inflates a row like the one the holder builds, but tags both the add button and the
        // layout with the model itself.
        @SuppressLint("InflateParams")
        LinearLayout linOperationLayout = (LinearLayout) LayoutInflater.from(
                this).inflate(R.layout.moa_todonext_operation_layout, null);

        ImageButton ibadduser = (ImageButton) linOperationLayout
                .findViewById(R.id.ibAddUser);
        ibadduser.setOnClickListener(new AddPersonOnclick());
        // 动态设置添加人的代表信息
        ibadduser.setTag(mtm);
        // 设置View的信息，主要是Tag
        linOperationLayout.setTag(mtm);

        // 设置环节名称
        TextView tvTargetName = (TextView) linOperationLayout
                .findViewById(R.id.tvActvityName);
        tvTargetName.setText(mtm.ActivityName);
    }

    /**
     * 新建选择人员布局，并添加默认参与人
     *
     * @param mtm
     */
    public void addOperationLayout(MoaTargetActivityInfoModel mtm) {
        // Each holder is kept in choosePersonLst, the list that checkedCallBack, removeUser and
        // Commit walk.
        ChoosePesronViewHolder choosePesronView = new ChoosePesronViewHolder(
                mtm);
        choosePersonLst.add(choosePesronView);
    }

    @Override
    public void refresh(int taskId, Object obj) {
        // Task 1 is the submit. GetCommOpinionTaskId and GetUserOpinionTaskId load the common and
        // personal opinion lists. The lists are kept after the first load, so later clicks reuse
        // them without asking again.
        hideLoading();
        // 提交处理的回调
        if (taskId == 1) {
            // Both MOADealWaitHandleTask from Commit and MOAAttachUploadTask from onNBRight are
            // created with id 1, so either result arrives here. The deal step given to
            // FrmTaskDealFlow shows a toast, sets RESULT_OK and finishes the screen.
            new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                public void deal() {
                    EpointToast.showShort(getActivity(), "处理完成!");
                    setResult(RESULT_OK);
                    finish();
                }
            }, null, null, null).dealFlow();
        } else if (taskId == MOATodoAction.GetCommOpinionTaskId || taskId == MOATodoAction.GetUserOpinionTaskId) {
            // 获取常用意见或用户意见
            new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                public void deal() {
                    // The list is stored so that later clicks on the same button show it without
                    // another request.
                    if (taskId == MOATodoAction.GetCommOpinionTaskId) {
                        commOpinionLst = moaTodoAction
                                .getOpinionByJson((JsonObject) obj);
                        showAlter(commOpinionLst);
                    } else {
                        userOpinionLst = moaTodoAction
                                .getOpinionByJson((JsonObject) obj);
                        showAlter(userOpinionLst);
                    }
                }
            }, null, null, null).dealFlow();
        }
    }

    /**
     * Called by the person picker with the tag it was given, which is the target's ActivityGuid.
     * Names, guids and OU guids are built as parallel lists in the picker's order.
     */
    @Override
    public void checkedCallBack(String tag, ArrayList<MOAUserModel> userList,
                                HashMap<String, Object> checkObject) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> guids = new ArrayList<String>();
        ArrayList<String> dpList = new ArrayList<String>();

        for (MOAUserModel model : userList) {
            guids.add(model.UserGuid);
            names.add(model.DisplayName);
            dpList.add(model.OUGuid);
        }

        // 设置选择人员信息，包括按钮的动态设置
        for (ChoosePesronViewHolder cm : choosePersonLst) {
            String cmtag = cm.targetModel.ActivityGuid;
            if (cmtag.equals(tag)) {
                // The picker's map replaces the holder's map, so Commit sends exactly the users
                // chosen there; every holder whose guid matches gets the same update.
                cm.choosedPerson = checkObject;
                cm.eetv.setUsers(names, guids, dpList);
                cm.tvChoosedPerson.setText("" + names.size());
            }
        }
    }

    /**
     * @category 添加人员的点击事件
     */
    class AddPersonOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the ChoosePesronViewHolder set in its constructor, and it is only set for
            // editable targets.
            ChoosePesronViewHolder tag = (ChoosePesronViewHolder) v.getTag();

            Intent intent = new Intent(getActivity(),
                    MOAChoosePersonActivity.class);
            intent.putExtra(MOAChoosePersonActivity.CheckTag, tag.targetModel.ActivityGuid);

            // The picker reports back through this static field, which reaches checkedCallBack
            // with the value passed as CheckTag.
            MOAChoosePersonActivity.checkCallBack = MOATodoNextStepActivity.this;

            // 传入之前选择的人员
            if (tag.choosedPerson != null) {
                intent.putExtra(MOAChoosePersonActivity.CheckObjct, tag.choosedPerson);
            }

            startActivity(intent);
        }
    }

    /**
     * Called when a user is removed from a row's edit view; the matching holder is found through
     * EETTAG, which holds the target's ActivityGuid.
     */
    @Override
    public void removeUser(EpointEditTextView editTextView) {
        for (ChoosePesronViewHolder cm : choosePersonLst) {
            EpointEditTextView eet = cm.eetv;
            if (eet.EETTAG.equals(editTextView.EETTAG)) {
                cm.eetv = editTextView;
                cm.tvChoosedPerson.setText("" + editTextView.getGuidList().size());

                // 执行删除操作后，需要同步更新选择的人员信息
                List<String> guids = editTextView.getGuidList();
                // 临时用于保存当前选中的人员信息
                HashMap<String, Object> selPerson = new HashMap<String, Object>();
                // Keeps only the map entries whose guids are still in the edit view. For example,
                // a map of {a,b,c} with a view of [a,c] becomes {a,c}, and guids that have no
                // entry are dropped.
                for (String guid : guids) {
                    if (cm.choosedPerson.containsKey(guid)) {
                        selPerson.put(guid, cm.choosedPerson.get(guid));
                    }
                }
                // 清除所有人员，设置最新的人员
                cm.choosedPerson.clear();
                // The same map instance is cleared and refilled, not replaced.
                cm.choosedPerson.putAll(selPerson);
            }
        }
    }

    /**
     * Appends the chosen template text from opinionLst, followed by a newline, to the opinion
     * already typed.
     */
    @Override
    public void onItemClick(int index) {
        etOpinion.append(opinionLst[index] + "\n");
    }

    /**
     * Submit button. With sign write type 0 and an existing file at getPDFFilePath, the PDF is
     * uploaded as GW.pdf under a new random attach guid, with MessageItemGuid as the client guid;
     * otherwise Commit runs directly.
     */
    @Override
    public void onNBRight() {
        super.onNBRight();

        // 判断获取当前手写方式
        int signWriteTyp = MOABaseInfo.getSignWriteType();

        // 手写方式为0且已生成PDF文件时，先上传PDF
        if (signWriteTyp == 0 && new File(MOATodoAction.getPDFFilePath()).exists()) {
            List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("attachGuid", UUID.randomUUID().toString());
            map.put("path", MOATodoAction.getPDFFilePath());
            map.put("name", "GW.pdf");
            maps.add(map);
            MOAAttachUploadTask task = new MOAAttachUploadTask(1, this);
            task.attches = maps;
            task.clientGuid = MessageItemGuid;
            task.type = "PDF";
            task.start();
        } else {
            // 直接提交后台
            Commit();
        }
    }

    /**
     * Builds MOADealWaitHandleTask with id 1 and starts it, and refresh handles the result.
     * Loading is shown first and hidden again when a required opinion ("10") is empty; in that
     * case nothing is sent.
     */
    public void Commit() {
        showLoading();
        MOADealWaitHandleTask dealModel = new MOADealWaitHandleTask(1, this);
        if (currentOperateMode.Is_RequireOpinion.equals("10")
                && etOpinion.getText().toString().equals("")) {
            EpointToast.showShort(getActivity(), "请填写意见!");
            hideLoading();
        } else {
            dealModel.MessageItemGuid = MessageItemGuid;
            dealModel.Opinion = etOpinion.getText().toString();
            dealModel.OperationGuid = currentOperateMode.OperationGuid;
            // 短信提醒参数设置
            if (togSendMessage.isSelected()) {
                dealModel.SendSms = "1";
            } else {
                dealModel.SendSms = "0";
            }
            // 紧急程度
            dealModel.SendSms_JJCD = tvImportDegree.getTag().toString();

            // PdfOrNodes must be non-null. "pdf" and "nodes" pass through unchanged, only "nodes"
            // also sends the Nodes content, and any other value clears both fields.
            dealModel.PdfOrNodes = PdfOrNodes;
            if (PdfOrNodes.equals("pdf")) {
                dealModel.PdfOrNodes = "pdf";
            } else if (PdfOrNodes.equals("nodes")) {
                dealModel.PdfOrNodes = "nodes";
                dealModel.PDFContent = Nodes;
            } else {
                dealModel.PdfOrNodes = "";
                dealModel.PDFContent = "";
            }

            // Stays empty in the circulation case below, where the handlers go into the two
            // guid-list fields instead.
            List<MOADealTargetActivityModel> dealPersons = new ArrayList<MOADealTargetActivityModel>();
            if (currentOperateMode.IsSongPY.equals("1")
                    && currentOperateMode.PYNeedUsers.equals("1")) {

                String[] sends = chooseTargetGuids.split(";");

                for (ChoosePesronViewHolder cm : choosePersonLst) {
                    MOADealTargetActivityModel mo = new MOADealTargetActivityModel();
                    mo.ActivityGuid = cm.targetModel.ActivityGuid;
                    // Each row's guids go to YueDuUserGuidLst when its ActivityGuid is "yuedu" and
                    // to PiBanUserGuidLst otherwise; when several rows map to the same field, the
                    // last row wins.
                    mo.HandlePerson = getChoosePersonGuids(cm.choosedPerson);
                    // 根据返回的处理人员列表，为dealModel的字段赋值（阅读用户和批办用户）
                    if (mo.ActivityGuid.equals("yuedu")) {
                        dealModel.YueDuUserGuidLst = mo.HandlePerson;
                    } else {
                        dealModel.PiBanUserGuidLst = mo.HandlePerson;
                    }
                }
            } else {
                // 选择人员提交
                dealModel.PiBanUserGuidLst = "";
                // Outside circulation both lists are sent empty, and the handlers travel per
                // target in dealPersons.
                dealModel.YueDuUserGuidLst = "";

                // With no guid list and a current target, only the row for currentTargetModel is
                // sent. This is the SplitType "30" case.
                if ((chooseTargetGuids == null
                        || chooseTargetGuids.equals("")) && currentTargetModel != null) {
                    // 处理人员列表字符串
                    String activityguid = currentTargetModel.ActivityGuid;
                    String handlerperson = "";
                    // choosePersonLst can still hold holders for targets picked earlier, so the
                    // loop matches by guid and the last matching row supplies the handlers; with
                    // no match the handler string stays empty.
                    for (ChoosePesronViewHolder cm : choosePersonLst) {
                        if (cm.targetModel.ActivityGuid.equals(activityguid)) {
                            handlerperson = getChoosePersonGuids(cm.choosedPerson);
                        }
                    }

                    MOADealTargetActivityModel mo = new MOADealTargetActivityModel();
                    mo.ActivityGuid = activityguid;
                    mo.HandlePerson = handlerperson;
                    dealPersons.add(mo);
                } else {
                    // One entry per row, hidden rows included. For example, row A with {u1} and
                    // row B with {} give (A,"u1;") and (B,"").
                    for (ChoosePesronViewHolder cm : choosePersonLst) {
                        MOADealTargetActivityModel mo = new MOADealTargetActivityModel();
                        mo.ActivityGuid = cm.targetModel.ActivityGuid;
                        mo.HandlePerson = getChoosePersonGuids(cm.choosedPerson);
                        dealPersons.add(mo);
                    }
                }
            }
            dealModel.dealPersons = dealPersons;
            dealModel.start();
        }
    }

    /**
     * Joins the map keys, each followed by ";", in HashMap iteration order. For example {u1,u2}
     * gives "u1;u2;", and an empty map gives "".
     */
    private String getChoosePersonGuids(HashMap<String, Object> choosedPerson) {
        String guids = "";

        Set<Map.Entry<String, Object>> set = choosedPerson.entrySet();
        Iterator<Map.Entry<String, Object>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> me = (Map.Entry<String, Object>) it.next();
            guids += me.getKey() + ";";
        }
        return guids;
    }

    @Override
    public void onClick(View v) {
        if (v == linCurrentTarget) {
            // 点击显示当前环节信息
            String[] operate = new String[currentOperateMode.TargetActivityList
                    .size()];
            // The menu items follow TargetActivityList order, so the clicked index maps straight
            // back to a target.
            for (int i = 0; i < currentOperateMode.TargetActivityList.size(); i++) {
                operate[i] = currentOperateMode.TargetActivityList.get(i).ActivityName;
            }

            ActionSheet menuView = new ActionSheet(getActivity());
            menuView.setCancelButtonTitle("取消");
            menuView.addItems(operate);
            menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {

                @Override
                public void onItemClick(int index) {
                    MoaTargetActivityInfoModel temp = currentOperateMode.TargetActivityList
                            .get(index);
                    if (index < currentOperateMode.TargetActivityList.size()) {
                        if (currentTargetModel != null) {
                            // Picking the current target again keeps its row and its selection; a
                            // different target gets a fresh row with its default transactors.
                            if (currentTargetModel != temp) {
                                currentTargetModel = temp;
                                // Only the views are cleared. choosePersonLst keeps the older
                                // holders, and the single-target branch of Commit picks rows by
                                // guid.
                                alloperateLin.removeAllViews();
                                addSpliteType30();
                            }
                        } else {
                            currentTargetModel = temp;
                            alloperateLin.removeAllViews();
                            addSpliteType30();
                        }
                        setCurrentTarget();
                    }
                }
            });
            menuView.setCancelableOnTouchMenuOutside(true);
            menuView.showMenu();
        } else if (v == linImportDegree) {

            final String[] degrees = {"一般", "重要", "紧急"};

            ActionSheet menuView = new ActionSheet(getActivity());
            menuView.setCancelButtonTitle("取消");
            menuView.addItems(degrees);
            menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {

                @Override
                public void onItemClick(int index) {
                    String deg = degrees[index];
                    tvImportDegree.setText(deg);
                    // Stores the level as index+1 in String form: "一般" gives "1", "重要" gives "2"
                    // and "紧急" gives "3".
                    tvImportDegree.setTag(String.valueOf(index + 1));
                }
            });
            menuView.setCancelableOnTouchMenuOutside(true);
            menuView.showMenu();
        } else if (v == btnCommOpinion) {
            // 常用意见
            if (commOpinionLst == null) {
                // A null list means the templates are not loaded yet; the request's result reaches
                // refresh, which stores the list and shows it.
                moaTodoAction.getCommOpinion();
            } else {
                showAlter(commOpinionLst);
            }
        } else if (v == btnPersonOpinion) {
            // 用户意见
            if (userOpinionLst == null) {
                // Same as the common opinions, but the loaded list is stored in userOpinionLst.
                moaTodoAction.getUserOpinion();
            } else {
                showAlter(userOpinionLst);
            }
        }
    }

    /**
     * An empty list only shows a toast and leaves opinionLst as it was. Otherwise opinionLst is
     * rebuilt from the template texts before the alert is shown over etOpinion.
     */
    private void showAlter(List<MoaTodoOpinionModel> lst) {
        if (lst.size() == 0) {
            EpointToast.showShort(getActivity(), "无模板!");
        } else {
            opinionLst = new String[lst.size()];
            for (int i = 0; i < lst.size(); i++) {
                opinionLst[i] = lst.get(i).OpinionText;
            }
            moaTodoAction.showIOSAlter(opinionLst, etOpinion);
        }
    }
}
