/*
 * A command from the server: an identifier, a command type and its detail text, held as plain
 * strings.
 */
package com.brireria.gupu.ccmtpt.entity;

public class AdCmd {

	private String uuid;
	private String type;
	private String detail;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
