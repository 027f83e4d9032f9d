/*
 * Shows one article in a WebView. onCreate takes the article id and relative path from the intent
 * and requests the article content. refresh receives every task result, branching on taskId: it
 * parses the content and related articles, renders HTML, then asks whether the article is a
 * favourite. Later replies to add or delete update isStore and the store icon. Page scripts call
 * intentLocal or intentWeb to open another article in a nested copy of this screen, or to open an
 * http(s) link. RESULT_OK from the home button is passed back through every nested copy, so all of
 * them close.
 */
package com.quaralia.zwxj.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.action.ZWXJArticeAction;
import com.quaralia.zwxj.action.ZWXJCommonAction;
import com.quaralia.zwxj.info.ZWXJConfigKey;
import com.quaralia.zwxj.model.ZWXJArticleContentModel;
import com.google.gson.JsonObject;

import java.util.List;

public class ZWXJArticleDetailsActivity extends MOABaseActivity implements IEpointTaskCallback {

	/**
	 * m and list stay null until the content reply is parsed; onClickFont renders from them again.
	 */
	ZWXJArticleContentModel m;
	List<ZWXJRelatedArticlesModel> list;
	@InjectView(R.id.zwxj_detail_wv)
	WebView wv;
	@InjectView(R.id.zwxj_deatil_store)
	ImageView ivStore;

	private String title = "";
	private String url = "";
	private String imgUrl = "";
	private String guid = "";
	private String date = "";
	private String image = "";
	/**
	 * Mirrors the favourite state given by the last check, add or delete reply, and decides
	 * whether a store tap adds or deletes.
	 */
	private boolean isStore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.zwxj_article_details_activity);
		getNbBar().setNBTitle("详情");
		wv.getSettings().setJavaScriptEnabled(true);//允许jS操作
		// Page scripts reach the @JavascriptInterface methods below through the object named
		// "android".
		wv.addJavascriptInterface(this, "android");//添加JS操作接口
		// The host is prepended to a relative path. A nested open passes articleUrl "", so url is
		// just the host until the content reply replaces it.
		url = "http://www.xinjiang.gov.cn" + getIntent().getStringExtra("articleUrl");
		guid = getIntent().getStringExtra("articleId");
		// refresh hides the progress indicator first, whichever task replied.
		showProgress();
		ZWXJArticeAction.getNewsContent(this, guid);
	}

	/**
	 * Created on the main thread. Android calls JavascriptInterface methods on a WebView
	 * background thread, so they post their work here before starting activities.
	 */
	Handler	mHandler	= new Handler();

	//打开内部链接
	@JavascriptInterface
	public void intentLocal(final String articleId) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					Intent intent = new Intent(ZWXJArticleDetailsActivity.this, ZWXJArticleDetailsActivity.class);
					intent.putExtra("articleId", articleId);
					intent.putExtra("articleUrl", "");
					// Request code 1 is the one onActivityResult matches, so the home button
					// unwinds through this child.
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void intentWeb(final String url) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					Uri content_url = Uri.parse(url);
					String scheme = content_url.getScheme();
					// Only http and https links are opened. For example, "tel:123" has scheme
					// "tel", and a bare "abc" has a null scheme; both return without doing
					// anything.
					if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
						return;
					}
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(content_url);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@OnClick(R.id.zwxj_deatil_share)
	public void onClickShare(View view) {
		showShare();
	}

	@OnClick(R.id.zwxj_deatil_home)
	public void onClickHome(View view) {
		// A parent detail screen that opened this one with request code 1 sees RESULT_OK and
		// finishes as well.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@OnClick(R.id.zwxj_deatil_font)
	public void onClickFont(View view) {
		String currentFont = FrmDBService.getConfigValue(ZWXJConfigKey.News_Fontsize);
		// The size cycles 14px to 16px to 18px and back to 14px. Any other stored value becomes
		// 16px.
		if (currentFont.equals("16px")) {
			currentFont = "18px";
		} else if (currentFont.equals("14px")) {
			currentFont = "16px";
		} else if (currentFont.equals("18px")) {
			currentFont = "14px";
		} else {
			currentFont = "16px";
		}
		FrmDBService.setSecurityValue(ZWXJConfigKey.News_Fontsize, currentFont);

		// Renders again from the already parsed article and related list instead of fetching them
		// again.
		wv.loadDataWithBaseURL(null, ZWXJArticeAction.getHtml(m, list), "text/html", "utf-8", null);
	}

	@OnClick(R.id.zwxj_deatil_store)
	public void onClickStore(View view) {
		// Results come back to refresh under TaskId_DeleteStore or TaskId_AddStore, which update
		// isStore and the icon.
		if (isStore) {
			ZWXJArticeAction.deleteStore(this, guid);
		} else {
			ZWXJArticeAction.addStore(this, guid, title, date, url, image);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("分享");
		oks.setTitleUrl(url);
		oks.setText(getString(R.string.app_name) + ":" + title + "  " + url);
		// When the article had no image, imgUrl is still "" and this fixed picture is shared
		// instead.
		if (!imgUrl.equals("")) {
			oks.setImageUrl(imgUrl);
		} else {
			oks.setImageUrl("http://ww4.sinaimg.cn/large/d43a9b78gw1f4i3zwgw7wj203c03cjre.jpg");
		}
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
	}

	@Override
	public void refresh(final EpointTaskResponse response) {
		hideProgress();
		if (response.taskId == ZWXJArticeAction.TaskId_GetNewsContent) {
			new FrmTaskDealFlow(this, (JsonObject) response.responseObject, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					m = ZWXJArticeAction.paserNewsContent((JsonObject) response.responseObject);
					list = ZWXJArticeAction.paserRelatedArticles((JsonObject) response.responseObject);
					title = m.articleTitle;
					date = m.articleCreateDate;
					url = "http://www.xinjiang.gov.cn" + m.articleUrl;
					// image and imgUrl are set only for a non-blank imgPath; otherwise they keep
					// their "" defaults.
					if (!(m.imgPath == null || m.imgPath.trim().length() <= 0)) {
						image = m.imgPath;
						imgUrl = ZWXJCommonAction.getImageUrl(ZWXJArticleDetailsActivity.this.m.imgPath);
					}
					wv.loadDataWithBaseURL(null, ZWXJArticeAction.getHtml(m, list), "text/html", "utf-8", null);
					// The favourite check is requested only after the page is rendered, so the
					// store icon updates afterwards.
					ZWXJArticeAction.checkStore(ZWXJArticleDetailsActivity.this, guid);
				}
			}, null, null, null).dealFlowXJ();
		} else if (response.taskId == ZWXJArticeAction.TaskId_CheckStore) {
			// For the three favourite tasks the reply object is unboxed as a Boolean.
			isStore = (Boolean) response.responseObject;
			if (isStore) {
				ivStore.setImageResource(R.drawable.zwxj_article_stored);
			} else {
				ivStore.setImageResource(R.drawable.zwxj_article_store);
			}
		} else if (response.taskId == ZWXJArticeAction.TaskId_AddStore) {
			if ((Boolean) response.responseObject) {
				isStore = true;
				ivStore.setImageResource(R.drawable.zwxj_article_stored);
			} else {
				// On failure isStore and the icon are left unchanged.
				EpointToast.showShort(getContext(), "收藏失败!");
			}
		} else if (response.taskId == ZWXJArticeAction.TaskId_DeleteStore) {
			if ((Boolean) response.responseObject) {
				isStore = false;
				ivStore.setImageResource(R.drawable.zwxj_article_store);
			} else {
				EpointToast.showShort(getContext(), "取消收藏失败!");
			}
		}
	}
}
