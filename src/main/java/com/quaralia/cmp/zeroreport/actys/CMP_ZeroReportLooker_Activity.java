/*
 * Shows one report to the user and offers actions on it. onCreate reads the report model from the
 * launching intent. Each onResume fetches the report body by RowGuid and shows either its HTML in
 * the WebView or a zero-report tip, along with an attachment count. It then fetches feedback and
 * reloads the WebView with the body plus a feedback table built from it. detailContent is shared
 * between the two fetches, so feedback must be loaded after the body. The operation block builds
 * actionTitleList, and onItemClick reads that same list to dispatch edit, add-feedback or close
 * actions.
 */
package com.quaralia.cmp.zeroreport.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.xml.XMLUtil;
import com.quaralia.cmp.zeroreport.action.CMPZeroReportAction;
import com.quaralia.cmp.zeroreport.model.CMP_ZeroReportSingleFile;
import com.quaralia.cmp.zeroreport.model.ZReport_FeedBack_Model;
import com.quaralia.cmp.zeroreport.model.ZReport_UserView_Model;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_AddFeedBack;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_GetFeedback;
import com.quaralia.cmp.zeroreport.task.Task_ZReport_UpdateStatus;
import com.quaralia.cmp.zeroreport.task.ZReport_Select;
import com.quaralia.cmp.zeroreport.utils.UIUtils;
import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMP_ZeroReportLooker_Activity extends MOABaseActivity
		implements ActionSheet.MenuItemClickListener,View.OnClickListener
{

	private RelativeLayout rlAttachBlock;

	private RelativeLayout rlOperationBlock;

	private TextView tvAttachTips;

	private TextView tvOperationTitle;

	// 日期
	String	cudate;
	// 报告详情html
	String	detailContent;
	// 附件列表
	List<CMP_ZeroReportSingleFile> alist = new ArrayList<CMP_ZeroReportSingleFile>();
	// 是否是零报告
	boolean	isZeroReport;
	//报告是否已办结
	boolean isBanjie;
	// 操作
	List<String> actionTitleList;

	/**
	 * One WebView serves both loads: first the bare report body, then the body with the feedback
	 * table appended.
	 */
	private WebView wv;

	public TextView tvZeroReportTips;

	/**
	 * Only read in onResume, where a value of 0 or 1 allows the report to be reloaded.
	 */
	int	returnflag;

	/**
	 * Received as the "model" intent extra, passed on unchanged to the edit screen, and its Status
	 * is set to "1" after a successful close.
	 */
	public ZReport_UserView_Model	model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is set before the layout is inflated so the views and the ActionSheet pick up
		// the ActionSheet style.
		setTheme(R.style.ActionSheetStyleIOS7);
		setLayout(R.layout.cmp_zeroreport_looker_activity);

		rlAttachBlock = (RelativeLayout) findViewById(R.id.rlAttachBlock);
		rlAttachBlock.setOnClickListener(this);

		rlOperationBlock = (RelativeLayout) findViewById(R.id.rlOperationBlock);
		rlOperationBlock.setOnClickListener(this);
		tvAttachTips = (TextView) rlAttachBlock.findViewById(R.id.tvAttachTips);
		tvOperationTitle = (TextView) findViewById(R.id.tvOperationTitle);
		tvOperationTitle.setText("操作");

		wv = (WebView) findViewById(R.id.wvWebInfo);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		tvZeroReportTips = (TextView) findViewById(R.id.tvZeroReportTips);
		model = (ZReport_UserView_Model) getIntent().getSerializableExtra("model");
		// 日期
		cudate = model.RecordData.split(" ")[0];
		getNbBar().setNBTitle(cudate);
		// 是否为零报告
		isZeroReport = model.IsNullProblem.equals("1");
		// 是否已办结
		isBanjie=model.Status.equals("1");
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// The reload needs a non-empty RowGuid, because every task in this class is keyed by it.
		if ((returnflag == 0 || returnflag == 1) && !model.RowGuid.equals(""))
		{
			ZReport_Select task = new ZReport_Select();
			task.rowguid = model.RowGuid;
			task.refreshHandler = new BaseRequestor.RefreshHandler()
			{

				@Override
				public void refresh(Object obj)
				{
					if (obj != null)
					{
						//主体内容
						String bs = (String) obj;
						//是否是零报告
						String IsNullProblem=StringHelp.getXMLAtt(bs, "IsNullProblem");
						// Zero-report status is re-read from the server reply, overriding the
						// value taken from the intent model.
						isZeroReport=IsNullProblem.equals("1");
						if(isZeroReport){
							wv.setVisibility(View.GONE);
							tvZeroReportTips.setVisibility(View.VISIBLE);
						}else{
							wv.setVisibility(View.VISIBLE);
							tvZeroReportTips.setVisibility(View.GONE);
						}
						
						// CDATA markers are stripped so the WebView receives plain HTML; the
						// result is kept in detailContent for the feedback reload.
						detailContent = StringHelp.getXMLAtt(bs, "Content").replace("<![CDATA[", "").replace("]]>", "");
						wv.loadDataWithBaseURL(null, detailContent, "text/html", "utf-8", null);

						String attachString = StringHelp.getXMLAttOut(bs, "AttachFiles");
						alist = XMLUtil.DomAnalysis(attachString, CMP_ZeroReportSingleFile.class);
						// With attachments the tip shows their count, e.g. 3 files gives "3"; with
						// none the tip is hidden.
						if (alist.size() > 0)
						{
							tvAttachTips.setText("" + alist.size());
						}
						else
						{
							tvAttachTips.setVisibility(View.GONE);
						}
						// Started only after detailContent is set, because the feedback callback
						// prepends it to the table.
						getFeedBackTask();
					}
				}
				
			};
			task.start();
		}
	}

	// 生成反馈列表的html表格
	public String createHTMLTableWithArray(List<ZReport_FeedBack_Model> list)
	{
		StringBuilder sb = new StringBuilder();
		if (list.size() > 0)
		{

			sb.append("<br/><br/><TABLE style=\"BORDER-LEFT-WIDTH: 0px; BORDER-COLLAPSE: collapse; BORDER-RIGHT-WIDTH: 0px;\" cellSpacing=0 cellPadding=0 align=center border=0 width='100%'>");
			sb.append("<tr>");
			sb.append("<TD style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-BOTTOM: medium none;background-color: #33A1C9;text-align: center;\" height=40>");
			sb.append("<font color=white><strong>报 告 反 馈</strong></font>");
			sb.append("</td>");
			sb.append("</tr>");
		}

		for (int i = 0; i < list.size(); i++)
		{
			ZReport_FeedBack_Model fm = list.get(i);

			if (i % 2 != 0)
			{
				//tr td标记
				sb.append("<tr>");
				sb.append("<TD style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-BOTTOM: medium none;background-color: #DCDCDC;\" height=40>");
				sb.append(String.format("<font color='#3D59AB'>%s&nbsp;&nbsp;%s</font>", htmlText(fm.DisplayName), htmlText(fm.BackTime)));
				sb.append("</td>");
				sb.append("</tr>");
				sb.append("<tr>");
				sb.append("<td style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-TOP: medium none;background-color: #DCDCDC;\" height=40><font color='#0B1746'>");
				sb.append(htmlText(fm.FeedBackContent));
				sb.append("</font></td>");
				sb.append("</tr>");
			}
			else
			{
				//tr td标记
				sb.append("<tr>");
				sb.append("<TD style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-BOTTOM: medium none;background-color: #FFFAF0;\" height=40>");
				sb.append(String.format("<font color='#5E2612'>%s&nbsp;&nbsp;%s</font>", htmlText(fm.DisplayName), htmlText(fm.BackTime)));
				sb.append("</td>");
				sb.append("</tr>");
				sb.append("<tr>");
				sb.append("<td style=\"BORDER-RIGHT: medium none; BORDER-LEFT: medium none; BORDER-TOP: medium none;background-color: #FFFAF0;\" height=40><font color='#734A12'>");
				sb.append(htmlText(fm.FeedBackContent));
				sb.append("</font></td>");
				sb.append("</tr>");
			}
		}

		return sb.toString();
	}

	/**
	 * HTML-escapes user text, e.g. "a<b" becomes "a&lt;b"; a null value is written as the text
	 * "null".
	 */
	private static String htmlText(String s)
	{
		return s == null ? "null" : TextUtils.htmlEncode(s);
	}

	public void getFeedBackTask()
	{
		Task_ZReport_GetFeedback task = new Task_ZReport_GetFeedback();
		task.rowguid = model.RowGuid;
		task.refreshHandler = new BaseRequestor.RefreshHandler()
		{

			@Override
			public void refresh(Object obj)
			{
				if (obj != null)
				{
					List<ZReport_FeedBack_Model> flist = (List<ZReport_FeedBack_Model>) obj;
					// Rebuilds the whole page each time, so a repeated call replaces the previous
					// feedback table rather than adding a second one.
					String fkHtml = detailContent + createHTMLTableWithArray(flist);
					wv.loadDataWithBaseURL(null, fkHtml, "text/html", "utf-8", null);
				}
			}

		};
		task.start();
	}

	@Override
	public void onClick(View v)
	{
		if (v == rlOperationBlock)
		{
			// The edit action is offered only when the report's date equals today's yyyy-MM-dd
			// string.
			String todayStr = DateUtil.convertDate(new Date(), "yyyy-MM-dd");
			boolean isToday = cudate.equals(todayStr);
			actionTitleList = new ArrayList();
			if (isToday)
			{
				actionTitleList.add("修改");
			}
            
			//报告非零报告才可以有反馈
			if (!isZeroReport)
			{
				actionTitleList.add("添加反馈");
				//报告未办结才可以办结
				if(!isBanjie)
				{
					actionTitleList.add("办结报告");
				}
			}
			// If no action applies, e.g. a zero report from an earlier day, no menu is shown.
			if (actionTitleList.size() > 0)
			{
				String[] ss = new String[actionTitleList.size()];
				for (int i = 0; i < actionTitleList.size(); i++)
				{
					ss[i] = actionTitleList.get(i);
				}
				// Items are added in actionTitleList order, so the index returned to onItemClick
				// points into that list.
				ActionSheet menuView = new ActionSheet(getActivity());
				menuView.setCancelButtonTitle("取消");
				menuView.addItems(ss);
				menuView.setItemClickListener(this);
				menuView.setCancelableOnTouchMenuOutside(true);
				menuView.showMenu();
			}
		}
		else if (v == rlAttachBlock)
		{
			List<Map<String, Object>> strls = new ArrayList<Map<String, Object>>();
			for (CMP_ZeroReportSingleFile w : alist)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("FileName", w.AttFileName);
				map.put("FolderGuid", model.RowGuid);
				map.put("FileUrl",CMPZeroReportAction.getZReportDownloadUrl(w.AttachGuid));
				map.put("isBigFile", "0");
				map.put("FromTitle", cudate);
				map.put("FromType", "零报告");
				strls.add(map);
			}

		}
	}
	@Override
	public void onItemClick(int index)
	{
		System.out.println(actionTitleList.get(index));
		// Actions are chosen by comparing label text, so any label change must be made both here
		// and in onClick.
		if (actionTitleList.get(index).equals("修改"))
		{
			Intent intent = new Intent(this, CMP_ZReportAddView_Activity.class);
			intent.putExtra("model", model);
			startActivity(intent);
		}
		else if (actionTitleList.get(index).equals("添加反馈"))
		{
			UIUtils.showInputDialog(this, "反馈", "提交", new UIUtils.IEpointInputDialog()
			{

				@Override
				public void submit(String text)
				{
					// Only a fully empty string is rejected; input made only of spaces is still
					// submitted.
					if (text.equals(""))
					{
						EpointToast.showShort(getContext(), "反馈内容不能为空!");
					}
					else
					{
						Task_ZReport_AddFeedBack task = new Task_ZReport_AddFeedBack();
						task.rowguid = model.RowGuid;
						task.feedBackContent = text;
						task.refreshHandler = new BaseRequestor.RefreshHandler()
						{

							@Override
							public void refresh(Object obj)
							{
								// The feedback list is reloaded whatever the task returns, so a
								// newly added entry appears in the table.
								getFeedBackTask();
							}
						};
						task.start();
					}
				}
			});
		}
		else if (actionTitleList.get(index).equals("办结报告"))
		{
			// Asks for confirmation before the status update is sent.
			AlertDialog ad = new android.app.AlertDialog.Builder(getContext()).setTitle("提示")
					.setMessage("确定办结该报告吗？").setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Task_ZReport_UpdateStatus task=new Task_ZReport_UpdateStatus();
							task.rowguid=model.RowGuid;
							task.refreshHandler=new BaseRequestor.RefreshHandler(){
								@Override
								public void refresh(Object obj)
								{
									if (obj != null)
									{
										// The report is marked closed locally only when the task
										// returns a result. The next menu then omits the close
										// action, and a later edit sends the closed status.
										getFeedBackTask();
										isBanjie=true;
										model.Status="1";
									}
								}
								
							};
							// Status stays unchanged if the task returns null, so the close action
							// is offered again on the next menu.
							task.start();
                        }
                    }).setNegativeButton("取消", null).create();
            ad.show();
        }
    }
}
