package com.quaralia.mobileim.model;

import java.io.Serializable;

public class IMChatMsgModel implements Serializable {

	/**
	 * -1 marks a message that has no database row yet.
	 */
	public int rowid = -1;

	// 消息唯一ID
	public String msgid;
	// 发送人ID
	public String sender_userid;
	// 发送时间
	public String sendtime;
	// 接收人
	public String receiver_userid;
	// 消息内容
	public String content;
	// 录音时长
	public String duration = "";
	// 消息类型
	public String msgtype;

	// 是否是我发的(0：不是我发的，1：我发的,2:发送中,9:发送失败)
	public String issend;
	// 是否显示时间(0：不显示，1：显示)
	public String isshow;
	// 图片等文件大小(0：未知)
	public String filesize = "";
	// 图片等文件状态(0：未下载，1：下载中，2：下载成功，9下载失败)
	public String filestate = "";

	// 区分私聊还是群组(1:私聊 0：群组)
	public String chattype = "0";

}
