package com.drabevo.driver.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * ViewPager with a selectable page transition. The adapter registers each page view with
 * setObjectForPosition, keyed by its position, for transitions that move the pages around the
 * current one.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/**
		 * The plain pager slide: the pages are not transformed.
		 */
		Standard
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}
}
