package com.drabevo.driver.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.drabevo.wcgdriver.lib.R;

/**
 * ImageView with a ripple on touch: a translucent circle grows from the touch point (or the
 * centre with rv_centered) over rv_rippleDuration ms, and the click is performed when it ends.
 * Attributes come from the lib's RippleView styleable.
 */
public class RippleViewImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int rippleAlpha = 90;
	private int rippleDuration = 400;
	private int frameRate = 10;
	private boolean centered;

	private boolean animationRunning;
	private long rippleStart;
	private float x, y;

	private final Runnable clickAfterRipple = new Runnable() {
		@Override
		public void run() {
			animationRunning = false;
			invalidate();
			if (isEnabled()) {
				performClick();
			}
		}
	};

	public RippleViewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
		int color = a.getColor(R.styleable.RippleView_rv_color, Color.WHITE);
		rippleAlpha = a.getInteger(R.styleable.RippleView_rv_alpha, rippleAlpha);
		rippleDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, rippleDuration);
		frameRate = a.getInteger(R.styleable.RippleView_rv_framerate, frameRate);
		centered = a.getBoolean(R.styleable.RippleView_rv_centered, centered);
		a.recycle();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		setWillNotDraw(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !isClickable()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (event.getX() >= 0 && event.getX() <= getWidth()
					&& event.getY() >= 0 && event.getY() <= getHeight()) {
				startRipple(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			break;
		}
		return true;
	}

	private void startRipple(float touchX, float touchY) {
		if (animationRunning) {
			return;
		}
		x = centered ? getWidth() / 2f : touchX;
		y = centered ? getHeight() / 2f : touchY;
		animationRunning = true;
		rippleStart = SystemClock.uptimeMillis();
		invalidate();
		postDelayed(clickAfterRipple, rippleDuration);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!animationRunning) {
			return;
		}
		float fraction = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) rippleDuration);
		float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
		paint.setAlpha((int) (rippleAlpha * (1f - fraction / 2f)));
		canvas.drawCircle(x, y, maxRadius * fraction, paint);
		if (fraction < 1f) {
			postInvalidateDelayed(frameRate);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(clickAfterRipple);
		animationRunning = false;
		super.onDetachedFromWindow();
	}
}
