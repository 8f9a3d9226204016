/*
 * A single Runnable drives the carousel: it advances one page and re-posts itself. Every place
 * that schedules it first removes pending copies, so only one chain runs. The carousel flag
 * records that startCarousel was called, which lets touch handling and reattachment restart the
 * chain. Detaching cancels the chain but leaves the flag set.
 */
package com.valletia.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager that moves on to the next page every few seconds once startCarousel() is called,
 * wrapping from the last page to the first. A touch holds the carousel until the finger lifts.
 */
public class AutoViewPager extends ViewPager {

    /**
     * Milliseconds between page changes, and also the wait after a touch ends.
     */
    private static final long CAROUSEL_INTERVAL = 4000;

    private boolean carousel;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page it only reschedules. With three pages the modulo
            // steps 0, 1, 2, 0.
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, CAROUSEL_INTERVAL);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCarousel() {
        carousel = true;
        // Removing first keeps repeated calls from stacking several chains that would flip pages
        // faster.
        removeCallbacks(nextPage);
        postDelayed(nextPage, CAROUSEL_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatchTouchEvent, which sees every event before the children, so the pause
        // applies even when a page consumes the touch.
        if (carousel) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(nextPage);
                postDelayed(nextPage, CAROUSEL_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (carousel) {
            startCarousel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending callbacks are cancelled before detaching. carousel stays true, so
        // onAttachedToWindow resumes the chain.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
