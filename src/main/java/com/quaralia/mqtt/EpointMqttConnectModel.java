/*
 * Value holder passed to EpointMqttController.connectAsyManual; topics and qos are given to
 * subscribe together, so they need one QoS per topic.
 */
package com.quaralia.mqtt;

/**
 * 连接参数：订阅主题及其QoS、心跳间隔(秒)、连接超时(秒)、是否清除会话
 */
public class EpointMqttConnectModel {

	public String[] topics;

	public int[] qos;

	public int keepAliveInterval;

	public int connectionTimeout;

	public boolean cleanSession;

	public EpointMqttConnectModel(String[] topics, int[] qos, int keepAliveInterval, int connectionTimeout,
			boolean cleanSession) {
		this.topics = topics;
		this.qos = qos;
		this.keepAliveInterval = keepAliveInterval;
		this.connectionTimeout = connectionTimeout;
		this.cleanSession = cleanSession;
	}
}
