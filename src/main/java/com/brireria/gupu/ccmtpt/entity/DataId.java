/*
 * Registration data returned by the server: the client id and the push and download type settings,
 * all as plain strings.
 */
package com.brireria.gupu.ccmtpt.entity;

public class DataId {

	private String client_id;
	private String push_type;
	private String download_type;

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getPush_type() {
		return push_type;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}

	public String getDownload_type() {
		return download_type;
	}

	public void setDownload_type(String download_type) {
		this.download_type = download_type;
	}
}
