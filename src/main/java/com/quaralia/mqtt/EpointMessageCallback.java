/*
 * Receiver for controller events; EpointMqttController calls these from its Paho callbacks,
 * passing the topic as title and the UTF-8 text as message.
 */
package com.quaralia.mqtt;

/**
 * MQTT事件回调：消息到达、发布成功/失败、连接丢失/成功
 */
public interface EpointMessageCallback {

	void messageArrived(String title, String message);

	void messagePublicSuccess(String title, String message);

	void messagePublicFailure(String title, String message);

	void connectLost(Throwable throwable);

	void connectSuccess();
}
