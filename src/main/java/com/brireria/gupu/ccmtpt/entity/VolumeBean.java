/*
 * Plain holder of a volume setting: an id, a time string and a volumes string, stored and returned
 * as set with no parsing.
 */
package com.brireria.gupu.ccmtpt.entity;

public class VolumeBean {

	private int id;
	private String time;
	private String volumes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVolumes() {
		return volumes;
	}

	public void setVolumes(String volumes) {
		this.volumes = volumes;
	}
}
