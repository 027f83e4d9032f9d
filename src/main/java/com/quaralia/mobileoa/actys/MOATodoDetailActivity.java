package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.caltemex.showpdf.DJContentView;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.androidmobile.core.net.EpointDownloadThread;
import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointSideMenu;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOACalteMexAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.action.MOATodoAction;
import com.quaralia.mobileoa.action.MOAZWBJAction;
import com.quaralia.mobileoa.frgs.MOATodoOperateMenu;
import com.quaralia.mobileoa.model.MoaMaterialInfoModel;
import com.quaralia.mobileoa.model.MoaOperationModel;
import com.quaralia.mobileoa.model.MoaTargetActivityInfoModel;
import com.quaralia.mobileoa.task.MOAAttachUploadTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class MOATodoDetailActivity extends MOABaseActivity implements
		EpointDownloadThread.EpointDownloadNofify, BaseTask.BaseTaskCallBack, ActionSheet.MenuItemClickListener,
		FrmDownLoadListener,MOACalteMexAction.caltemexOperateAct {

	/**
	 * Read from the intent in onCreate. It keys the detail request, names the downloaded document,
	 * is the upload's clientGuid, and is passed to every screen opened from here.
	 */
	public String MessageItemGuid = "";
	@InjectView(R.id.btnZwbj)
	ImageButton btnZWBJ;
	@InjectView(R.id.btnOperate)
	ImageButton btnOperate;
	MOATodoAction moaTodoAction;
	private String[] operateTitles = null;
	@InjectView(R.id.pdfForm)
	LinearLayout pdfForm;
	@InjectView(R.id.webForm)
	WebView webViewForm;

	MOATodoOperateMenu moaTodoOperateMenu;

	Handler mhandler;

	MOACalteMexAction caltemexAction;
	
	@InjectView(R.id.linShouxie)
	LinearLayout linShouxie;

	private DJContentView djContentView;

	EpointSideMenu moaTodoNextMenu;
	
	MOAZWBJAction  zwbjAction;

	/**
	 * Set in onItemClick from the tapped index and read later by the multi-way dialog's callbacks.
	 */
	MoaOperationModel  currentOpeartion ;
	
	/**
	 * Stays empty unless the step allows PDF signing. Then it is "pdf" for sign write type 0 and
	 * "nodes" otherwise, and it is sent as the pdfornodes extra.
	 */
	private String  PdfOrNodes="";
	
	/**
	 * Unused here; next-step results come back on DealReqCode and pen settings on
	 * SetPenWidthAndColorReqCode.
	 */
	private final int ChoosetTargetRequestCode = 1; 
	
	/**
	 * The target guids ticked in the multi-way dialog, each followed by ";"; reset when the dialog
	 * opens.
	 */
	String chooseActivityGuids="";
	
	String istodo="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		moaTodoAction = new MOATodoAction(this);
		// The listener must be set before ZwbjOnclick starts a download, or onFinish is not called
		// here.
		FrmDownLoadManager.getInstance(this).setDwonLoadListener(this);
		if(getIntent().hasExtra("istodo")){
			istodo=getIntent().getStringExtra("istodo");
			if(istodo.equals("1")){
				getNbBar().setNBTitle("待办详情");
			}else {
				getNbBar().setNBTitle("已办详情");
			}
		}else {
			getNbBar().setNBTitle("待办详情");
		}
		
		setLayout(R.layout.moa_tododetaillayout);
		getNbBar().nbRightText.setText("下一步");
		
		setWebViewSetting();
		
		MessageItemGuid = this.getIntent().getStringExtra("messageitemguid");
		showProgress();
		// The progress shown here is hidden in refresh, which receives this task's result.
		moaTodoAction.getTodoDetailTask(MessageItemGuid,istodo);
		
		// Download callbacks may run off the UI thread, so view work is posted here.
		// Handler_OpenSignFile opens a PDF or AIP file, Handler_OpenDocFile opens the doc in an
		// external editor, and Handler_DownlaodFaile reports a failed download.
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==MOATodoAction.Handler_OpenSignFile){
					InitDJView(msg.getData().getString("filepath"));
				}else if(msg.what==MOATodoAction.Handler_OpenDocFile){   //doc
					try {
						startActivity(zwbjAction.getOpenIntent(MOATodoAction.zwbjfilepath));
					} catch (Exception e) {
						EpointToast.showShort(getActivity(), "请安装WPS!");
					}
				}else if(msg.what==MOATodoAction.Handler_DownlaodFaile){
					EpointToast.showShort(getActivity(), "文件下载失败!");
				}
			}
			
		};
		//发文正文编辑上传
		IntentFilter filter = new IntentFilter("cn.wps.moffice.broadcast.AfterSaved");
		// Registered for the life of the activity and unregistered in onDestroy.
		registerReceiver(mSaveReceiver, filter);
	}

	private BroadcastReceiver mSaveReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Saves that report another package are ignored, so only edits launched by this app
			// are uploaded.
			String packageName = intent.getExtras().getString("ThirdPartyPackage");
			if (getPackageName().equals(packageName)) {
				EpointToast.showLong(MOATodoDetailActivity.this,"保存...");
				// One attachment entry with an empty attachGuid. Its path is the shared
				// zwbjfilepath, which onFinish sets when the document download ends in doc.
				List<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
				HashMap<String,Object> map = new HashMap<String, Object>();
				map.put("attachGuid","");
				map.put("path",MOATodoAction.zwbjfilepath);
				map.put("name",new File(MOATodoAction.zwbjfilepath).getName());
				maps.add(map);
				// UploadDocTaskId is the one refresh reads as the upload result.
				MOAAttachUploadTask attachUploadTask = new MOAAttachUploadTask(MOATodoAction.UploadDocTaskId,MOATodoDetailActivity.this);
				attachUploadTask.attches = maps;
				attachUploadTask.clientGuid = MessageItemGuid;
				attachUploadTask.type = "ZWWord";
				attachUploadTask.start();
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mSaveReceiver);
	}

	/**
	 * Densities 120, 160 and 240 get CLOSE, MEDIUM and FAR default zoom, and any other density
	 * keeps the WebView default. A wide viewport with overview mode fits the page to the screen
	 * width, and built-in zoom lets the user enlarge it.
	 */
	public void setWebViewSetting() {
		WebSettings set = webViewForm.getSettings();
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
		if (mDensity == 120) {
			set.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 160) {
			set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		set.setBuiltInZoomControls(true);
		webViewForm.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView webView, String url, Bitmap fav) {
				super.onPageStarted(webView, url, fav);
				Log.i("tracy", "onPageStarted");
			}

			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				Log.i("tracy", "onPageFinished");
			}

		});
	}

	@OnClick(R.id.btnOperate)
	public void OperateOnclick() {
		showOpeartePop();
	}
	
	/**
	 * Stays 0 until the first edit click, and is compared with each finished download in onFinish.
	 */
	long  zwbjdownloadid=0;

	/**
	 * For example, guid "abc" downloads as "abc.doc". When that download finishes, onFinish finds
	 * the local path ending in doc and opens it in the editor.
	 */
	@OnClick(R.id.btnZwbj)
	public void ZwbjOnclick() {
		String downloadurl=moaTodoAction.Detail_DocDownloadUrl;
		zwbjdownloadid= new MOADownLoadAction(getActivity()).downloadInBackground(downloadurl, MessageItemGuid+".doc", MOADownLoadAction.DOWNLOAD_TYPE_TODO,true);
		Log.i("tracy", "zwbjdownloadid="+zwbjdownloadid);
	}

	@Override
	public void refresh(int taskId, final Object obj) {
		// The progress is hidden for every task id, including the upload result.
		hideProgress();
		if (taskId == MOATodoAction.GetTodoDetailTaskId) {
			new FrmTaskDealFlow(this, (JsonObject)obj, new FrmTaskDealFlow.BusinessOperation() {
				
				@Override
				public void deal() {
					btnOperate.setVisibility(View.VISIBLE);
					moaTodoAction.getTodoDetailByJson((JsonObject)obj);
					SetDetailView();
				}
			}, null, null, null).dealFlow(); 
			
		}else if(taskId==MOATodoAction.UploadDocTaskId){
			// For the upload task the result object is a Boolean success flag.
			boolean  issucceed=(Boolean)obj;
			if(issucceed){
				EpointToast.showShort(getActivity(), "正文编辑修改完成!");
			}else {
				EpointToast.showShort(getActivity(), "发文原稿上传失败!");
			}
		}else if(taskId==MOATodoAction.GetDoneDetailTaskId){
			new FrmTaskDealFlow(this, (JsonObject)obj, new FrmTaskDealFlow.BusinessOperation() {
				
				@Override
				public void deal() {
					btnOperate.setVisibility(View.GONE);
					moaTodoAction.getDoneDetailByJson((JsonObject)obj);
					SetDetailView();
				}
			}, null, null, null).dealFlow(); 
		}
	}

	
	/**
	 * Does nothing while Detail_Isfirst is "1". A non-empty PDF URL selects the signing viewer and
	 * the web form is used otherwise. The full URL is the request base, a separator,
	 * "OAWebService/" and the relative URL.
	 */
	public void SetDetailView() {
		if(!MOATodoAction.Detail_Isfirst.equals("1")){
			if (!moaTodoAction.Detail_PDFDownloadUrl.equals("")){ // 调用点聚PDF
				pdfForm.setVisibility(View.VISIBLE);
				webViewForm.setVisibility(View.GONE);
				// Sign write type 1 stores the file at the AIP path, and the PDF path is used
				// otherwise. The file then opens via doAfterDownloaded.
				if(MOABaseInfo.getSignWriteType()==1){
					new EpointDownloadThread(this.getActivity(),
							MOACommonAction.getMobileOARequestUrl()
									+ File.separator + "OAWebService/"
									+ moaTodoAction.Detail_PDFDownloadUrl,
							moaTodoAction.getAIPFilePath(), this).start();
				}else {
					new EpointDownloadThread(this.getActivity(),
							MOACommonAction.getMobileOARequestUrl()
									+ File.separator + "OAWebService/"
									+ moaTodoAction.Detail_PDFDownloadUrl,
							moaTodoAction.getPDFFilePath(), this).start();
				}
				
			
				
				if(MOABaseInfo.isUserNeedWriteSign()){
					linShouxie.setVisibility(View.VISIBLE);
				}else {
					linShouxie.setVisibility(View.GONE);
				}
				
				if(moaTodoAction.Detail_activityInfo.CanPDFSign.equals("1") && moaTodoAction.Detail_PDFDownloadUrl.equals("")){
					EpointToast.showShort(getActivity(), "PDF下载地址为"+moaTodoAction.Detail_PDFDownloadUrl);
				}
				if(moaTodoAction.Detail_activityInfo.CanPDFSign.equals("1")){
					if(MOABaseInfo.getSignWriteType()==0){
						PdfOrNodes="pdf";
					}else {
						PdfOrNodes="nodes";
					}
				}
			} else {
				webViewForm
						.loadUrl(moaTodoAction.Detail_FormUrl);
				pdfForm.setVisibility(View.GONE);
				webViewForm.setVisibility(View.VISIBLE);
			}
			
			// Menu index 0 is steps and 1 is attachments, so with no materials only index 0
			// exists. The titles must be set before the first showOpeartePop, because the menu is
			// built once with them.
			if(moaTodoAction.Detail_materialList.size()>0){
				operateTitles=new String[]{"步骤","附件"};
			}else {
				operateTitles=new String[]{"步骤"};
			}
			
			btnOperate.setVisibility(View.VISIBLE);
			// Posted on btnOperate, so it runs 500 ms later and opens the menu anchored to that
			// button.
			btnOperate.postDelayed(new Runnable() { // 延迟500ms后弹出操作菜单
				
				@Override
				public void run() {
					Log.i("tracy",
							"Location=l="
									+ btnOperate.getLeft()
									+ "t="
									+ btnOperate.getTop());
					showOpeartePop();
				}
			}, 500);
			
			if(moaTodoAction.Detail_CanZWBJ.equals("1")){  //判断是否可以编辑正文
				btnZWBJ.setVisibility(View.VISIBLE);
				// zwbjAction exists only when editing is allowed, and mhandler uses it to build
				// the editor intent.
				zwbjAction=new MOAZWBJAction(this);
			}else {
				btnZWBJ.setVisibility(View.GONE);
			}
			
			//有可操作对象时显示下一步
			if(moaTodoAction.Detail_operationList.size()>0){
				getNbBar().nbRightText.setVisibility(View.VISIBLE);
			}else {
				getNbBar().nbRightText.setVisibility(View.GONE);	
			}
			
		}
		
	}

	/**
	 * The menu is built on first use with the current operateTitles and reused afterwards. Each
	 * call toggles it, and onResume reshows it.
	 */
	private void showOpeartePop() {
		if (moaTodoOperateMenu == null) {
			moaTodoOperateMenu = new MOATodoOperateMenu(this, btnOperate,
					operateTitles, new IconClickListener() {

						@Override
						public void iconClick(int index) {
							switch (index) {
							case 0:
								Intent mintent = new Intent(getActivity(),MoaTodoStepActivity.class);
								startActivity(mintent);
								break;
							case 1: // 查看附件
								// Materials are converted to maps keyed as the attachment list
								// screen reads them. The list is an ArrayList, so the Serializable
								// cast holds.
								List<HashMap<String,String>> attachs=new ArrayList<HashMap<String,String>>();
								for(MoaMaterialInfoModel model:moaTodoAction.Detail_materialList){
									HashMap<String,String>map=new HashMap<String, String>();
									map.put("AttachFileName",model.MaterialInstanceName );
									map.put("AttachDownLoadUrl",model.DownLoadUrl);
									map.put("IsBigFile",model.isBigFile);
									map.put("AttachFileSize",model.AttachLength);
									map.put("attachguid", model.MaterialInstanceGuid);
									attachs.add(map);
								}
								Intent intent=new Intent(getActivity(), MOAAttachListActivity.class);
								intent.putExtra("attachList", (Serializable)attachs);
								intent.putExtra("type", MOADownLoadAction.DOWNLOAD_TYPE_TODO);
								intent.putExtra("attachtype", moaTodoAction.AttachCompetence);
								intent.putExtra("messageitemguid", MessageItemGuid);
								startActivity(intent);
								break;
							default:
								break;
							}
						}
					});
		}
		moaTodoOperateMenu.showOrDismiss();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Another screen (the download manager) may have taken the download listener meanwhile.
		FrmDownLoadManager.getInstance(this).setDwonLoadListener(this);
		if(moaTodoOperateMenu!=null){
			moaTodoOperateMenu.show();
		}
	}

	@Override
	public void onNBRight() {
		// Names are in list order, so the sheet index that onItemClick receives is the index into
		// Detail_operationList.
		String operate[]=new String[moaTodoAction.Detail_operationList.size()];
		for(int i=0;i<moaTodoAction.Detail_operationList.size();i++){
			operate[i]=moaTodoAction.Detail_operationList.get(i).OperationName;
		}
		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems(operate);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onNBBack() {
		// The viewer's resources are released before finishing. Result 0 is RESULT_CANCELED, so
		// the caller does not see the item as handled.
		if(djContentView!=null){
			djContentView.disposeResource();
		}
		setResult(0);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(djContentView!=null){
				djContentView.disposeResource();
			}
			setResult(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(int index) {
		String splittype=moaTodoAction.Detail_activityInfo.SplitType;  //分支类型
		currentOpeartion=moaTodoAction.Detail_operationList.get(index);
		// SplitType "20" sends the user through the target dialog first, and the dialog's confirm
		// button opens the next-step screen.
		if(splittype.equals("20")){  //多路分支时先选择目标步骤
			chooesTargetDialog();
		}else {
			Intent mintent = new Intent(getActivity(),MOATodoNextStepActivity.class);
			mintent.putExtra("operationmodel", currentOpeartion);
			mintent.putExtra("messageitemguid", MessageItemGuid);
			mintent.putExtra("pdfornodes", PdfOrNodes);
			// Sign write type 0 sends empty pdfcontent. Other types send the viewer's nodes from
			// getNodes.
			if(MOABaseInfo.getSignWriteType()==0){
				mintent.putExtra("pdfcontent", "");
			}else {
				mintent.putExtra("pdfcontent", getNodes());
			}
			mintent.putExtra("viewtitle", "事项处理");
			// DealReqCode is used so that an OK result from the next step closes this screen with
			// OK as well.
			startActivityForResult(mintent, MOATodoAction.DealReqCode);
		}
	}

	/**
	 * Returns "" when no viewer exists. For sign write type 0 it saves the annotated file to the
	 * PDF path and still returns "". Otherwise it returns the viewer's nodes, and a reply starting
	 * with "error" becomes "".
	 */
	private String getNodes(){
		String tempNodes="";
		if(djContentView!=null){
			if(MOABaseInfo.getSignWriteType()==0){
				djContentView.saveFile(MOATodoAction.getPDFFilePath());
			}else {
				tempNodes=djContentView.getNodes();  //AIP签名模式
				if(tempNodes.startsWith("error")){
					tempNodes="";
				}
			}
		}
		return tempNodes;
	}
	/**
	 * Checking a target appends its guid and ";", and unchecking removes that text. For example,
	 * checking A and then B gives "A;B;", and unchecking A leaves "B;". The dialog cannot be
	 * cancelled, and confirming with nothing checked sends "".
	 */
	public void chooesTargetDialog(){
		List<MoaTargetActivityInfoModel> taglist=currentOpeartion.TargetActivityList;
		// Every target starts unchecked, so the earlier choice is dropped.
		chooseActivityGuids="";
		String TargetTitles[]=new String[taglist.size()];
		final boolean booleansList[]=new boolean[taglist.size()];
		for(int i=0;i<taglist.size();i++){
			TargetTitles[i]=taglist.get(i).ActivityName;
			booleansList[i]=false;
		}
		new AlertDialog.Builder(this).setCancelable(false).setTitle("多路选择").setMultiChoiceItems(TargetTitles,booleansList,  
		        new DialogInterface.OnMultiChoiceClickListener() {  
		            @Override  
		            public void onClick(DialogInterface dialog, int which,  
		                    boolean isChecked) {  
		                String guid=currentOpeartion.TargetActivityList.get(which).ActivityGuid+";";
		                if (isChecked) {
		                	  chooseActivityGuids=chooseActivityGuids+guid;
		                } else {
		                	  chooseActivityGuids=chooseActivityGuids.replace(guid, "");
		                }
		            }  
		        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		            @Override  
		            public void onClick(DialogInterface dialoginterface, int i) { 
		            	dialoginterface.dismiss();
		            	Intent mintent = new Intent(getActivity(),MOATodoNextStepActivity.class);
		            	mintent.putExtra("operationmodel", currentOpeartion);
		            	mintent.putExtra("choosetargetguids", chooseActivityGuids);
		            	mintent.putExtra("messageitemguid", MessageItemGuid);
		            	mintent.putExtra("pdfornodes", PdfOrNodes);
		    			if(MOABaseInfo.getSignWriteType()==0){
		    				mintent.putExtra("pdfcontent", "");
		    			}else {
		    				mintent.putExtra("pdfcontent", getNodes());
		    			}
		            	startActivityForResult(mintent, MOATodoAction.DealReqCode);
		            }  
		        }).show();  
	}

	/**
	 * Files ending in aip open with openTempFile and all others with openFile. Licensing and login
	 * run only when a DJ user id is configured. If anything there or in addView throws, a toast is
	 * shown and the handwriting toolbar is not added, so caltemexAction is not set.
	 */
	private void InitDJView(String filePath) {
		djContentView = new DJContentView(getActivity());
		if(filePath.endsWith("aip")){
			djContentView.openTempFile(filePath);
		}else {
			djContentView.openFile(filePath);
		}
		
		djContentView.setValue("DEL_FORCETYPE_VALUE", "8192");
		try {
			if(!MOACommonAction.getDJUserId().equals("")){
				DJgetLicOnline();
			}
			pdfForm.addView(djContentView);
		} catch (Exception e) {
			EpointToast.showShort(getActivity(), "PDF文件错误!");
			return;
		}
		caltemexAction=new MOACalteMexAction(getActivity(),djContentView);
		linShouxie.addView(caltemexAction.getView());
	}

	/**
	 * The online license check logs success only for a reply equal to "ok" in any case. Network
	 * failures are logged and not rethrown, and the login runs either way with the stored login
	 * id.
	 */
	private void DJgetLicOnline() {
		String AIP_USER_ID = "http://www.caltemex.cn:9239";// 网络证书管理地址
		try {
			String liccheck = djContentView.getLicOnline(AIP_USER_ID,
					MOACommonAction.getDJUserId());
			if (liccheck.equalsIgnoreCase("ok"))
				LogUtil.Log2Storage("在线注册成功!");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			LogUtil.Log2Storage("在线注册失败!");
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.Log2Storage("在线注册失败!");
		}

		int iResult = djContentView.login(
				FrmDBService.getConfigValue("MOAConfigKeys_LoginId"), 2, "");
		LogUtil.Log2Storage("点聚登陆" + iResult);
	}

	/**
	 * Called by EpointDownloadThread, where an empty path means failure. The extension picks the
	 * message: doc opens the editor, and aip or pdf opens the signing viewer on mhandler's thread.
	 */
	@Override
	public void doAfterDownloaded(String filePath) {
		if(!filePath.equals("")){
			Message message=new Message();
			if(filePath.endsWith("doc")){
				message.what=MOATodoAction.Handler_OpenDocFile;
			}else if(filePath.endsWith("aip")){
				message.what=MOATodoAction.Handler_OpenSignFile;
			}else if(filePath.endsWith("pdf")){
				message.what=MOATodoAction.Handler_OpenSignFile;
			}
			Bundle mbundle=new Bundle();
			mbundle.putString("filepath", filePath);
			message.setData(mbundle);
			mhandler.sendMessage(message);
		}else {
			mhandler.sendEmptyMessage(MOATodoAction.Handler_DownlaodFaile);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SetPenWidthAndColorReqCode returns pen width and color, defaulting to 3 and 0.
		// DealReqCode is the next-step screen.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==MOATodoAction.SetPenWidthAndColorReqCode){
			if(resultCode==RESULT_OK){
				int width=data.getIntExtra("width", 3);
				int color=data.getIntExtra("color", 0);
				caltemexAction.setPen(width, color);
			}
		}else if(requestCode==MOATodoAction.DealReqCode){
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * The codes come from the handwriting toolbar, and codes not listed here do nothing. Code 4
	 * reads "write_nodename" from params and code 1 reads "node", so params must hold those keys.
	 * Code 7's screen returns pen settings to onActivityResult.
	 */
	@Override
	public void OperatedjContentView(int OperateType,HashMap<String, Object> params) {
		if (OperateType == 2) {
			djContentView.insertNote(djContentView.currNodeName, 7, 0, 0, 0, 0, 0);
			djContentView.freshPDF();
		}else if (OperateType == 3) {// 插图
			djContentView.insertNote(djContentView.currNodeName, 8, 0, 0, 0, 0, 0);
			djContentView.freshPDF();
		}else if (OperateType == 5) {// 擦除
			djContentView.delNodeText(djContentView.currNodeName);
		} else if (OperateType == 9) {// 清除
			djContentView.setValue(djContentView.currNodeName, "");
			djContentView.freshPDF();
		}else if (OperateType == 4) {// 写字
			String write_nodename = params.get("write_nodename").toString();
			djContentView.setCurrAction(11);
			djContentView.activeNode(write_nodename);
			djContentView.setValue(write_nodename,":PROP:HWCHARFORMAT:1000,300,300");
		}else if (OperateType == 7) {// 设置
			Intent mintent = new Intent(getActivity(),MOADJSettingActivity.class);
			startActivityForResult(mintent, MOATodoAction.SetPenWidthAndColorReqCode);
		} else if (OperateType == 6) {// 手写
			djContentView.setCurrAction(0);
		}else if(OperateType == 1){
			String nodevalue=params.get("node").toString();  //目标节点名称
			djContentView.pasteNodesToArea(djContentView.currNodeName, nodevalue);
			djContentView.freshPDF();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The screen change is passed on only when a viewer has been created.
		if(djContentView!=null){
			djContentView.setScreeanChange(true);
		}
	}

	/**
	 * Start, pause, error and progress events are ignored, so a failed document download shows no
	 * message here.
	 */
	@Override
	public void onStart(long downloadId, int fileSize) {
		
	}

	@Override
	public void onFinish(long downloadId, String localPath) {
		Log.i("downloadID",downloadId+"");
		// Only the document-edit download is handled here.
		if(downloadId!=zwbjdownloadid){
			return;
		}
		// The path comes from the stored download model found by id, not from the localPath
		// argument. Only a doc path is saved to zwbjfilepath for the later upload.
		FrmDownLoadModel frmDownLoadModel=new MOADownLoadAction(getActivity()).getDownloadModelById(zwbjdownloadid);
		String filePath=frmDownLoadModel.LocalPath;
		Message message=new Message();
		if(filePath.endsWith("doc")){
			MOATodoAction.zwbjfilepath=filePath;
			message.what=MOATodoAction.Handler_OpenDocFile;
		}else if(filePath.endsWith("aip")){
			message.what=MOATodoAction.Handler_OpenSignFile;
		}else if(filePath.endsWith("pdf")){
			message.what=MOATodoAction.Handler_OpenSignFile;
		}
		Bundle mbundle=new Bundle();
		mbundle.putString("filepath", filePath);
		message.setData(mbundle);
		mhandler.sendMessage(message);
	}

	@Override
	public void onPanse(long downloadId) {
		
	}

	@Override
	public void onError(long downloadId, String errorMsg) {
		
	}

	@Override
	public void onPercent(long downloadId, int downLoadSize, int fileSize) {
		
	}


}
