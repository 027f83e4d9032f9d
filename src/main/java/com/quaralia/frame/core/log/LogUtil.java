package com.quaralia.frame.core.log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.date.DateUtil;

import java.io.FileWriter;
import java.util.Date;

/**
 * 日志写入存储目录下的log.txt
 */
public class LogUtil {

	public static synchronized void Log2Storage(String text) {
		try {
			FileWriter writer = new FileWriter(AppUtil.getStoragePath() + "/log.txt", true);
			writer.write(DateUtil.convertDate(new Date(), "yyyy-MM-dd HH:mm:ss") + " " + text + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
