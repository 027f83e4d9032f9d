/*
 * One album: its display name and its images, in the order AlbumHelper added them.
 */
package com.welvevo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（图片所在的文件夹）
 */
public class ImageBucket {

	public String bucketName;

	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
