/*
 * Draws a column of 27 index labels, A to Z then #, each in an equal slice of the view's height,
 * and highlights the touched one. dispatchTouchEvent maps the finger's y to a slice. On each
 * change of slice it notifies the listener, shows the letter in the optional overlay TextView and
 * redraws. Lifting or cancelling clears the highlight and hides the overlay.
 */
package com.drabevo.driver.view.grouplistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index bar beside the driver list. Touching or sliding over it reports the
 * letter under the finger once per change and shows it in the overlay TextView until the finger
 * lifts.
 */
public class SideBarView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/**
	 * Index of the highlighted letter, or -1 while nothing is touched; comparing against it keeps
	 * the same letter from being reported twice in a row.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The overlay that shows the touched letter; it is hidden while nothing is touched.
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#07AAF7") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// Centres the glyph vertically in its slice: ascent is negative, so the slice height
			// minus ascent minus descent, halved, gives the baseline.
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: y = 100 on a 270 px bar gives 100/270*27 = 10, the letter K; y past the bottom
		// gives 27 or more, which the range check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Resetting to -1 lets the next touch report even the letter it last reported.
			choose = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// A light grey tint shows while the bar is being touched.
			setBackgroundColor(Color.parseColor("#22000000"));
			if (index != choose && index >= 0 && index < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
				choose = index;
				invalidate();
			}
			break;
		}
		// Consumes every event, so the bar keeps receiving the move and up events of the gesture.
		return true;
	}
}
