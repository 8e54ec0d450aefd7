/*
 * Built by HtmlBackgroundUtil.getImage, only once its bitmap decoded, then queued in
 * playPartnetImageList.
 */
package com.brireria.gupu.ccmtpt.model;

import android.graphics.Bitmap;

/**
 * A partner image ad fetched ahead: its play time in seconds and its picture.
 */
public class PartnetImageModel {

	public int ImageTime;

	public Bitmap bitmap;

}
