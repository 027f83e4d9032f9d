/*
 * Shows one mail. onCreate reads the mail id from the launching intent and starts the detail
 * request with this activity as the callback. refresh later renders the returned HTML in the web
 * view.
 */
package com.quaralia.zwxj.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJMailAction;
import com.google.gson.JsonObject;

public class ZWXJMailDetailActivity extends MOABaseActivity implements IEpointTaskCallback {

	@InjectView(R.id.zwxj_detail_wv)
	WebView wv;
	@InjectView(R.id.zwxj_deatil_option)
	LinearLayout llOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_article_details_activity);
		// setLayout must have bound wv and llOption before this point, since both are dereferenced
		// here. The option bar stays hidden on this screen.
		llOption.setVisibility(View.GONE);
		getNbBar().setNBTitle("详情");

		wv.getSettings().setJavaScriptEnabled(true);

		String mailID = getIntent().getStringExtra("mailId");
		// The id is null when the caller omits the extra, and it is passed on unchecked.
		ZWXJMailAction.getMailDetail(this, mailID);
	}

	@Override
	public void refresh(final EpointTaskResponse response) {
		new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
			@Override
			public void deal() {
				if (response.taskId == ZWXJMailAction.TaskId_GetMailDetail) {
					// With a null base URL, relative links in the mail HTML have nothing to
					// resolve against.
					wv.loadDataWithBaseURL(null, ZWXJMailAction.paserMailDetail((JsonObject) response.responseObject),
							"text/html", "utf-8", null);
				}
			}
		}, null, null, null).dealFlowXJ();
	}

}
