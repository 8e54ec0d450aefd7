/*
 * Draws its own text instead of TextView's. init copies the text and colour and measures the text
 * once. startScroll and stopScroll switch the motion on and off. While started, onDraw draws the
 * text at an offset that grows by 2 px each frame. init must be called after the text is set;
 * until then normal TextView drawing is used.
 */
package com.brireria.gupu.ccmtpt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that runs from right to left while started.
 */
public class AutoScrollTextView2 extends TextView {

	public boolean isStarting = false;
	private float step = 0f;
	private float textLength = 0f;
	private String text = "";
	private Paint paint;

	public AutoScrollTextView2(Context context) {
		super(context);
	}

	public AutoScrollTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText().toString();
		textLength = paint.measureText(text);
		step = 0f;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		// Centres the baseline: ascent is negative, so height minus ascent minus descent, halved,
		// places the glyphs midway.
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		canvas.drawText(text, getWidth() - step, y, paint);
		if (!isStarting) {
			return;
		}
		step += 2;
		// Wraps once the text has fully left the left edge: with a width of 500 and a text 300
		// long, step resets after passing 800.
		if (step > getWidth() + textLength) {
			step = 0f;
		}
		// Calling invalidate inside onDraw requests the next frame, so scrolling runs at the
		// display's frame rate.
		invalidate();
	}
}
