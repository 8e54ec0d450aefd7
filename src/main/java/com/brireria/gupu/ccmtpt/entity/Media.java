/*
 * One media file of an ad: URL, slot position and type as text, plus public x, y, width and height
 * for custom layouts.
 */
package com.brireria.gupu.ccmtpt.entity;

public class Media {

	private String url;
	/**
	 * A number as text; the stored copy is parsed in screenFor, and the highest position plus one
	 * gives the slot count.
	 */
	private String position;
	private String type;
	public int x, y, width, height;// 自定义屏幕中的位置和大小

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
}
