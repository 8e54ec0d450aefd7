/*
 * Payload of an ad update: end_time, time, start_time and qr_img, in the same order as the
 * play_mode columns, plus the volume schedule and the ad list. MainActivity.startalarm later reads
 * the stored start and end times and needs a two-digit hour and a colon in each.
 */
package com.brireria.gupu.ccmtpt.entity;

import java.util.List;

public class Data1 {

	private String end_time;
	private String time;
	private String start_time;
	private String qr_img;
	private List<VolumeData> volume_data;
	private List<AdBean> ad;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getQr_img() {
		return qr_img;
	}

	public void setQr_img(String qr_img) {
		this.qr_img = qr_img;
	}

	public List<VolumeData> getVolume_data() {
		return volume_data;
	}

	public void setVolume_data(List<VolumeData> volume_data) {
		this.volume_data = volume_data;
	}

	public List<AdBean> getAd() {
		return ad;
	}

	public void setAd(List<AdBean> ad) {
		this.ad = ad;
	}
}
