/*
 * Personal settings actions. Each one starts a background task whose result reaches the owning
 * page through its `BaseTaskCallBack`. Task ids 1 to 4 let the page tell the results apart in
 * `refresh`. The password change wraps that callback so the stored password is updated before the
 * page sees the result. The avatar flow takes two steps: `startPicZoom` opens the system cropper,
 * and `setPicToView` encodes the cropped bitmap and uploads it.
 */
package com.quaralia.mobileoa.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.task.MOAUserSetChangePasswordTask;
import com.quaralia.mobileoa.task.MOAUserSetEditPersonalMobileTask;
import com.quaralia.mobileoa.task.MOAUserSetGetUserInfoTask;
import com.quaralia.mobileoa.task.MOAUserSetPhotoTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人设置：获取个人信息(任务1)、修改单项信息(任务2)、修改密码(任务3)、修改头像(任务4)，结果回调给页面
 */
public class MOAUserSetAction extends MOABaseAction {

	BaseTask.BaseTaskCallBack callBack;

	public MOAUserSetAction(MOABaseActivity activity) {
		super(activity);
		// The activity must implement `BaseTask.BaseTaskCallBack`, or construction throws
		// `ClassCastException`.
		callBack = (BaseTask.BaseTaskCallBack) activity;
	}

	public void getUserInfo() {
		new MOAUserSetGetUserInfoTask(1, callBack).start();
	}

	/**
	 * @param type
	 *            mobile,office,home,email
	 */
	public void changeUserInfo(String type, String value) {
		MOAUserSetEditPersonalMobileTask task = new MOAUserSetEditPersonalMobileTask(2, callBack);
		// `flag` selects which single field the task changes (mobile, office, home or email).
		task.flag = type;
		task.newValue = value;
		task.start();
	}

	/**
	 * 修改密码，成功后保存新密码，供下次启动时的登录校验使用
	 */
	public void changPwd(final String newPwd, String oldPwd) {
		// The wrapper updates local state first and then forwards every result, success or
		// failure, to the page.
		MOAUserSetChangePasswordTask task = new MOAUserSetChangePasswordTask(3, new BaseTask.BaseTaskCallBack() {
			@Override
			public void refresh(int taskId, Object obj) {
				if (obj instanceof JsonObject && isSuccess((JsonObject) obj)) {
					// The new password is stored after `MDUtil.authPassword`, the same transform
					// applied to both values sent to the server.
					FrmDBService.setSecurityValue("MOAConfigKeys_Psw", MDUtil.authPassword(newPwd));
				}
				callBack.refresh(taskId, obj);
			}
		});
		task.LoginID = MOABaseInfo.getUserLoginId();
		// Both old and new passwords go to the server transformed, never as typed.
		task.OldPwd = MDUtil.authPassword(oldPwd);
		task.NewPwd = MDUtil.authPassword(newPwd);
		task.start();
	}

	private static boolean isSuccess(JsonObject obj) {
		try {
			// Success requires both ReturnInfo.Code and BusinessInfo.Code to be "1". A missing
			// node or field throws and counts as failure.
			return "1".equals(obj.getAsJsonObject("ReturnInfo").get("Code").getAsString())
					&& "1".equals(obj.getAsJsonObject("BusinessInfo").get("Code").getAsString());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 裁剪图片，结果在requestCode 11返回
	 */
	public void startPicZoom(String path) {
		// The aspect 1:1 and 150×150 extras request a small square crop. "return-data" asks for
		// the bitmap in the result extras under "data", which `setPicToView` reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 11);
	}

	/**
	 * 上传裁剪后的头像（jpg，base64）
	 */
	public void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		// A cancelled crop, or a result without a bitmap, uploads nothing and shows no progress.
		if (extras == null || extras.getParcelable("data") == null) {
			return;
		}
		Bitmap photo = extras.getParcelable("data");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90. NO_WRAP keeps the base64 text on one line with no line breaks.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		MOAUserSetPhotoTask task = new MOAUserSetPhotoTask(4, callBack);
		task.picContentType = "jpg";
		task.picContent = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		// The progress indicator is shown before the upload task starts.
		activity.showProgress();
		task.start();
	}

	/**
	 * 头像显示参数，不缓存以便修改后显示新头像
	 */
	public static DisplayImageOptions getImageLoaderOptions() {
		// Memory and disk caching are off, so an avatar address that stays the same after an
		// upload still loads the new image.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_man_head_bg)
				.showImageForEmptyUri(R.drawable.img_man_head_bg).showImageOnFail(R.drawable.img_man_head_bg)
				.cacheInMemory(false).cacheOnDisk(false).build();
	}
}
