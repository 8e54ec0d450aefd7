/*
 * One screenshot record from the imgdevice table: local id, theme and ad ids, the time text sj and
 * the image file name. The table's scbz column has no field here.
 */
package com.brireria.gupu.ccmtpt.entity;

public class AdImageRecordBean {

	private int id;
	private String theme_id;
	private String ad_id;
	private String sj;
	private String filename;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
