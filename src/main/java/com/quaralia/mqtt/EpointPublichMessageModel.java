/*
 * Topic and text for publicMessageAsy; qos starts at 1 and can be changed before publishing.
 */
package com.quaralia.mqtt;

/**
 * 待发布的消息：主题与文本内容，以QoS 1发布
 */
public class EpointPublichMessageModel {

	public String topic;

	public String message;

	public int qos = 1;

	public EpointPublichMessageModel(String topic, String message) {
		this.topic = topic;
		this.message = message;
	}
}
