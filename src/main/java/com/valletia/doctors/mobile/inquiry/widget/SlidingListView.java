/*
 * A horizontally scrolling row that slides aside to reveal a delete TextView, then snaps fully
 * open or fully closed when the finger lifts. The first measure pass finds that TextView, and
 * every layout pass records its width as the distance needed to open. On release the row opens if
 * it has been dragged past half that width and closes otherwise. The listener is told about each
 * move and about each snap-open, so a list can call closeMenu on other rows; it must be set before
 * any touch arrives, because both callbacks are called directly.
 */
package com.valletia.doctors.mobile.inquiry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.valletia.doctors.R;

public class SlidingListView extends HorizontalScrollView {

    private SlidingListViewListener slidingListViewListener;

    /**
     * Becomes true only when a release snaps the row open; closeMenu relies on it.
     */
    private Boolean isOpen = false;

    /**
     * Ensures the findViewById lookup runs only on the first measure.
     */
    private Boolean once = true;

    /**
     * The open scroll distance in pixels, refreshed on every layout from the delete view's width.
     */
    private int mScorllWidth;

    private TextView scorllTV;

    public interface SlidingListViewListener {
        //菜单栏是否开启
        void onMenuIsOpen(SlidingListView slidingListView);

        //按下或移动的时候
        void onDownOrMove(SlidingListView slidingListView);
    }

    public void setSlidingListViewListener(SlidingListViewListener slidingListViewListener) {
        this.slidingListViewListener = slidingListViewListener;
    }

    public SlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);//去掉滚动条
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (once) {
            scorllTV = (TextView) findViewById(R.id.adapter_inquiry_patient_delete);
            once = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout follows measure, so scorllTV is already found by this point; for example, a 200
        // px wide delete view gives an open distance of 200.
        mScorllWidth = scorllTV.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Each move notifies the listener, for example so that another open row can be
                // closed.
                slidingListViewListener.onDownOrMove(SlidingListView.this);
                break;
            case MotionEvent.ACTION_UP:

                this.changeScorllX();
                // Returning true consumes the up event, so the superclass never runs its fling
                // handling and only the snap below moves the row.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void changeScorllX() {
        // With a width of 200 the threshold is 100: a scrollX of 120 snaps to 200 (open), while 80
        // snaps back to 0. The listener is notified only on opening.
        if (getScrollX() >= (mScorllWidth / 2)) {
            smoothScrollTo(mScorllWidth, 0);
            isOpen = true;
            slidingListViewListener.onMenuIsOpen(SlidingListView.this);
        } else {
            isOpen = false;
            smoothScrollTo(0, 0);
        }
    }

    /**
     * Does nothing unless a previous release snapped the row open.
     */
    public void closeMenu() {
        if (isOpen) {
            smoothScrollTo(0, 0);
            isOpen = false;
        }
    }
}
