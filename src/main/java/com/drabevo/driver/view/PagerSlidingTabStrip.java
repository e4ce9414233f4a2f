/*
 * Shows a horizontal, scrollable row of tab labels built from a ViewPager adapter's page titles,
 * with an underline under the current tab. setViewPager must run after the pager has its adapter.
 * It registers the page listener, rebuilds the tabs and colours them. While the pager scrolls, the
 * listener stores the page and fraction, scrolls the strip to follow and redraws. onDraw then
 * blends the underline between the current and the next tab, and on page selection the tab colours
 * and selected states are refreshed.
 */
package com.drabevo.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;

/**
 * Scrollable row of tabs, one per page title of a ViewPager's adapter. Tapping a tab selects its
 * page; the selected tab is coloured and underlined, and the underline follows the pager while
 * it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_COLOR = Color.parseColor("#07AAF7");
	private static final int TEXT_COLOR = Color.parseColor("#666666");

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int tabPadding;

	private ViewPager pager;
	/**
	 * The page at the pager's left edge and how far, from 0 to 1, it has moved towards the next
	 * one; onDraw reads both to place the underline.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * The settled page; only updateTabStyles reads it, so tab colours change on selection and not
	 * during a drag.
	 */
	private int selectedPosition;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Guards getChildAt when the pager reports a page without a matching tab.
			if (position < tabsContainer.getChildCount()) {
				// The pixel offset is the fraction times the current tab's width, e.g. 0.5 over a
				// 120 px tab scrolls 60 px past its left edge.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width when the tabs together are narrower.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// The 2 dp line height and 12 dp tab padding are converted to pixels once for the screen
		// density.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		indicatorPaint.setColor(INDICATOR_COLOR);
	}

	/**
	 * Builds the tabs from pager's adapter (which must be set) and follows the pager from now on.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		// No partial offset at the start, so the underline sits fully under the current page's
		// tab.
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0;

		// Drops the tabs of any earlier call before rebuilding from the adapter.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		FontTextView tab = new FontTextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the captured position, so each tab selects its own page; the pager's
				// listener then restyles the tabs.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			FontTextView tab = (FontTextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? INDICATOR_COLOR : TEXT_COLOR);
			tab.setSelected(i == selectedPosition);
		}
	}

	private void scrollToChild(int position, int offset) {
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Keep the tab in view with the previous one partly visible.
		if (position > 0 || offset > 0) {
			// Four paddings is 48 dp; the first tab at rest is not shifted, and
			// HorizontalScrollView.scrollTo clamps a negative result to 0.
			newScrollX -= tabPadding * 4;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing to underline before tabs exist or when the position is past the last tab.
		if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Slide the line towards the next tab while the pager is between pages.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend by the offset: at 0.25, with the current tab's left at 0 and the next
			// tab's at 100, left = 0.25*100 + 0.75*0 = 25.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		// The line fills the bottom indicatorHeight pixels and is drawn in content coordinates, so
		// it moves with the scrolled tabs.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
