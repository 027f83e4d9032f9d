/*
 * Lists the user's groups (type "1") and discussion rooms (type "2") from the local database in
 * two list views, switched by a segment control. The refresh button runs GetGroupInfoTask; its
 * response goes through FrmTaskDealFlow with a callback that reloads both lists in place. Tapping
 * an item checks that the group still exists, then opens IMChattingActivity with type, id and
 * name. If the group is gone, a toast is shown and that list is reloaded.
 */
package com.quaralia.mobileim.actys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.adapter.IMGroupsAdapter;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.List;

public class IMGroupsActivity extends MOABaseActivity implements AdapterView.OnItemClickListener,
        SegActionCallBack, BaseTask.BaseTaskCallBack {
    // 控件
    @InjectView(R.id.im_group_lv)
    ListView lv_groups;
    @InjectView(R.id.im_room_lv)
    ListView lv_rooms;

    // 数据
    List<IMGroupInfoModel> groupList, roomList;

    // 适配器
    IMGroupsAdapter groupAdapter, roomAdapter;

    /**
     * "1" while the group list is shown and "2" for rooms; segAction keeps it in step and
     * onItemClick uses it for lookup and the chat intent.
     */
    String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setLayout(R.layout.im_groups_activity);

	initViews();
	InitData();
    }

    private void initViews() {
	getNbBar().addNBCustomView(
	        new ActionBarSeg(getActivity(), this, new String[] { "我的群", "讨论组" }, R.drawable.frm_nav_tab_bg,
	                0).create());
	// Only the group list is visible at start, matching segment index 0 and the default type "1".
	lv_rooms.setVisibility(View.GONE);
	lv_groups.setOnItemClickListener(this);
	lv_rooms.setOnItemClickListener(this);
	getNbBar().nbRight.setImageResource(R.drawable.img_refresh_icon);
	getNbBar().nbRight.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化列表页面数据
     */
    private void InitData() {
	// Each type gets its own list instance. refresh and onItemClick later clear and refill these
	// same lists, so the adapters keep pointing at the data they show.
	groupList = ImDBFrameUtil.getImGroupData("1");
	groupAdapter = new IMGroupsAdapter(this,groupList);
	lv_groups.setAdapter(groupAdapter);

	roomList = ImDBFrameUtil.getImGroupData("2");
	roomAdapter = new IMGroupsAdapter(this,roomList);
	lv_rooms.setAdapter(roomAdapter);
    }

    @Override
    public void segAction(int index) {
	if (index == 0) {
	    type = "1";
	    lv_groups.setVisibility(View.VISIBLE);
	    lv_rooms.setVisibility(View.GONE);
	} else {
	    type = "2";
	    lv_groups.setVisibility(View.GONE);
	    lv_rooms.setVisibility(View.VISIBLE);
	}

    }

    @Override
    public void onNBRight() {
	super.onNBRight();
	showLoading();
	// Task id 0; refresh ignores the id and treats any callback as this task's response.
	GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask(0, this);
	getGroupInfoTask.start();

    }

    @Override
    public void refresh(int taskId, Object data) {
	hideLoading();
	// The reload of both lists is handed over as the business operation, and dealFlow then
	// processes the JSON response.
	FrmTaskDealFlow frmTaskDealFlow = new FrmTaskDealFlow(this, (JsonObject) data,
	        new FrmTaskDealFlow.BusinessOperation() {
		        @Override
		        public void deal() {
			        groupList.clear();
			        groupList.addAll(ImDBFrameUtil.getImGroupData("1"));
			        groupAdapter.notifyDataSetChanged();
			        roomList.clear();
			        roomList.addAll(ImDBFrameUtil.getImGroupData("2"));
			        roomAdapter.notifyDataSetChanged();
		        }
		    }, null, null, null);
	frmTaskDealFlow.dealFlow();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	boolean isExist;
	// The existence check picks its list by type, while the extras below pick by parent. The two
	// agree because only the list matching type is visible.
	if("1".equals(type)){
	    isExist= ImDBFrameUtil.isGroupExist(groupList.get(position).groupid,type);
	}else{
	    isExist= ImDBFrameUtil.isGroupExist(roomList.get(position).groupid,type);
	}
	if(isExist){
	    Intent intent = new Intent(this, IMChattingActivity.class);
	    intent.putExtra("type",type);
	    if(parent==lv_groups){
	    intent.putExtra("fromSequenceId",groupList.get(position).groupid);
	    intent.putExtra("fromName", groupList.get(position).groupname);
	    }else if(parent==lv_rooms){
	        intent.putExtra("fromSequenceId",roomList.get(position).groupid);
              intent.putExtra("fromName", roomList.get(position).groupname);
	    }
	    startActivity(intent);
	}else{
	    EpointToast.showShort(this, "该群组已被解散!");
	    // Reloads only the list for the current type so it matches the database after the failed
	    // lookup.
	    if("1".equals(type)){
	        groupList.clear();
              groupList.addAll(ImDBFrameUtil.getImGroupData(type));
              groupAdapter.notifyDataSetChanged();
	    }else if("2".equals(type)){
	        roomList.clear();
	        roomList.addAll(ImDBFrameUtil.getImGroupData(type));
	        roomAdapter.notifyDataSetChanged();
	    }
	}
    }

}
