package com.drabevo.driver.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView with a ripple on touch (see Ripple); the click is performed when the ripple ends.
 */
public class RippleViewImageView extends ImageView {

	private final Ripple ripple;

	public RippleViewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ripple = new Ripple(this, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return ripple.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ripple.draw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		ripple.cancel();
		super.onDetachedFromWindow();
	}
}
