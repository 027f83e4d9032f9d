package com.quaralia.frame.action;

import com.quaralia.mobileim.action.IMDealReceivedMsgAction;
import com.quaralia.mobileoa.action.MOAMessagePushAction;
import com.quaralia.mqtt.EpointMessageCallback;

/**
 * @see mqtt 反馈信息处理类
 */
public class FrmMqttMessageCallback implements EpointMessageCallback {

	/**
	 * @see 到达消息
	 * @param title
	 * @param message
	 * @return void(返回类型)
	 */
	@Override
	public void messageArrived(String title, String message) {
		// MQTT消息推送，得到消息
		MOAMessagePushAction.messageArrived(title, message);
		// Every arrived message goes to both handlers, the push action first. An exception in the
		// first stops the second. The send and connection events below go only to the IM handler.
		IMDealReceivedMsgAction.dealArrivedMsg(title, message);
	}

	/**
	 * @see 消息发送成功
	 * @param title
	 * @param message
	 * @return void(返回类型)
	 */
	@Override
	public void messagePublicSuccess(String title, String message) {
		// 发送成功
		IMDealReceivedMsgAction.dealSendSuccessMsg(title, message);
	}

	/**
	 * @see 消息发送失败
	 * @param title
	 * @param message
	 * @return void(返回类型)
	 */
	@Override
	public void messagePublicFailure(String title, String message) {
		// 发送失败
		IMDealReceivedMsgAction.dealSendFailMsg(title, message);
	}

	/**
	 * @see connect丢失
	 * @param throwable
	 * @return void(返回类型)
	 */
	@Override
	public void connectLost(Throwable throwable) {
		// 连接丢失
		IMDealReceivedMsgAction.dealConnectLost(throwable);
	}

	/**
	 * @see connect成功
	 * @return void(返回类型)
	 */
	@Override
	public void connectSuccess() {
		// 连接成功
		IMDealReceivedMsgAction.dealConnectSuccess();
	}

}
