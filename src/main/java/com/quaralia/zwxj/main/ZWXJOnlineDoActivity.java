/*
 * Shows the online-service entry screen with a header image and two tabs, personal and enterprise,
 * each backed by a fixed module list from ZWXJModuleInfo. Switching tabs slides the indicator
 * line, swaps which tab is enabled, refills the shared list in place and records the matching
 * typeid and subjectId. Tapping a module opens ZWXJOnlineDoListActivity with that module's title
 * and subjectId and the current typeid, and a RESULT_OK from it is passed back up and closes this
 * screen.
 */
package com.quaralia.zwxj.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJSubjectAction;
import com.quaralia.zwxj.adapter.ZWXJCateModuleAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJOnlineDoActivity extends MOABaseActivity implements  IEpointTaskCallback {
    @InjectView(R.id.zwxj_online_headimg)
    ImageView ivHead;
    @InjectView(R.id.zwxj_online_gr_tv)
    TextView tvGr;
    @InjectView(R.id.zwxj_online_gr_line)
    LinearLayout lineGr;
    @InjectView(R.id.zwxj_online_qy_tv)
    TextView tvQy;
    @InjectView(R.id.zwxj_online_qy_line)
    LinearLayout lineQy;

    @InjectView(R.id.zwxj_online_lv)
    ListView lv;

    /**
     * Sent as typeId to the list screen, so it must match the chosen tab; onClickGr and onClickQy
     * set both together.
     */
    private String typeid = "0";//0 个人 1 企业

    /**
     * The adapter holds this same list object, so the tab handlers change it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<ZWXJCateModuleModel> list = new ArrayList<>();//模块列表
    private ZWXJCateModuleAdapter adapter;
    private ListFootLoadView footLoadView;

    /**
     * Starts on the personal subject to match the starting typeid of "0".
     */
    private String subjectId=ZWXJModuleInfo.OnlineDoGR;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_online_do_activity);
        footLoadView=new ListFootLoadView(getActivity());
        ivHead.setImageBitmap(getImageBitMap(R.drawable.zwxj_head_wsbs));
        // The list is replaced before the adapter is built, so the adapter and the later clear and
        // addAll calls share this object.
        list = ZWXJModuleInfo.getWSBSGRModule();
        adapter = new ZWXJCateModuleAdapter(this, list);
        lv.setAdapter(adapter);
    }

    @OnClick(R.id.zwxj_online_gr_tv)
    public void onClickGr(View view) {
        startIQyToGrAnim();
        // Disabling the chosen tab marks it as current and keeps it from being clicked again until
        // the other tab is chosen.
        tvGr.setEnabled(false);
        tvQy.setEnabled(true);
        list.clear();
        list.addAll(ZWXJModuleInfo.getWSBSGRModule());
        adapter.notifyDataSetChanged();
        subjectId=ZWXJModuleInfo.OnlineDoGR;
        typeid="0";
    }

    @OnClick(R.id.zwxj_online_qy_tv)
    public void onClickQy(View view) {
        startGrToQyAnim();
        tvGr.setEnabled(true);
        tvQy.setEnabled(false);
        list.clear();
        list.addAll(ZWXJModuleInfo.getWSBSQYModule());
        adapter.notifyDataSetChanged();
        subjectId=ZWXJModuleInfo.OnlineDoQY;
        typeid="1";
    }

    @OnItemClick(R.id.zwxj_online_lv)
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Ignores positions past the module list, such as a footer row.
        if (position < list.size()) {
            //在线办理
            Intent intent = new Intent(ZWXJOnlineDoActivity.this, ZWXJOnlineDoListActivity.class);
            intent.putExtra("viewtitle", list.get(position).title);
            intent.putExtra("subjectId", list.get(position).subjectId);
            intent.putExtra("typeId", typeid);
            // onActivityResult does not check this request code; any RESULT_OK closes this screen.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK up lets a flow that finishes deeper in the stack close each screen in
        // turn.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /***
     * 从个人到企业 切换
     */
    void startGrToQyAnim() {
        // Moves lineGr from no offset to lineQy's x, so the single indicator line slides under the
        // enterprise tab; with lineGr resting at x=0 and lineQy at x=540, it ends 540px to the
        // right.
        ObjectAnimator mover = ObjectAnimator.ofFloat(lineGr, "translationX",
                0, lineQy.getX());
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(mover);
        animSet.start();
    }

    /***
     * 企业 到个人切换
     */
    void startIQyToGrAnim() {
        // lineGr.getX() already includes the current translation, so the line slides from where it
        // sits (540 in the example above) back to translationX 0.
        ObjectAnimator mover = ObjectAnimator.ofFloat(lineGr, "translationX",
                lineGr.getX(), 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(mover);
        animSet.start();
    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        // deal holds this screen's handling of a response passed through FrmTaskDealFlow; it acts
        // only when taskId is Task_GetSubjectList.
        FrmTaskDealFlow xj = new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
            @Override
            public void deal() {
                if(response.taskId== ZWXJSubjectAction.Task_GetSubjectList){
                    adapter.notifyDataSetChanged();
                    lv.removeFooterView(footLoadView);
                }



            }
        }, null, null, null);
        xj.dealFlowXJ();
    }

}
