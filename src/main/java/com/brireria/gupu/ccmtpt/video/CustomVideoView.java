/*
 * Adds nothing to FullVideoView except two constructors, so it also measures to the size its
 * parent allows.
 */
package com.brireria.gupu.ccmtpt.video;

import android.content.Context;
import android.util.AttributeSet;

import com.brireria.gupu.ccmtpt.extend.FullVideoView;

/**
 * 铺满父布局的视频控件（不按视频比例缩放）
 */
public class CustomVideoView extends FullVideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
