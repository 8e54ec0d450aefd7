/*
 * Envelope of the ad update response: a success flag, a message and the Data1 payload holding the
 * play mode, volume schedule and ads.
 */
package com.brireria.gupu.ccmtpt.entity;

public class AdvertisementBean {

	private boolean success;
	private String msg;
	private Data1 data;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Data1 getData() {
		return data;
	}

	public void setData(Data1 data) {
		this.data = data;
	}
}
