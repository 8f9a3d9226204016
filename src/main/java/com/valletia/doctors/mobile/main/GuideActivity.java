/*
 * First-run guide shown full screen with the toolbar hidden. It pages through three BeanGuide
 * entries in a ViewPager with a circle indicator. The adapter gets the page list and an
 * OnNextListener. The page listener replays the background scale animation on each selection, and
 * the first time the last page is reached it also pulses its button. Pressing that button on the
 * last page records that the guide is done, opens LoginActivity and finishes this screen.
 */
package com.valletia.doctors.mobile.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.cache.CommPreferencesUtil;
import com.valletia.doctors.mobile.login.LoginActivity;

import java.util.ArrayList;

@SuppressLint("CutPasteId")
public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;
    CirclePageIndicator indicator;
    /**
     * Cleared the first time the last page is selected, so the button pulse plays at most once per
     * activity instance.
     */
    private boolean isFirstIntoLast = true;
    private ArrayList<BeanGuide> arrayList;

    /**
     * The list order is the page order. The listener's check for position 2 depends on there being
     * exactly three entries.
     */
    private void initData() {
        arrayList = new ArrayList<>();
        arrayList.add(new BeanGuide(R.drawable.welcome_page_1, R.drawable.welcome_text_1, "是的，我们很关心您如何增加病源"));
        arrayList.add(new BeanGuide(R.drawable.welcome_page_2, R.drawable.welcome_text_2, "同样，我们更关心您如何增加个人收入"));
        arrayList.add(new BeanGuide(R.drawable.welcome_page_3, R.drawable.welcome_text_3, "还有，我们也很重视您的人脉圈"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is attached.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_guide);

        initData();
        initViewPager();
    }

    @Override
    public void initToolbar() {
        hideToolBar();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new GuidePagerAdapter(arrayList, this, new OnNextListener()));
        // A limit of 3 keeps all three pages alive while swiping. onPageSelected looks the page
        // view up with getChildAt(position).
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        indicator = (CirclePageIndicator) findViewById(R.id.v_dot_list);

        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setBackgroundColor(Color.TRANSPARENT);
        indicator.setRadius(4 * density);
        indicator.setPageColor(getResources().getColor(R.color.transparency_while_60));
        indicator.setFillColor(getResources().getColor(R.color.colorPrimary));
        indicator.setStrokeWidth(0);
        // The listener is registered through the indicator, which is bound to the pager and
        // forwards page events to it.
        indicator.setOnPageChangeListener(new GuidePageChangeListener());
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Uses the pager's child index as the page position.
            View childAt = viewPager.getChildAt(position);
            // Clears any running animation so the scale restarts from the start each time the page
            // is selected.
            childAt.clearAnimation();
            ImageView backgroundImg = (ImageView) childAt.findViewById(R.id.background_img);
            Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.welcome_scale);
            scaleAnimation.setFillAfter(true);
            backgroundImg.startAnimation(scaleAnimation);
            // Position 2 is the last of the three pages.
            if (position == 2) {
                if (isFirstIntoLast) {
                    isFirstIntoLast = false;
                    TextView next = (TextView) childAt.findViewById(R.id.next);
                    Animation nextAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.welcome_btn_scale);
                    // With fill-after off, the button returns to its normal size once the 1500 ms
                    // pulse ends.
                    nextAnimation.setFillAfter(false);
                    nextAnimation.setDuration(1500);
                    next.startAnimation(nextAnimation);
                }
            }
        }
    }

    public class OnNextListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The adapter only shows the button on the last page, so this click normally lands in
            // the else branch. With 3 pages, page 0 advances to 1, while page 2 fails 2 < 2 and
            // leaves the guide.
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(currentItem + 1);
            } else {
                // Marks the guide as seen before opening login; finish() removes the guide from
                // the back stack.
                CommPreferencesUtil.setIsFirstInstall(false);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog from the base activity so it is not left attached to a
        // destroyed window.
        dismissDialog();
    }
}
