package com.quaralia.frame.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaralia.frame.core.app.AppUtil;

import java.io.File;

/**
 * 调用系统相机拍照，照片保存在存储目录的photo下
 */
public class PhotoSelector {

	private String photoPath;

	public void requestSysCamera(Activity activity, int requestCode) {
		File dir = new File(AppUtil.getStoragePath() + "/photo");
		dir.mkdirs();
		photoPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照返回后的照片路径
	 */
	public String handleCamera() {
		return photoPath;
	}
}
