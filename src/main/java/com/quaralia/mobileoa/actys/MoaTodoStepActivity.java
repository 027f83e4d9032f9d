/*
 * Shows the handling steps in a WebView. It loads a local HTML page with JavaScript enabled. When
 * the page has finished loading, it loads the URL from getStepValue for each entry of the static
 * MOATodoAction.Detail_flowinfoList, in list order. The list is read when the page finishes, not
 * when the screen is created.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.mobileoa.model.MoaFlowInfoModel;
import com.quaralia.zwxj.R;

/**
 * 办理步骤：当前详情的流转信息（MOATodoAction.Detail_flowinfoList），页面加载完后逐条调用页面的addView
 */
public class MoaTodoStepActivity extends MOABaseActivity {

	public static final String StepPageUrl = "file:///android_asset/html/moa_todostep.html";

	WebView webView;
	MOATodoAction moaTodoAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_todostep);
		getNbBar().setNBTitle("办理步骤");
		moaTodoAction = new MOATodoAction(this);
		webView = (WebView) findViewById(R.id.wvStep);
		// JavaScript is turned on so the page's scripts can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The step values are loaded only after onPageFinished, so the page is in place
				// before they are applied.
				for (MoaFlowInfoModel step : MOATodoAction.Detail_flowinfoList) {
					view.loadUrl(moaTodoAction.getStepValue(step));
				}
			}
		});
		webView.loadUrl(StepPageUrl);
	}
}
