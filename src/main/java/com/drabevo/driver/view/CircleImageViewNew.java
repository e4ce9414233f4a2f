package com.drabevo.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Round image view (avatars): whatever drawable it holds is clipped to the largest circle that
 * fits the view.
 */
public class CircleImageViewNew extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads url into this view through xUtils. The current image stays while loading and when
	 * loading fails.
	 */
	public void setImageUrl(String url) {
		ImageOptions options = new ImageOptions.Builder().setLoadingDrawable(getDrawable())
				.setFailureDrawable(getDrawable()).setUseMemCache(true).build();
		x.image().bind(this, url, options);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		clipPath.reset();
		clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
