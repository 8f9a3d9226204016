package com.valletia.easeui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.login.LoginActivity;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.ArrayList;
import java.util.List;

/**
 * IM (Hyphenate) set-up and session: initialises the client, keeps the app's foreground
 * activities, turns a login on another device or a -1011 answer into a forced logout to the login
 * screen, and notifies new messages while no screen of the app is in the foreground; each new
 * message is also broadcast locally (Constant.ACTION_GROUP_CHANAGED) so open screens refresh.
 */
public class HxHelper {

    /**
     * Used as both the PendingIntent request code and the notification id, so each new message
     * replaces the previous notification instead of adding another.
     */
    private static final int CHAT_NOTIFY_ID = 341;

    private static HxHelper instance;

    private Context appContext;
    private HxModel hxModel;
    private UserProfileManager userProfileManager;
    /**
     * Newest first. notifyNewMessage treats any entry here as a screen of the app being shown.
     */
    private List<Activity> activityList = new ArrayList<>();

    private HxHelper() {
    }

    /**
     * synchronized, so two threads calling at once still get one instance.
     */
    public static synchronized HxHelper getInstance() {
        if (instance == null) {
            instance = new HxHelper();
        }
        return instance;
    }

    /**
     * Must run once before anything else here: appContext and hxModel stay null until then. The
     * application context is kept so that no Activity is held.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        hxModel = new HxModel(appContext);
        EMOptions options = new EMOptions();
        EMClient.getInstance().init(appContext, options);
        // The listeners are attached to EMClient, so this comes after its init.
        setGlobalListeners();
    }

    private void setGlobalListeners() {
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // Only these two errors force a logout; any other disconnect is left to the IM
                // client.
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED) {
                    // false: this device's push token stays bound.
                    loginout(false);
                }
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // One broadcast and one notify call per message. A batch of three gives three
                    // broadcasts, but only one notification stays, because the id is shared.
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(Constant.ACTION_GROUP_CHANAGED));
                    notifyNewMessage(message);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
    }

    /**
     * A new message while no screen is in the foreground posts a notification that opens the
     * studio tab of MainActivity (action is_chat_notifier); group messages stay silent while the
     * group's notifications are switched off.
     */
    private void notifyNewMessage(EMMessage message) {
        // Any tracked activity means the app is in the foreground, so no notification is posted.
        if (!activityList.isEmpty()) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat && hxModel.isGroupMsgNotifyIntercepted()) {
            return;
        }
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.setAction(EaseConstant.MESSAGE_ATTR_IS_CHAT_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent that has the same
        // request code, rather than making a second one.
        PendingIntent pi = PendingIntent.getActivity(appContext, CHAT_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String nickName = HxAtta.getHxAtta(message).getImNickName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setContentTitle(appContext.getString(R.string.app_name))
                .setContentText(nickName + "发来一条新消息")
                .setTicker(nickName + "发来一条新消息")
                .setSmallIcon(R.drawable.selfpush)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(CHAT_NOTIFY_ID, builder.build());
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Forced logout: leaves IM and opens the login screen with the action that makes it clear the
     * login flag and tell the user ("您的账号在另一台设备登录").
     *
     * @param unbindDeviceToken whether IM unbinds this device's push token
     */
    public void loginout(boolean unbindDeviceToken) {
        // No callback: the login screen opens without waiting for the logout to finish.
        EMClient.getInstance().logout(unbindDeviceToken, null);
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.setAction(LoginActivity.USER_LOGIN_ANOTHER_DEVICE);
        // NEW_TASK is required when starting from the application context. CLEAR_TASK drops every
        // existing activity, so Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Fetches the joined groups from the server on a worker thread; the callback runs there too.
     */
    public void asyncFetchGroupsFromServer(final EMCallBack callback) {
        // A new thread for each call. The callback runs on it, so UI work in the callback must be
        // posted to the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks until the server answers or throws.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    callback.onSuccess();
                } catch (HyphenateException e) {
                    // Only HyphenateException reaches the callback; any other exception ends the
                    // thread without a callback.
                    callback.onError(e.getErrorCode(), e.toString());
                }
            }
        }.start();
    }

    public UserProfileManager getUserProfileManager() {
        // Created lazily on first use, without the lock that getInstance has.
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }

    public void pushActivity(Activity activity) {
        // A duplicate push is ignored, so a single pop removes the activity.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * The current user's IM profile (nickname, avatar), taken from the logged-in user.
     */
    public static class UserProfileManager {

        private AppImMember currentUser;

        /**
         * Reads the user's IM member from UserCache; nothing here runs on another thread.
         */
        public void asyncGetCurrentUserInfo() {
            currentUser = UserCache.getUser().getAppImMember();
        }

        public AppImMember getCurrentUserInfo() {
            // Filled on first use only. Once set, currentUser stays until asyncGetCurrentUserInfo
            // is called again.
            if (currentUser == null) {
                asyncGetCurrentUserInfo();
            }
            return currentUser;
        }
    }
}
