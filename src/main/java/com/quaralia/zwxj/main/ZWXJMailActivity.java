/*
 * Shows the letter menu above a list of mails. The menu entries come from
 * ZWXJModuleInfo.getXinXiangModule(). Tapping the write-letter entry opens the compose screen, and
 * any other entry opens the full mail list. At creation the screen requests one page of mails for
 * mailToGroup, and refresh() appends the parsed result to the list behind the adapter. Tapping a
 * mail opens its details by mailId.
 */
package com.quaralia.zwxj.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJMailAction;
import com.quaralia.zwxj.adapter.ZWXJCateModuleAdapter;
import com.quaralia.zwxj.adapter.ZWXJMailAdapter;
import com.quaralia.zwxj.info.ZWXJModuleInfo;
import com.quaralia.zwxj.model.ZWXJCateModuleModel;
import com.quaralia.zwxj.model.ZWXJMailListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ZWXJMailActivity extends MOABaseActivity implements IEpointTaskCallback {

    @InjectView(R.id.zwxj_xinxiang_moudle_lv)
    ListView lvModule;
    @InjectView(R.id.zwxj_xinxiang_list_lv)
    ListView lvList;

    private List<ZWXJCateModuleModel> moduleList;
    private List<ZWXJMailListModel> list = new ArrayList<>();
    private ZWXJCateModuleAdapter moduleAdapter;
    private ZWXJMailAdapter adapter;

    /**
     * page and count never change here, so only the first page of 10 mails is requested.
     */
    private int page = 0;
    private int count = 10;

    private String mailToGroup = ZWXJModuleInfo.MailToGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_xinxiang_activity);
        // moduleList must be set before the adapter is built from it, and onItemClick reads titles
        // from the same list by position.
        moduleList =  ZWXJModuleInfo.getXinXiangModule();
        moduleAdapter = new ZWXJCateModuleAdapter(this, moduleList);
        lvModule.setAdapter(moduleAdapter);

        adapter = new ZWXJMailAdapter(this, list);
        lvList.setAdapter(adapter);
        showLoading();
        ZWXJMailAction.getMailList((IEpointTaskCallback) this.getContext(), page + "", count + "",mailToGroup);
    }


    @OnItemClick(R.id.zwxj_xinxiang_moudle_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Matching is by the entry's title text, so any entry whose title differs goes to the mail
        // list screen.
        if ("我要写信".equals(moduleList.get(position).title)) {
            Intent intent = new Intent(this, ZWXJMailWriteActivity.class);
            intent.putExtra("viewtitle", "我要写信");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ZWXJMailListActivity.class);
            intent.putExtra("viewtitle", "信件");
            startActivity(intent);
        }
    }

    @OnItemClick(R.id.zwxj_xinxiang_list_lv)
    public void onItemClickMail(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ZWXJMailDetailActivity.class);
        // This list view gets no header or footer here, so position indexes straight into list.
        intent.putExtra("mailId", list.get(position).mailId);
        startActivity(intent);
    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        // The loading indicator is hidden before the response is handled, whatever its outcome.
        hideLoading();
        new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {

            @Override
            public void deal() {
                if (response.taskId == ZWXJMailAction.TaskId_GetMailList) {
                    // Results are appended rather than replacing the list. Since onCreate makes
                    // the only request, the list holds just that page.
                    list.addAll(ZWXJMailAction.paserMailList((JsonObject) response.responseObject));
                    adapter.notifyDataSetChanged();
                }
            }
        }, null, null, null).dealFlowXJ();

    }
}
