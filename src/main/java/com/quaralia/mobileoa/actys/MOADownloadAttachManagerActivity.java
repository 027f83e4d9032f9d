/*
 * Shows a two-tab screen of finished attachment categories and in-progress download tasks, with
 * one ListView shared by two adapters. The isFinish flag records which adapter is shown and
 * decides what item clicks, long clicks and the tab animations do. Download callbacks update
 * per-task progress maps and post messages to the handler. The handler then reloads the task list,
 * swaps adapters, shows error toasts or opens a finished file. initData must run after the views
 * are injected and before any message reaches the handler, because the handler uses the adapters
 * and the action that initData creates.
 */
package com.quaralia.mobileoa.actys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class MOADownloadAttachManagerActivity extends MOABaseActivity implements FrmDownLoadListener,OnClickListener,OnItemClickListener,OnItemLongClickListener{

	@InjectView(R.id.moa_attach_manager_finish_tab)LinearLayout finishTab;
	@InjectView(R.id.moa_attach_manager_download_tab)LinearLayout downloadTab;
	@InjectView(R.id.moa_attach_manager_listview)ListView listView;
	/**
	 * Adapter for the finished tab, with one row per entry of titles.
	 */
	AttacthAdapter adapter;
	/**
	 * True while the finished-category adapter is on the list and false while the download-task
	 * adapter is; the two animation methods read it before it is changed.
	 */
	boolean isFinish;
	@InjectView(R.id.moa_attach_manager_finish_line)LinearLayout finishLine;
	@InjectView(R.id.moa_attach_manager_finish_line1)LinearLayout finishLine1;
	/**
	 * titles and iconRes are parallel arrays indexed by row position, and their order matches the
	 * position cases in onItemClick.
	 */
	String[]titles={"待办","邮件","分类信息","网络硬盘","微消息"};
	int []iconRes={R.drawable.moa_attacth_icon_todo,R.drawable.moa_attacth_icon_mail,R.drawable.moa_attacth_icon_classify,R.drawable.moa_attacth_icon_netdisk,R.drawable.moa_attacth_icon_other};
	
	/**
	 * Progress text per DownLoadId: this map holds the value from getPercent, and the next holds
	 * downloaded size over total size. Both are filled in initData and onPercent and read in the
	 * download adapter's getView.
	 */
	HashMap<Long,String>idKeyAndPercentValue=new HashMap<Long, String>();
	HashMap<Long,String>idKeyAndPercentSizeValue=new HashMap<Long, String>();
	
	AttacthDownloadAdapter downloadAdapter;
	MOADownLoadAction downLoadAction;
	ArrayList<FrmDownLoadModel>downLoadModels;
	Bitmap defaultBtimap;
	
	/**
	 * Message codes for handler; each branch of handleMessage handles one of them.
	 */
	final int LIST_REFRESH=0;
	final int AMIN_DOWNLOADING=1;
	final int AMIN_DOWNLOAD_FINISH=2;
	final int DOWNLOAD_ERROR_TOAST=3;
	final int OPEN_FILE=4;
	
	/**
	 * Runs each message on the thread that created the handler, so list and adapter changes
	 * requested from download callbacks happen on that thread.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==LIST_REFRESH){
				// Reloads the task list before notifying, so tasks that were added or removed show
				// up in the download adapter.
				downLoadModels=downLoadAction.getDownloadList();
				downloadAdapter.notifyDataSetChanged();
			}else if(msg.what==AMIN_DOWNLOADING){
				listView.setAdapter(downloadAdapter);
				startFinishToDownloadAnim();
				isFinish=false;
			}else if(msg.what==AMIN_DOWNLOAD_FINISH){
				listView.setAdapter(adapter);
				startDownloadToFinishAnim();
				isFinish=true;
			}else if(msg.what==DOWNLOAD_ERROR_TOAST){
				String toastMs=(String) msg.obj;
				EpointToast.showShort(getContext(), toastMs);
			}else if(msg.what==OPEN_FILE){
				FrmDownLoadModel m=(FrmDownLoadModel) msg.obj;
				IOHelp.doOpenFile(getActivity(), m.LocalPath);
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_attach_manager);
		getNbBar().setNBTitle("附件管理");
		finishTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		FrmDownLoadManager.getInstance(this).setDwonLoadListener(this);
		initData();
	}

	void initData() {
		// When MOABaseInfo.needWXX() is negative, the fifth category is removed from both arrays
		// so they keep the same length.
		if(MOABaseInfo.needWXX()<0){
			titles=new String[]{"待办","邮件","分类信息","网络硬盘"};
			iconRes=new int[]{R.drawable.moa_attacth_icon_todo,R.drawable.moa_attacth_icon_mail,R.drawable.moa_attacth_icon_classify,R.drawable.moa_attacth_icon_netdisk};
		}
		try {
			// Fallback icon for file types whose icon decodes to null; if this asset can't be
			// opened, the exception is printed and defaultBtimap stays null.
			InputStream in=getResources().getAssets().open("imgRes/attachicon/ico_article_large@2x.png");
			defaultBtimap=BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		isFinish=true;
		adapter=new AttacthAdapter();
		downLoadAction=new MOADownLoadAction(this);
		downLoadModels=downLoadAction.getDownloadList();
		downloadAdapter=new AttacthDownloadAdapter();
		// The tab switch is delayed 500 ms so that layout runs first and finishLine1.getX() holds
		// a laid-out position for the slide. With the Download extra set to true, the list moves
		// to the download tab; otherwise it shows the finished tab, and since isFinish is already
		// true no animation plays.
		boolean isDownload=getIntent().getBooleanExtra("Download", false);
		if(isDownload){
			handler.sendEmptyMessageDelayed(AMIN_DOWNLOADING, 500);
		}else{
			handler.sendEmptyMessageDelayed(AMIN_DOWNLOAD_FINISH, 500);
		}
		// Seeds the progress maps from what is already on disk, comparing the local file length
		// with the recorded FileSize. An empty FileSize becomes "0" so that Integer.parseInt does
		// not throw. For example, a 512000-byte file with FileSize "1024000" gets
		// getPercent(512000, 1024000) and a size text built from both values by
		// IMChatAction.getFileSize.
		for(FrmDownLoadModel m:downLoadModels){
			File f=new File(m.LocalPath);
			if("".equals(m.FileSize)){
				m.FileSize="0";
			}
			String percentStr=IMChatAction.getFileSize(""+f.length())+"/"+IMChatAction.getFileSize(m.FileSize);
			Log.i("tracy", "percentStr="+percentStr);
			idKeyAndPercentSizeValue.put(m.DownLoadId,percentStr );
			idKeyAndPercentValue.put(m.DownLoadId, downLoadAction.getPercent((int)(f.length()), Integer.parseInt(m.FileSize)));
		}
	}
	
	/**
	 * Handles the two tab headers and the status icon on each download row.
	 */
	public void onClick(View view) {
		if(view==finishTab){
			listView.setAdapter(adapter);
			startDownloadToFinishAnim();
			isFinish=true;
		}else if(view==downloadTab){
			listView.setAdapter(downloadAdapter);
			startFinishToDownloadAnim();
			isFinish=false;
		}else if(view instanceof ImageView){
			// The tag is the task's DownLoadId, set on the icon in the download adapter's getView.
			long downloadId=(Long) view.getTag();
			FrmDownLoadModel m=downLoadAction.getDownloadModelById(downloadId);
			Log.i("tracy", "onclick pause status="+m.Status);
			// Status DOWN_LOADING is treated as running, so a click pauses it. Any other status
			// resumes the task.
			if(m.Status==FrmDownLoadModel.DOWN_LOADING){
				downLoadAction.pauseDownload(m.DownLoadId);
			}else{
				downLoadAction.contineDownload(downloadId);
			}
		}
	}
	
	/**
	 * Slides finishLine along X from 0 to finishLine1's x over 300 ms. The isFinish guard means it
	 * only plays when leaving the finished tab, so callers must call it before setting isFinish to
	 * false.
	 */
	void startFinishToDownloadAnim() {
		if(isFinish){
			ObjectAnimator anim=ObjectAnimator.ofFloat(finishLine, "translationX", 0,finishLine1.getX());
			AnimatorSet set=new AnimatorSet();
			set.setDuration(300);
			set.playTogether(anim);
			set.start();
		}
	}

	/**
	 * Slides finishLine back to 0, playing only when leaving the download tab; callers set
	 * isFinish to true after calling it.
	 */
	void startDownloadToFinishAnim() {
		if(!isFinish){
			ObjectAnimator anim=ObjectAnimator.ofFloat(finishLine, "translationX", finishLine.getX(),0);
			AnimatorSet set=new AnimatorSet();
			set.setDuration(300);
			set.playTogether(anim);
			set.start();
		}
	}
	
	public class AttacthAdapter extends BaseAdapter {
		
		public int getCount() {
			return titles.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its holder when one is given, and inflates a new row only when it
		 * is null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler mholder=null;
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.moa_netdisk_rootfolder_adapter, null);
				mholder=new ViewHodler();
				mholder.iv=(ImageView) convertView.findViewById(R.id.iv);
				mholder.tv=(TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(mholder);
			}else{
				mholder=(ViewHodler) convertView.getTag();
			}
			String title=titles[position];
			mholder.tv.setText(title);
			mholder.iv.setImageResource(iconRes[position]);
			return convertView;
		}

		class ViewHodler{
			ImageView iv;
			TextView tv;
		}
	}
	
	public class AttacthDownloadAdapter extends BaseAdapter{

		public int getCount() {
			return downLoadModels.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadViewHodler mholder = null;
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.moa_download_adapter, null);
				mholder=new DownloadViewHodler();
				mholder.fileTypeIcon=(ImageView) convertView.findViewById(R.id.moa_download_adapter_filetype_icon);
				mholder.titleTv=(TextView) convertView.findViewById(R.id.moa_download_adapter_filename);
				mholder.sizeTv=(TextView) convertView.findViewById(R.id.moa_download_adapter_size);
				mholder.percentTv=(TextView) convertView.findViewById(R.id.moa_download_adapter_percent);
				mholder.statusBtn=(ImageView) convertView.findViewById(R.id.moa_download_adapter_status_icon);
				convertView.setTag(mholder);
			}else{
				mholder=(DownloadViewHodler) convertView.getTag();
			}
			// Guards against a position past the end of downLoadModels; in that case the row is
			// returned without new data.
			if(position<downLoadModels.size()){
				FrmDownLoadModel m=downLoadModels.get(position);
				// The tag and listener let onClick find the task when its status icon is clicked.
				mholder.statusBtn.setTag(m.DownLoadId);
				mholder.statusBtn.setOnClickListener(MOADownloadAttachManagerActivity.this);
				// Icon mapping: status DOWN_LOADING shows the start image, status DOWN_WAIT shows the
				// wait image, and anything else shows the stop image.
				if(m.Status==FrmDownLoadModel.DOWN_LOADING){
					mholder.statusBtn.setImageResource(R.drawable.moa_download_start);
				}else if(m.Status==FrmDownLoadModel.DOWN_WAIT){
					mholder.statusBtn.setImageResource(R.drawable.moa_download_wait);
				}else{
					mholder.statusBtn.setImageResource(R.drawable.moa_download_stop);
				}
				mholder.titleTv.setText(m.Name);
				String percentSizeStr=idKeyAndPercentSizeValue.get(m.DownLoadId);
				mholder.sizeTv.setText(percentSizeStr==null?"":percentSizeStr);
				// When no progress is stored for the task yet, the row shows only "%".
				String percentStr=idKeyAndPercentValue.get(m.DownLoadId);
				mholder.percentTv.setText((percentStr==null?"":percentStr)+"%");
				String dotName=m.Name.substring(m.Name.lastIndexOf(".")+1);
				try {
					InputStream in=getResources().getAssets().open("imgRes/attachicon/ico_"+dotName+"_large@2x.png");
					Bitmap icon=BitmapFactory.decodeStream(in);
					// An asset that opens but decodes to null falls back to the default bitmap; an
					// asset that can't be opened leaves the icon unchanged.
					if(icon==null){
						icon=defaultBtimap;
					}
					mholder.fileTypeIcon.setImageBitmap(icon);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
		
		public class DownloadViewHodler{
			ImageView fileTypeIcon,statusBtn;
			TextView titleTv,sizeTv,percentTv;
		}
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// On the finished tab, opens the list screen for the category at position, passing its
		// title and download type; positions follow the order of titles. On the download tab, a
		// row click toggles pause and resume, as the status icon does.
		if(isFinish){
			Intent intent=new Intent(this, MOADownloadAttachListActivity.class);
			switch (position) {
			case 0:
				intent.putExtra("viewtitle", "待办");
				intent.putExtra("type", MOADownLoadAction.DOWNLOAD_TYPE_TODO);
				break;
			case 1:
				intent.putExtra("viewtitle", "邮件");
				intent.putExtra("type", MOADownLoadAction.DOWNLOAD_TYPE_MAIL);
				break;
			case 2:
				intent.putExtra("viewtitle", "分类信息");
				intent.putExtra("type", MOADownLoadAction.DOWNLOAD_TYPE_CLASSITFY);
				break;
			case 3:
				intent.putExtra("viewtitle", "网络硬盘");
				intent.putExtra("type", MOADownLoadAction.DOWNLOAD_TYPE_NETDISK);
				break;
			case 4:
				intent.putExtra("viewtitle", "微消息");
				intent.putExtra("type", MOADownLoadAction.DOWNLOAD_TYPE_IM);
				break;
			}
			startActivity(intent);
		}else{
			FrmDownLoadModel m=downLoadModels.get(position);
			Log.i("tracy", "onclick pause status="+m.Status);
			if(m.Status==FrmDownLoadModel.DOWN_LOADING){
				downLoadAction.pauseDownload(m.DownLoadId);
			}else{
				downLoadAction.contineDownload(m.DownLoadId);
			}
		}
	}
	
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Works only on the download tab. It deletes the local file and the task, pauses the task,
		// drops the model from the shown list and refreshes. Returning true consumes the long
		// click so onItemClick does not also run.
		if(!isFinish){
			FrmDownLoadModel m=downLoadModels.get(position);
			File delFile=new File(m.LocalPath);
			boolean delFlag=delFile.delete();//删除本地文件
			Log.i("tracy", "del localfile = "+delFlag);
			downLoadAction.delete(m.DownLoadId);//删除任务
			downLoadAction.pauseDownload(m.DownLoadId);
			downLoadModels.remove(m);
			downloadAdapter.notifyDataSetChanged();
		}
		return true;
	}

	/**
	 * After a download completes, refreshes the list at 300 ms and switches to the finished tab at
	 * 500 ms. It then opens the list screen for the task's category and, after 500 ms, opens the
	 * local file through the handler. The title stays empty when m.Type matches none of the known
	 * types.
	 */
	public void onFinish(long downloadId, String localPath) {
		handler.sendEmptyMessageDelayed(LIST_REFRESH, 300);
		handler.sendEmptyMessageDelayed(AMIN_DOWNLOAD_FINISH, 500);
		FrmDownLoadModel m=downLoadAction.getDownloadModelById(downloadId);
		Intent intent=new Intent(this, MOADownloadAttachListActivity.class);
		String title="";
		if(MOADownLoadAction.DOWNLOAD_TYPE_TODO.equals(m.Type)){
			title="待办";
		}else if(MOADownLoadAction.DOWNLOAD_TYPE_MAIL.equals(m.Type)){
			title="邮件";
		}else if(MOADownLoadAction.DOWNLOAD_TYPE_CLASSITFY.equals(m.Type)){
			title="分类信息";
		}else if(MOADownLoadAction.DOWNLOAD_TYPE_NETDISK.equals(m.Type)){
			title="网络硬盘";
		}else if(MOADownLoadAction.DOWNLOAD_TYPE_IM.equals(m.Type)){
			title="微消息";
		}
		intent.putExtra("viewtitle", title);
		intent.putExtra("type", m.Type);
		startActivity(intent);
		Log.i("tracy", "LocalPath="+m.LocalPath);
		Message msg=new Message();
		msg.obj=m;
		msg.what=OPEN_FILE;
		handler.sendMessageDelayed(msg, 500);
	}

	/**
	 * onStart and onPanse only log and trigger a list reload, so the status icons follow the
	 * task's state.
	 */
	public void onStart(long downloadId, int fileSize) {
		Log.i("tracy", "onStart FileSize="+fileSize);
		handler.sendEmptyMessage(LIST_REFRESH);
	}
	public void onPanse(long downloadId) {
		Log.i("tracy", "onPanse downloadId="+downloadId);
		handler.sendEmptyMessage(LIST_REFRESH);
	}


	/**
	 * The toast message is sent before the refresh, so the handler deals with it first.
	 */
	public void onError(long downloadId, String errorMsg) {
		Log.i("tracy", "onError errorMsg="+errorMsg);
		Message msg=new Message();
		msg.obj=errorMsg;
		msg.what=DOWNLOAD_ERROR_TOAST;
		handler.sendMessage(msg);
		handler.sendEmptyMessage(LIST_REFRESH);
	}

	/**
	 * Stores both progress texts for the task before posting the refresh, so the next getView
	 * reads the new values; for example, 300 of 1200 bytes stores getPercent(300, 1200).
	 */
	public void onPercent(long downloadId, int downLoadSize, int fileSize) {
		String percentStr=IMChatAction.getFileSize(""+downLoadSize)+"/"+IMChatAction.getFileSize(fileSize+"");
		idKeyAndPercentSizeValue.put(downloadId, percentStr);
		idKeyAndPercentValue.put(downloadId, downLoadAction.getPercent(downLoadSize, fileSize));
		handler.sendEmptyMessage(LIST_REFRESH);
	}
}
