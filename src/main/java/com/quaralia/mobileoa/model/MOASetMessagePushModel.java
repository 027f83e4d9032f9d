/*
 * Bean holding four on/off push-notification preferences behind plain getters and setters. Each
 * flag starts false, the Java default for boolean fields, until its setter is called. The class
 * does not read or persist the values itself.
 */
package com.quaralia.mobileoa.model;

/**
 * 消息推送设置实体
 */
public class MOASetMessagePushModel {

	private boolean notifhyEnable;

	private boolean soundEnable;

	private boolean vibaEnable;

	private boolean microBackEnable;

	public boolean isNotifhyEnable() {
		return notifhyEnable;
	}

	public void setNotifhyEnable(boolean notifhyEnable) {
		this.notifhyEnable = notifhyEnable;
	}

	public boolean isSoundEnable() {
		return soundEnable;
	}

	public void setSoundEnable(boolean soundEnable) {
		this.soundEnable = soundEnable;
	}

	public boolean isVibaEnable() {
		return vibaEnable;
	}

	public void setVibaEnable(boolean vibaEnable) {
		this.vibaEnable = vibaEnable;
	}

	public boolean isMicroBackEnable() {
		return microBackEnable;
	}

	public void setMicroBackEnable(boolean microBackEnable) {
		this.microBackEnable = microBackEnable;
	}
}
