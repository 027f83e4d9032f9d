/*
 * Holds the shared store keys, the codes sent to the UI, the topic names and the bracketed markers
 * that frame media inside message text.
 */
package com.quaralia.mobileim.action;

public class IM_CONSTANT
{
	public final static String	LOGIN_STATE													= "LOGIN_STATE";							//用户的登录状态，
	public final static String	IM_Server_TIME											= "IM_Server_TIME";						//IM收到的服务器时间
	public final static String	APP_STATE														= "APP_STATE";								//程序在前台和后台
	/**
	 * The connection state is stored as one of the two codes below.
	 */
	public final static String	MQTTSTATE														= "MQTTSTATE";								//MQTT的状态，01连接不上，02连接上
	public final static String	MQTTSTATE_CONNECTLOST							= "01";	
	public final static String	MQTTSTATE_CONNECTSUCCESS					= "02";	
	public final static String	NOTIFI_REFLAG												= "NOTIFI_REFLAG";						//发送给UI的消息标识
																																										//删除群组标识
	public final static String	NOTIFI_REFLAG_DELGROUP							= "03";									//群组被删除
	public final static String	NOTIFI_REFLAG_QUITGROUP							= "04";									//自己被移出群组
																																										
	/**
	 * Topics are compared with equals, so they must match exactly.
	 */
	public final static String	RECEIVE_TOPIC												= "EpointMsgClientTopic";	//mqtt的消息接收主题
	public final static String	SEND_TOPIC													= "EpointMsgServerTopic";	//mqtt的发送结果主题

	/**
	 * 报文数据写在这，方便灵活修改调整
	 */
	public static final class JESONPRO {
		/**
		 * getContent finds this marker with indexOf. The underscore-suffixed fields are the
		 * matching closing markers. None is final, so each can be reassigned at runtime.
		 */
		public static String PROTOCOL_IMAGE = "[" + "Msg_Image" + "]";
		public static String PROTOCOL_IMAGE_ = "[" + "/Msg_Image" + "]";
		public static String PROTOCOL_RECORD = "[" +"Msg_Record" + "]";
		public static String PROTOCOL_RECORD_ = "[" +"/Msg_Record" + "]";
		public static String PROTOCOL_FILE = "[" +"Msg_File" + "]";
		public static String PROTOCOL_FILE_ = "[" +"/Msg_File" + "]";
		public static String PROTOCOL_GROUP_FILE = "[" +"Msg_ShareFile" + "]";
		public static String PROTOCOL_GROUP_FILE_ = "[" +"/Msg_ShareFile" + "]";
	}
}
