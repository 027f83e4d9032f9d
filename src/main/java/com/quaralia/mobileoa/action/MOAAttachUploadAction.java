/*
 * Two static helpers: one opens the gallery picker for images, and the other posts an attachment
 * url with no body.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.quaralia.frame.core.net.NetUtil;

/**
 * 附件上传相关：选取图片、提交已有附件
 */
public class MOAAttachUploadAction {

	/**
	 * 系统相册选取图片，结果以请求码1返回
	 */
	public static void openPic(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 已有附件（AttachGuid不为空）只提交地址中的参数，不带文件内容，返回服务端应答文本
	 */
	public static String PostAttachToService(String url) {
		// All parameters travel in the url; the body passed is empty.
		return NetUtil.httpPost(url, "");
	}
}
