/*
 * Builds one single-line text tab per adapter page inside a horizontal LinearLayout and draws a
 * filled indicator bar along the bottom edge under the current tab. setViewPager must be called
 * first. It installs the inner PageListener on the pager and calls notifyDataSetChanged, which
 * reads the adapter's count and titles to rebuild the tabs. As the pager scrolls, PageListener
 * records currentPosition and currentPositionOffset, scrolls the strip through scrollToChild and
 * invalidates the view. onDraw then places the bar between the current tab and the next one, and
 * every event is passed on to delegatePageListener.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import unnamed.TabClickListener;
import unnamed.TabStripLayoutListener;

/**
 * Tab strip over an androidx ViewPager (the app's copy of astuetz' PagerSlidingTabStrip): one text
 * tab per page title and an indicator line under the current tab that follows the scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * The only child of this scroll view; the child index of each tab equals its page index.
	 */
	public final LinearLayout tabsContainer;
	public final PageListener pageListener = new PageListener();
	/**
	 * Receives every pager event after the strip has handled it, because the pager's own listener
	 * slot is taken by pageListener.
	 */
	public ViewPager.OnPageChangeListener delegatePageListener;
	public ViewPager pager;
	public int tabCount;
	public int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
	 * onPageScrolled.
	 */
	public float currentPositionOffset;
	/**
	 * Last x passed to scrollTo, so repeated callbacks with the same target skip the scroll call.
	 */
	public int lastScrollX;
	public int indicatorColor = 0xFF666666;
	public int indicatorHeight;
	public int scrollOffset;
	public int tabPadding;
	public final Paint rectPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the container to the strip's width when the tabs are narrower, so the weighted
		// tabs share the full width.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; clearing the flag lets the indicator be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		// dp converts to pixels: at density 2.0 these give 6, 104 and 48 px.
		indicatorHeight = dp(3);
		scrollOffset = dp(52);
		tabPadding = dp(24);
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(int v) {
		// The cast truncates: 3 dp at density 1.5 is 4.5, which becomes 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The adapter is required because notifyDataSetChanged reads its count and page titles.
		if (pager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		// The pager's single-listener setter is used, so the strip takes that slot and outside
		// listeners must go through setOnPageChangeListener here instead.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		// Clears the old tabs so that a repeated call rebuilds the strip rather than appending to
		// it.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			// Each tab's click handler is built with this strip and the tab's index.
			tab.setOnClickListener(new TabClickListener(this, i));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Zero width with weight 1 makes the LinearLayout split the width evenly among the
			// tabs.
			tabsContainer.addView(tab, i, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		final ViewTreeObserver observer = getViewTreeObserver();
		// Tab positions are known only after layout, so work that needs them waits for a global
		// layout listener, which is handed the observer it is registered on.
		observer.addOnGlobalLayoutListener(new TabStripLayoutListener(this, observer));
	}

	/** Marks the tab at newPosition selected and the one at oldPosition not. */
	public void updateTabSelection(int oldPosition, int newPosition) {
		// getChildAt returns null for an index out of range, so either position may be invalid
		// without failing.
		final View oldTab = tabsContainer.getChildAt(oldPosition);
		if (oldTab != null)
			oldTab.setSelected(false);
		final View newTab = tabsContainer.getChildAt(newPosition);
		if (newTab != null)
			newTab.setSelected(true);
	}

	public void scrollToChild(int position, int offset) {
		if (tabCount == 0)
			return;
		final View tab = tabsContainer.getChildAt(position);
		if (tab == null)
			return;
		// The tab stays scrollOffset px in from the left edge. For example, with tab left 400,
		// offset 0 and scrollOffset 104, the target is 296. Position 0 with offset 0 is not
		// shifted, so the first tab sits at the edge.
		int newScrollX = tab.getLeft() + offset;
		if (position > 0 || offset > 0)
			newScrollX -= scrollOffset;
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or when there are no tabs.
		if (isInEditMode() || tabCount == 0)
			return;
		final int height = getHeight();
		rectPaint.setColor(indicatorColor);
		// the line sits under the current tab and moves toward the next one while scrolling
		final View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null)
			return;
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Linear blend toward the next tab. With offset 0.25, current tab 0–200 and next tab
		// 200–400, the bar spans 50–250. The last tab has no next tab, so it is skipped.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			final View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// The bar occupies the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	public final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			final View tab = tabsContainer.getChildAt(position);
			if (tab != null)
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			invalidate();
			if (delegatePageListener != null)
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once scrolling stops, the strip snaps to the current item with no offset, dropping
			// any leftover partial scroll.
			if (state == ViewPager.SCROLL_STATE_IDLE)
				scrollToChild(pager.getCurrentItem(), 0);
			if (delegatePageListener != null)
				delegatePageListener.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageSelected(int position) {
			// currentPosition, as last set by onPageScrolled, is taken as the tab to deselect.
			updateTabSelection(currentPosition, position);
			if (delegatePageListener != null)
				delegatePageListener.onPageSelected(position);
		}
	}
}
