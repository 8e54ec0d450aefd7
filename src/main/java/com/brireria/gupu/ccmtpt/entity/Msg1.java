/*
 * App update response: a success flag, a version string and the URL of the package to download.
 */
package com.brireria.gupu.ccmtpt.entity;

public class Msg1 {

	private boolean success;
	private String app_version;
	private String app_url;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
}
