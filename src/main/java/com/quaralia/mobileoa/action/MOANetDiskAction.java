/*
 * Drives the network-disk screens for one activity, which must implement
 * BaseTask.BaseTaskCallBack. Each request method configures and starts a background task tagged
 * with one of the task id constants, and the result returns to the activity's callback under that
 * id. There, getLstByJson and getFilesByJson turn the JSON into folder and file models. The class
 * also maps files to a local cache under the storage path, opens or downloads them, picks type
 * icons and formats sizes.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.net.EpointBreakPointDownloader;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.JsonUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOANetDiskCreateFolderActivity;
import com.quaralia.mobileoa.model.MoaNetDiskFileInfoModel;
import com.quaralia.mobileoa.model.MoaNetDiskFolderInfoModel;
import com.quaralia.mobileoa.task.MOAAttachUploadTask;
import com.quaralia.mobileoa.task.MOANetDiskChildFileTask;
import com.quaralia.mobileoa.task.MOANetDiskGetFolersViewTask;
import com.quaralia.mobileoa.task.MoaNetDiskCreateFileTask;
import com.quaralia.mobileoa.task.MoaNetDiskCreateFolderTask;
import com.quaralia.mobileoa.task.MoaNetDiskDeleteShareTask;
import com.quaralia.mobileoa.task.MoaNetDiskDeleteTask;
import com.quaralia.mobileoa.task.MoaNetDiskSetShareTask;
import com.quaralia.zwxj.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MOANetDiskAction extends MOABaseAction{

	/**
	 * These ids tell callbacks apart on the shared activity, so each task kind needs a distinct
	 * value.
	 */
	public static final int GetRootFolderTaskId=0x001;
	public static final int GetFilesTaskId=0x002;
	public static final int CreateFolderTaskId=0x003;
	public static final int DeleteFileTaskId=0x005;
	public static final int SetShareTaskId=0x006;
	public static final int DeleteShareTaskId=0x007;
	public static final int UploadAttchTaskId=0x008;
	public static final int CreateFileTaskId=0x009;
	
	/**
	 * Request code for the folder-name screen; its result arrives in the activity's
	 * onActivityResult under this code.
	 */
	public static final int CreateFolderRequestCode=0x00e;
	public  MOANetDiskAction(MOABaseActivity _activity) {
		super(_activity);
		context=_activity;
	}
	/**
	 * Same object as the activity, kept as a Context for resource and asset lookups.
	 */
	public	Context context;

	public String getImageUrl()
	{
		return AppUtil.getStoragePath() + "/upload/temp.png";
	}
	
	public void getRootFolderLst(String _ParentFolderGuid)
	{
		// The cast throws ClassCastException if the activity does not implement the callback
		// interface, and the same holds for every task started below.
		MOANetDiskGetFolersViewTask moagetfoler=new MOANetDiskGetFolersViewTask(GetRootFolderTaskId, (BaseTask.BaseTaskCallBack) activity);
		moagetfoler.ParentFolderGuid=_ParentFolderGuid;
		moagetfoler.start();
	}
	public List<MoaNetDiskFolderInfoModel> getLstByJson(JsonObject object)
	{
		List<MoaNetDiskFolderInfoModel> mdata=new ArrayList<MoaNetDiskFolderInfoModel>();
		try
		{
		// Any failure here, such as a missing UserArea or FolderList, is logged and yields an
		// empty list instead of an exception.
		JsonArray netdiskLst=object.get("UserArea").getAsJsonObject().getAsJsonArray("FolderList");
		mdata=(List<MoaNetDiskFolderInfoModel>)JsonUtil.DocumentJson(netdiskLst, MoaNetDiskFolderInfoModel.class, "FolderInfo");
		}catch(Exception ex)
		{
			LogUtil.Log2Storage("netdiskLst is Null");
		}
		return mdata;
	}
	
	public void getFilesLst(String _parentguid)
	{
		MOANetDiskChildFileTask filesLst=new MOANetDiskChildFileTask(GetFilesTaskId, (BaseTask.BaseTaskCallBack) activity);
		filesLst.ParentFolderGuid=_parentguid;
		filesLst.start();
	}
	
	public List<MoaNetDiskFileInfoModel> getFilesByJson(JsonObject object)
	{
		List<MoaNetDiskFileInfoModel> mdata=new ArrayList<MoaNetDiskFileInfoModel>();
		// UserArea is read outside the try, so a response without it throws to the caller; only a
		// missing or malformed ChildFilesList is absorbed.
		JsonObject asJsonObject=object.get("UserArea").getAsJsonObject();
		try
		{
		JsonArray asJsonArray = asJsonObject.get("ChildFilesList").getAsJsonArray();
		mdata=(List<MoaNetDiskFileInfoModel>)JsonUtil.DocumentJson(asJsonArray, MoaNetDiskFileInfoModel.class, "ChildFilesInfo");
		}catch(Exception ex)
		{
			// A missing or malformed file list yields an empty result
		}
		return mdata;
	}
	public void openFile( MoaNetDiskFileInfoModel moa)
	{
		// A cached copy at the computed path is opened directly; otherwise the file is downloaded
		// to that same path from the OA request URL plus DownLoadUrl. An IllegalArgumentException
		// from getFilePath is not caught here.
		File itemFile = new File(getFilePath(moa));
				if (itemFile.exists()) {
					IOHelp.openFile(activity, itemFile);
				} else {
					new EpointBreakPointDownloader(
							activity,
							MOACommonAction.getMobileOARequestUrl()+File.separator+ moa.DownLoadUrl, getFilePath(moa)).start();
				}
	}
	public String getFilePath( MoaNetDiskFileInfoModel moa)
	{
		// For example, Guid g1 and Name a.doc give the storage path followed by
		// /attach/netdisk/g1/a.doc.
		String baseDir=AppUtil.getStoragePath()
				+ "/attach/netdisk/";
		String filePath=baseDir
				+ moa.Guid + "/"
				+ moa.Name;
		// A Guid or Name containing .. can resolve outside the base, for example Name ../../x
		// lands in attach/x, so such paths end in an exception.
		if (!isInsideFolder(baseDir, filePath)) {
			throw new IllegalArgumentException("Invalid file path: " + filePath);
		}
		return filePath;
	}

	private static boolean isInsideFolder(String baseDir, String filePath)
	{
		try {
			// The trailing separator stops a sibling such as netdisk2 from passing the prefix
			// check. Canonical paths resolve .. before comparing, and any IOException counts as
			// outside.
			String base = new File(baseDir).getCanonicalPath() + File.separator;
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public Bitmap getImgByFileName(String filename)
	{
		String dotName="article";
		if(!TextUtils.isEmpty(filename)&&filename.contains(".")){
			dotName = filename.substring(filename.lastIndexOf(".")+1);
		}
		Bitmap icon=null;
		try {
           icon=BitmapFactory.decodeStream(context.getResources().getAssets().open("imgRes/attachicon/ico_"+dotName+"_large@2x.png"));
           // The article asset is tried only when decoding returns null; a missing asset throws
           // IOException and falls through to the drawable instead.
           if(icon==null)
           {
        	   icon=BitmapFactory.decodeStream(context.getResources().getAssets().open("imgRes/attachicon/ico_article_large@2x.png"));
           }
        } catch (IOException e) {
        	icon=BitmapFactory.decodeResource(context.getResources(), R.drawable.img_netdisk_article);
        }
		return icon;
	}
	
	 public static String FormetFileSize(long fileS) {
		  // Each range divides by its unit and prints two decimals; for example, 1536 gives 1.50K
		  // and 500 gives 500.00B. Zero is special-cased as 0B, and values of 1073741824 or more
		  // use G.
		  DecimalFormat df = new DecimalFormat("#.00");
		  String fileSizeString = "";
		  if (fileS == 0) {
		   fileSizeString = "0B";
		  } else if (fileS < 1024) {
		   fileSizeString = df.format((double) fileS) + "B";
		  } else if (fileS < 1048576) {
		   fileSizeString = df.format((double) fileS / 1024) + "K";
		  } else if (fileS < 1073741824) {
		   fileSizeString = df.format((double) fileS / 1048576) + "M";
		  } else {
		   fileSizeString = df.format((double) fileS / 1073741824) + "G";
		  }
		  return fileSizeString;
		 }
	 
	public static int dp2px(int dp,Context context)
	{
		// Scales by the display density and truncates to int; for example, 10dp at density 1.5
		// gives 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	

	public void createFolderDialog(String _parentguid)
	{
		Intent mintent=new Intent(activity,MOANetDiskCreateFolderActivity.class);
		mintent.putExtra("parentguid", _parentguid);
		activity.startActivityForResult(mintent, CreateFolderRequestCode);
	}
	
	public void createFolder(String parentguid,String folername){
		MoaNetDiskCreateFolderTask createFolderTask=new MoaNetDiskCreateFolderTask(CreateFolderTaskId, (BaseTask.BaseTaskCallBack) activity);
		createFolderTask.FolderName=folername;
		createFolderTask.ParentFolderGuid=parentguid;
		createFolderTask.start();
	}
	
	public void deleteFile(String fileguid)
	{
		MoaNetDiskDeleteTask deleteTask=new MoaNetDiskDeleteTask(DeleteFileTaskId, (BaseTask.BaseTaskCallBack) activity);
		deleteTask.FileGuid=fileguid;
		deleteTask.start();
	}
	
	public void setShareTask(String fileguid,boolean isall)
	{
		MoaNetDiskSetShareTask  setShareTask=new MoaNetDiskSetShareTask(SetShareTaskId, (BaseTask.BaseTaskCallBack) activity);
		setShareTask.FileGuid=fileguid;
		// Sharing with everyone sets RoleGuidList to ALL; otherwise the file goes to the user's
		// own organisation unit from the stored OuGuid, and RoleGuidList is not set.
		if(isall)
		{
			setShareTask.RoleGuidList="ALL";
		}else{
			setShareTask.OuGuidList= FrmDBService.getConfigValue("MOAConfigKeys_OuGuid");
		}
		setShareTask.start();
	}

	public void deleteShareTask(String fileguid)
	{
		// Unsharing has its own task (NetHardDisk_DeleteShare_V6) and id; the file itself stays.
		MoaNetDiskDeleteShareTask deleteTask=new MoaNetDiskDeleteShareTask(DeleteShareTaskId, (BaseTask.BaseTaskCallBack) activity);
		deleteTask.FileGuid=fileguid;
		deleteTask.start();
	}
	
	public void createFileTask(String filename,long filelength,String parentguid)
	{
		MoaNetDiskCreateFileTask  createFileTask=new MoaNetDiskCreateFileTask(CreateFileTaskId, (BaseTask.BaseTaskCallBack) activity);
		createFileTask.FileName=filename;
		createFileTask.FileLength=filelength;
		createFileTask.parentfolderguid=parentguid;
		createFileTask.start();
	}
	
	public void uploadFile(String categoryguid,HashMap<String, Object> attach)
	{
		// The upload task takes a list, so the single attachment is wrapped in a one-element list;
		// categoryguid is sent as the client guid with type NetHardDisk.
		List<HashMap<String, Object>> uploadAttchList=new ArrayList<HashMap<String,Object>>();
		uploadAttchList.add(attach);
		MOAAttachUploadTask task=new  MOAAttachUploadTask(UploadAttchTaskId, (BaseTask.BaseTaskCallBack) activity);
		task.attches=uploadAttchList;
		task.clientGuid=categoryguid;
		task.type="NetHardDisk";
		task.start();
	}
}
