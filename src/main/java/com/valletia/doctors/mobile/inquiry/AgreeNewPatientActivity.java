/*
 * Shows one patient's request to be added and lets the doctor accept it. getMemberApply packs the
 * request into the launching intent, and onCreate shows a loading state, binds the views and
 * fetches the request details by id. A successful fetch fills the views and keeps the patient's
 * chat username, portrait and real name. The agree button then sends the acceptance to the server;
 * on success those kept values go into a chat notification, the patient screen opens for the same
 * request id and this screen closes.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDView;
import com.valletia.doctors.mobile.inquiry.bean.NewPatientBean;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.easeui.HxMessageHelper;

/**
 * des:同意新患者的添加
 */

public class AgreeNewPatientActivity extends BaseActivity {
    private AsToolbar asToolbar;
    private AsToolbarImage leftImg;
    private float headerHeight;
    private int baseColor;
    private CircleImageView activity_patient_icon;
    private TextView activity_patient_name;
    private TextView activity_patient_gender;
    private TextView activity_patient_year;
    private TextView activity_patient_address;
    private TextView activity_want_say;
    private TextView activity_btn_agree;
    private String memberApplyPDId;
    private String imUsername;
    private String headPortrait;
    private String realName;
    private AppImMember appImMember;
    private AppMemberApplyPDList memberApply;

    /**
     * The extra key must match the one onCreate reads back.
     */
    public static Intent getMemberApply(Context context,AppMemberApplyPDList memberApplyPDList) {

        Intent intent = new Intent(context, AgreeNewPatientActivity.class);
        intent.putExtra("memberApply",memberApplyPDList);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_new_patient);
        // The loading state stays until a successful fetch calls showContent; a failure replaces
        // it with an error.
        showLoading();
        initMeasure();
        initTitle();
        initView();

        // The activity must be started with an intent from getMemberApply. Without the extra,
        // memberApply is null and the next line throws.
        memberApply = getIntent().getParcelableExtra("memberApply");
        memberApplyPDId = memberApply.getMemberApplyPDId();
        getPatientData(memberApplyPDId.toString());
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initMeasure() {
        headerHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48);
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }
    private void initTitle(){
        asToolbar = (AsToolbar) findViewById(R.id.activity_new_patient_toolbar);
        leftImg = new AsToolbarImage(this);
        asToolbar.getToolbarLeftLin().addView(leftImg);
        leftImg.initializeViews(R.drawable.icon_back_tv, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        asToolbar.setBackgroundResource(android.R.color.transparent);
        asToolbar.paddingStatusBar();
    }
    private void initView() {
        activity_patient_icon = (CircleImageView) findViewById(R.id.activity_patient_icon);
        activity_patient_name = (TextView) findViewById(R.id.activity_patient_name);
        activity_patient_gender = (TextView) findViewById(R.id.activity_patient_gender);
        activity_patient_year = (TextView) findViewById(R.id.activity_patient_year);
        activity_patient_address = (TextView)findViewById(R.id.activity_patient_address);
        activity_want_say = (TextView) findViewById(R.id.activity_want_say);
        activity_btn_agree = (TextView) findViewById(R.id.activity_btn_agree);

        // The tap sends memberApplyPDId, which is set in onCreate, so it works before the details
        // arrive. However, the values later passed to sendAgree are filled only once
        // getPatientData has succeeded.
        activity_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptPatient(memberApplyPDId.toString());
            }
        });
    }

    private void getPatientData(String memberApplyPDId) {
        HttpInquiry.getNewPatientDetails(memberApplyPDId, new RespCallback<NewPatientBean>(NewPatientBean.class) {
            @Override
            public void onProcessSuccess(NewPatientBean result) {
                // A reply whose success flag is false is ignored here, which leaves the loading
                // state in place.
                if (result != null && result.getSuccess()) {
                    AppMemberApplyPDView appMemberApplyPDView = result.getAppMemberApplyPDView();
                    // imUsername is kept for the chat notification that is sent after acceptance.
                    appImMember = appMemberApplyPDView.getAppImMember();
                    imUsername =  appImMember.getImUsername();
                    setData(appMemberApplyPDView);
                    showContent();
                }
            }

            @Override
            public void onProcessFailure(NewPatientBean result) {
                super.onProcessFailure(result);
                // A network error gives no result, so only the generic error can be shown.
                if (result != null) {
                    AgreeNewPatientActivity.this.showError(result.getMsg());
                } else {
                    AgreeNewPatientActivity.this.showError();
                }
            }

        });
    }
    private void setData(AppMemberApplyPDView appMemberApplyPDView) {
        // The portrait is stored in a field because acceptPatient passes it to sendAgree. An empty
        // value only falls back to the bundled default icon for display.
        headPortrait = appMemberApplyPDView.getAppImMember().getHeadPortrait();
        if (!TextUtils.isEmpty(headPortrait)) {
            GlideClient.loadHead(getContext(), headPortrait, activity_patient_icon);
        } else {
            activity_patient_icon.setImageResource(R.drawable.icon_default_client);
        }

        realName = appMemberApplyPDView.getRealName();
        activity_patient_name.setText(realName);
        // An empty or null sex shows nothing, exactly "male" shows the male label, and every other
        // value shows the female label.
        activity_patient_gender.setText(TextUtils.isEmpty(appMemberApplyPDView.getAppImMember().getSex())?"":("male".equals(appMemberApplyPDView.getAppImMember().getSex())?"男":"女"));//可能为null
        activity_patient_year.setText(appMemberApplyPDView.getAppImMember().getAge());
        activity_patient_address.setText(appMemberApplyPDView.getAppImMember().getAreaName());
        activity_want_say.setText(appMemberApplyPDView.getIntro());
    }

    private void acceptPatient(String memberApplyPDId) {
        HttpInquiry.applyUpdate(memberApplyPDId, new RespCallback<BaseResp>(BaseResp.class){

            @Override
            public void onProcessSuccess(BaseResp result) {
                if (result != null && result.getSuccess()) {
                    // The notification goes out only after the server confirms the acceptance, so
                    // a failed request sends nothing to the patient.
                    HxMessageHelper.sendAgree(imUsername,headPortrait,realName);
                    // The patient screen is started for the same request id before this one
                    // finishes, so it takes this screen's place.
                    startActivity(PatientActivity.getMemberApplyPDId(AgreeNewPatientActivity.this,memberApplyPDId));
                    AgreeNewPatientActivity.this.finish();
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                // Errors are handled the same way as in the details request: the server message is
                // shown when a reply exists, and the generic error otherwise.
                if (result != null) {
                    AgreeNewPatientActivity.this.showError(result.getMsg());
                } else {
                    AgreeNewPatientActivity.this.showError();
                }
            }

        });
    }



}
