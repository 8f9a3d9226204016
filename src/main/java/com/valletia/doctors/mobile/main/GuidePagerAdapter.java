/*
 * Builds each guide page from the main_item_guide layout and its BeanGuide. ViewPager calls
 * instantiateItem to inflate a page and add it to the container, and destroyItem to remove it.
 * Only the last page shows the button, labelled "立即体验", and it gets the shared next listener.
 * getItemPosition makes every page count as changed.
 */
package com.valletia.doctors.mobile.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.adapter.BasePagerAdapter;
import com.valletia.doctors.R;

import java.util.List;

public class GuidePagerAdapter extends BasePagerAdapter<BeanGuide> {
    private View.OnClickListener nextOnclickListener;

    public GuidePagerAdapter(List<BeanGuide> data, Context context, View.OnClickListener onClickListener) {
        super(data, context);
        nextOnclickListener = onClickListener;
    }

    @Override
    public View initView(ViewGroup container, int position) {
        // Inflated with a null parent; instantiateItem adds the view to the container afterwards.
        View view = getInflater().inflate(R.layout.main_item_guide, null);
        ImageView backgroundImg = (ImageView) view.findViewById(R.id.background_img);
        ImageView text_image = (ImageView) view.findViewById(R.id.text_image);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView next = (TextView) view.findViewById(R.id.next);

        BeanGuide beanGuide = getItem(position);
        backgroundImg.setImageResource(beanGuide.getTopImgRes());
        Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.welcome_scale);
        scaleAnimation.setFillAfter(true);
        // setAnimation only attaches the animation, so the scale runs once the view is drawn.
        backgroundImg.setAnimation(scaleAnimation);
        text_image.setImageResource(beanGuide.getBottomImgRes());
        // This is true only on the last page; with 3 items that is position 2. Earlier pages keep
        // their "下一步" button hidden.
        if (getCount() == position + 1) {
            next.setText("立即体验");
            next.setVisibility(View.VISIBLE);
        } else {
            next.setText("下一步");
            next.setVisibility(View.GONE);
        }
        title.setText(beanGuide.getTitle());

        // With no listener given, the button simply has no click action.
        if (nextOnclickListener != null) {
            next.setOnClickListener(nextOnclickListener);
        }
        return view;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initView(container, position);
        container.addView(view);
        return view;
    }

    /**
     * The container is assumed to be a ViewPager, and the page view returned by instantiateItem is
     * removed from it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page whenever the data set changes.
        return PagerAdapter.POSITION_NONE;
    }
}
