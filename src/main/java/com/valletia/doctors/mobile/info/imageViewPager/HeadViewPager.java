/*
 * A ViewPager whose pages are a caller-supplied list of MyImageView, one per page. creatView must
 * be called before any page shows. It installs HeadViewPagerTransformer and an adapter that adds
 * those same views to the pager and removes them as it scrolls.
 */
package com.valletia.doctors.mobile.info.imageViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager of the certificate slots: one MyImageView a page, turned by HeadViewPagerTransformer.
 */
public class HeadViewPager extends ViewPager {

    public HeadViewPager(Context context) {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void creatView(Context context, final List<MyImageView> views) {
        // Passing true draws the page views from last to first instead of from first to last.
        setPageTransformer(true, new HeadViewPagerTransformer());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so a MyImageView must not be attached elsewhere
                // when its page is added.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
