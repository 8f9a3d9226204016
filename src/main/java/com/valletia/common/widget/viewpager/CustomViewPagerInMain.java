/*
 * Supplies a ViewPager whose paging can be switched off for every instance at once, because both
 * touch hooks read the single static isCanScroll flag that setCanScroll writes.
 */
package com.valletia.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 重载的ViewPager,可以禁用左右滑动,默认可滑动 
 */
public class CustomViewPagerInMain extends ViewPager {
    public static boolean isCanScroll = true;

    public CustomViewPagerInMain(Context context) {
        super(context);
    }

    public static boolean isCanScroll() {
        return isCanScroll;
    }

    public static void setCanScroll(boolean IsCanScroll) {
        isCanScroll = IsCanScroll;
    }

    public CustomViewPagerInMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (isCanScroll) {
            try {
                // An IllegalArgumentException from the superclass is printed and swallowed,
                // leaving result false so the gesture is not intercepted.
                result = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits when disabled, so the superclass never sees the event and false reports
        // it as unconsumed.
        return isCanScroll && super.onTouchEvent(ev);
    }

}
