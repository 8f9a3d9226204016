/*
 * Keeps the doctor's IM state in one place on top of the Hyphenate SDK. It logs in, loads the
 * local groups and conversations, and resolves the doctor-owned group that the getters return. It
 * also builds time-sorted conversation lists and rewrites profile attributes stored on past
 * messages. One shared instance holds the cached group, which can be set by three paths:
 * initChatGroupId, InitialTask.onPostExecute, and forceLogin (which clears it). Background work
 * runs in AsyncTask subclasses. Getters may return null or empty values until a server fetch or
 * login started by an earlier call has finished and initImData has run again.
 */
package com.valletia.easeui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HxManager {

    private static String TAG = HxManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share the cached group below.
     */
    private static HxManager instance = new HxManager();

    public static HxManager getInstance() {
        return instance;
    }

    /**
     * Null until a group whose id matches the user's owner group id is found, and reset to null by
     * forceLogin so the next user's group is looked up again.
     */
    private EMGroup doctorOwnerGroup;

    /**
     * Does nothing unless IM is logged in; the login success callback calls this again, which is
     * how data gets loaded after a late login.
     */
    public void initImData() {
        if (HxHelper.getInstance().isLoggedIn()) {
            new InitialTask().execute();
        }
    }

    /**
     * 医生群
     */
    private EMGroup getDoctorOwnerGroup() {
        // Resolves the group lazily; when the local group list does not contain it and IM is not
        // logged in, falls back to logging in, whose success path reruns initImData.
        if (doctorOwnerGroup == null) {
            initChatGroupId();
            if (doctorOwnerGroup == null && !HxHelper.getInstance().isLoggedIn()) {
                forceLogin();
            }
        }
        return doctorOwnerGroup;
    }

    /**
     * Picks the doctor group out of the locally loaded groups. If the local list is empty, it asks
     * HxHelper to fetch groups from the server and reruns on success; fetch errors are ignored and
     * leave the field null. If the SDK returns null, nothing is searched.
     */
    private void initChatGroupId() {
        List<EMGroup> emGroups = EMClient.getInstance().groupManager().getAllGroups();
        if (null != emGroups) {
            if (emGroups.isEmpty()) {
                HxHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        initChatGroupId();
                    }

                    @Override
                    public void onError(int code, String error) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
            for (EMGroup emGroup : emGroups) {
                // The owner group id is read from the cached user for each group; the first group
                // with an equal id wins, and the loop stops there.
                String groupId = UserCache.getUser().getOwnerGroupid();
                if (emGroup.getGroupId().equals(groupId)) {
                    this.doctorOwnerGroup = emGroup;
                    break;
                }
            }
        }
    }

    /**
     * 获取医生群的环信群ID
     */
    public String getChatGroupId() {
        // Can start a server fetch or a login, so the first call may return null while a later
        // call returns the id.
        EMGroup emGroup = getDoctorOwnerGroup();
        return null == emGroup ? null : emGroup.getGroupId();
    }

    /**
     * The callback is only called when the group is already resolved and is not kept, so it gets
     * no call if the group turns up later.
     */
    public void getChatGroup(ResultCallback<EMGroup> emGroupResultCallback) {
        EMGroup emGroup = getDoctorOwnerGroup();
        if (null != emGroup && null != emGroupResultCallback) {
            emGroupResultCallback.onResult(emGroup);
        }
    }

    /**
     * 获取医生群的环信群名
     */
    public String getChatGroupName() {
        EMGroup emGroup = getDoctorOwnerGroup();
        // Returns an empty string instead of null when no group is resolved.
        return null != emGroup ? emGroup.getGroupName() : "";
    }

    public void getChatGroupName(String chatGroupId, ResultCallback<String> groupNameCallback) {
        // Tries the SDK's local group first, which answers synchronously. Otherwise it asks the
        // server in the background, and the callback gets the name, or "" on failure, after the
        // task finishes.
        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(chatGroupId);
        if (null != emGroup) {
            groupNameCallback.onResult(emGroup.getGroupName());
        } else {
            new GetHxGroupInfoTask(chatGroupId, groupNameCallback).execute();
        }
    }

    /***
     * 获取群组未读消息总条数
     */
    public int getGroupUnreadMsgCountTotal() {
        // Counts unread messages outside one-to-one chats by subtracting the single-chat unread
        // counts from the SDK total. For example, 10 unread in all with 7 in Chat conversations
        // gives 3.
        int groupCountTotal = 0;
        int unReadCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        Map<String, EMConversation> mConversations = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : mConversations.values()) {
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                groupCountTotal += conversation.getUnreadMsgCount();
            }
        }
        return unReadCountTotal - groupCountTotal;
    }

    /**
     * 载入聊天列表，并进行排序
     */
    public List<EMConversation> loadConversationList(List<String> imUserOrGroupIds) {
        // Retrieve current conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // Sort conversations by time
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // The map is locked while iterating so code that locks the same map cannot change it
        // mid-loop. Conversations with no messages are skipped because the last message's time is
        // the sort key.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        // A sort failure is only logged; the list is still filtered and returned in whatever order
        // the sort left it.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        // 过滤掉不认识的环信用户
        for (Pair<Long, EMConversation> sortItem : sortList) {
            EMConversation emConversation = sortItem.second;
            // Group conversations are kept before the id filter, so they never need to be in
            // imUserOrGroupIds.
            if (emConversation.isGroup()) {
                list.add(emConversation);
                continue;
            }
            String username = emConversation.getUserName();
            // A null id list turns filtering off; a non-null one drops every non-group
            // conversation whose user name it lacks, even an empty list.
            if (null != imUserOrGroupIds && !imUserOrGroupIds.contains(username)) {
                continue;
            }
            if (emConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                list.add(emConversation);
            } else {

                // Among remaining non-chat-room conversations, only the two reserved user names in
                // Constant are excluded.
                if (!username.equals(Constant.GROUP_USERNAME) && !username.equals(Constant.NEW_FRIENDS_USERNAME)) {
                    list.add(emConversation);
                }
            }
        }
        return list;
    }

    public void notifyUserProfileChanged() {
        UpdateUserProfileOfMessageTask updateUserMessageTask = new UpdateUserProfileOfMessageTask();
        // Queued on the serial executor so profile rewrites run one at a time in order. The
        // running activity is passed as the task's Context argument, which doInBackground does not
        // read.
        updateUserMessageTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, YApplication.getRunningActivity());
    }

    public void notifyGroupMembersProfileChanged(List<AppImMember> appImMembers, String chatGroupId) {
        new UpdateGroupMembersProfileOfMessageTask(appImMembers, chatGroupId).execute();
    }

    public void notifyContactProfileChanged(String imUserName, String nickName, String headUrl) {
        UpdateContactProfileOfMessageTask updateContactProfileOfMessageTask = new UpdateContactProfileOfMessageTask(imUserName, nickName, headUrl);
        updateContactProfileOfMessageTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, YApplication.getRunningActivity());
    }

    /**
     * Loads IM data off the main thread, then names the doctor group after the cached nickname.
     */
    public class InitialTask extends AsyncTask<Context, Integer, List<EMGroup>> {

        @Override
        protected List<EMGroup> doInBackground(Context... params) {
            // Local groups and conversations are loaded into memory first, because initChatGroupId
            // and the list builders only read what the SDK has already loaded.
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            List<EMGroup> emGroups = null;
            if (null != UserCache.getUser() && null != UserCache.getUser().getAppImMember()) {
                String nickName = UserCache.getUser().getAppImMember().getNickname();
                EMClient.getInstance().updateCurrentUserNick(nickName);
                HxHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // The group is resolved before the rename so that getChatGroupId usually finds it
                // without falling back to a fetch or login.
                initChatGroupId();
                if (!TextUtils.isEmpty(nickName)) {
                    try {
                        // If no doctor group was found, getChatGroupId passes null here.
                        EMClient.getInstance().groupManager().changeGroupName(getChatGroupId(), nickName + "医生健康咨询工作室");
                    } catch (HyphenateException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            } else {
                emGroups = new ArrayList<>();
            }
            // Null when a user with an IM member is cached, and an empty list otherwise, so
            // onPostExecute has no groups to scan in either case.
            return emGroups;
        }

        @Override
        protected void onPostExecute(List<EMGroup> emGroups) {
            super.onPostExecute(emGroups);
            if (null != emGroups) {
                for (EMGroup emGroup : emGroups) {
                    // Any group owned by the current IM user name replaces the cached group; with
                    // several matches the last one in the list wins.
                    if (emGroup.getOwner().equals(UserCache.getUser().getAppImMember().getImUsername())) {
                        doctorOwnerGroup = emGroup;
                    }
                }
            }
        }

    }

    /**
     * Gets one group from the server by id and reports its name, or "" if it cannot, to the
     * callback on the main thread.
     */
    public class GetHxGroupInfoTask extends AsyncTask<Context, Integer, EMGroup> {

        private String mGroupId;
        private ResultCallback<String> mGroupCallback;

        public GetHxGroupInfoTask(String groupId, ResultCallback<String> groupCallback) {
            mGroupId = groupId;
            mGroupCallback = groupCallback;
        }

        @Override
        protected EMGroup doInBackground(Context... params) {
            EMGroup resultEmGroup = null;
            try {
                // Blocking network call; a HyphenateException is logged and turns into a null
                // result.
                resultEmGroup = EMClient.getInstance().groupManager().getGroupFromServer(mGroupId);
            } catch (HyphenateException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            return resultEmGroup;
        }

        @Override
        protected void onPostExecute(EMGroup emGroup) {
            super.onPostExecute(emGroup);
            if (null != emGroup) {
                mGroupCallback.onResult(emGroup.getGroupName());
            } else {
                mGroupCallback.onResult("");
            }
        }
    }

    /**
     * 按照最后聊天时间,由大到小排序
     */
    public void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: for times 5 and 9, compare returns 1, so the conversation at 9 comes
        // first. Equal times keep their relative order because Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Rewrites the cached user's own avatar and nickname into every stored message of every
     * non-empty conversation.
     */
    public class UpdateUserProfileOfMessageTask extends AsyncTask<Context, Integer, String> {

        @Override
        protected String doInBackground(Context... params) {
            List<EMConversation> conversationList = loadConversationList();
            for (int i = 0; i < conversationList.size(); i++) {
                EMConversation emConversation = conversationList.get(i);
                if (null != conversationList) {
                    List<EMMessage> emMessages = emConversation.getAllMessages();
                    for (EMMessage emMessage : emMessages) {
                        HxAtta hxAtta = HxAtta.getHxAtta(emMessage);
                        // In one-to-one chats, sent messages get the user in the own fields and
                        // received ones get the user in the other fields. In group chats, only
                        // sent messages change.
                        if (emMessage.getChatType().equals(EMMessage.ChatType.Chat)) {
                            if (emMessage.direct() == EMMessage.Direct.SEND) {
                                hxAtta.setHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                                hxAtta.setImNickName(UserCache.getUser().getAppImMember().getNickname());
                            } else {
                                hxAtta.setOtherImNickName(UserCache.getUser().getAppImMember().getNickname());
                                hxAtta.setOtherHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                            }
                        } else {
                            if (emMessage.direct() == EMMessage.Direct.SEND) {
                                hxAtta.setHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                                hxAtta.setImNickName(UserCache.getUser().getAppImMember().getNickname());
                            }
                        }
                        // Each message is read into an HxAtta, edited, written back as attributes,
                        // then saved with updateMessage so the change is stored and not just held
                        // in memory.
                        emMessage = HxAtta.setMessageAttribute(emMessage, hxAtta);
                        EMClient.getInstance().chatManager().updateMessage(emMessage);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Refreshes names and avatars in one group conversation's messages from a member list. It
     * returns false only when the message list is null, and true otherwise, including when no
     * conversation exists.
     */
    public class UpdateGroupMembersProfileOfMessageTask extends AsyncTask<Context, Integer, Boolean> {

        private List<AppImMember> mAppImMembers;
        private String mChatGroupId;

        public UpdateGroupMembersProfileOfMessageTask(List<AppImMember> appImMembers, String chatGroupId) {
            mAppImMembers = appImMembers;
            mChatGroupId = chatGroupId;
        }

        @Override
        protected Boolean doInBackground(Context... params) {
            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(mChatGroupId);
            if (null != emConversation) {
                List<EMMessage> emMessages = emConversation.getAllMessages();
                if (null == emMessages) {
                    return false;
                }
                for (int i = 0; i < emMessages.size(); i++) {
                    EMMessage emMessage = emMessages.get(i);
                    HxAtta hxAtta = HxAtta.getHxAtta(emMessage);
                    // Every member is checked. A match on the sender fills the own fields, and a
                    // match on the recipient fills the other fields; a later matching member
                    // overwrites an earlier one.
                    for (int j = 0; j < mAppImMembers.size(); j++) {
                        if (emMessage.getFrom().equals(mAppImMembers.get(j).getImUsername())) {
                            hxAtta.setImNickName(mAppImMembers.get(j).getNickname());
                            hxAtta.setHeaderUrl(mAppImMembers.get(j).getHeadPortrait());
                        } else if (emMessage.getTo().equals(mAppImMembers.get(j).getImUsername())) {
                            hxAtta.setOtherImNickName(mAppImMembers.get(j).getNickname());
                            hxAtta.setOtherHeaderUrl(mAppImMembers.get(j).getHeadPortrait());
                        }
                    }
                    emMessage = HxAtta.setMessageAttribute(emMessage, hxAtta);
                    EMClient.getInstance().chatManager().updateMessage(emMessage);
                }
            }
            return true;
        }
    }

    /**
     * Updates a single contact's profile across that contact's one-to-one conversation, found by
     * IM user name.
     */
    public class UpdateContactProfileOfMessageTask extends AsyncTask<Context, Integer, String> {

        private String mUserName;
        private String mNickName;
        private String mHeadUrl;

        public UpdateContactProfileOfMessageTask(String username, String nickName, String headUrl) {
            mUserName = username;
            mNickName = nickName;
            mHeadUrl = headUrl;
        }

        @Override
        protected String doInBackground(Context... params) {
            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(mUserName);
            if (null != emConversation) {
                List<EMMessage> emMessages = emConversation.getAllMessages();
                for (EMMessage emMessage : emMessages) {
                    if (emMessage.getChatType().equals(EMMessage.ChatType.Chat)) {
                        HxAtta hxAtta = HxAtta.getHxAtta(emMessage);
                        // For received messages the contact is the sender, so the contact fills
                        // the own fields and the current user fills the other fields. Sent
                        // messages are the reverse.
                        if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
                            hxAtta.setOtherHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                            hxAtta.setOtherImNickName(UserCache.getUser().getAppImMember().getNickname());
                            hxAtta.setHeaderUrl(mHeadUrl);
                            hxAtta.setImNickName(mNickName);
                        } else {
                            hxAtta.setOtherHeaderUrl(mHeadUrl);
                            hxAtta.setOtherImNickName(mNickName);
                            hxAtta.setHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                            hxAtta.setImNickName(UserCache.getUser().getAppImMember().getNickname());
                        }
                        emMessage = HxAtta.setMessageAttribute(emMessage, hxAtta);
                        EMClient.getInstance().chatManager().updateMessage(emMessage);
                    }
                }
            }
            return null;
        }
    }

    /**
     * 载入聊天列表，并进行排序
     */
    public List<EMConversation> loadConversationList() {
        // Retrieve current conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // Sort conversations by time
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Same locking and empty-conversation skip as the filtered overload.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        // Unlike the overload that takes ids, nothing is filtered here: group, chat-room and
        // reserved-name conversations all stay.
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Logs out first when already logged in, then logs in again with the cached IM user name; it
     * does nothing when no user name is cached. The notification filter key and the doctor group
     * follow the user.
     */
    public void forceLogin() {
        if (HxHelper.getInstance().isLoggedIn()) {
            // Any current session is ended first so the login that follows starts from a
            // logged-out client.
            EMClient.getInstance().logout(true, null);
        }
        if (null != UserCache.getUser()
                && null != UserCache.getUser().getAppImMember()
                && !TextUtils.isEmpty(UserCache.getUser().getAppImMember().getImUsername())) {
            // The notification filter key is derived from the user's access token plus a fixed
            // suffix, so it changes with each login.
            EaseConstant.INTERCEPTNOTIFIER = UserCache.getUser().getAccessToken() + "status";
            doctorOwnerGroup = null;
            EMClient.getInstance().login(UserCache.getUser().getAppImMember().getImUsername(), "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {
                @Override
                public void onSuccess() {
                    // A successful login reruns initImData, which reloads groups and conversations
                    // and resolves the doctor group again.
                    initImData();
                }

                @Override
                public void onProgress(int progress, String status) {
                    LogUtil.i(TAG, "progress" + progress + "status" + status);
                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.e(TAG, "message" + message + "code" + code);
                }
            });
        }
    }

    public void login() {
        // Logs in only when the app reports a logged-in user and IM does not, unlike forceLogin,
        // which always logs out and logs in again.
        if (UserCache.getLoginFlag() && !HxHelper.getInstance().isLoggedIn()) {
            forceLogin();
        }
    }
}
