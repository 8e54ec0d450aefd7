/*
 * Registration response: a success flag plus the DataId payload.
 */
package com.brireria.gupu.ccmtpt.entity;

public class Msg {

	private boolean success;
	private DataId data;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public DataId getData() {
		return data;
	}

	public void setData(DataId data) {
		this.data = data;
	}
}
