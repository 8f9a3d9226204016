/*
 * Gives ViewPager pages a scale-and-slide effect. Pages left of position -1 are hidden, and pages
 * within one width on either side stay opaque, slide toward the centre and shrink toward
 * MIN_SCALE. Pages beyond position 1 keep their last values.
 */
package com.valletia.doctors.mobile.info.imageViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class HeadViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75F;
    @Override
    public void transformPage(View page, float position) {
        int pageWidth=page.getWidth();
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            float translation=pageWidth*(-0.4f)*position;
            page.setTranslationX(translation);
            // Scale falls linearly with distance from the centre. At position -0.5 it is 0.75 +
            // 0.25 × 0.5 = 0.875, and a 1000 px page shifts 200 px to the right.
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else if (position <= 1) {
            page.setAlpha(1);
            float translation=pageWidth*(-0.4f)*position;
            page.setTranslationX(translation);
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }



}
