/*
 * A VideoView whose measured size is the space its parent allows, so the video fills that area
 * instead of keeping its aspect ratio.
 */
package com.brireria.gupu.ccmtpt.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满所给区域的视频控件（不按视频比例缩放）
 */
public class FullVideoView extends VideoView {

	public FullVideoView(Context context) {
		super(context);
	}

	public FullVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a wanted size of 0, getDefaultSize gives the spec's size for EXACTLY and AT_MOST
		// and 0 for UNSPECIFIED, so in an unbounded parent the view measures 0.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
