/*
 * Shows one online-service item as HTML in a WebView. onCreate reads the id and title extras,
 * shows a progress indicator and requests that item's detail with this activity as the callback.
 * When the detail task answers, refresh hides the progress and loads the HTML that
 * ZWXJOnlineDoAction builds from the JSON and the title.
 */
package com.quaralia.zwxj.main;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJOnlineDoAction;
import com.google.gson.JsonObject;

public class ZWXJOnlineDoDetailActivity extends MOABaseActivity implements IEpointTaskCallback{
    @InjectView(R.id.zwxj_detail_wv)
    WebView wv;

    private String id = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.zwxj_onlinedo_details_activity);
        getNbBar().setNBTitle("详情");
        // JavaScript is turned on before any content loads, so scripts in the returned HTML can
        // run.
        wv.getSettings().setJavaScriptEnabled(true);
        // getStringExtra gives null when the extra is absent, which replaces the empty-string
        // defaults.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        showProgress();
        ZWXJOnlineDoAction.getOnlineDoDetail(ZWXJOnlineDoDetailActivity.this, id);
    }

    @Override
    public void refresh(final EpointTaskResponse response) {
        FrmTaskDealFlow xj = new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
            @Override
            public void deal() {
                if (response.taskId == ZWXJOnlineDoAction.Task_GetOnlineDoDetail) {
                    hideProgress();
                    // With a null base URL the HTML has no origin to resolve relative links
                    // against; the string is read as UTF-8 text/html.
                    wv.loadDataWithBaseURL(null, ZWXJOnlineDoAction.getOnlineDoDetailHtml((JsonObject) response.responseObject, title),
                            "text/html", "utf-8", null);
                }

            }
        }, null, null, null);
        xj.dealFlowXJ();
    }

}
