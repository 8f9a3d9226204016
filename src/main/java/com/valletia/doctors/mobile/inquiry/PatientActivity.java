/*
 * Shows one patient's profile for a doctor: a header with avatar, name, gender, age, area and
 * remark, plus a PatientFragment listing the patient's articles. The screen opens with either a
 * "userName" extra, used directly, or a "memberApplyPDId" extra, which getPatientData first turns
 * into a username. initData then sends two independent requests with that username: one fills the
 * header through setData and one hands articles to the fragment. Pull-to-refresh and every restart
 * rerun initData. The imUsername, nickName, memberRemark and headPortrait fields set by setData
 * feed the chat and remark screens opened from onClick.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.health.bean.HealthTopic;
import com.valletia.doctors.mobile.health.bean.PatientDataBean;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.bean.NewPatientBean;
import com.valletia.doctors.mobile.inquiry.bean.ParientDetailsBean;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.EaseConstant;

import java.util.ArrayList;

public class PatientActivity extends BaseActivity implements View.OnClickListener{

    private String username;
    /**
     * Set to the current instance in onCreate and not cleared anywhere in this class, so it refers
     * to the most recently created screen.
     */
    public static PatientActivity instancePatient = null ;

    private PullToRefreshScrollView activity_patient_ptrsv;

    private AsToolbar asToolbar;
    private TextView fragment_patient_title;
    private int baseColor;
    private CircleImageView civ_patient_icon;
    private TextView tv_patient_name;
    private TextView tv_patient_remarks;
    private TextView tv_patient_gender;
    private TextView tv_patient_year;
    private TextView tv_patient_address;
    private TextView setting_remarks;
    private LinearLayout ll_gouto_talk;

    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to fully coloured;
     * initMeasure sets it before the scroll listener is registered.
     */
    private float headerHeight;
    private RelativeLayout patientDetailHeadRl;

    private AsToolbarImage leftImg;
    private AsToolbarImage rightImg;

    //聊天用户
    private String imUsername;
    private String memberRemark;
    private String nickName;
    private String headPortrait;
    /**
     * True only from a pull-to-refresh until the article request it triggers finishes, so loads
     * from onCreate or onRestart do not call onRefreshComplete.
     */
    private boolean isRefresh = false;
    private ArrayList<HealthTopic> appArticleLists;

    private PatientFragment patientFragment;

    private AppImMember appImMember;
    private AppMemberApplyPDList memberApply;

    /**
     * Builds the intent for the case where only an application id is known; getPatientData fetches
     * the username later.
     */
    public static Intent getMemberApplyPDId(Context context,String memberApplyPDId) {
        Intent intent = new Intent(context, PatientActivity.class);
        intent.putExtra("memberApplyPDId", memberApplyPDId);
        return intent;
    }
    /**
     * Builds the intent for the case where the username is known, so initView loads the profile at
     * once.
     */
    public static Intent getUserName(Context context,String userName) {
        Intent intent = new Intent(context, PatientActivity.class);
        intent.putExtra("userName", userName);
        return intent;
    }
    /**
     * Reads the article list under the same key that inflate writes; the fragment uses it when
     * refreshData has not already supplied a list.
     */
    public static ArrayList<HealthTopic> getAppArticleLists(Bundle bundle){
        return bundle.getParcelableArrayList("appArticleLists");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
        instancePatient = this;
        // initMeasure runs before initView so headerHeight and baseColor are set before the scroll
        // listener that reads them exists.
        initMeasure();
        initTitle();
        initView();
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initMeasure() {
        // Example: on a 1080 px wide screen where dip2px(48) gives 144, headerHeight is 936.
        headerHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48);
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }

    private void initTitle(){
        asToolbar = (AsToolbar)findViewById(R.id.activity_patient_toolbar);
        leftImg = new AsToolbarImage(this);
        rightImg = new AsToolbarImage(this);
        asToolbar.getToolbarRightLin().addView(rightImg);
        asToolbar.getToolbarLeftLin().addView(leftImg);
        leftImg.initializeViews(R.drawable.icon_back_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightImg.initializeViews(R.drawable.prompt_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeletePatientActivity.getPatientData(PatientActivity.this, appImMember));
            }
        });
        // The toolbar starts transparent over the header; the scroll listener in initView later
        // gives it baseColor with a computed alpha.
        asToolbar.setBackgroundResource(android.R.color.transparent);
        asToolbar.paddingStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state, such as after the remark or delete screens close,
        // reloads the profile and articles with the current username.
        initData();
    }

    private void initView(){
        patientDetailHeadRl = (RelativeLayout) findViewById(R.id.patient_detail_headRl);
        activity_patient_ptrsv = (PullToRefreshScrollView) findViewById(R.id.activity_patient_ptrsv);
        civ_patient_icon = (CircleImageView)findViewById(R.id.civ_patient_icon);
        tv_patient_name = (TextView)findViewById(R.id.tv_patient_name);
        tv_patient_remarks = (TextView)findViewById(R.id.tv_patient_remarks);
        tv_patient_gender = (TextView)findViewById(R.id.tv_patient_gender);
        tv_patient_year = (TextView)findViewById(R.id.tv_patient_year);
        tv_patient_address = (TextView)findViewById(R.id.tv_patient_address);
        ll_gouto_talk = (LinearLayout)findViewById(R.id.ll_gouto_talk);
        fragment_patient_title = (TextView)findViewById(R.id.fragment_patient_title);
        setting_remarks = (TextView)findViewById(R.id.setting_remarks);

        // The header is as wide as the screen and two thirds as tall, using integer division: a
        // 1080 px width gives 720 px.
        LinearLayout.LayoutParams headViewHeight = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenWidth() * 2 /3);
        patientDetailHeadRl.setLayoutParams(headViewHeight);

        activity_patient_ptrsv.getRefreshableView().setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Scrolls under 48 px count as none, so small movements leave the toolbar
                // transparent. Traced with headerHeight 936: scrollY 30 gives alpha 0, 468 gives
                // 0.5, and anything from 936 up is capped at 1.
                scrollY = scrollY < 48 ? 0 : scrollY;
                float alpha = Math.min(1.0f, scrollY / headerHeight);
                asToolbar.setBackgroundColor(ViewUtil.getColorWithAlpha(alpha, baseColor));
            }
        });
        ll_gouto_talk.setOnClickListener(this);
        setting_remarks.setOnClickListener(this);
        // The fragment is added before any data arrives, so the bundle carries appArticleLists as
        // it is now, which is null on first creation; articles reach the fragment later through
        // refreshData.
        inflate();
        username = getIntent().getStringExtra("userName");
        // A non-empty username lets the profile load right away; otherwise the application id must
        // first be resolved to a username.
        if (!TextUtils.isEmpty(username)) {
            initData();
        }else {
            getPatientData();
        }
        activity_patient_ptrsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Marks this load as started by the user so the article request's onFinish ends
                // the refresh animation.
                isRefresh = true;
                initData();
            }
        });
    }
    public void initData(){
        // Only the profile request's onFinish dismisses the dialog, so it can close while the
        // article request is still running.
        showLoadingDialog();
        HttpInquiry.getPatientData(username, new RespCallback<PatientDataBean>(PatientDataBean.class) {

            @Override
            public void onProcessSuccess(PatientDataBean result) {
                if (result != null) {
                    appImMember = result.getAppImMember();
                    setData(appImMember);
                }
            }

            @Override
            public void onProcessFailure(PatientDataBean result) {
                super.onProcessFailure(result);
                if (result != null) {
                    showToast(result);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
        // Runs alongside the profile request; a successful result replaces the fragment's list
        // through refreshData, which needs the fragment's adapter to exist already.
        HttpInquiry.getPatientDetails(username,"0",new RespCallback<ParientDetailsBean>(ParientDetailsBean.class) {
            @Override
            public void onProcessSuccess(ParientDetailsBean result) {
                if (result != null && result.getSuccess()) {
                    appArticleLists = result.getAppArticleLists();
                    patientFragment.refreshData(appArticleLists);
                    activity_patient_ptrsv.setFocusableInTouchMode(true);
                }
            }

            @Override
            public void onProcessFailure(ParientDetailsBean result) {
                super.onProcessFailure(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isRefresh){
                    // The refresh indicator closes 500 ms after the request finishes, whether it
                    // succeeded or failed. isRefresh is cleared at once so a later load that is
                    // not a refresh does not close it.
                    activity_patient_ptrsv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity_patient_ptrsv.onRefreshComplete();
                        }
                    },500);
                    isRefresh = false;
                }
            }
        });
    }
    /**
     * The nickname and head portrait may be null; they are compared null-safely.
     */
    private void setData(AppImMember appNewImMember) {
        // Stores the fields that onClick later passes to the chat and remark screens, then fills
        // the header views.
        imUsername = appNewImMember.getImUsername();
        headPortrait = appNewImMember.getHeadPortrait();
        GlideClient.load(this, appNewImMember.getHeadPortrait(), civ_patient_icon, R.drawable.icon_default_client);
        nickName = appNewImMember.getNickname();
        memberRemark = appNewImMember.getMemberRemark();
        // When both nickname and portrait equal the signed-in user's own, the profile is treated
        // as the user's own, so the chat button and the toolbar's right image are hidden. Nothing
        // in this class shows them again.
        if (TextUtils.equals(nickName, UserCache.getUser().getAppImMember().getNickname()) && TextUtils.equals(appNewImMember.getHeadPortrait(), UserCache.getUser().getAppImMember().getHeadPortrait())) {
            ll_gouto_talk.setVisibility(View.GONE);
            rightImg.setVisibility(View.GONE);
        }

        tv_patient_name.setText(nickName);
        // Maps an empty sex to blank text, "male" to 男 and any other value to 女.
        tv_patient_gender.setText(TextUtils.isEmpty(appNewImMember.getSex()) ? "" : "male".equals(appNewImMember.getSex()) ? "男" : "女");
        tv_patient_year.setText(appNewImMember.getAge());
        tv_patient_address.setText(appNewImMember.getAreaName());
        // The remark row is shown only for a non-empty remark, so a remark cleared and then
        // reloaded hides the row again.
        if (!TextUtils.isEmpty(memberRemark)) {
            tv_patient_remarks.setVisibility(View.VISIBLE);
            tv_patient_remarks.setText(memberRemark);
        } else {
            tv_patient_remarks.setVisibility(View.GONE);
        }
    }
    private void inflate() {
        patientFragment = new PatientFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("appArticleLists",appArticleLists);
        patientFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in fl_patient_content before adding this one under
        // the "patientFragment" tag.
        transaction.replace(R.id.fl_patient_content, patientFragment, "patientFragment");
        transaction.commit();
    }

    private void getPatientData() {
        // The extra is read again on each call rather than stored; username is known only after
        // this request succeeds.
        final String memberApplyPDId = getIntent().getStringExtra("memberApplyPDId");
        HttpInquiry.getNewPatientDetails(memberApplyPDId, new RespCallback<NewPatientBean>(NewPatientBean.class) {
            @Override
            public void onProcessSuccess(NewPatientBean result) {
                if (result != null && result.getSuccess()) {
                    // username is set before initData because both of its requests use it. setData
                    // runs here with the member from the application view and again when
                    // initData's profile request returns, so the header is filled twice.
                    appImMember = result.getAppMemberApplyPDView().getAppImMember();
                    username = appImMember.getUsername();
                    initData();
                    setData(appImMember);
                    showContent();
                }
            }

            @Override
            public void onProcessFailure(NewPatientBean result) {
                super.onProcessFailure(result);
                // A network error gives no result, so only the generic error can be shown.
                if (result != null) {
                    showError(result.getMsg());
                } else {
                    showError();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both targets use fields that setData fills; before the profile has loaded, they are
        // still null.
        switch (v.getId()) {
            case R.id.ll_gouto_talk:
                MobclickAgent.onEvent(getContext(), "click_user_detail_chat");
                // A chat starts only when an IM username was loaded; otherwise a toast reports
                // that the chat username is empty.
                if(!TextUtils.isEmpty(imUsername)){
                    // Uses the remark as the chat title when one is set, otherwise the nickname.
                    startActivity(ChatActivity.getChatIntent(this,EaseConstant.CHATTYPE_SINGLE,imUsername ,
                            TextUtils.isEmpty(memberRemark) ? nickName : memberRemark,headPortrait));
                }else{
                    ToastUtil.show("聊天用户名为空");
                }
                break;
            case R.id.setting_remarks:
                // Opens the remark editor with the current remark and nickname; onRestart reloads
                // the profile afterwards, so an edited remark appears.
                startActivity(SettingRemarksActivity.getSettingRemarksIntent(this,username,memberRemark,nickName));
                break;
            default:
                break;
        }
    }
}
