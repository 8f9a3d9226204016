/*
 * Handles push-service broadcasts, choosing the branch by an integer action in the intent extras.
 * Payload messages are parsed as ExpertMessageBean and routed by their appCmd. Client IDs are
 * saved and, when a user is logged in, uploaded. Apply and registration messages go through
 * pushPopupDialog, which records an unread message and then either posts a system notification and
 * raises the launcher badge, or shows the unread messages in place. Logout messages post a
 * notification only while the app is in the background.
 */
package com.valletia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.GsonUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.common.HttpCommon;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.common.config.AppConfig;
import com.valletia.doctors.mobile.index.contacts.ContactsActivity;
import com.valletia.doctors.mobile.info.bill.DepositActivity;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.main.MessageAlertLis;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.Constant;
import com.valletia.push.bean.ExpertMessageBean;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ClientPushReceiver extends BroadcastReceiver {

    private static final String TAG = "ClientPushReceiver";

    // 邀请医生一对一
    public static final String RECEIVEAPPLY = "private_receiveApply_Msg";

    private final String MEMBERREGIST = "private_memberRegist_Msg";

    /**
     * 退出登录
     */
    private final String LOGOUT = "logout";

    /**
     * Obtained from the application instance in the constructor, so it does not depend on the
     * Context passed to each onReceive.
     */
    private LocalBroadcastManager broadcastManager;

    public ClientPushReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(YApplication.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Codes other than the three handled fall to default and do nothing. A missing payload, a
        // payload that parses to null, or an appCmd matching none of the three constants is
        // ignored.
        switch (bundle.getInt("action")) {
            // 点击通知获取透传消息
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    String data = new String(payload);
                    ExpertMessageBean pushBean = GsonUtil.getGson().fromJson(data, ExpertMessageBean.class);
                    if (pushBean != null) {
                        String appCmd = pushBean.getAppCmd();
                        if (RECEIVEAPPLY.equals(appCmd)) {
                            pushPopupDialog(context, pushBean, RECEIVEAPPLY);
                        } else if (MEMBERREGIST.equals(appCmd)) {
                            pushPopupDialog(context, pushBean, MEMBERREGIST);
                        } else if (LOGOUT.equals(appCmd)) {
                            //判断应用程序是否处于后台
                            if (DeviceUtil.isApplicationBroughtToBackground(context)) {
                                // While the app is in the foreground, nothing is posted for logout
                                // here.
                                showNotification(context, LOGOUT, "您的账号在另一台设备登录");
                            }
                        }
                    }
                }
                break;
            // 获取clientId
            case 10002:
                // 获取ClientID(CID)
                // 登录状态下将CID上传到服务器，以便通过用户帐号查找CID进行消息推送
                String cid = bundle.getString("clientid");
                LogUtil.e(TAG, cid);
                // The CID is saved in AppConfig whether or not a user is logged in; the upload
                // happens only when the login flag is set.
                AppConfig.setCid(cid);
                if (UserCache.getLoginFlag()) {
                    HttpCommon.setCid(new RespCallback<BaseResp>(BaseResp.class) {
                        @Override
                        public void onProcessSuccess(BaseResp result) {
                            if (result != null) {
                                LogUtil.d(result.getMsg());
                            }
                        }
                    });
                }
                break;
            default:
                break;
            case 10006:
                // This code is only logged; nothing else is done with it.
                LogUtil.e("RENJIE", "==" + intent.getExtras().toString());
                break;
        }
    }


    /**
     * 弹出消息
     *
     * @param context
     * @param pushBean
     * @param tag      : RECEIVEAPPLY 对应消息类型1，MEMBERREGIST 对应消息类型2
     */
    private void pushPopupDialog(Context context, ExpertMessageBean pushBean, String tag) {
        Gson gson = GsonUtil.getGson();
        // Every backslash is removed before parsing, so an escaped string such as
        // {\"relateId\":\"7\"} becomes the object text {"relateId":"7"}.
        HashMap<String, String> extInfoMap = gson.fromJson(pushBean.getExtInfo().replaceAll("\\\\", ""), HashMap.class);

        String relateId = extInfoMap.get("relateId");
        String messageId = extInfoMap.get("messageId");
        // RECEIVEAPPLY maps to type "1"; any other tag, here MEMBERREGIST, maps to "2".
        String messageType = RECEIVEAPPLY.equals(tag) ? "1" : "2";

        if (MessageAlertLis.getInstance(context) != null) {
            // The message is recorded as unread before deciding how to surface it, so both
            // branches below see it.
            MessageAlertLis.getInstance(context).addUnRenderMessage(
                    pushBean.getTitle(), relateId, messageId, messageType);
        }
        //判断应用程序是否处于后台
        if (DeviceUtil.isApplicationBroughtToBackground(context) || !activityFilter()) {
            showNotification(context, tag, pushBean.getTitle());
            YApplication.gtNotificationNum = YApplication.gtNotificationNum + 1;
            // The badge is the sum of both counters: with hxNotificationNum 2 and
            // gtNotificationNum 0, the increment makes it 1 and the badge shows 3.
            ShortcutBadger.applyCount(context, YApplication.hxNotificationNum + YApplication.gtNotificationNum);
        } else {
            if (MessageAlertLis.getInstance(context) != null) {
                MessageAlertLis.getInstance(context).showUnReadMessages();
            }
            if ("1".equals(messageType)) {
                // Only type "1" messages tell local listeners that contacts changed.
                broadcastManager.sendBroadcast(new Intent(Constant.ACTION_CONTACT_CHANAGED));
            }
        }
    }

    /**
     * 针对交费页面单独处理
     *
     * @return true:可在当前页面直接显示未读消息
     */
    private boolean activityFilter() {
        BaseActivity baseActivity = YApplication.getRunningActivity();
        // True only when an activity is running, it is neither DepositActivity nor
        // ContactsActivity, and YApplication.isDeposit is false; a null running activity therefore
        // forces a notification.
        if (baseActivity != null &&
                !(baseActivity instanceof DepositActivity) &&
                !(baseActivity instanceof ContactsActivity) &&
                !YApplication.isDeposit) {
            return true;
        }
        return false;
    }


    // 创建通知
    private void showNotification(Context context, String tag, String title) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setClass(context, MainActivity.class);
        // Apply and registration notifications open MainActivity with the PATIRNTAPPLY action;
        // logout switches the target to LoginActivity and keeps ACTION_MAIN.
        if ((RECEIVEAPPLY.equals(tag)) ||
                (MEMBERREGIST.equals(tag))) {
            mainIntent.setAction(MainActivity.PATIRNTAPPLY);
        } else if (LOGOUT.equals(tag)) {
            mainIntent.setClass(context, LoginActivity.class);
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, replacing its
        // contents with this intent each time.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(com.datepicker.R.string.app_name)).setContentText(title).setContentIntent(pi).setAutoCancel(true).setSmallIcon(R.drawable.selfpush).setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.selfpush)).getBitmap()).setWhen(System.currentTimeMillis()).setTicker(title).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed at 0, so each new notification replaces the one already
        // shown rather than stacking.
        mNM.notify(0, mBuilder.build());
    }

}
