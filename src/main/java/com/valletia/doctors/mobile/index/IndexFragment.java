/*
 * Drives the doctor home screen: a banner carousel, patient, gift and income counters, an optional
 * promo image and up to five health-information items. initView binds views and builds empty
 * adapters, then initData fills them from UserCache and IndexCache so the screen is never blank.
 * getData runs on pull-down and on each resume while this is MainActivity's current fragment. It
 * sends two independent requests whose success callbacks write IndexCache and redraw through
 * initIndex and initHealthInfo. Scrolling fades the toolbar in, and likes on list items go through
 * PraiseHelper before the adapter's list is rebuilt.
 */
package com.valletia.doctors.mobile.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.android.volley.VolleyError;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.common.widget.listview.CustomListView;
import com.valletia.common.widget.viewpager.AutoViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.adapter.HealthInformationAdapter;
import com.valletia.doctors.mobile.health.bean.HealthInformation;
import com.valletia.doctors.mobile.health.bean.RespHealthInformation;
import com.valletia.doctors.mobile.index.adapter.AdvAdapter;
import com.valletia.doctors.mobile.index.bean.RespIndex;
import com.valletia.doctors.mobile.index.http.HttpIndex;
import com.valletia.doctors.mobile.index.widget.AsToolbarNotification;
import com.valletia.doctors.mobile.info.bill.MyBillActivity;
import com.valletia.doctors.mobile.inquiry.PatientListActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.user.UserAds;
import com.valletia.doctors.mobile.user.UserCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so one onClick switch dispatches every tapped view
 * by id and onItemClick serves the health list.
 */
@Deprecated
public class IndexFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AutoViewPager index_viewPager;
    private CustomListView mListView;
    private ImageView index_adv, index_money_invisiable, index_today_money_num_invisible;
    private CirclePageIndicator index_indicator;
    private TextView index_today_patient_num, index_today_gift_num, index_today_money_num,
            patient_num, money_num, gift_num;
    private PullToRefreshScrollView index_scrollView;
    private RelativeLayout index_more_info;
    private AdvAdapter mBannerAdapter;
    private HealthInformationAdapter mAdapter;
    private LinearLayout llPatient, llGift, llMoney, indexAdvLin;
    /**
     * access_token is read in initView and re-read in onResume before each fetch;
     * networkTopicsAdUrl is taken from whichever data last reported a promo ad.
     */
    private String access_token, networkTopicsAdUrl;
    private int messageNum;
    /**
     * Boxed amounts that are divided by 10000 in place when above 10000, so after a redraw they
     * may hold ten-thousands rather than the raw value.
     */
    private Double todayMoneyNum, moneyNum;
    private DecimalFormat df;
    /**
     * Set to true after the first successful home response.
     */
    private boolean isFirst;

    private AsToolbar asToolbar;
    /**
     * Scroll distance in px over which the toolbar goes from transparent to fully coloured; set in
     * initMeasure together with baseColor.
     */
    private float headerHeight;
    private int baseColor;
    private AsToolbarImage leftImg;
    private AsToolbarNotification redPoint;
    /**
     * pageNumber stays "0" here and is the first argument of every healthInfo request.
     */
    private String pageNumber = "0", newListId;
    /**
     * Replaced, not appended, by each health response in initHealthInfo.
     */
    private List<HealthInformation> lists = new ArrayList<HealthInformation>();

    /**
     * Attaches an empty Bundle so the fragment carries arguments even though none are read.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout that must contain every id looked up in initView.
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View view) {
        // The loading state only lasts until showContent at the end of this method; network
        // callbacks later switch to showContent or showError.
        showLoading();

        // Must run before any scroll event, because onScroll divides by headerHeight.
        initMeasure();

        index_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.index_scrollView);
        asToolbar = (AsToolbar) view.findViewById(R.id.index_toolbar);
        index_adv = (ImageView) view.findViewById(R.id.index_adv);
        index_viewPager = (AutoViewPager) view.findViewById(R.id.index_viewPager);
        index_indicator = (CirclePageIndicator) view.findViewById(R.id.index_indicator);
        patient_num = (TextView) view.findViewById(R.id.patient_num);
        index_today_patient_num = (TextView) view.findViewById(R.id.index_today_patient_num);
        gift_num = (TextView) view.findViewById(R.id.gift_num);
        index_today_gift_num = (TextView) view.findViewById(R.id.index_today_gift_num);
        money_num = (TextView) view.findViewById(R.id.money_num);
        index_today_money_num = (TextView) view.findViewById(R.id.index_today_money_num);
        index_money_invisiable = (ImageView) view.findViewById(R.id.index_money_invisiable);
        index_today_money_num_invisible = (ImageView) view.findViewById(R.id.index_today_money_num_invisible);
        index_more_info = (RelativeLayout) view.findViewById(R.id.index_more_info);
        indexAdvLin = (LinearLayout) view.findViewById(R.id.index_advLin);
        mListView = (CustomListView) view.findViewById(R.id.index_listview_healthinfo);
        llPatient = (LinearLayout) view.findViewById(R.id.ll_patient);
        llGift = (LinearLayout) view.findViewById(R.id.ll_gift);
        llMoney = (LinearLayout) view.findViewById(R.id.ll_money);

        // Token captured once here; onResume refreshes it before fetching again.
        access_token = UserCache.getUser().getAccessToken();

        // Starts empty; getCacheData and initHealthInfo fill it through refresh.
        mAdapter = new HealthInformationAdapter(new ArrayList<HealthInformation>(), getBaseActivity());
        mListView.setAdapter(mAdapter);

        // Only pull-down is enabled, and it re-runs both requests in getData.
        index_scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        index_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {

            }
        });

        index_scrollView.getRefreshableView().setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                LogUtil.e(TAG, "scrollY" + scrollY);
                // Offsets under 48 px count as 0, so the toolbar stays transparent and untitled
                // near the top, e.g. scrollY 30 gives ratio 0 and an empty title.
                if (scrollY < 48) {
                    scrollY = 0;
                }
                // Float division because headerHeight is a float. With a 1080 px wide screen at
                // density 3, headerHeight is 1080 - 144 = 936; scrollY 468 gives 0.5 and scrollY
                // 2000 is capped at 1.
                float ratio = Math.min(1, scrollY / headerHeight);

                // Toolbar colour is derived from baseColor and ratio, so it deepens as the page
                // scrolls.
                asToolbar.setBackgroundColor(ViewUtil.getColorWithAlpha(ratio, baseColor));

                // Title text appears only once the 48 px threshold is passed.
                if (scrollY == 0) {
                    asToolbar.setTitle("");
                } else {
                    asToolbar.setTitle("有医靠");
                }
            }
        });

        // Both toolbar widgets are added here: the scan icon on the left opens QRCodeActivity, and
        // the notification view goes on the right.
        leftImg = new AsToolbarImage(getBaseActivity());
        redPoint = new AsToolbarNotification(getBaseActivity());
        asToolbar.getToolbarRightLin().addView(redPoint);
        asToolbar.getToolbarLeftLin().addView(leftImg);
        leftImg.initializeViews(R.drawable.icon_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseActivity(), QRCodeActivity.class));
            }
        });

        index_more_info.setOnClickListener(this);
        money_num.setOnClickListener(this);
        index_money_invisiable.setOnClickListener(this);
        index_scrollView.getRefreshableView().computeScroll();
        index_adv.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        //顶部标题栏设置
        asToolbar.setBackgroundResource(android.R.color.transparent);
        asToolbar.paddingStatusBar();

        //广告图适应屏幕
        ViewGroup.LayoutParams paramsAdv = index_adv.getLayoutParams();
        // Promo image height is a quarter of the screen width, e.g. 1080 px gives 270 px.
        paramsAdv.height = DeviceUtil.getScreenWidth() / 4;

        //自动轮播图
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) index_viewPager.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth();
        // Integer division happens before the multiply: width 1080 gives 120 * 5 = 600 px, and
        // width 1000 gives 111 * 5 = 555 px.
        params.height = DeviceUtil.getScreenWidth() / 9 * 5;
        index_viewPager.setLayoutParams(params);

        // Starts with no ads; getCacheData and initIndex supply them through updateData.
        mBannerAdapter = new AdvAdapter(new ArrayList<UserAds>(), getActivity());
        index_viewPager.setAdapter(mBannerAdapter);
        index_indicator.setViewPager(index_viewPager);
        index_viewPager.startCarousel();

        // Converts dp to px for the indicator dots, e.g. density 3 turns the 4 dp radius into 12
        // px.
        final float density = getResources().getDisplayMetrics().density;

        index_indicator.setBackgroundColor(Color.TRANSPARENT);
        index_indicator.setRadius(4 * density);
        index_indicator.setPageColor(ResourceUtil.getColor(R.color.white));
        index_indicator.setFillColor(ResourceUtil.getColor(R.color.color_orange_normal));
        index_indicator.setStrokeColor(ResourceUtil.getColor(R.color.color_orange_normal));
        index_indicator.setStrokeWidth(DeviceUtil.px2dip(1));

        showContent();
    }

    private void initMeasure() {
        // Screen width minus 48 dp in px; used as the fade distance in onScroll.
        headerHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48);
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }

    @Override
    protected void initData() {
        // With this pattern a value below 1 has no leading digit, e.g. 0.5 becomes ".50".
        df = new DecimalFormat("###.00");
        // Shows the last known values before any request returns; this needs mBannerAdapter and
        // the views from initView to exist already.
        getCacheData();
        // Like toggle for a tapped item: a liked item is un-liked through cancelPraise, otherwise
        // addPraise is called. On success the count is moved by one and the list is redrawn.
        mAdapter.setInformationResultCallback(new ResultCallback<HealthInformation>() {
            @Override
            public void onResult(final HealthInformation result) {
                super.onResult(result);
                // Kept in a local because the inner callbacks' Boolean parameter shadows the outer
                // result.
                final String informationId = result.getIdString();
                if (result.getPraise()) {
                    PraiseHelper.cancelPraise(getBaseActivity(), result.getIdString(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            // Only a true reply changes the list; false leaves likes and counts as
                            // they were.
                            if (result) {
                                // addAll copies references, so the matching HealthInformation
                                // objects are mutated in place and also change in the adapter's
                                // current data.
                                ArrayList<HealthInformation> appNewListsBeans = new ArrayList<HealthInformation>();
                                appNewListsBeans.addAll(mAdapter.getData());
                                for (int i = 0; i < appNewListsBeans.size(); i++) {
                                    // Compares getIdString with getId().toString(), and every
                                    // matching entry is updated, e.g. a count of 7 becomes 6 on
                                    // cancel.
                                    if (informationId.equals(appNewListsBeans.get(i).getId().toString())) {
                                        appNewListsBeans.get(i).setPraise(false);
                                        int commentCount = appNewListsBeans.get(i).getCommendCount();
                                        appNewListsBeans.get(i).setCommendCount(commentCount - 1);
                                        LogUtil.e(TAG, appNewListsBeans.get(i).getPraise() + "--" + appNewListsBeans.get(i).getId().toString());
                                    }
                                }
                                mAdapter.refresh(appNewListsBeans);
                            }
                        }
                    });
                } else {
                    PraiseHelper.addPraise(getBaseActivity(), informationId, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            // Same flow as the cancel branch, but sets praise to true and raises
                            // the count, e.g. 7 becomes 8.
                            if (result) {
                                ArrayList<HealthInformation> appNewListsBeans = new ArrayList<HealthInformation>();
                                appNewListsBeans.addAll(mAdapter.getData());
                                for (int i = 0; i < appNewListsBeans.size(); i++) {
                                    if (informationId.equals(appNewListsBeans.get(i).getId().toString())) {
                                        appNewListsBeans.get(i).setPraise(true);
                                        int commentCount = appNewListsBeans.get(i).getCommendCount();
                                        appNewListsBeans.get(i).setCommendCount(commentCount + 1);
                                    }
                                }
                                mAdapter.refresh(appNewListsBeans);
                            }
                        }
                    });
                }
            }
        });

        // The patient, gift and money blocks open screens through the onClick switch.
        llPatient.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llMoney.setOnClickListener(this);
    }

    /**
     * Two requests are sent with no ordering between their callbacks, so either section may redraw
     * first.
     */
    private void getData() {
        HttpIndex.home(access_token, new RespCallback<RespIndex>(RespIndex.class) {
            @Override
            public void onProcessSuccess(RespIndex result) {
                // Stores the doctor data before drawing, so a later getCacheData shows this
                // response.
                IndexCache.setAppDoctorPrivate(result.getAppDoctorPrivate());
                initIndex(result);
                isFirst = true;
            }

            @Override
            public void onProcessFailure(RespIndex result) {
                super.onProcessFailure(result);
                if (!isFirst && result != null) {
                }
                // A failed home request switches the fragment to its error state.
                showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showContent();
            }
        });

        // Health list request; its callbacks are independent of the home request above.
        HttpIndex.healthInfo(pageNumber, "1", new RespCallback<RespHealthInformation>(RespHealthInformation.class) {

            @Override
            public void onProcessSuccess(RespHealthInformation result) {
                // The whole response is cached first, and the first item is only read when the
                // list is non-empty, so get(0) never runs on an empty list.
                IndexCache.setHealthInformation(result);
                if (result.getAppNewLists() != null && !result.getAppNewLists().isEmpty()) {
                    LogUtil.d(TAG, IndexCache.getHealthInformation().getAppNewLists().get(0).getImageUrl());
                }
                initHealthInfo(result);
            }

            @Override
            public void onProcessFailure(RespHealthInformation result) {
                super.onProcessFailure(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showContent();
                // The pull-to-refresh indicator is closed only when the health request finishes,
                // regardless of the home request's state.
                index_scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Fills the screen from UserCache and IndexCache with the same display rules initIndex applies
     * to a fresh response.
     */
    private void getCacheData() {
        List<UserAds> appAds = UserCache.getUser().getAppAds();
        mBannerAdapter.updateData(appAds);
        // A missing patient total is shown as "0".
        if (UserCache.getUser().getPatientNum() == null) {
            patient_num.setText("0");
        } else {
            patient_num.setText(UserCache.getUser().getPatientNum() + "");
        }
        index_today_patient_num.setText(UserCache.getUser().getTodayPatientNum() + "");
        index_today_gift_num.setText(UserCache.getUser().getTodayGifuNum() + "");
        todayMoneyNum = UserCache.getUser().getTodayIncome();
        moneyNum = UserCache.getUser().getBalance();

        // Balance above 10000 is shown in 万 (ten thousands), e.g. 25000 becomes 2.5 passed to
        // NumberUtil.format. Exactly 10000 takes the last branch, and values below 1 get a "0"
        // prefix before the NumberUtil output.
        if (moneyNum > 10000) {
            moneyNum = moneyNum / 10000;
            money_num.setText(NumberUtil.format(moneyNum) + "万");
        } else if (moneyNum < 1) {
            money_num.setText("0" + NumberUtil.decimalFormat(moneyNum));
        } else {
            money_num.setText(NumberUtil.decimalFormat(moneyNum));
        }

        // Same thresholds as the balance, but the scaled value goes through decimalFormat rather
        // than format.
        if (todayMoneyNum > 10000) {
            todayMoneyNum = todayMoneyNum / 10000;

            index_today_money_num.setText(NumberUtil.decimalFormat(todayMoneyNum) + "万");
        } else if (todayMoneyNum < 1) {
            index_today_money_num.setText("0" + NumberUtil.decimalFormat(todayMoneyNum));
        } else {
            index_today_money_num.setText(String.valueOf(NumberUtil.decimalFormat(todayMoneyNum)));
        }

        // Integer division truncates, e.g. 25999 gifts display as "2万".
        if (UserCache.getUser().getAcceptGiftNum() > 10000) {
            int giftNum = UserCache.getUser().getAcceptGiftNum() / 10000;
            gift_num.setText(giftNum + "万");
        } else {
            gift_num.setText(String.valueOf(UserCache.getUser().getAcceptGiftNum()));
        }

        //添加广告图（判断是否有广告图）
        if (IndexCache.getAppDoctorPrivate().getNetworkTopicsAd() != null) {
            GlideClient.load(IndexCache.getAppDoctorPrivate().getNetworkTopicsAd().getPath(), index_adv);
            networkTopicsAdUrl = IndexCache.getAppDoctorPrivate().getNetworkTopicsAd().getUrl();
            indexAdvLin.setVisibility(View.VISIBLE);
        } else {
            indexAdvLin.setVisibility(View.GONE);
        }

        //健康资讯
        RespHealthInformation healthInformation = IndexCache.getHealthInformation();
        // Shows at most the first five items; subList is a view backed by the cached list. A null
        // list leaves the adapter as it was.
        if (healthInformation.getAppNewLists() != null) {
            if (healthInformation.getAppNewLists().size() >= 5) {
                mAdapter.refresh(healthInformation.getAppNewLists().subList(0, 5));
            } else {
                mAdapter.refresh(healthInformation.getAppNewLists());
            }
        }
    }

    /**
     * Same five-item rule as getCacheData, applied to a fresh response; lists keeps the full
     * response list.
     */
    private void initHealthInfo(RespHealthInformation healthInfoResult) {
        if (healthInfoResult.getAppNewLists() != null) {
            lists = healthInfoResult.getAppNewLists();
            if (healthInfoResult.getAppNewLists().size() >= 5) {
                mAdapter.refresh(healthInfoResult.getAppNewLists().subList(0, 5));
            } else {
                mAdapter.refresh(healthInfoResult.getAppNewLists());
            }
        }
    }

    /**
     * Redraws every section from a fresh home response, mirroring getCacheData.
     */
    private void initIndex(final RespIndex result) {
        List<UserAds> appAds = result.getAppDoctorPrivate().getAppAds();
        mBannerAdapter.updateData(appAds);
        // With zero or one ad the indicator is hidden; this method does not make it visible again.
        if (result.getAppDoctorPrivate().getAppAds().size() <= 1) {
            index_indicator.setVisibility(View.GONE);
        }
        if (result.getAppDoctorPrivate().getPatientNum() == null) {
            patient_num.setText("0");
        } else {
            patient_num.setText(result.getAppDoctorPrivate().getPatientNum() + "");
        }
        index_today_patient_num.setText(result.getAppDoctorPrivate().getTodayPatientNum() + "");
        index_today_gift_num.setText(result.getAppDoctorPrivate().getTodayGifuNum() + "");
        todayMoneyNum = result.getAppDoctorPrivate().getTodayIncome();
        moneyNum = result.getAppDoctorPrivate().getBalance();

        if (moneyNum > 10000) {
            moneyNum = moneyNum / 10000;
            money_num.setText(NumberUtil.format(moneyNum) + "万");
        } else if (moneyNum < 1) {
            money_num.setText("0" + NumberUtil.decimalFormat(moneyNum));
        } else {
            money_num.setText(NumberUtil.decimalFormat(moneyNum));
        }

        if (todayMoneyNum > 10000) {
            todayMoneyNum = todayMoneyNum / 10000;

            index_today_money_num.setText(NumberUtil.decimalFormat(todayMoneyNum) + "万");
        } else if (todayMoneyNum < 1) {
            index_today_money_num.setText("0" + NumberUtil.decimalFormat(todayMoneyNum));
        } else {
            index_today_money_num.setText(String.valueOf(NumberUtil.decimalFormat(todayMoneyNum)));
        }

        if (result.getAppDoctorPrivate().getAcceptGiftNum() > 10000) {
            int giftNum = result.getAppDoctorPrivate().getAcceptGiftNum() / 10000;
            gift_num.setText(giftNum + "万");
        } else {
            gift_num.setText(String.valueOf(result.getAppDoctorPrivate().getAcceptGiftNum()));
        }

        //添加广告图（判断是否有广告图）
        if (result.getAppDoctorPrivate().getNetworkTopicsAd() != null) {
            GlideClient.load(result.getAppDoctorPrivate().getNetworkTopicsAd().getPath(), index_adv);
            networkTopicsAdUrl = result.getAppDoctorPrivate().getNetworkTopicsAd().getUrl();
            indexAdvLin.setVisibility(View.VISIBLE);
        } else {
            indexAdvLin.setVisibility(View.GONE);
        }

        //点击轮播图
        mBannerAdapter.setOnButtonItemClick(new AdvAdapter.OnButtonItemClickListener() {
            @Override
            public void onButtonItemClick(View v, int position) {
                startActivity(new Intent(getBaseActivity(), IndexBannerActivity.class).
                        putExtra("bannerUrl", result.getAppDoctorPrivate().getAppAds().get(position).getUrl()).
                        putExtra("bannerTitle", result.getAppDoctorPrivate().getAppAds().get(position).getTitle()));

            }
        });

        //设置消息的数量
        messageNum = result.getAppDoctorPrivate().getMessageNumber();
        Log.d("messageNum", "messageNum:" + messageNum);
        String num = String.valueOf(messageNum);
        Boolean visiable = true;
        if (messageNum > 100) {
            num = "…";
        }
        if (messageNum == 0) {
            visiable = false;
        }
        Log.d("messageNum", visiable + "-------------------" + num);
    }

    @Override
    public void onClick(View v) {
        // Gift and money blocks both open MyBillActivity.
        switch (v.getId()) {
            case R.id.ll_patient:
                startActivity(new Intent(getBaseActivity(), PatientListActivity.class));
                break;
            case R.id.ll_gift:
                startActivity(new Intent(getBaseActivity(), MyBillActivity.class));
                break;
            case R.id.ll_money:
                startActivity(new Intent(getBaseActivity(), MyBillActivity.class));
                break;
            // Tapping the balance hides both amounts and shows the masking images; tapping the
            // mask (next case) reverses it.
            case R.id.money_num:
                money_num.setVisibility(View.GONE);
                index_today_money_num.setVisibility(View.GONE);
                index_money_invisiable.setVisibility(View.VISIBLE);
                index_today_money_num_invisible.setVisibility(View.VISIBLE);
                break;
            case R.id.index_money_invisiable:
                money_num.setVisibility(View.VISIBLE);
                index_today_money_num.setVisibility(View.VISIBLE);
                index_money_invisiable.setVisibility(View.GONE);
                index_today_money_num_invisible.setVisibility(View.GONE);
                break;
            case R.id.index_adv:
                startActivity(new Intent(mContext, IndexRecommedExpertActivity.class));
                break;
            case R.id.index_more_info:
                // Assumes the host is MainActivity; selects the third bottom tab (index 2) and
                // then asks it to show the health fragment.
                MainActivity activity = (MainActivity) getActivity();
                activity.bottomNavigationBar.selectTab(2);//点击更多资讯跳转到底部导航条第三个Tab（index从0开始）
                activity.sendHealthFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from parent.getItemAtPosition; a null item opens nothing.
        HealthInformation appNewListsBean = (HealthInformation) parent.getItemAtPosition(position);
        if (appNewListsBean != null) {
            startActivity(IndexHealthInfoDetailActivity.getIndexHealthInfoIntent(getActivity(), appNewListsBean));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when this fragment is MainActivity's current one. The token is re-read
        // first so a changed login is used, and both requests run on each such resume.
        if (((MainActivity) getActivity()).getCurrentFragment() instanceof IndexFragment) {
            access_token = UserCache.getUser().getAccessToken();
            getData();
            index_scrollView.setFocusableInTouchMode(true);
        }
    }
}
