/*
 * Shows one expert's profile in a pull-to-refresh scroll view under a toolbar that fades in as the
 * page scrolls. The intent built by getExpertId carries the expert key, and onCreate reads it and
 * calls getData; when the key is empty, nothing is requested. getData fetches the detail through
 * HttpInquiry and, on success, hands the doctor record and intro to initData, which fills the text
 * views and loads the photo. A pull gesture sets isRefresh and calls getData again, and the
 * request's finish callback then closes the refresh indicator.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.bean.ExpertDetail;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.doctors.mobile.shared.bean.AppDoctorList;

public class ExpertDetailsActivity extends BaseActivity {

    private AsToolbar asToolbar;
    private AsToolbarImage leftImg;
    private TextView expert_name;
    private TextView expert_offices;
    private TextView expert_title;
    private TextView expert_hospital_name;
    private TextView expert_number_of_studio;
    private TextView expert_heat;
    private TextView expert_speciality_content;
    private RelativeLayout expertDetailUserImageRela;
    private RoundImageView parivate_doctor_details_iv_img;
    private TextView expert_intro_content;
    private PullToRefreshScrollView sv_private_doctor_detail;
    /**
     * Set only by the pull-to-refresh listener and cleared in onFinish, so only loads started by a
     * pull close the refresh indicator.
     */
    private boolean isRefresh = false;
    /**
     * Scroll distance in pixels at which the toolbar background reaches full opacity.
     */
    private float headerHeight;
    private int baseColor;
    /**
     * Expert key taken from the "expertId" extra and passed to every detail request.
     */
    private String doctorSn;

    /**
     * The extra key written here must match the one read in onCreate.
     */
    public static Intent getExpertId(Context context, String docSn) {
        Intent intent = new Intent(context, ExpertDetailsActivity.class);
        intent.putExtra("expertId", docSn);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_details);
        // initMeasure and initView must run before initTitle, because the scroll listener added
        // there reads headerHeight and the scroll view that initView looks up.
        initMeasure();
        initView();
        initTitle();
        doctorSn = getIntent().getStringExtra("expertId");
        if (!TextUtils.isEmpty(doctorSn)) {
            getData();
        }
    }

    private void initMeasure() {
        // For example, on a 1080 px wide screen where 48 dp is 144 px, headerHeight is 936.
        headerHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48);
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }

    private void initTitle() {
        asToolbar = (AsToolbar) findViewById(R.id.activity_expert_toolbar);
        sv_private_doctor_detail.getRefreshableView().setOnScrollListener(
                new ObservableScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(int scrollY) {
                        // Scrolls under 48 px count as 0, so the toolbar stays transparent for
                        // small movements.
                        if (scrollY < 48) {
                            scrollY = 0;
                        }
                        // headerHeight is a float, so the division keeps fractions: with
                        // headerHeight 936, scrollY 468 gives alpha 0.5, and scrollY 1000 is
                        // capped at 1.
                        float alpha = Math.min(1, scrollY / headerHeight);
                        asToolbar.setBackgroundColor(ViewUtil.getColorWithAlpha(
                                alpha, baseColor));
                    }
                });
        leftImg = new AsToolbarImage(this);
        asToolbar.getToolbarLeftLin().addView(leftImg);
        leftImg.initializeViews(R.drawable.icon_back_tv,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Starts transparent to match scroll position 0, before any scroll event sets an alpha
        // colour.
        asToolbar.setBackgroundResource(android.R.color.transparent);
        asToolbar.paddingStatusBar();
    }

    private void initView() {
        sv_private_doctor_detail = (PullToRefreshScrollView) findViewById(R.id.sv_private_doctor_detail);
        // Only a pull from the top triggers a refresh.
        sv_private_doctor_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_private_doctor_detail
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ObservableScrollView> refreshView) {
                        isRefresh = true;
                        getData();
                    }
                });
        parivate_doctor_details_iv_img = (RoundImageView) findViewById(R.id.parivate_doctor_details_iv_img);
        expert_name = (TextView) findViewById(R.id.expert_name);
        expert_offices = (TextView) findViewById(R.id.expert_offices);
        expert_title = (TextView) findViewById(R.id.expert_title);
        expert_hospital_name = (TextView) findViewById(R.id.expert_hospital_name);
        expert_number_of_studio = (TextView) findViewById(R.id.expert_number_of_studio);
        expert_heat = (TextView) findViewById(R.id.expert_heat);
        expert_speciality_content = (TextView) findViewById(R.id.expert_speciality_content);
        expert_intro_content = (TextView) findViewById(R.id.expert_intro_content);

    }

    public void getData() {
        HttpInquiry.getExpertDetail(doctorSn,
                new RespCallback<ExpertDetail>(ExpertDetail.class) {
                    @Override
                    public void onProcessSuccess(ExpertDetail result) {
                        // A null or unsuccessful result leaves the views unchanged.
                        if (result!=null &&result.getSuccess()) {
                            AppDoctorList appDoctorList = result.getAppDoctorView().getAppDoctorList();
                            String intro = result.getAppDoctorView().getIntro();
                            initData(appDoctorList, intro);
                        }
                    }

                    @Override
                    public void onProcessFailure(ExpertDetail result) {
                        super.onProcessFailure(result);
                        showToast(result);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isRefresh) {
                            // The indicator is closed 500 ms later, while the flag is reset at
                            // once, so a later non-pull load skips this step.
                            sv_private_doctor_detail.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sv_private_doctor_detail.onRefreshComplete();
                                }
                            }, 500);
                            isRefresh = false;
                        }
                    }
                });
    }

    private void initData(AppDoctorList appDoctor, String introduce) {
        String workPhoto = appDoctor.getWorkPhoto();
        GlideClient.loadHead(this, workPhoto, parivate_doctor_details_iv_img);
        // Each text field falls back to an empty string when its value is empty.
        expert_name.setText(TextUtils.isEmpty(appDoctor.getRealName()) ? "" : appDoctor.getRealName());
        expert_offices.setText(TextUtils.isEmpty(appDoctor.getDepartmentName()) ? "" : appDoctor.getDepartmentName() );
        expert_title.setText(TextUtils.isEmpty(appDoctor.getJob()) ? "" : appDoctor.getJob());
        expert_hospital_name.setText(TextUtils.isEmpty(appDoctor.getHospitalName()) ? "" : appDoctor.getHospitalName());
        // The price is shown with a "元" suffix unless its string form is empty.
        expert_number_of_studio.setText(TextUtils.isEmpty(appDoctor.getOrderPrice().toString()) ? "" : appDoctor.getOrderPrice().toString() + "元");
        // A missing popularity heat shows as "0".
        expert_heat.setText(appDoctor.getPopularityHeat() == null ? "0" : appDoctor.getPopularityHeat().toString());
        expert_speciality_content.setText(TextUtils.isEmpty(appDoctor.getSpecialty()) ? "" : appDoctor.getSpecialty());
        // The intro is parsed as HTML, so its markup is rendered rather than shown as text.
        expert_intro_content.setText(TextUtils.isEmpty(introduce) ? "" : Html.fromHtml(introduce));

    }

    /**
     * Calls hideToolBar instead of setting up a navigation icon; this screen adds its own back
     * button in initTitle.
     */
    @Override
    protected void initNavigationIcon(AsToolbar asToolbar) {
        hideToolBar();
    }
}
