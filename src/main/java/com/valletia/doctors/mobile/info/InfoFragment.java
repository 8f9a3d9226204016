/*
 * Profile tab for the signed-in doctor. One request fills the avatar, name and invite code;
 * another fills the about and help links, the service phone and the "complete your data" marker.
 * Taps on the rows open other screens. onResume fires both requests each time, and initData fires
 * the info request too. The callbacks fill privateDoctor, aboutUsUrl and userHelpUrl, which
 * onClick reads later, so a tap that comes before a response sees null. The loading state set in
 * initView ends when the info request finishes or the profile request succeeds.
 */
package com.valletia.doctors.mobile.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.helper.CopyUrlHelper;
import com.valletia.doctors.mobile.info.bean.InfoBean;
import com.valletia.doctors.mobile.info.bean.InfoDataBean;
import com.valletia.doctors.mobile.info.bean.PapersImages;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorBean;
import com.valletia.doctors.mobile.info.bean.SelfInfoBean;
import com.valletia.doctors.mobile.info.bill.MyBillActivity;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.login.UploadWorkPermitActivity;
import com.valletia.doctors.mobile.main.WebActivity;

import java.util.ArrayList;

public class InfoFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView activityInfoHeadimg;
    private ImageView ivPerfectData;
    private TextView activityInfoName;
    private TextView activityInviteCodeTv;
    private TextView activityHintPhone;
    private PrivateDoctorBean privateDoctor;
    private String aboutUsUrl;
    private String userHelpUrl;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public InfoFragment() {
    }

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * data must be non-null; the list is read under "papersImages", the same key used when
     * launching UploadWorkPermitActivity below.
     */
    public static ArrayList<PapersImages> getPrivateImage(Intent data) {
        return data.getParcelableArrayListExtra("papersImages");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_info;
    }

    @Override
    protected void initView(View viewRoot) {
        activityInfoHeadimg = (CircleImageView) viewRoot.findViewById(R.id.activity_info_headimg);
        ivPerfectData = (ImageView) viewRoot.findViewById(R.id.iv_perfect_data);
        activityInfoName = (TextView) viewRoot.findViewById(R.id.activity_info_name);
        TextView activityMy = (TextView) viewRoot.findViewById(R.id.activity_my);
        TextView activityWithdrawPsw = (TextView) viewRoot.findViewById(R.id.activity_withdraw_psw);
        TextView activityInviteCode = (TextView) viewRoot.findViewById(R.id.activity_invite_code);
        RelativeLayout activityService = (RelativeLayout) viewRoot.findViewById(R.id.activity_service);
        TextView activityAboutUs = (TextView) viewRoot.findViewById(R.id.activity_about_us);
        TextView activityUseHelp = (TextView) viewRoot.findViewById(R.id.activity_use_help);
        TextView activityLoginout = (TextView) viewRoot.findViewById(R.id.activity_loginout);
        RelativeLayout activityInviteCodeRl= (RelativeLayout) viewRoot.findViewById(R.id.activity_invite_codeRl);
        activityInviteCodeTv = (TextView) viewRoot.findViewById(R.id.activity_invite_codeTv);
        activityHintPhone = (TextView) viewRoot.findViewById(R.id.activity_hint_phone);
        activityInfoHeadimg.setOnClickListener(this);
        activityMy.setOnClickListener(this);
        activityWithdrawPsw.setOnClickListener(this);
        activityInviteCode.setOnClickListener(this);
        activityService.setOnClickListener(this);
        activityAboutUs.setOnClickListener(this);
        activityUseHelp.setOnClickListener(this);
        activityLoginout.setOnClickListener(this);
        activityInviteCodeRl.setOnClickListener(this);
        // Stays in the loading state until a request callback calls showContent.
        showLoading();
    }

    @Override
    protected void initData() {
        requestNet();
    }

    /**
     * Refreshing both data sets on every resume means values changed in screens opened from here
     * show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        requestNet();
    }

    private void getData() {

        HttpInfo.postSelfInfoData(new RespCallback<SelfInfoBean>(SelfInfoBean.class) {
            @Override
            public void onProcessSuccess(SelfInfoBean result) {
                if (result != null && result.getSuccess()) {
                    // Kept in a field because onClick later reads its images and invite code;
                    // getPrivateDoctor() is assumed non-null on success.
                    privateDoctor = result.getPrivateDoctor();
                    // 头像
                    GlideClient.load(mContext, privateDoctor.getHeadPortrait(), activityInfoHeadimg, R.drawable.icon_default_doctor);
                    // String concatenation makes a null name display as the text "null".
                    activityInfoName.setText("" + privateDoctor.getRealName());

                    activityInviteCodeTv.setText(privateDoctor.getInviteCode());

                    showContent();
                }
            }

            @Override
            public void onProcessFailure(SelfInfoBean result) {
                super.onProcessFailure(result);
                // An error view is shown only when the failure carries a result to take the
                // message from.
                if (result != null) {
                    showError(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; the avatar, the marker and the name all open
        // MyInfoActivity, and both the "my" row and rl_bill open MyBillActivity.
        switch (v.getId()) {
            case R.id.activity_info_headimg:
                MobclickAgent.onEvent(getContext(),"click_protrait");
                Intent intentIcon = new Intent(mContext, MyInfoActivity.class);
                mContext.startActivity(intentIcon);
                break;
            case R.id.iv_perfect_data:
                Intent intentPerfect = new Intent(mContext, MyInfoActivity.class);
                mContext.startActivity(intentPerfect);
                break;

            case R.id.activity_info_name:
                Intent intentName = new Intent(mContext, MyInfoActivity.class);
                mContext.startActivity(intentName);
                break;
            case R.id.activity_my:
                Intent myBillActivity= new Intent(mContext,MyBillActivity.class);
                mContext.startActivity(myBillActivity);
                break;
            case R.id.activity_withdraw_psw:
                MobclickAgent.onEvent(getContext(),"click_verify");
                if (privateDoctor == null) break; // the profile has not arrived yet
                // isFromInfo marks the launch as coming from this tab, and the doctor's stored
                // certificate images are passed under "papersImages".
                startActivity(new Intent(mContext, UploadWorkPermitActivity.class).putExtra("isFromInfo",true).
                        putParcelableArrayListExtra("papersImages",privateDoctor.getImages()));
                break;

            case R.id.activity_invite_codeRl:
                if (privateDoctor == null) break;
                // The copy runs in onNegativeClick, and onPositiveClick does nothing;
                // privateDoctor was checked just above, so getInviteCode has an object to read.
                getBaseActivity().alert("", "是否复制邀请码?", "取消", "确定", new IDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        CopyUrlHelper.copy(privateDoctor.getInviteCode(), getBaseActivity());
                        Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onPositiveClick() {
                    }
                });
                break;
            case R.id.activity_service:
                MobclickAgent.onEvent(getContext(),"click_option");
                // The number dialed is whatever activityHintPhone currently shows, which setData
                // fills from concatPhone.
                showTelDialog();
                break;
            case R.id.activity_about_us:
                MobclickAgent.onEvent(getContext(),"click_aboutus");

                // aboutUsUrl is null until the info request has succeeded once.
                startActivity(WebActivity.getWebIntent(mContext, "关于我们",aboutUsUrl));

                break;
            case R.id.activity_use_help:
                MobclickAgent.onEvent(getContext(),"click_usinghelp");

                startActivity(WebActivity.getWebIntent(mContext, "使用帮助", userHelpUrl ));
                break;
            case R.id.activity_loginout:

                MobclickAgent.onEvent(getContext(),"click_servicecall");

                // This row opens SettingActivity rather than logging out here.
                Intent settingIntent = new Intent(getBaseActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.rl_bill:
                MobclickAgent.onEvent(getContext(),"click_wallet");
                Intent intentBill = new Intent(mContext, MyBillActivity.class);
                mContext.startActivity(intentBill);
                break;
            default:
                break;
        }
    }

    private void showTelDialog() {
        String tel = activityHintPhone.getText().toString();
        getBaseActivity().getDialogHelper().showSendCall(tel);
    }



    private void requestNet() {
        HttpInfo.postInfoData(new RespCallback<InfoBean>(InfoBean.class) {
            @Override
            public void onProcessSuccess(InfoBean result) {
                // showContent runs here and again in onFinish, so the loading state ends even when
                // the request fails.
                if (result != null && result.getSuccess()) {
                    InfoDataBean privateDoctor = result.getPrivateDoctor();
                    setData(privateDoctor);

                }
                showContent();

            }

            @Override
            public void onProcessFailure(InfoBean result) {
                super.onProcessFailure(result);
                showToast(result);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                showContent();

            }
        });
    }

    /**
     * When showImprove is false the marker is hidden; true leaves it as it is, so once hidden it
     * stays hidden for this view.
     */
    private void setData(InfoDataBean privateDoctor) {
        aboutUsUrl = privateDoctor.getAboutUsUrl();//关于我们链接
        String concatPhone = privateDoctor.getConcatPhone();
        boolean showImprove = privateDoctor.isShowImprove();
        userHelpUrl = privateDoctor.getUserHelpUrl();
        if (!showImprove){
            ivPerfectData.setVisibility(View.GONE);
        }
        activityHintPhone.setText(concatPhone);
    }


}
