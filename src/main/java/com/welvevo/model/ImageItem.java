/*
 * One image: its media id, its file path and a thumbnail once one is loaded.
 */
package com.welvevo.model;

import android.graphics.Bitmap;

/**
 * 相册中的一张图片
 */
public class ImageItem {

	public String imageId;

	public String imagePath;

	/**
	 * 缩略图，由Bimp.loadThumbnails加载
	 */
	public Bitmap bitmap;
}
