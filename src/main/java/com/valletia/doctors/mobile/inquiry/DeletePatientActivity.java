/*
 * Shows an existing patient's profile and lets the doctor end the relationship. The patient
 * arrives as a parcelable in the intent built by getPatientData, and the profile is filled only
 * when it is present. A confirmed delete asks the server to remove the member by username. On
 * success, the chat conversation is deleted locally, any open PatientActivity is closed, the
 * cached patient list is refreshed, a command message goes to the patient's IM account, and this
 * screen finishes. Scrolling the page fades the toolbar colour in.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;

public class DeletePatientActivity extends BaseActivity {
    private AppImMember appImMember;
    private float headerHeight;
    private int baseColor;
    private AsToolbar asToolbar;
    private AsToolbarImage leftImg;
    private PullToRefreshScrollView activity_delete_patient_delete;
    private CircleImageView civ_delete_patient_icon;
    private TextView tv_delete_patient_name;
    private TextView tv_delete_patient_gender;
    private TextView tv_delete_patient_year;
    private TextView tv_delete_patient_address;

    public static Intent getPatientData(Context context,AppImMember appImMember) {
        return new Intent(context, DeletePatientActivity.class).putExtra("appImMember", appImMember);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_patient);
        appImMember = getIntent().getParcelableExtra("appImMember");
        initMeasure();
        // initView must run before initTitle, because initTitle attaches its scroll listener to
        // the scroll view that initView looks up.
        initView();
        initTitle();
        if (appImMember!=null){
            initData();
        }
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initMeasure() {
        // headerHeight is the scroll distance over which the toolbar reaches full colour.
        headerHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48);
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }

    private void initTitle() {
        asToolbar = (AsToolbar) findViewById(R.id.activity_delete_patient_toolbar);
        activity_delete_patient_delete.getRefreshableView().setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Scrolls under 48 px count as 0, so the toolbar stays clear near the top; beyond
                // that the alpha rises linearly and is capped at 1. With a headerHeight of 936, y
                // = 468 gives a rate of 0.5 and y = 2000 gives 1.
                y = (y < 48 ? 0 : y);
                float rate = Math.min(1, y / headerHeight);

                asToolbar.setBackgroundColor(ViewUtil.getColorWithAlpha(rate, baseColor));
            }
        });
        leftImg = new AsToolbarImage(this);
        asToolbar.getToolbarLeftLin().addView(leftImg);
        leftImg.initializeViews(R.drawable.icon_back_tv, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar starts transparent, and the scroll listener replaces this colour only once
        // the page scrolls.
        asToolbar.setBackgroundResource(android.R.color.transparent);
        asToolbar.paddingStatusBar();
    }

    private void initView() {
        activity_delete_patient_delete = (PullToRefreshScrollView) findViewById(R.id.activity_delete_patient_delete);
        civ_delete_patient_icon = (CircleImageView) findViewById(R.id.civ_delete_patient_icon);
        tv_delete_patient_name = (TextView) findViewById(R.id.tv_delete_patient_name);
        tv_delete_patient_gender = (TextView) findViewById(R.id.tv_delete_patient_gender);
        tv_delete_patient_year = (TextView) findViewById(R.id.tv_delete_patient_year);
        tv_delete_patient_address = (TextView) findViewById(R.id.tv_delete_patient_address);
        TextView fragment_delete_patient_delete = (TextView) findViewById(R.id.fragment_delete_patient_delete);
        fragment_delete_patient_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogHelper dialogHelper = getDialogHelper();
                // Only the positive button starts the removal; the negative one just closes the
                // dialog.
                dialogHelper.alert("解除关系","您是否确定与该患者解除关系？","确定","取消",new IDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        dialogHelper.dismissDialog();
                    }

                    @Override
                    public void onPositiveClick() {
                        removeMember();
                    }
                },DeletePatientActivity.this);
            }
        });
    }

    private void removeMember() {
        // appImMember must be non-null here. The server call identifies the member by username,
        // while the chat steps that follow use the IM username.
        String username = appImMember.getUsername();

        HttpInquiry.removeMember(username, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {

                //在聊天里删除会话
                EMClient.getInstance().chatManager().deleteConversation(appImMember.getImUsername(), true);
                // The second argument true above also deletes the conversation's stored messages.
                // instancePatient is a static reference to an open patient screen, which is closed
                // here so it does not outlive the relationship.
                if (PatientActivity.instancePatient!=null) {
                    PatientActivity.instancePatient.finish();
                }
                InquiryCache.refreshPatients();
                sendDeleteMemberMessage();
                finish();
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                // With no reply, nothing is shown and the screen stays open.
                if (result != null) {
                    showError(result.getMsg());
                }
            }
        });

    }

    /**
     * The command message is addressed to the removed patient's IM username and carries only the
     * action string as its body. It is sent only after the server removal has succeeded.
     */
    private void sendDeleteMemberMessage() {

        // 构造一条cmd消息体
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "REMOVE_GROUP_MEMBRSHIPS_FLAG";//action可以自定义
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.addBody(cmdBody);
        //接收人
        cmdMsg.setReceipt(appImMember.getImUsername());

        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    private void initData() {
        if (!TextUtils.isEmpty(appImMember.getHeadPortrait())) {
            GlideClient.load(appImMember.getHeadPortrait(), civ_delete_patient_icon);
        } else {
            civ_delete_patient_icon.setImageResource(R.drawable.icon_default_client);
        }
        // The doctor's remark for the patient takes precedence, and the nickname is shown only
        // when the remark is empty or null.
        tv_delete_patient_name.setText(TextUtils.isEmpty(appImMember.getMemberRemark())?appImMember.getNickname():appImMember.getMemberRemark());
        // An empty sex gives a blank, "male" gives the male label, and anything else gives the
        // female label.
        tv_delete_patient_gender.setText(TextUtils.isEmpty(appImMember.getSex())?"":("male".equals(appImMember.getSex())?"男":"女"));
        tv_delete_patient_year.setText(appImMember.getAge());
        tv_delete_patient_address.setText(appImMember.getAreaName());
    }


}
