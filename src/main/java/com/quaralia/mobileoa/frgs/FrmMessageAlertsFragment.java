/*
 * Shows a paged list of system alerts in a WebView whose HTML is built here in Java, and whose
 * buttons call back into the fragment through the JavaScript bridge named "moa". Requests go
 * through MOANotificationAction, and every reply arrives in refresh. refresh dispatches on the
 * task id and wraps each reply in FrmTaskDealFlow, so network and server errors raise a toast. The
 * alert total is kept in the secure store under SYS_ALERT_MESSAGE, and getMaxPage derives the page
 * count from it; getMaxPage also caches that count in maxPage, which bounds nextPage. The first
 * InfoGuid of page one is stored, so a later update check can tell whether the list changed and
 * reload page one.
 */
package com.quaralia.mobileoa.frgs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.action.MOANotificationAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMailDetailActivity;
import com.quaralia.mobileoa.model.MOAMessageInfoModel;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FrmMessageAlertsFragment extends MOABaseFragment implements BaseTask.BaseTaskCallBack {
	WebView webView;
	// 消息列表
	ArrayList<MOAMessageInfoModel> data;
	/**
	 * One-based page index. The pager methods move it before requesting a page, and it is reset to
	 * 1 whenever the list is reloaded after a no-remind or a detected update.
	 */
	int currentPage;
	/**
	 * Number of ids sent by the last noReMind call. It is only read when the no-remind reply
	 * arrives, so a second call made before that reply replaces it.
	 */
	int noRemindCount;
	// 是否显示编辑框
	boolean isWarn;

	MOANotificationAction notificationAction;
	/**
	 * Sent as text with each list request and parsed as an int in getMaxPage, so it must hold a
	 * positive integer.
	 */
	String PgeSize = "15";
	/**
	 * Upper bound for nextPage until getMaxPage first runs. After that, every page draw overwrites
	 * it.
	 */
	int maxPage = 1024;
	boolean isCurrentFragment;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLayout(R.layout.moa_message_alert);
		webView = (WebView) findViewById(R.id.moa_message_alert_webview);
		// The generated page's scripts and its window.moa calls only run with JavaScript enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Exposes the @JavascriptInterface methods below as window.moa, which the pager links in
		// getHtmlContent call.
		webView.addJavascriptInterface(this, "moa");
		getNbBar().setNBTitle("消息提醒");
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbRight.setImageResource(R.drawable.never_remend_btn);
		getNbBar().nbRight.setVisibility(View.VISIBLE);
		currentPage = 1;
		notificationAction = new MOANotificationAction(this);
		showProgress();
		// The list and the count are requested together, and their replies may come back in either
		// order. The count reply redraws any page already shown, so the pager ends up with the
		// right total either way.
		notificationAction.getAlertMsgList(PgeSize, String.valueOf(currentPage));
		// The pager's page count is worked out from the stored alert count.
		notificationAction.getAlertMsgNum();
	}

	@Override
	public void onResume() {
		super.onResume();
		isCurrentFragment = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isCurrentFragment = false;
	}

	/**
	 * Receives the selected alert ids joined with ';'. The count is kept so the
	 * MOAOnlineMessage_NoRemindTaskID reply can subtract it from the stored alert total.
	 */
	@JavascriptInterface
	public void noReMind(String args) {
		// String.split on an empty string yields one empty element, so an empty argument still
		// sets noRemindCount to 1.
		String[] reMindGuids = args.split(";");
		noRemindCount = reMindGuids.length;
		// Bridge methods are called on a WebView background thread, so the loading view is shown
		// through the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoading();
			}
		});
		notificationAction.noRemindMialFeedMsg(reMindGuids);
	}

	@JavascriptInterface
	public void itemClick(String mailGuid) {
		Log.i("moa_dev", "mailGuid=" + mailGuid);
		Intent intent = new Intent(getContext(), MOAMailDetailActivity.class);
		intent.putExtra("MAILGUID", mailGuid);
		startActivity(intent);
	}

	@JavascriptInterface
	public void nextPage() {
		Log.i("moa_dev", "nextPage");
		// The index is moved first and then clamped. For example, with maxPage 3 and currentPage
		// 3, it becomes 4, is set back to 3, a toast is shown and no request is sent.
		currentPage++;
		if (currentPage > maxPage) {
			// 已经是最后一页
			currentPage = maxPage;
			EpointToast.showShort(getContext(), "已经是最后一页");
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading();
				}
			});
			notificationAction.getAlertMsgList(PgeSize, String.valueOf(currentPage));
		}
	}

	@JavascriptInterface
	public void lastPage() {
		Log.i("moa_dev", "lastPage");
		// From page 1 the index drops to 0, is set back to 1, and no request is sent.
		currentPage--;
		if (currentPage < 1) {
			// 是第一页
			currentPage = 1;
			EpointToast.showShort(getContext(), "已经是第一页");
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading();
				}
			});
			notificationAction.getAlertMsgList(PgeSize, String.valueOf(currentPage));
		}
	}

	/**
	 * Toggles the edit mode inside the page. isWarn must stay in step with the page's own state,
	 * so drawing the page anew resets this flag too.
	 */
	@Override
	public void onNBRight() {
		if (isWarn) {
			isWarn = false;
			// showWarn is defined in the closing script of the generated page and forwards the
			// flag to showPage.
			webView.loadUrl("javascript:showWarn(false)");
		} else {
			isWarn = true;
			webView.loadUrl("javascript:showWarn(true)");
		}
	}

	@Override
	public void onVisible() {
		// 请求数据
		notificationAction.getAlertMsgNum();
		// The update reply reloads page one only when the first InfoGuid it returns differs from
		// the stored one.
		notificationAction.getAlertMsgListUpdate();
	}

	String getHtmlContent(ArrayList<MOAMessageInfoModel> list) {
		// The whole document is rebuilt on each draw, and every model field is passed through
		// escapeHtml before it is added.
		StringBuffer sb = new StringBuffer();
		sb.append(
				"<html lang='zh-CN'><head><meta charset='UTF-8'><meta http-equiv='X-UA-Compatible' content='IE=Edge'><meta name='renderer' content='webkit'><meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' /><title>消息中心-系统提醒</title><link rel='stylesheet' href='file:///android_asset/css/common.css'><link rel='stylesheet' href='file:///android_asset/css/message.css'><script type='text/javascript' src='file:///android_asset/js/zepto.min.js'></script><script type='text/javascript' src='file:///android_asset/js/touch.js'></script></head><body><div class='message' id='msg-list'>");
		for (MOAMessageInfoModel m : list) {
			// Subject is escaped inside the subtitle, so the subtitle is appended below without
			// escaping it again.
			String subTitle = "来自邮件《" + escapeHtml(m.Subject) + "》的反馈";
			sb.append("<div class='message' id='msg-list'><section class='message-block edit'>"
					+ "<h3 class='message-title' data-mailid='" + escapeHtml(m.MailGuid) + "'>" + "<a class='unread' ><i class='messtage-ticon'></i>");
			sb.append(escapeHtml(m.Content));
			sb.append("</a></h3><p class='message-con'>");
			sb.append(subTitle);
			sb.append("</p><div class='message-note'><span class='message-from'>");
			sb.append(escapeHtml(m.DisplayName));
			sb.append("</span><i class='message-time'>");
			sb.append(escapeHtml(m.FeedBackTime));
			sb.append("</i></div>" + "<div class='select-area'><span class='edit-icon' data-id='" + escapeHtml(m.InfoGuid) + "'></span></div></section>");
		}
		// Calling getMaxPage here also refreshes maxPage, so nextPage is bounded by the stored
		// count as of the last draw.
		sb.append(" <div class='mui-content-padded'><ul class='mui-pager'>"
				+ "<li class='mui-previous'><a href='#' onclick='window.moa.lastPage();'>上一页</a></li>" + "<li class='mui-pagination'><span class='mui-active'>"
				+ currentPage + "</span>/" + getMaxPage() + "</li>"
				+ "<li class='mui-next'><a href='#' onclick='window.moa.nextPage();'>下一页</a></li>"
				+ "</ul></div></div><a href='#' class='noremind-btn hidden' id='noremind-btn'>不再提醒</a>"
				+ "<script>var targetUrl = 'demo.html'</script>"
				+ "<script src='file:///android_asset/js/msg.js'></script><script type='text/javascript'>function showWarn(flag){showPage(flag);}</script></body></html>");
		return sb.toString();
	}

	private static String escapeHtml(Object value) {
		// String.valueOf turns a null field into the text "null" instead of throwing. htmlEncode
		// then escapes the markup characters and quotes.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	int getMaxPage() {
		// The stored count is read from the key that the count reply (MOAGetSysAlertNumTaskID) and
		// the no-remind reply (MOAOnlineMessage_NoRemindTaskID) write. A blank value is treated as
		// 0.
		String msgCount = FrmDBService.getSecurityValue("SYS_ALERT_MESSAGE");
		if (null == msgCount || "".equals(msgCount)) {
			msgCount = "0";
		}
		// Worked values with a page size of 15: a count of 31 gives 31/15 = 2, and since 31%15 = 1
		// and 31 > 15 this becomes 3. A count of 30 gives 2. A count of 15 gives 1. A count of 0
		// gives 0, which the "less than 15" branch raises to 1. Text that is not a number throws
		// NumberFormatException.
		int page = Integer.parseInt(msgCount) / Integer.parseInt(PgeSize);
		if (Integer.parseInt(msgCount) % Integer.parseInt(PgeSize) != 0 && Integer.parseInt(msgCount) > Integer.parseInt(PgeSize)) {
			page++;
		} else if (Integer.parseInt(msgCount) < Integer.parseInt(PgeSize)) {
			page = 1;
		}
		maxPage = page;
		return page;
	}

	@Override
	public void refresh(int taskId, final Object obj) {
		// Task ids: MOAGetSysAlertNumTaskID is the alert count, MOAGetSysAlertMessageListTaskID a
		// list page, MOAOnlineMessage_NoRemindTaskID the no-remind result and
		// MOAGetSysAlertMessageListUpdateTaskID the update check.
		if (taskId == MOANotificationAction.MOAGetSysAlertMessageListTaskID) {
			// 消息列表
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					// Posting to the WebView makes the parsing and the drawing run on the UI
					// thread.
					webView.post(new Runnable() {
						@Override
						public void run() {
							data = notificationAction.getAlertMsgDic((JsonObject) obj);
							if (data.size() == 0) {
								hideLoading();
								hideProgress();
								showStatus(R.drawable.ico_message_bubble, "暂无消息提醒");
							} else {
								// 保存第一个guid
								if (currentPage == 1)
									FrmDBService.setConfigValue("Notificaton_First_Guid", data.get(0).InfoGuid);
								String htmlContent = getHtmlContent(data);
								isWarn = false;
								webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
								hideLoading();
								hideProgress();
							}
						}
					});
				}
			}, new FrmTaskDealFlow.BusinessErrorOperation() {
				@Override
				public void deal(String errorDes) {
				}
			}, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		} else if (taskId == MOANotificationAction.MOAOnlineMessage_NoRemindTaskID) {
			// 不再提醒
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String localSysMsgNum = FrmDBService.getSecurityValue("SYS_ALERT_MESSAGE");
							// For example, a stored count of 20 with 3 selected gives 17. A stored
							// count of 2 with 3 selected gives -1, which is clamped to 0. A blank
							// stored value counts as 0.
							int newCount = (TextUtils.isEmpty(localSysMsgNum) ? 0 : Integer.parseInt(localSysMsgNum)) - noRemindCount;
							if (newCount < 0) {
								newCount = 0;
							}
							FrmDBService.setSecurityValue("SYS_ALERT_MESSAGE", String.valueOf(newCount));
							// Updates the badge of tab 0 through the static instance of the tab
							// bar fragment.
							FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, String.valueOf(newCount));
						}
					});
					// 刷新列表
					currentPage = 1;
					notificationAction.getAlertMsgList(PgeSize, String.valueOf(currentPage));
				}
			}, null, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		} else if (taskId == MOANotificationAction.MOAGetSysAlertNumTaskID) {
			// 提醒数量
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					// Reads the count from UserArea.SysAlertNum.SystemMessageNum in the reply. It
					// is stored as text, unchanged.
					String SystemMessageNum = ((JsonObject) obj).getAsJsonObject("UserArea").getAsJsonObject("SysAlertNum").get("SystemMessageNum")
							.getAsString();
					FrmDBService.setSecurityValue("SYS_ALERT_MESSAGE", SystemMessageNum);
					FrmMainTabbarFragment.mainTabbarFragment.changeTips(0, SystemMessageNum);
					// A page already shown is drawn again, so its pager shows the new page count.
					if (data != null && data.size() > 0) {
						isWarn = false;
						webView.loadDataWithBaseURL(null, getHtmlContent(data), "text/html", "utf-8", null);
					}
				}
			}, null, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		} else if (taskId == MOANotificationAction.MOAGetSysAlertMessageListUpdateTaskID) {
			// 检查列表是否有更新
			new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
				@Override
				public void deal() {
					ArrayList<MOAMessageInfoModel> list = notificationAction.getAlertMsgDic((JsonObject) obj);
					if (null != list && list.size() > 0) {
						MOAMessageInfoModel model = list.get(0);
						String localInfoGuid = FrmDBService.getConfigValue("Notificaton_First_Guid");
						// When the first item differs, page one is reloaded, and that reload
						// stores the new first guid, so the next check with the same data does
						// nothing.
						if (!model.InfoGuid.equals(localInfoGuid)) {
							currentPage = 1;
							notificationAction.getAlertMsgList(PgeSize, String.valueOf(currentPage));
						}
					}
				}
			}, null, new FrmTaskDealFlow.NetErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "网络请求超时");
				}
			}, new FrmTaskDealFlow.ServerErrorOperation() {
				@Override
				public void deal() {
					EpointToast.showShort(getContext(), "服务器请求失败");
				}
			}).dealFlow();
		}

	}
}
