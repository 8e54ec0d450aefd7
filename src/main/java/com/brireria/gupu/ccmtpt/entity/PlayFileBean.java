/*
 * Holds one file of an ad's play list as plain fields with getters and setters, and does no
 * checking. HtmlBackgroundUtil reads only type and media: a type of "partner_ad_image" or
 * "partner_ad_video" marks media as the address of a partner ad's info, which it then fetches.
 */
package com.brireria.gupu.ccmtpt.entity;

public class PlayFileBean {

	private int _id;
	private String media;
	private String position;
	private String type;
	/**
	 * The key of the owning ad, kept as a string, unlike the int _id.
	 */
	private String ad_id;
	/**
	 * x, y, width and height are stored as given; nothing here checks their range.
	 */
	private int x;
	private int y;
	private int width;
	private int height;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
