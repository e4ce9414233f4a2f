// SwipeListView, a small replacement for the list that the served PullToRefresh library lacks: a
// ListView whose rows can be swiped left to reveal a delete view on their right. A row is laid out
// as its content at full width followed by the right view, getRightViewWidth() wide (the adapter
// sizes it); swiping scrolls the row by up to that width. A row left more than half open stays
// open; a tap on an open row, a touch on another row or a vertical scroll closes it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {

    /** Width of the right (delete) view, in dp. */
    private static final int RIGHT_VIEW_WIDTH_DP = 80;

    private int rightViewWidth;
    private int touchSlop;
    private float downX;
    private float downY;
    /** Null until the current gesture's direction is known. */
    private Boolean horizontal;
    private boolean pressCancelled;
    private int startScroll;
    private View touchedRow;
    private View openRow;

    public SwipeListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The width, in pixels, the adapter must give each row's right view. */
    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** Closes every open row. */
    public void resetItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getScrollX() != 0) {
                child.scrollTo(0, 0);
            }
        }
        openRow = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontal = null;
                pressCancelled = false;
                touchedRow = rowAt((int) ev.getX(), (int) ev.getY());
                startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
                if (openRow != null && openRow != touchedRow) {
                    close(openRow);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Boolean.TRUE.equals(decide(ev))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Boolean.TRUE.equals(decide(ev))) {
                    cancelPress(ev);
                    int x = startScroll + (int) (downX - ev.getX());
                    touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Boolean.TRUE.equals(horizontal)) {
                    cancelPress(ev);
                    if (touchedRow.getScrollX() > rightViewWidth / 2) {
                        open(touchedRow);
                    } else {
                        close(touchedRow);
                    }
                    horizontal = null;
                    return true;
                }
                if (horizontal == null && touchedRow != null && touchedRow == openRow) {
                    // A tap on an open row closes it rather than clicking it.
                    cancelPress(ev);
                    close(touchedRow);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Settles the gesture's direction once the finger has moved past the touch slop. */
    private Boolean decide(MotionEvent ev) {
        if (horizontal == null && touchedRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop || dy > touchSlop) {
                horizontal = dx > dy;
                if (!horizontal && openRow != null) {
                    close(openRow);
                }
            }
        }
        return horizontal;
    }

    /** Ends the list's own handling of the gesture (pressed row, long press, click) once. */
    private void cancelPress(MotionEvent ev) {
        if (pressCancelled) {
            return;
        }
        pressCancelled = true;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void open(View row) {
        row.scrollTo(rightViewWidth, 0);
        openRow = row;
    }

    private void close(View row) {
        row.scrollTo(0, 0);
        if (openRow == row) {
            openRow = null;
        }
    }

    /** The adapter row (not a header or footer) under a point, or null. */
    private View rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }
}
