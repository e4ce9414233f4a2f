/*
 * Draws a ring gauge made of a background circle, a filled inner disk, an optional center bitmap,
 * a total value with its hint, a progress arc, and a bitmap with a value and hint on each side.
 * Callers supply geometry through setCenter and figures through setData. onMeasure derives the
 * height from that geometry, so setCenter must run before layout or the center and radius stay
 * zero. setProgress clamps to max and requests a redraw, while the other setters only store values
 * that take effect at the next draw. Styling defaults come from the RoundProgressBar styleable
 * attributes read in the constructor.
 */
package com.drabevo.driver.now.wallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.drabevo.driver.main.R;

public class RoundProgressBar extends View {

	/**
	 * Centerpaint is reused for the outer ring, the center text and the progress arc, so its
	 * stroke width, color and style are reset before each of those draws.
	 */
	private Paint Centerpaint = new Paint();
	private Paint Sidepaint = new Paint();
	private Paint CenterhintPaint = new Paint();
	
	String totalHint,leftHint,rightHint;
	/**
	 * Y and radius are set only through setCenter; X is recomputed as half the view width on every
	 * draw.
	 */
	int mWidth,mHeight,radius,Y,X,centerBitmap;
	private double leftData;
	double rightData;
	
	public double total;

	private int roundColor;
	private int roundProgressColor;
	private int CentertextColor;
	private int progress;
	private float CentertextSize;
	private float roundWidth;

	private int max;
	private int style,centerColor,SidetextColor;

	private boolean textIsDisplayable;
	private float CenterhintTextSize,SidetextSize;

	/**
	 * Values of style: STROKE draws an arc along the ring and allows the center text, FILL draws a
	 * pie wedge and hides that text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// Attributes are read by index into the styleable array; indices 0, 3 and 4 each feed more
		// than one field, so those fields differ only when the attribute is unset and their own
		// defaults apply.
		roundColor = mTypedArray.getColor(0, 0xFFFF0000);
		centerColor = mTypedArray.getColor(0, getResources().getColor(R.color.colorWhite));
		roundProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
		CentertextColor = mTypedArray.getColor(3,getResources().getColor(R.color.MainGray));
		SidetextColor = mTypedArray.getColor(3,getResources().getColor(R.color.colorWhite));
		CentertextSize = mTypedArray.getDimension(4, 55);
		CenterhintTextSize = mTypedArray.getDimension(4, 44);
		SidetextSize = mTypedArray.getDimension(4, 38);
		// roundWidth defaults to 0, which Paint draws as a hairline stroke.
		roundWidth = mTypedArray.getDimension(2, 0);
		max = mTypedArray.getInteger(5, 100);
		textIsDisplayable = mTypedArray.getBoolean(6, true);
		style = mTypedArray.getInt(7, 0);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		X = getWidth() / 2;

		Centerpaint.setColor(roundColor);
		Centerpaint.setStyle(Paint.Style.STROKE);
		Centerpaint.setStrokeWidth(roundWidth);
		Centerpaint.setAntiAlias(true);
		
		Bitmap left =BitmapFactory.decodeResource(this.getResources(), R.drawable.wdqb_x);
		
		// The outer ring is drawn first, so the inner disk, texts and progress arc all land on top
		// of it.
		canvas.drawCircle(X, Y, radius, Centerpaint);
		
		Centerpaint.setStrokeWidth(0);
		Centerpaint.setColor(CentertextColor);
		Centerpaint.setTextSize(CentertextSize);
		Centerpaint.setTypeface(Typeface.DEFAULT_BOLD);

		CenterhintPaint.setStrokeWidth(0);
		CenterhintPaint.setColor(CentertextColor);
		CenterhintPaint.setTextSize(CenterhintTextSize);
		CenterhintPaint.setTypeface(Typeface.DEFAULT);
		
		Sidepaint.setStrokeWidth(0);
		Sidepaint.setColor(SidetextColor);
		Sidepaint.setTextSize(SidetextSize);
		Sidepaint.setStyle(Paint.Style.FILL);
		Sidepaint.setTypeface(Typeface.DEFAULT);
		// The inner disk is filled with the side text color and is 10 px smaller in radius than
		// the ring.
		canvas.drawCircle(X, Y, radius - 10, Sidepaint);
		
		if ( centerBitmap != 0 ) {
			Bitmap center =BitmapFactory.decodeResource(this.getResources(), centerBitmap);
			canvas.drawBitmap(center, X - center.getWidth()/2, Y - center.getHeight()/2,Centerpaint);
		}
		
		float textWidth = Centerpaint.measureText(String.valueOf(total));
		float TotalHintWidth = CenterhintPaint.measureText(String.valueOf(totalHint));
		// Center text is drawn only when text is enabled, totalHint is non-empty and style is
		// STROKE.
		if ( !textIsDisplayable || TextUtils.isEmpty(totalHint) || style != STROKE ) {
			
		}else {
			int total_X;
			String centerM;
			// If the total fits inside the circle it is centered; otherwise it starts 23 px inside
			// the left edge and is ellipsized to 1.5 × radius − 23 px, e.g. radius 80 gives a 97
			// px budget.
			if ( radius > textWidth/2 ) {
				centerM = String.valueOf(total);
				total_X = (int) (X - textWidth / 2);
			} else {
				total_X = X - radius + 23 ;
				CharSequence whatAboutThis = TextUtils.ellipsize(String.valueOf(total), new TextPaint(Centerpaint), radius + radius / 2 - 23, TextUtils.TruncateAt.END);
				centerM =  whatAboutThis.toString();
			}
			// The total sits a quarter of its text size above Y, and the hint sits one hint text
			// size below Y.
			canvas.drawText(centerM, total_X, Y - CentertextSize / 4, Centerpaint);
			canvas.drawText(String.valueOf(totalHint), X - TotalHintWidth / 2, Y + CenterhintTextSize, CenterhintPaint);
		} 
		
		float leftWidth = Centerpaint.measureText(String.valueOf(leftData));
		// The left bitmap sits just outside the ring with its top at Y; its value and hint are
		// centered on the bitmap's horizontal center, one below the other.
		canvas.drawBitmap(left, X - radius - left.getWidth(), Y,Centerpaint);
		int leftDataCentre = X - radius - left.getWidth() / 2;
		canvas.drawText(String.valueOf(leftData), leftDataCentre - leftWidth / 2 , Y + left.getHeight() / 2 + 10, Sidepaint);
		canvas.drawText(String.valueOf(leftHint), leftDataCentre - leftWidth / 2 , Y + left.getHeight() * 2 - 10 , Sidepaint);
		
		// 画圆弧 ，画圆环的进度
		Centerpaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		Centerpaint.setColor(roundProgressColor); // 设置进度的颜色
		RectF oval = new RectF(X - radius, Y - radius, X
				+ radius, Y + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case STROKE: {
			Centerpaint.setStyle(Paint.Style.STROKE);
			// Start and sweep both scale with progress in integer math, so the arc grows evenly
			// around the 3 o'clock point: progress 25 of max 100 gives start −45 and sweep 90
			// degrees, covering −45 to +45.
			canvas.drawArc(oval, (-180 * progress / max), 360 * progress / max, false, Centerpaint); // 根据进度画圆弧
			break;
		}
		case FILL: {
			Centerpaint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, -60, 360 * progress / max, true, Centerpaint); // 根据进度画扇形
			break;
		}
		default:
			break;
		}
		
		Bitmap right =BitmapFactory.decodeResource(this.getResources(), R.drawable.wdqb_xt);     
		canvas.drawBitmap(right, X+ radius, Y,Centerpaint);
		// The right-hand text starts three ring widths past the ring edge instead of being
		// centered, e.g. radius 100 and roundWidth 6 put it 118 px right of X.
		int  rightCentre = (int) (X + radius + roundWidth * 3);
		canvas.drawText(String.valueOf(rightData), rightCentre  , Y + right.getHeight() / 2 + 10, Sidepaint);
		canvas.drawText(String.valueOf(rightHint), rightCentre  , Y + right.getHeight() * 2 - 10 , Sidepaint);
		
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, e.g. 130 with max 100 stores 100, so the following check
		// always passes.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// postInvalidate allows this call from outside the UI thread; the other setters do not
			// trigger a redraw.
			postInvalidate();
		}

	}
	
	/**
	 * Call this before measurement, because onMeasure takes its height from Y + radius and onDraw
	 * positions every shape from both.
	 */
	public void setCenter( int Y , int radius ) {
		this.Y = Y;
		this.radius = radius;
	}
	
	/**
	 * This overload leaves total and totalHint unchanged.
	 */
	public void setData( double left , String leftHint ,double right , String rightHint ) {
		this.leftData = left;
		this.leftHint = leftHint;
		this.rightData = right;
		this.rightHint = rightHint;
	}
	
	public void setData(double total , double left , String totalHint , String leftHint ,double right , String rightHint ) {
		this.total = total;
		this.leftData = left;
		this.totalHint = totalHint;
		this.leftHint = leftHint;
		this.rightData = right;
		this.rightHint = rightHint;
	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return CentertextColor;
	}

	public void setTextColor(int textColor) {
		this.CentertextColor = textColor;
	}

	public float getTextSize() {
		return CentertextSize;
	}

	public void setTextSize(float textSize) {
		this.CentertextSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public float getCenterhintTextSize() {
		return CenterhintTextSize;
	}

	public void setCenterhintTextSize( float centerhintTextSize ) {
		CenterhintTextSize = centerhintTextSize;
	}

	public float getSidetextSize() {
		return SidetextSize;
	}

	public void setSidetextSize( float sidetextSize ) {
		SidetextSize = sidetextSize;
	}
	
	public void setCenterBitmap( int centerBitmap ) {
		this.centerBitmap = centerBitmap;
	}
	
	public int getCenterBitmap() {
		return centerBitmap;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);  
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);  
        // The width always takes the offered size; unless the height is given EXACTLY, it becomes
        // Y + radius + 20, e.g. Y 200 and radius 150 give 370 px.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {  
        	mWidth = widthSize;  
        	mHeight = Y + radius + 20;  
        } else {
        	mWidth = widthSize;
        	mHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : Y + radius + 20;
        }
        setMeasuredDimension(mWidth, mHeight);  
	}
	

}
