/*
 * Draws a growing circle on its host view after a touch is released inside it, and performs the
 * host's click only once that circle has finished. The host forwards its touches, draws and detach
 * here. onTouchEvent tracks the pressed state and calls start on an in-bounds release. start
 * records the centre and time and schedules clickAfterRipple. draw repaints until the duration has
 * passed. animationRunning is shared by these paths and blocks a second ripple while one runs.
 */
package com.drabevo.driver.View;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drabevo.wcgdriver.lib.R;

/**
 * The ripple of RippleViewImageView and view.RippleViewButton: a translucent circle grows from the
 * touch point (or the centre with rv_centered) over rv_rippleDuration ms, and the click is performed
 * when it ends. Attributes come from the lib's RippleView styleable.
 */
public class Ripple {

	private final View view;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int rippleAlpha = 90;
	private int rippleDuration = 400;
	/**
	 * A delay in ms between redraws, not a count per second: 10 gives a frame about every 10 ms.
	 */
	private int frameRate = 10;
	private boolean centered;

	private boolean animationRunning;
	private long rippleStart;
	private float x, y;

	/**
	 * The ripple stops and the click fires only if the view is still enabled when the time is up;
	 * a view disabled in the meantime gets the ripple but no click.
	 */
	private final Runnable clickAfterRipple = new Runnable() {
		@Override
		public void run() {
			animationRunning = false;
			view.invalidate();
			if (view.isEnabled()) {
				view.performClick();
			}
		}
	};

	public Ripple(View view, AttributeSet attrs) {
		this.view = view;
		TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.RippleView);
		int color = a.getColor(R.styleable.RippleView_rv_color, Color.WHITE);
		rippleAlpha = a.getInteger(R.styleable.RippleView_rv_alpha, rippleAlpha);
		rippleDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, rippleDuration);
		frameRate = a.getInteger(R.styleable.RippleView_rv_framerate, frameRate);
		centered = a.getBoolean(R.styleable.RippleView_rv_centered, centered);
		a.recycle();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// Without this, a view that draws nothing of its own would skip onDraw, and the ripple
		// would never be painted.
		view.setWillNotDraw(false);
	}

	/** Handles a touch of an enabled, clickable view; false leaves it to the view's own handling. */
	public boolean onTouchEvent(MotionEvent event) {
		if (!view.isEnabled() || !view.isClickable()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			view.setPressed(false);
			// A release outside the view's bounds clears the pressed state but starts no ripple,
			// so no click follows.
			if (event.getX() >= 0 && event.getX() <= view.getWidth()
					&& event.getY() >= 0 && event.getY() <= view.getHeight()) {
				start(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			view.setPressed(false);
			break;
		}
		// Every event of an enabled, clickable view is consumed here, so a host that falls back to
		// its own handling only on false never clicks directly; the click comes from
		// clickAfterRipple.
		return true;
	}

	private void start(float touchX, float touchY) {
		if (animationRunning) {
			return;
		}
		x = centered ? view.getWidth() / 2f : touchX;
		y = centered ? view.getHeight() / 2f : touchY;
		animationRunning = true;
		rippleStart = SystemClock.uptimeMillis();
		view.invalidate();
		view.postDelayed(clickAfterRipple, rippleDuration);
	}

	public void draw(Canvas canvas) {
		if (!animationRunning) {
			return;
		}
		float fraction = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) rippleDuration);
		// The radius reaches the farthest corner. In a 200x100 view touched at (50,20) it is
		// hypot(150,80) = 170, so at half the duration the radius is 85 and the alpha is 90 * 0.75
		// = 67.
		float maxRadius = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
		paint.setAlpha((int) (rippleAlpha * (1f - fraction / 2f)));
		canvas.drawCircle(x, y, maxRadius * fraction, paint);
		if (fraction < 1f) {
			view.postInvalidateDelayed(frameRate);
		}
	}

	public void cancel() {
		// Drops a pending click so a detached view is not clicked after it leaves the window.
		view.removeCallbacks(clickAfterRipple);
		animationRunning = false;
	}
}
