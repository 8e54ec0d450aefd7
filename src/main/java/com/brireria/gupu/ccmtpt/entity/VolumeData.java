/*
 * Plain holder pairing a time string with a volume string, both kept as text without parsing.
 */
package com.brireria.gupu.ccmtpt.entity;

public class VolumeData {

	private String time;
	private String volume;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
}
