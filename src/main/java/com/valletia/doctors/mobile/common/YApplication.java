/*
 * Application subclass that sets up the app's third-party services once per process and holds
 * process-wide state. attachBaseContext records the singleton and installs MultiDex first.
 * onCreate then stores a static context and initialises, in this order, sharing, push, chat,
 * location, the department and city caches, customer-service chat and analytics. Sharing, push,
 * chat and location each sit in their own try block, so a failure in one does not stop the others.
 * The static fields act as shared flags for other screens, and two share-info beans are held on
 * the instance with getters and setters.
 */
package com.valletia.doctors.mobile.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.umeng.analytics.MobclickAgent;
import com.valletia.common.appconfig.MApplication;
import com.valletia.common.location.LocationHelper;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorDownloadShareInfoBean;
import com.valletia.doctors.mobile.info.bean.PrivateDoctorHomePageShareInfoBean;
import com.valletia.doctors.mobile.shared.CacheDepartment.ExpertCityManager;
import com.valletia.doctors.mobile.shared.CacheDepartment.ExpertDepartmentManager;
import com.valletia.doctors.mobile.shared.CacheDepartment.PrivateDoctorDepartmentManager;
import com.valletia.easeui.HxHelper;

public class YApplication extends MApplication {
    /**
     * Set in attachBaseContext, which the platform calls before onCreate, so getInstance returns
     * it from the start of onCreate onward.
     */
    private static YApplication application;

    public static YApplication getInstance() {
        return application;
    }

    /**
     * Filled in onCreate from getBaseContext, so it is null until onCreate runs.
     */
    public static Context context;
    public static String cid = "";//个推cid
    public static int hxNotificationNum = 0;//消息缓存
    public static int gtNotificationNum = 0;//每天只展示一次消息缓存
    public static boolean isWelcome = false;//是否已经判断过启动引导页面直接进入到主页面需要动画
    public static boolean isDeposit = false;//是否已经加载押金页面判断

    public static boolean isShow = false;//是否已经显示押金提现确认按钮
    public static String currentUserNick = "";

    /**
     * Both share-info beans start as fresh empty objects, so the getters return non-null unless a
     * setter is given null.
     */
    public PrivateDoctorDownloadShareInfoBean privateDoctorDownloadShareInfo = new PrivateDoctorDownloadShareInfoBean();
    public PrivateDoctorHomePageShareInfoBean privateDoctorHomePageShareInfo = new PrivateDoctorHomePageShareInfoBean();


    @Override
    public void onCreate() {
        super.onCreate();
        context = getBaseContext();
        // 初始化mob分享
        try {
            ShareSDK.initSDK(getApplicationContext());
        } catch (Exception e) {
            LogUtil.e("Application", e.getMessage());
        }

        // GeTui SDK 初始化
        try {
            // Unlike the other blocks, a failure to initialise push is swallowed without logging.
            PushManager.getInstance().initialize(
                    this.getApplicationContext());
        } catch (Exception e) {
            // 初始化失败时忽略
        }
        try {
            // 初始化环信
            HxHelper.getInstance().init(getApplicationContext());
        } catch (Exception e) {
            LogUtil.e(YApplication.class.getSimpleName(), e.getMessage());
        }

        try {
            //高德地图定位初始
            LocationHelper.init(getApplicationContext());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        //初始化管理患者科室的缓存信息
        PrivateDoctorDepartmentManager.init();
        //初始化管理专家会诊科室的缓存信息
        ExpertDepartmentManager.init();
        //初始化管理专家会诊城市的缓存信息
        ExpertCityManager.init();
        // 初始化美洽SDK
        initMeiqiaSDK();
        // 初始化友盟SDK
        initMobclickAgent();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load when
        // onCreate calls into the SDKs.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
    }


    public void add(Activity act) {
    }

    public void exit() {
    }

    /**
     *  umeng 初始化
     */
    private void initMobclickAgent() {
        // 是否开启页面统计功能，设置为false时，不需要在每个Activity中添加
        // Onpause和OnResume函数，统计时长功能不可用
        MobclickAgent.openActivityDurationTrack(false);
        // Starts analytics with the AppConfig key, a fixed channel string and the normal scenario
        // type.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), AppConfig.mobAppKey, "yingyongbao", MobclickAgent.EScenarioType.E_UM_NORMAL));
        // A return to the app within 1000 ms of leaving continues the same analytics session; a
        // longer gap starts a new one.
        MobclickAgent.setSessionContinueMillis(1000);
    }

    /**
     * 初始化美洽SDK，接入美洽客服
     */
    private void initMeiqiaSDK() {
        // MeiqiaSDK Debug 模式开关，线上版本请删除，或者将debugMode设置为false
        MQManager.setDebugMode(AppConfig.debugMode);
        // 初始化美洽 SDK
        String meiqiaKey = AppConfig.meiqiaKey;
        // Both callbacks only log, so a failed init does not stop startup.
        MQConfig.init(this, meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                LogUtil.i("Application==init", "initImData success");
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.i("Application==init", "int failure message = " + message);
            }
        });

        // The UI settings are applied whether init reports success or failure.
        customMeiqiaSDK();
    }

    /**
     * 美洽SDK自定义配置
     */
    private void customMeiqiaSDK() {
        //聊天页面 标题配置
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.LEFT;
        MQConfig.ui.backArrowIconResId = R.drawable.abc_ic_ab_back_mtrl_am_alpha;
        // Overrides the value set on the line above, so icon_back_tv is the back arrow that takes
        // effect.
        MQConfig.ui.backArrowIconResId = R.drawable.icon_back_tv;
        MQConfig.ui.titleBackgroundResId = R.color.colorPrimary;
        //设置标题文字颜色
        MQConfig.ui.titleTextColorResId = R.color.white;
        // Replaces the LEFT gravity set at the top of this method, so titles end up centred.
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.CENTER;

        MQConfig.ui.rightChatBubbleColorResId = R.color.colorPrimary; // 聊天页面右侧气泡颜色

        // 控制语音转文字开关，默认是显示语音按钮
        MQConfig.isVoiceSwitchOpen = true;
        // 是否开启消息声音提示，默认开启
        MQConfig.isSoundSwitchOpen = true;

        // 是否开启从本地SDK读取聊天记录，默认开启
        MQConfig.isLoadMessagesFromNativeOpen = false;

        // 设置 是否显示客服头像
        MQConfig.isShowClientAvatar = true;

        // 是否启动满意度评价
        MQConfig.isEvaluateSwitchOpen = false;

        /**
         * 设置聊天页面自定义
         */
        MQConfig.setActivityLifecycleCallback(new MQSimpleActivityLifecyleCallback() {
            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle savedInstanceState) {
                // Requires the chat layout to contain send_text_btn as an ImageButton; otherwise
                // the cast fails, or setLayoutParams is called on null.
                ImageButton mSendTextBtn = (ImageButton) activity.findViewById(R.id.send_text_btn);
                // The send button gets a fifth of the screen width at full parent height, e.g. a
                // width of 1080 gives 216, and is pinned to the parent's right edge.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceUtil.getScreenWidth() / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // setMargins takes pixels, so these margins of 16 do not scale with screen
                // density.
                layoutParams.setMargins(16, 16, 16, 16);
                mSendTextBtn.setLayoutParams(layoutParams);
            }
        });
    }

    public PrivateDoctorDownloadShareInfoBean getPrivateDoctorDownloadShareInfo() {
        return privateDoctorDownloadShareInfo;
    }

    /**
     * Stores the passed object itself rather than a copy, so later changes to it show through the
     * getter.
     */
    public void setPrivateDoctorDownloadShareInfo(PrivateDoctorDownloadShareInfoBean privateDoctorDownloadShareInfo) {
        this.privateDoctorDownloadShareInfo = privateDoctorDownloadShareInfo;
    }

    public PrivateDoctorHomePageShareInfoBean getPrivateDoctorHomePageShareInfo() {
        return privateDoctorHomePageShareInfo;
    }

    public void setPrivateDoctorHomePageShareInfo(PrivateDoctorHomePageShareInfoBean privateDoctorHomePageShareInfo) {
        this.privateDoctorHomePageShareInfo = privateDoctorHomePageShareInfo;
    }
}
