/*
 * Holds one download as a plain record. Its fields mirror the Frame_DownLoad columns that
 * FrmDownLoadManager.nextDownloadModel reads, and the class also carries the status codes and
 * lists of file extensions by type. The fields are public and mutable: callers fill them, and the
 * manager changes fileDir, Name, LocalPath, DownLoadId and Status while queuing a download.
 */
package com.quaralia.frame.core.download;

import java.util.ArrayList;

public class FrmDownLoadModel {
	/**
	 * Appended to fileDir to form LocalPath; the manager may replace it with a numbered name on a
	 * clash.
	 */
	public String Name;
	/**
	 * 保存文件的路径
	 */
	public String fileDir;
	public String Url;
	/**
	 * 当前保存路径
	 */
	public String LocalPath;
	/**
	 * 跟随业务的ID
	 */
	public String Type;
	/**
	 * Set from the thread's generated id; it is the key for both the manager's thread map and the
	 * table row.
	 */
	public long DownLoadId;

	/**
	 * 下载状态
	 */
	public int Status;
	/**
	 * 正在下载
	 */
	public static final int DOWN_LOADING = 0;
	/**
	 * 下载暂停
	 */
	public static final int DOWN_PAUSE = 1;
	/**
	 * 下载出错
	 */
	public static final int DOWN_ERROR = 2;
	/**
	 * 等待下载
	 */
	public static final int DOWN_WAIT = 3;
	/**
	 * 下载完成
	 */
	public static final int DOWN_COMPLETE = 4;
	/**
	 * 总的文件大小
	 */
	public String FileSize;
	/**
	 * 下载速度
	 */
	public int downLoadSpeed;

	/**
	 * office文档类型文件
	 */
	public static final String FILE_TYPE_OFFICE = "FILE_TYPE_OFFICE";
	/**
	 * 视频类型文件
	 */
	public static final String FILE_TYPE_VIDEO = "FILE_TYPE_VIDEO";
	/**
	 * 音频文件
	 */
	public static final String FILE_TYPE_MUSIC = "FILE_TYPE_MUSIC";
	/**
	 * 图片文件
	 */
	public static final String FILE_TYPE_PHOTO = "FILE_TYPE_PHOTO";
	/**
	 * 其他
	 */
	public static final String FILE_TYPE_OTHER = "FILE_TYPE_OTHER";

	// office list
	public static ArrayList<String> officeList = new ArrayList<String>();
	// photo list
	public static ArrayList<String> photoList = new ArrayList<String>();
	// music list
	public static ArrayList<String> musicList = new ArrayList<String>();
	// video list
	public static ArrayList<String> videoList = new ArrayList<String>();

	/**
	 * 各类型文件的扩展名
	 */
	static {
		officeList.add("doc");
		officeList.add("docx");
		officeList.add("xlsx");
		officeList.add("xls");
		officeList.add("pptx");
		officeList.add("ppt");
		officeList.add("pdf");
		officeList.add("txt");
		officeList.add("xml");
		officeList.add("wps");

		photoList.add("jpg");
		photoList.add("jpeg");
		photoList.add("bmp");
		photoList.add("gif");
		photoList.add("png");
		photoList.add("ttf");

		musicList.add("aac");
		musicList.add("amr");
		musicList.add("mp3");
		musicList.add("oog");
		musicList.add("wav");
		musicList.add("wave");
		musicList.add("ape");
		musicList.add("flac");
		musicList.add("m4a");
		musicList.add("mid");
		musicList.add("rtttl");

		videoList.add("3gp");
		videoList.add("asf");
		videoList.add("avi");
		videoList.add("f4a");
		videoList.add("mkv");
		videoList.add("mod");
		videoList.add("mov");
		videoList.add("mp4");
		videoList.add("mpeg");
		videoList.add("rm");
		videoList.add("rmvb");
		videoList.add("wma");
		videoList.add("wmf");
		videoList.add("wmv");
	}

	/**
	 * Filled from the FileType column by nextDownloadModel.
	 */
	public String FileType;
}
