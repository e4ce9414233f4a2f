package com.drabevo.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabevo.driver.tool.DensityUtil;

/**
 * A count badge laid over another view. setTargetView puts the target in a FrameLayout (in the
 * target's place in its parent) and adds the badge on top of it.
 */
public class BadgeView extends TextView {

	private boolean mHideOnNull = true;

	public BadgeView(Context context) {
		super(context);
		init();
	}

	private void init() {
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.RIGHT | Gravity.TOP);
			setLayoutParams(layoutParams);
		}
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setPadding(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 1));
		setBackground(9, Color.parseColor("#d3321b"));
		setGravity(Gravity.CENTER);
		setHideOnNull(true);
		setBadgeCount(0);
	}

	/**
	 * Rounded background in the given colour; the radius is in dp.
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		int radius = DensityUtil.dip2px(getContext(), dipRadius);
		float[] radiusArray = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
		ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
		bgDrawable.getPaint().setColor(badgeColor);
		setBackground(bgDrawable);
	}

	/**
	 * When true, the badge is hidden while its text is empty or "0".
	 */
	public void setHideOnNull(boolean hideOnNull) {
		mHideOnNull = hideOnNull;
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Called from the TextView constructor too, before mHideOnNull is initialised; it is
		// false then, so nothing is hidden until init() has run.
		if (mHideOnNull && (text == null || text.toString().equalsIgnoreCase("0"))) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		super.setText(text, type);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins in dp.
	 */
	public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.leftMargin = DensityUtil.dip2px(getContext(), leftDipMargin);
		params.topMargin = DensityUtil.dip2px(getContext(), topDipMargin);
		params.rightMargin = DensityUtil.dip2px(getContext(), rightDipMargin);
		params.bottomMargin = DensityUtil.dip2px(getContext(), bottomDipMargin);
		setLayoutParams(params);
	}

	/**
	 * Shows the badge over target. A target already inside a FrameLayout (for example from an
	 * earlier call) gets the badge added to that FrameLayout; otherwise the target is wrapped in
	 * a new FrameLayout that takes its place and layout params in the parent.
	 */
	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parentContainer = (ViewGroup) target.getParent();
			int groupIndex = parentContainer.indexOfChild(target);
			parentContainer.removeView(target);

			FrameLayout badgeContainer = new FrameLayout(getContext());
			ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
			badgeContainer.setLayoutParams(parentLayoutParams);
			target.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
			badgeContainer.addView(target);
			badgeContainer.addView(this);
		}
	}
}
