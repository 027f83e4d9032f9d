/*
 * Maps result codes to messages; any code other than 1 or -2 gets the network-error text.
 */
package com.quaralia.frame.action;

/**
 * 框架任务结果码的说明
 */
public class FrmTaskCode {

	public static String getDescription(int taskcode) {
		switch (taskcode) {
		case 1:
			return "请求成功";
		case -2:
			return "服务端返回失败";
		default:
			return "网络异常，请稍后重试";
		}
	}
}
