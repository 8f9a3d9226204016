/*
 * Home screen of the doctor's main activity: initView binds the views and sets up a
 * pull-to-refresh scroll view whose offset fades in the toolbar, plus a full-width auto-scrolling
 * banner and zero-valued patient and income summaries. refreshUI runs when this fragment is the
 * current page in onResume and after a pull-down. It loads the doctor's avatar and requests the
 * home data with the cached access token. On success the response is stored in IndexCache, and
 * initIndex passes it to the banner, patient, income, message-badge and group-unread views.
 * Summary rows and shortcuts switch the MainActivity tab, open an activity or show a helper
 * dialog; onClick, onResume and refreshMemberApplyCount cast the host to MainActivity.
 */
package com.valletia.doctors.mobile.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.common.widget.viewpager.AutoViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.helper.ShareContentHelper;
import com.valletia.doctors.mobile.index.adapter.AdvAdapter;
import com.valletia.doctors.mobile.index.adapter.AppDoctorPrivateBean;
import com.valletia.doctors.mobile.index.bean.RespIndex;
import com.valletia.doctors.mobile.index.contacts.ContactsActivity;
import com.valletia.doctors.mobile.index.http.HttpIndex;
import com.valletia.doctors.mobile.index.widget.AsToolbarNotification;
import com.valletia.doctors.mobile.info.bill.MyBillActivity;
import com.valletia.doctors.mobile.inquiry.PatientListActivity;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.user.User;
import com.valletia.doctors.mobile.user.UserAds;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.HxManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 我的工作室部分
     */
    private TextView tvIndexMyStudio;//我是工作室的
    private TextView tvIndexToKnowStudio;//工作室我来了解
    private CircleImageView indexDoctorHeadPortrait;//医生头像

    /**
     * 我的患者部分
     */
    private TextView tvMyPatient;//我的患者
    private TextView indexNewPatientNum;//新增加的患者条数
    private TextView indexPatientNum;//患者总数及新增数目
    private TextView tvIndexAddPatient;//如何增加患者


    /**
     * 我的收入部分
     */
    private TextView indexMoneyNum;//收入总数及新增数目
    private TextView tvIndexAddMoney;//如何增加我的收入


    /**
     * 其他部分
     */
    private TextView indexContants;//联系人部分
    private TextView indexShare;//分享部分
    private TextView indexScanQrcode;//扫码领红包部分
    private TextView indexUnreadMessage;//未读消息数

    private TextView indexRecommendToOtherDoctor;//推荐朋友
    private AsToolbar indexToolbar;//toolbar
    private PullToRefreshScrollView index_scrollView;

    private AutoViewPager index_viewPager;
    private CirclePageIndicator index_indicator;

    private RelativeLayout rlIndexMyStudio;//我是工作室的
    private RelativeLayout rlToMyPatient;//我的患者
    private RelativeLayout rlToMyIncome;//我的收入

    /**
     * Scroll distance over which the toolbar goes from transparent to fully opaque; initMeasure
     * sets it to screen width minus 48 dp, e.g. 1080 − 144 = 936 px when dip2px(48) gives 144.
     */
    private float headerHeight;
    private AdvAdapter mBannerAdapter;
    /**
     * Opaque toolbar color (colorPrimary) that the scroll listener combines with the computed
     * alpha.
     */
    private int baseColor;
    /**
     * Becomes true after the first successful home request; only the failure callback reads it.
     */
    private boolean isFirst;

    private AsToolbarText toolbarLeftLin;
    private AsToolbarNotification toolbarRightLin;

    /**
     * Banner URL that opens the native expert-recommendation screen; any other banner URL is shown
     * in IndexBannerActivity.
     */
    private final String RECOMMEDEXPERT = "valletia://doctor_index";

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static IndexNewFragment newInstance() {
        IndexNewFragment fragment = new IndexNewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_new;
    }

    @Override
    protected void initView(View view) {
        // The loading state is shown while views are bound and is replaced by content at the end
        // of this method, before any data arrives.
        showLoading();
        // Must run before the scroll listener can fire, since onScroll divides by headerHeight and
        // tints with baseColor.
        initMeasure();
        index_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.index_scrollView);
        index_viewPager = (AutoViewPager) view.findViewById(R.id.index_viewPager);
        index_indicator = (CirclePageIndicator) view.findViewById(R.id.index_indicator);

        rlIndexMyStudio = (RelativeLayout) view.findViewById(R.id.rl_index_my_studio);
        indexDoctorHeadPortrait = (CircleImageView) view.findViewById(R.id.index_doctor_headPortrait);
        indexUnreadMessage = (TextView) view.findViewById(R.id.index_unread_message);
        tvIndexMyStudio = (TextView) view.findViewById(R.id.tv_index_my_studio);
        tvIndexToKnowStudio = (TextView) view.findViewById(R.id.tv_index_to_know_studio);

        tvMyPatient = (TextView) view.findViewById(R.id.tv_my_patient);
        indexNewPatientNum = (TextView) view.findViewById(R.id.index_new_patient_num);
        indexPatientNum = (TextView) view.findViewById(R.id.index_patient_num);
        tvIndexAddPatient = (TextView) view.findViewById(R.id.tv_index_add_patient);

        indexMoneyNum = (TextView) view.findViewById(R.id.index_money_num);
        tvIndexAddMoney = (TextView) view.findViewById(R.id.tv_index_add_money);

        indexContants = (TextView) view.findViewById(R.id.index_contants);
        indexShare = (TextView) view.findViewById(R.id.index_share);
        indexScanQrcode = (TextView) view.findViewById(R.id.index_scan_qrcode);
        indexRecommendToOtherDoctor = (TextView) view.findViewById(R.id.index_recommend_to_other_doctor);


        indexToolbar = (AsToolbar) view.findViewById(R.id.index_toolbar);
        rlToMyPatient = (RelativeLayout) view.findViewById(R.id.rl_to_my_patient);
        rlToMyIncome = (RelativeLayout) view.findViewById(R.id.rl_to_my_income);

        // Only pulling down from the top is enabled, so the pull-up callback below is left empty.
        index_scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        index_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // A pull-down reloads all home data; the refresh indicator is closed in the
                // request's onFinish.
                refreshUI();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {

            }
        });

        index_scrollView.getRefreshableView().setOnScrollListener(new ObservableScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Offsets under 48 px count as the top, so small scrolls keep the toolbar
                // transparent and without a title.
                if (scrollY < 48) {
                    scrollY = 0;
                }
                // Alpha grows linearly and is capped at 1: with headerHeight 936, scrollY 468
                // gives 0.5 and any offset past 936 gives 1.
                float alpha = Math.min(1, scrollY / headerHeight);
                indexToolbar.setBackgroundColor(ViewUtil.getColorWithAlpha(alpha, baseColor));
                // The title appears once the offset passes the 48 px threshold and is cleared
                // again at the top.
                if (scrollY == 0) {
                    indexToolbar.setTitle("");
                } else {
                    indexToolbar.setTitle("有医靠");
                }
            }
        });

        // The right-hand notification view stays empty until setSystemMessageView fills it with
        // the message count.
        toolbarLeftLin = new AsToolbarText(getBaseActivity());
        toolbarRightLin = new AsToolbarNotification(getBaseActivity());
        indexToolbar.getToolbarRightLin().addView(toolbarRightLin);

        indexToolbar.getToolbarLeftLin().addView(toolbarLeftLin);

        // The left toolbar entry logs an analytics event and opens the QR code screen.
        toolbarLeftLin.initializeViews("我的二维码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"click_code");
                startActivity(new Intent(getBaseActivity(), QRCodeActivity.class));
            }
        });


        // Placeholder summaries with zero counts and amounts, shown until initIndex replaces them
        // with server data.
        indexPatientNum.setText(Html.fromHtml("共<font color='#FF5252'>0</font>名患者 今日新增<font color='#FF5252'>0</font>"));
        indexMoneyNum.setText(Html.fromHtml("总收入<font color='#FF5252'>0.0</font>元 今日<font color='#FF5252'>0.0</font>元"));

        index_scrollView.getRefreshableView().computeScroll();

        // 将toolbar背景改为透明
        indexToolbar.setBackgroundResource(android.R.color.transparent);
        // The toolbar starts transparent at the top of the page and the scroll listener tints it
        // later; the padding keeps its content below the status bar.
        indexToolbar.paddingStatusBar();


        // The banner spans the screen width at a 9:5 width-to-height ratio; integer division runs
        // first, so a 1000 px screen gives 1000 / 9 = 111, times 5 = 555 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) index_viewPager.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth();
        params.height = DeviceUtil.getScreenWidth() / 9 * 5;
        index_viewPager.setLayoutParams(params);

        // Starts with an empty ad list; setBannerView fills it after the home request succeeds.
        mBannerAdapter = new AdvAdapter(new ArrayList<UserAds>(), getActivity());
        index_viewPager.setAdapter(mBannerAdapter);

        index_indicator.setViewPager(index_viewPager);
        index_viewPager.startCarousel();
        // 滚动图设置指示器
        float density = getResources().getDisplayMetrics().density;
        index_indicator.setBackgroundColor(Color.TRANSPARENT);
        // Dot radius of 4 dp, converted to pixels with the display density.
        index_indicator.setRadius(4 * density);
        index_indicator.setPageColor(ResourceUtil.getColor(R.color.white));
        index_indicator.setFillColor(ResourceUtil.getColor(R.color.color_orange_normal));
        index_indicator.setStrokeColor(ResourceUtil.getColor(R.color.color_orange_normal));
        index_indicator.setStrokeWidth(DeviceUtil.px2dip(1));

        showContent();

        initListener();
    }

    private void initListener() {
        rlIndexMyStudio.setOnClickListener(this);
        rlToMyPatient.setOnClickListener(this);
        rlToMyIncome.setOnClickListener(this);
        indexContants.setOnClickListener(this);
        indexShare.setOnClickListener(this);
        indexScanQrcode.setOnClickListener(this);
        indexRecommendToOtherDoctor.setOnClickListener(this);
        tvIndexToKnowStudio.setOnClickListener(this);
        tvIndexAddPatient.setOnClickListener(this);
        tvIndexAddMoney.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cast requires the host to be MainActivity; the studio row uses its bottom navigation
        // bar.
        MainActivity activity = (MainActivity) getActivity();
        switch (v.getId()) {
            case R.id.rl_index_my_studio://我是工作室的
                // Switches to the tab at index 1 instead of opening a new screen.
                activity.bottomNavigationBar.selectTab(1);
                break;
            case R.id.tv_index_to_know_studio://工作室
                IndexDialogContentHelper.getToKnowStudio(getContext());
                break;
            case R.id.rl_to_my_patient://我的患者
                // The patient row and the income row log the same analytics event name.
                MobclickAgent.onEvent(getContext(),"click_user");
                startActivity(new Intent(getBaseActivity(), PatientListActivity.class));
                break;
            case R.id.tv_index_add_patient://增加患者数目
                IndexDialogContentHelper.addMorePatient(getContext());
                break;
            case R.id.rl_to_my_income://我的收入
                MobclickAgent.onEvent(getContext(),"click_user");
                startActivity(new Intent(getBaseActivity(), MyBillActivity.class));
                break;
            case R.id.tv_index_add_money://增加我的收入
                IndexDialogContentHelper.addMoreMoney(getContext());
                break;
            /********联系人部分 begin********/
            case R.id.index_contants://联系人
                startActivity(new Intent(getBaseActivity(), ContactsActivity.class));
                break;
            /********联系人部分 end********/

            case R.id.index_share://分享
                ShareContentHelper.showShareDoctorHomePage(getContext());
                break;
            case R.id.index_scan_qrcode://扫码领红包
                IndexDialogContentHelper.getScanQrcode(getContext());
                break;
            case R.id.index_recommend_to_other_doctor://推荐朋友
                IndexDialogContentHelper.shareToOtherDoctor(getContext());
                break;
        }
    }

    private void initMeasure() {
        headerHeight = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48));
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }




    @Override
    protected void initData() {

    }


    /**
     * 刷新数据
     */
    public void refreshUI() {
        // The avatar URL comes from the cached user's IM member record, and GlideClient also gets
        // the default doctor drawable.
        GlideClient.load(mContext, UserCache.getUser().getAppImMember().getHeadPortrait(), indexDoctorHeadPortrait, R.drawable.icon_default_doctor);

        // The home request authenticates with the cached access token, and the callback parses the
        // reply into RespIndex.
        HttpIndex.home(UserCache.getUser().getAccessToken(), new RespCallback<RespIndex>(RespIndex.class) {
            @Override
            public void onProcessSuccess(RespIndex result) {
                // The doctor data is cached in IndexCache before initIndex fills the views from
                // the same response.
                IndexCache.setAppDoctorPrivate(result.getAppDoctorPrivate());
                IndexNewFragment.this.initIndex(result);
                isFirst = true;
            }

            @Override
            public void onProcessFailure(RespIndex result) {
                super.onProcessFailure(result);
                if (!isFirst) {
                    if (result != null) {
                    }
                }
                // A failed request switches the page to its error state.
                showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Returns to the content view and closes the pull-to-refresh indicator, so a pull
                // started in onPullDownToRefresh stops spinning here.
                showContent();
                index_scrollView.onRefreshComplete();
            }
        });
    }

    private void initIndex(RespIndex result) {
        AppDoctorPrivateBean appDoctor = result.getAppDoctorPrivate();

        User user = UserCache.getUser();
        // The cached User is updated with the response's todayGifuNum and stored again through
        // UserCache.setUser.
        user.setTodayGifuNum(appDoctor.getTodayGifuNum());
        UserCache.setUser(user);

        //banner
        setBannerView(appDoctor);
        //患者数目
        setPatientView(appDoctor);
        //总收入
        setIncomingView(appDoctor);
        //系统消息
        setSystemMessageView(appDoctor);
        //刷新消息
        refreshGroupMessageView();
    }

    /**
     * 设置系统消息
     *
     * @param appDoctor
     */
    private void setSystemMessageView(AppDoctorPrivateBean appDoctor) {
        // The count is also kept in messageNum. Counts above 100 show an ellipsis, exactly 100
        // still shows "100", and 0 passes visiable as false.
        messageNum = appDoctor.getMessageNumber();
        String num = String.valueOf(messageNum);
        Boolean visiable = true;
        if (messageNum > 100) {
            num = "…";
        }
        if (messageNum == 0) {
            visiable = false;
        }
        // The notification entry is rebuilt on each successful refresh and opens NoticeActivity
        // when tapped.
        toolbarRightLin.initializeViews("消息", R.drawable.red_point, num, visiable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            }
        });
    }

    private int messageNum;

    /**
     * 设置收入情况
     *
     * @param appDoctor
     */
    private void setIncomingView(AppDoctorPrivateBean appDoctor) {
        // Both amounts are shortened the same way: above 10000 they are divided by 10000 and get a
        // 万 suffix, e.g. a balance of 25000 becomes 2.5 before formatting.
        todayMoneyNum = appDoctor.getTodayIncome();
        moneyNum = appDoctor.getBalance();
        String moneyNumStr;

        if (moneyNum > 10000) {
            // The field is overwritten with the scaled value, so after this call moneyNum is in
            // units of 万 whenever the balance exceeded 10000.
            moneyNum = moneyNum / 10000;
            moneyNumStr = NumberUtil.format(moneyNum) + "万";
        } else if (moneyNum < 1) {
            // Amounts below 1 get a literal "0" placed before the decimalFormat output.
            moneyNumStr = "0" + NumberUtil.decimalFormat(moneyNum);
        } else {
            moneyNumStr = NumberUtil.decimalFormat(moneyNum);
        }

        String todayMoneyNumStr;
        if (todayMoneyNum > 10000) {
            todayMoneyNum = todayMoneyNum / 10000;
            // Unlike the balance, the scaled daily amount goes through decimalFormat, not
            // NumberUtil.format.
            todayMoneyNumStr = NumberUtil.decimalFormat(todayMoneyNum) + "万";

        } else if (todayMoneyNum < 1) {
            todayMoneyNumStr = "0" + NumberUtil.decimalFormat(todayMoneyNum);
        } else {
            todayMoneyNumStr = NumberUtil.decimalFormat(todayMoneyNum) + "";
        }

        // Both values are set in the accent color within the same sentence template as the
        // placeholder in initView.
        indexMoneyNum.setText(Html.fromHtml("总收入<font color='#FF5252'>" + moneyNumStr + "</font>元 今日<font color='#FF5252'>" + todayMoneyNumStr + "</font>元"));
    }

    private Double moneyNum;
    private Double todayMoneyNum;

    /**
     * 设置病人数目
     *
     * @param appDoctor
     */
    private void setPatientView(AppDoctorPrivateBean appDoctor) {
        // With no patient total, the placeholder text stays as it is; the apply-count badge is
        // refreshed either way.
        if (appDoctor.getPatientNum() != null) {
            indexPatientNum.setText(Html.fromHtml("共<font color='#FF5252'>" + appDoctor.getPatientNum() + "</font>名患者 今日新增<font color='#FF5252'>" + appDoctor.getTodayPatientNum() + "</font>"));
        }
        refreshMemberApplyCount();
    }

    /**
     * 刷新好友申请数目
     */
    public void refreshMemberApplyCount() {
        // An answer that comes after the fragment has left its activity has no count to show.
        if (getActivity() == null) {
            return;
        }
        // The number of pending patient applications comes from MainActivity, not from the home
        // response.
        int count = ((MainActivity) getActivity()).getNewPatientApplyCount();
        if (count > 0) {
            indexNewPatientNum.setVisibility(View.VISIBLE);
            indexNewPatientNum.setText(String.valueOf(count));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so nearby views do
            // not shift when the count changes.
            indexNewPatientNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * banner信息
     *
     * @param appDoctor
     */
    private void setBannerView(AppDoctorPrivateBean appDoctor) {
        // The tap handler reads the list from appDoctor again, so position indexes the same list
        // given to the adapter here.
        final List<UserAds> advertisements = appDoctor.getAppAds();
        mBannerAdapter.updateData(advertisements);
        // With two or fewer banners the page indicator is hidden.
        if (advertisements.size() <= 2) {
            index_indicator.setVisibility(View.GONE);
        }
        mBannerAdapter.setOnButtonItemClick(new AdvAdapter.OnButtonItemClickListener() {
            @Override
            public void onButtonItemClick(View v, int position) {
                MobclickAgent.onEvent(getContext(),"click_banner");
                String url = appDoctor.getAppAds().get(position).getUrl();
                // A URL equal to RECOMMEDEXPERT opens the native screen; any other URL and its
                // title go to IndexBannerActivity as the extras bannerUrl and bannerTitle.
                if (RECOMMEDEXPERT.equals(url)) {// 专家推荐
                    startActivity(new Intent(mContext, IndexRecommedExpertActivity.class));
                } else {
                    startActivity(new Intent(getBaseActivity(), IndexBannerActivity.class).putExtra("bannerUrl", url).putExtra("bannerTitle", appDoctor.getAppAds().get(position).getTitle()));
                }
            }
        });
    }

    /**
     * 刷新群消息通知
     */
    public void refreshGroupMessageView() {
        // Total of unread group messages from HxManager; any positive count is shown in full, with
        // no cap like the system-message badge.
        int count = HxManager.getInstance().getGroupUnreadMsgCountTotal();
        if (count > 0) {
            indexUnreadMessage.setText(count + "");
            indexUnreadMessage.setVisibility(View.VISIBLE);
        } else {
            indexUnreadMessage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user is sent to LoginActivity, and the method then goes on to the refresh
        // check below.
        if (!UserCache.getLoginFlag()) {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        // Refreshes only while this fragment is MainActivity's current page, so resuming with
        // another tab shown sends no home request.
        if (((MainActivity) getActivity()).getCurrentFragment() instanceof IndexNewFragment) {
            refreshUI();
            index_scrollView.setFocusableInTouchMode(true);
        }
    }
}
