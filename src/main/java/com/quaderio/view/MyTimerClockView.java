/*
 * Draws an analog clock from four optional drawables read once from XML attributes. Each drawable
 * is turned about the view centre by an angle worked out from the current time. A self-reposting
 * runnable invalidates the view while it is attached, so onDraw reads the time afresh on each
 * pass.
 */
package com.quaderio.view;

import java.util.Calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaderio.R;
import com.quaderio.util.Consts;

/**
 * Analog clock face of the floating analog clock. The dial and the hands are the drawables given
 * by the skin's XML attributes; each is scaled to the whole view and turned about its centre. It
 * redraws every second while it is attached to a window.
 */
public class MyTimerClockView extends View {

	private Drawable dial, handHour, handMinute, handSecond;
	private boolean isWithSec = true;

	/**
	 * Reposts itself after Consts.DELAY_TIME, so the loop runs until onDetachedFromWindow removes
	 * it.
	 */
	private Runnable tick = new Runnable() {
		public void run() {
			invalidate();
			postDelayed(this, Consts.DELAY_TIME);
		}
	};

	public MyTimerClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTimerClockView);
		dial = a.getDrawable(R.styleable.MyTimerClockView_dial);
		handHour = a.getDrawable(R.styleable.MyTimerClockView_handHour);
		handMinute = a.getDrawable(R.styleable.MyTimerClockView_handMinute);
		handSecond = a.getDrawable(R.styleable.MyTimerClockView_handSecond);
		a.recycle();
	}

	public void setWithSec(boolean isWithSec) {
		this.isWithSec = isWithSec;
		// Redraws at once rather than waiting for the next tick.
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(tick);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		int sec = now.get(Calendar.SECOND);
		float min = now.get(Calendar.MINUTE) + sec / 60f;
		// Calendar.HOUR runs 0 to 11, and the fractions let hands sit between marks. At 10:08:30,
		// min = 8.5 and hour ≈ 10.1417, so the hour hand turns 304.25°, the minute hand 51° and
		// the seconds hand 180°.
		float hour = now.get(Calendar.HOUR) + min / 60f;
		drawTurned(canvas, dial, 0);
		drawTurned(canvas, handHour, hour * 30);
		drawTurned(canvas, handMinute, min * 6);
		if (isWithSec)
			drawTurned(canvas, handSecond, sec * 6);
	}

	private void drawTurned(Canvas canvas, Drawable drawable, float degrees) {
		if (drawable == null)
			return;
		// save and restore keep each rotation from carrying over to the next drawable.
		canvas.save();
		canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		canvas.restore();
	}
}
