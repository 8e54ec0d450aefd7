/*
 * Built by HtmlBackgroundUtil.getVideo and queued in playPartnetVideoList.
 */
package com.brireria.gupu.ccmtpt.model;

/**
 * A partner video ad fetched ahead: its play time in seconds and the path of its downloaded file.
 */
public class PartnerVideoModel {

	public int VideoTime;

	public String VideoLocalUrl;

}
