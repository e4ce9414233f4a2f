/*
 * Plays a GIF from a raw resource by redrawing itself without pause. setMovieResource decodes the
 * stream into a Movie and resets the start time. onMeasure sizes the view to the movie, and onDraw
 * picks the frame from the time elapsed since the first draw, then asks for the next draw.
 */
package com.drabevo.driver.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF动画的View（android.graphics.Movie）
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;

	public GifView(Context context) {
		super(context);
		init();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Movie draws only in software.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的GIF（raw资源）
	 */
	public void setMovieResource(int resId) {
		InputStream is = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			// resolveSize takes the movie's own size unless the parent's exact or at-most limit
			// overrides it.
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// A movieStart of 0 means the movie has not been drawn yet. setMovieResource resets it, so
		// a new GIF starts from its first frame.
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		// Some GIFs report a duration of 0. Using 1000 avoids a modulo by zero.
		if (duration <= 0) {
			duration = 1000;
		}
		// The modulo loops the animation: 2500ms elapsed on a 1000ms movie shows the frame at
		// 500ms.
		movie.setTime((int) ((now - movieStart) % duration));
		// Centred in the view.
		float left = (getWidth() - movie.width()) / 2f;
		float top = (getHeight() - movie.height()) / 2f;
		movie.draw(canvas, left, top);
		// Invalidating after every draw keeps frames coming for as long as the view is drawn.
		invalidate();
	}
}
