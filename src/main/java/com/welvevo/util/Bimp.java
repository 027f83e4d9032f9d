/*
 * Holds the shared list of selected images and decodes small thumbnails, both for the selection
 * and for album covers.
 */
package com.welvevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvevo.model.ImageItem;

import java.util.ArrayList;

/**
 * 已选图片及其缩略图
 */
public class Bimp {

	/**
	 * 已选图片
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * 已选图片中已加载缩略图的数量
	 */
	public static int max = 0;

	/**
	 * 为新选的图片加载缩略图
	 */
	public static void loadThumbnails() {
		// If the selection has shrunk below the count, loading starts again from the first item.
		if (max > tempSelectBitmap.size()) {
			max = 0;
		}
		// Items that already hold a bitmap are skipped, and max finishes equal to the list size.
		for (; max < tempSelectBitmap.size(); max++) {
			ImageItem item = tempSelectBitmap.get(max);
			if (item.bitmap == null) {
				item.bitmap = revitionImageSize(item.imagePath, 200);
			}
		}
	}

	/**
	 * 按边长不超过size缩小读取图片
	 */
	public static Bitmap revitionImageSize(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without decoding any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Example: for a 1000×600 image with size 200, scale goes 1, 2, 4, 8 and stops at 8,
		// because 1000 / 4 = 250 is over 200 and 1000 / 8 = 125 is not.
		while (options.outWidth / scale > size || options.outHeight / scale > size) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
