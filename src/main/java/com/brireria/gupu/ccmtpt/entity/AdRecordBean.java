/*
 * One play record from the bfdevice table: local id, theme and ad ids, and the text columns kssj,
 * jssj, jd, wd and dz. The table's scbz column has no field here, and every value except id is
 * text.
 */
package com.brireria.gupu.ccmtpt.entity;

public class AdRecordBean {

	/**
	 * The table's autoincrement key, local to this device and separate from ad_id.
	 */
	private int id;
	private String theme_id;
	private String ad_id;
	private String kssj;
	private String jssj;
	private String jd;
	private String wd;
	private String dz;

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

	public String getKssj() {
		return kssj;
	}

	public void setKssj(String kssj) {
		this.kssj = kssj;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}
}
