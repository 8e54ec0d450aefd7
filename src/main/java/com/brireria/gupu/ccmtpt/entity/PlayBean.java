/*
 * One row of the local play table and the unit MainActivity steps through: playNext uses ad_id to
 * load files and write play records, text for the scroll bar, theme_id for the record and time for
 * the delay before the next ad.
 */
package com.brireria.gupu.ccmtpt.entity;

public class PlayBean {

	/**
	 * The play table's autoincrement key, not the server's ad id.
	 */
	private int id;
	private String theme_id;
	private String text;
	/**
	 * Seconds as text: "15" means the next ad is scheduled after 15000 ms, and non-numeric text
	 * throws when the ad plays.
	 */
	private String time;
	private String ad_id;
	private String sex;
	private String start_time;
	private String end_time;
	/**
	 * An int here, while AdBean carries play_number as text.
	 */
	private int play_number;
	private String client_ad_id;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getPlay_number() {
		return play_number;
	}

	public void setPlay_number(int play_number) {
		this.play_number = play_number;
	}

	public String getClient_ad_id() {
		return client_ad_id;
	}

	public void setClient_ad_id(String client_ad_id) {
		this.client_ad_id = client_ad_id;
	}
}
