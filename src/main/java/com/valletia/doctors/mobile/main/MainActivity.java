package com.valletia.doctors.mobile.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.analytics.MobclickAgent;
import com.valletia.common.appconfig.AppManager;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ContactsUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.health.HealthFragment;
import com.valletia.doctors.mobile.index.IndexNewFragment;
import com.valletia.doctors.mobile.info.InfoFragment;
import com.valletia.doctors.mobile.info.bean.InfoBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.inquiry.InquiryFragment2;
import com.valletia.doctors.mobile.inquiry.NewPatientActivity;
import com.valletia.doctors.mobile.inquiry.PatientHelper;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.bean.ApplyList;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.doctors.mobile.login.ImproveInfoActivity;
import com.valletia.doctors.mobile.shared.helper.CityListHelper;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.HxHelper;
import com.valletia.easeui.HxManager;

import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, View.OnClickListener {


    private FragmentManager fragmentManager;
    private Fragment lastFragment;
    private IndexNewFragment mIndexFragment;
    private InquiryFragment2 mInquiryFragment;
    private HealthFragment healthFragment;
    private InfoFragment mInfoFragment;
    private int lastSelectedPosition = 0;

    private BroadcastReceiver imContactChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUI();
        }
    };
    private LocalBroadcastManager localBroadcastManager;

    private int newPatientApplyCount;
    private long exitTime = 0;
    public static int healthTabIndex = 0;

    public BadgeItem chatBadgeItem;

    private ImageView imgCustomService;
    public BottomNavigationBar bottomNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // A static reference to the latest created instance; it is not cleared in onDestroy.
        instanceMain = this;

        // initView must run before pushMessageManage, because the chat-notification branch needs
        // bottomNavigationBar.
        initView();

        /*
        * 初始化城市列表
        * */
        CityListHelper.init();
        //加载未读消息
        MessageAlertLis.getInstance(this).showUnReadMessages();
        HxManager.getInstance().initImData();
        // The receiver is registered only here and unregistered only in onDestroy, matching this
        // activity's lifetime.
        registerBroadcastReceiver();
        pushMessageManage(this.getIntent());
        /*
        * 获取手机通讯录
        * */
        ContactsUtil.getInstance().setmContext(this);
        ContactsUtil.getInstance().asyncLoadContacts();
    }

    public static final String PATIRNTAPPLY = "notification";

    private void pushMessageManage(Intent receivedIntent) {

        String action = receivedIntent.getAction();

        // Only two actions are handled here; any other action, or none at all, leaves the UI as it
        // is. The chat action is ignored if the navigation bar has not been created yet.
        if (action != null && !TextUtils.isEmpty(action)) {
            if (PATIRNTAPPLY.equals(action)) {
                Intent intent = new Intent(MainActivity.this, NewPatientActivity.class);
                this.startActivity(intent);
            } else if ("is_chat_notifier".equals(action) && bottomNavigationBar != null) {
                // selectTab is called with false so it does not trigger onTabSelected;
                // switchFragment then forces the switch to tab 1.
                bottomNavigationBar.selectTab(1, false);
                switchFragment(1, true);
            }
        }
    }

    public static MainActivity instanceMain = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // After a login intent the activity returns to the first tab before any notification
        // action is handled.
        Boolean logn = ImproveInfoActivity.isLogn(intent);
        if(logn){
            bottomNavigationBar.selectTab(0, false);
            switchFragment(0, true);
        }
        pushMessageManage(intent);
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initView() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        imgCustomService = (ImageView) findViewById(R.id.img_custom_service);
        initNavigationBar();
        bottomNavigationBar.selectTab(0, false);
        switchFragment(0, true);
        getShareInfo();
        initListener();
    }

    private void initListener() {
        imgCustomService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_custom_service:
                HashMap<String, String> clientInfo = new HashMap<>();
                clientInfo.put("name", UserCache.getUser().getAppImMember().getNickname());
                // An empty head portrait falls back to a fixed default avatar URL.
                if(TextUtils.isEmpty(UserCache.getUser().getAppImMember().getHeadPortrait())){
                    clientInfo.put("avatar", "http://img.app.example:81/group1/M00/00/24/Chk2clfo7PuAZ91lAAAe4sZb3sU869.jpg");
                }else{
                    clientInfo.put("avatar", UserCache.getUser().getAppImMember().getHeadPortrait());
                }
                clientInfo.put("gender", UserCache.getUser().getAppImMember().getSex());
                clientInfo.put("tel", UserCache.getUser().getAppImMember().getUsername());
                clientInfo.put("age", UserCache.getUser().getAppImMember().getAge());
                // The customer-service session is keyed by the IM username, so each user gets
                // their own conversation.
                Intent intent = new MQIntentBuilder(getBaseContext())
                        .setCustomizedId(UserCache.getUser().getAppImMember().getImUsername())
                        .setClientInfo(clientInfo)
                        .build();
                LogUtil.d("顾客id",UserCache.getUser().getAppImMember().getImUsername());
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    private void getShareInfo() {
        HttpInfo.postInfoData(new RespCallback<InfoBean>(InfoBean.class) {
            @Override
            public void onProcessSuccess(InfoBean result) {
                if (result.getPrivateDoctor() != null) {
                    YApplication.getInstance().setPrivateDoctorHomePageShareInfo(result.getPrivateDoctor().getPrivateDoctorHomePageShareInfo());
                    YApplication.getInstance().setPrivateDoctorDownloadShareInfo(result.getPrivateDoctor().getPrivateDoctorDownloadShareInfo());
                }
            }
        });
    }

    @Override
    protected void initNavigationIcon(AsToolbar asToolbar) {

    }

    private void initNavigationBar() {
        // The bar is cleared first so that building it again does not add the four items twice.
        // Tab order (index, studio, health, mine) must match the case indices in setTabSelection.
        bottomNavigationBar.clearAll();
        chatBadgeItem = new BadgeItem()
                .setBorderWidth(0)
                .setBackgroundColorResource(R.color.color_red_badge)
                .setText("   ")
                .setHideOnSelect(false);
        bottomNavigationBar.setTabSelectedListener(this);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_tab_index, "首页").setInactiveIcon(getResources().getDrawable(R.drawable.icon_tab_index_n)).setActiveColorResource(R.color.colorWhite))
                .addItem(new BottomNavigationItem(R.drawable.icon_tab_inquiry, "工作室").setActiveColorResource(R.color.colorWhite).setInactiveIcon(getResources().getDrawable(R.drawable.icon_tab_inquiry_n)).setBadgeItem(chatBadgeItem))
                .addItem(new BottomNavigationItem(R.drawable.icon_tab_health, "健康圈").setInactiveIcon(getResources().getDrawable(R.drawable.icon_tab_health_n)).setActiveColorResource(R.color.colorWhite))
                .addItem(new BottomNavigationItem(R.drawable.icon_tab_info, "我的").setActiveColorResource(R.color.colorWhite).setInactiveIcon(getResources().getDrawable(R.drawable.icon_tab_info_n)))
                .setFirstSelectedPosition(lastSelectedPosition)
                .initialise();
    }

    @Override
    public void onTabSelected(int position) {
        // Choosing the health tab from the bar resets healthTabIndex to 0; sendHealthFragment sets
        // it to 1 for callers that need the other sub-page.
        if (position == 2) {
            healthTabIndex = 0;
        }
        switchFragment(position, false);

    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {

    }

    public void sendHealthFragment() {
        healthTabIndex = 1;
    }


    /**
     * force=true forces the switch even when position equals lastSelectedPosition; onCreate,
     * onNewIntent and notification handling pass true, while tab clicks pass false.
     */
    private void switchFragment(int position, boolean force) {
        if (position == lastSelectedPosition && force == false) {
            // Re-selecting the tab that is already current without force (a tab click or a chat
            // notification while on tab 1) jumps to the health tab (2) instead. The recursive call
            // passes force=true, so it always ends in the else branch and cannot loop.
            switchFragment(2, true);
        } else {
            lastSelectedPosition = position;
            setTabSelection(position);
        }
    }

    public Fragment getCurrentFragment() {
        return lastFragment;
    }

    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 想要显示一个Fragment,先隐藏所有Fragment,以防止重叠
        hideFragments(transaction);
        switch (index) {
            case 0:
                MobclickAgent.onEvent(getBaseContext(), "click_index_tab");
                if (mIndexFragment == null) {
                    mIndexFragment = IndexNewFragment.newInstance();
                    transaction.add(R.id.content_frame, mIndexFragment);
                } else {
                    transaction.show(mIndexFragment);
                }
                lastFragment = mIndexFragment;
                break;
            case 1:
                MobclickAgent.onEvent(getBaseContext(), "click_workshop_tab");
                if (mInquiryFragment == null) {
                    mInquiryFragment = InquiryFragment2.newInstance();
                    transaction.add(R.id.content_frame, mInquiryFragment);
                } else {
                    transaction.show(mInquiryFragment);
                }
                lastFragment = mInquiryFragment;
                break;
            case 2:
                MobclickAgent.onEvent(getBaseContext(), "click_health_moments_tab");
                if (healthFragment == null) {
                    healthFragment = HealthFragment.newInstance();
                    transaction.add(R.id.content_frame, healthFragment);
                } else {
                    transaction.show(healthFragment);
                }
                lastFragment = healthFragment;
                break;
            case 3:
                MobclickAgent.onEvent(getBaseContext(), "click_mine_tab");
                if (mInfoFragment == null) {
                    mInfoFragment = InfoFragment.newInstance();
                    transaction.add(R.id.content_frame, mInfoFragment);
                } else {
                    transaction.show(mInfoFragment);
                }
                lastFragment = mInfoFragment;
                break;
            // An index outside 0 to 3 only hides every fragment, and lastFragment keeps its old
            // value.
            default:
                break;
        }

        // The transaction is committed even if state has already been saved, so a switch made
        // after onSaveInstanceState (for example from onNewIntent) does not throw. The trade-off
        // is that the switch may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mIndexFragment != null) {
            transaction.hide(mIndexFragment);
        }

        if (mInquiryFragment != null) {
            transaction.hide(mInquiryFragment);
        }

        if (healthFragment != null) {
            transaction.hide(healthFragment);
        }

        if (mInfoFragment != null) {
            transaction.hide(mInfoFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the health fragment only, and only once it has been created.
        if (healthFragment != null)
            healthFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two-press exit: the first back press shows a toast and records the time; a second
            // press within 2000 ms finishes every activity. exitTime starts at 0, so the first
            // press always takes the toast branch.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().finishAllActivity();
            }
            // Back presses are always consumed here, so the default back handling never runs for
            // this activity.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 刷新新患者申请数、工作室角标和当前页面
     */
    private void refreshUI() {
        // The HTTP callback and the fragment calls are started from the UI thread, because the
        // local broadcast receiver and onResume both call this method.
        runOnUiThread(new Runnable() {
            public void run() {
                // refresh unread count
                HttpInquiry.newPatientList("0", new RespCallback<ApplyList>(ApplyList.class) {
                    @Override
                    public void onProcessSuccess(ApplyList result) {
                        List<AppMemberApplyPDList> memberApplyList = PatientHelper.getUnProcessMemberApplyList(result);
                        // A null list from the helper counts as zero applies.
                        int applyCount = memberApplyList == null ? 0 : memberApplyList.size();
                        setNewPatientApplyCount(applyCount);
                        showInquiryTabRedPoint(applyCount);
                        // refresh fragments
                        if (getCurrentFragment() instanceof InquiryFragment2) {
                            mInquiryFragment.refreshUI();
                        }
                        if (getCurrentFragment() instanceof IndexNewFragment) {
                            mIndexFragment.refreshMemberApplyCount();
                            mIndexFragment.refreshGroupMessageView();
                        }
                    }
                });
            }
        });
    }

    private void showInquiryTabRedPoint(int newPatientApplyCount) {
        int unreadMsgCountTotal = getUnreadMsgCount();
        // The badge covers unread IM messages plus pending patient applies; for example 3 unread
        // and 2 applies give 5, which shows the dot. Only a total of 0 hides it.
        int unProcessMessage = unreadMsgCountTotal + newPatientApplyCount;
        if (unProcessMessage > 0) {
            // Emptying the text turns the badge into a plain red dot rather than a count.
            chatBadgeItem.setText("");
            chatBadgeItem.show();
        } else {
            chatBadgeItem.hide();
        }
        // The launcher icon count is this total plus gtNotificationNum. onResume zeroes
        // gtNotificationNum before calling refreshUI, so while this screen is in front the icon
        // reflects only this total.
        YApplication.hxNotificationNum = unProcessMessage;
        if (YApplication.hxNotificationNum + YApplication.gtNotificationNum > 0) {
            ShortcutBadger.applyCount(MainActivity.this, YApplication.hxNotificationNum + YApplication.gtNotificationNum);
        } else {
            // With nothing pending, the icon badge is removed rather than set to 0.
            ShortcutBadger.removeCount(this.getApplicationContext());
        }
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCount() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    /**
     * 注册广播接收者
     */
    private void registerBroadcastReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Priority has no effect on local broadcasts; both actions lead to the same refreshUI.
        intentFilter.setPriority(1000);
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        localBroadcastManager.registerReceiver(imContactChangeBroadcastReceiver, intentFilter);
    }

    public int getNewPatientApplyCount() {
        return newPatientApplyCount;
    }

    public void setNewPatientApplyCount(int newPatientApplyCount) {
        this.newPatientApplyCount = newPatientApplyCount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming to the foreground clears the push notification count before the badge is
        // recomputed.
        YApplication.gtNotificationNum = 0;
        refreshUI();
        HxHelper sdkHelper = HxHelper.getInstance();
        sdkHelper.pushActivity(this);
        //加载未读消息
        MessageAlertLis.getInstance(this).showUnRenderMessages();
        // login
        HxManager.getInstance().login();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HxHelper sdkHelper=HxHelper.getInstance();
        // Popped in onStop but pushed in onResume, so a pause without a stop pushes twice;
        // pushActivity's handling of duplicates decides the result.
        sdkHelper.popActivity(this);
    }
    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(imContactChangeBroadcastReceiver);
        super.onDestroy();
    }
}
