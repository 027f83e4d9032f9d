/*
 * Reads all images from the external media store, newest first, and groups them into ImageBucket
 * albums by album id. The result is cached for later calls. init must supply a context before the
 * first getImagesBucketList.
 */
package com.welvevo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvevo.model.ImageBucket;
import com.welvevo.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取图片，按所在相册分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;

	private List<ImageBucket> buckets;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * @param refresh 为true时重新读取媒体库，否则用上次读取的结果
	 * @return 新的列表，调用方清空它不影响下次读取
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || buckets == null) {
			// A linked map keeps albums in first-seen order, which with the newest-first sort puts
			// the album holding the newest image first.
			Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Column indexes follow the projection: 0 is the id, 1 the path, 2 the album
					// id and 3 the album name.
					ImageBucket bucket = map.get(cursor.getString(2));
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(3);
						map.put(cursor.getString(2), bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(1);
					bucket.imageList.add(item);
				}
				cursor.close();
			}
			// The cache is replaced only here, so a call with refresh false returns the same
			// albums without querying again.
			buckets = new ArrayList<ImageBucket>(map.values());
		}
		// Only the outer list is copied; the buckets and their image lists are still shared with
		// the cache.
		return new ArrayList<ImageBucket>(buckets);
	}
}
