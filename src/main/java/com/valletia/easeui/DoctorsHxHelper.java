/*
 * Keeps one shared helper that, once the chat SDK reports a login, loads local groups and
 * conversations, syncs the current user's nickname and starts a background fetch of joined groups.
 * From that fetch it keeps the group owned by the current user in mEmGroup, which getChatGroupId
 * and getChatGroupName read. If the fetch yields null, the helper logs in again once and reruns
 * init. The other public methods each start an AsyncTask that rewrites per-message name and avatar
 * attributes through HxAtta and writes every touched message back with updateMessage.
 * loadConversationList returns non-empty conversations newest first and also feeds the bulk update
 * task.
 */
package com.valletia.easeui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.android.volley.VolleyError;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.mobile.common.YApplication;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.doctors.mobile.user.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DoctorsHxHelper {

    private static String TAG = "doctorHelper";

    /**
     * Created lazily by getInstance and discarded by clear; every new instance runs init again.
     */
    private static DoctorsHxHelper mHxHelper;
    // 群聊的群组信息
    private EMGroup mEmGroup;
    // 取群失败后已重新登录环信
    private boolean mHxRelogin;

    /**
     * Synchronized so concurrent first calls build a single instance; building it runs init, which
     * may start a network task.
     */
    public static synchronized DoctorsHxHelper getInstance() {
        if (mHxHelper == null)
            mHxHelper = new DoctorsHxHelper();
        return mHxHelper;
    }

    /**
     * Drops the cached group and the instance; the next getInstance call builds a fresh helper,
     * which reruns init and fetches the group again.
     */
    public static void clear() {
        if (mHxHelper != null) {
            mHxHelper.mEmGroup = null;
            mHxHelper = null;
        }
    }

    /**
     * 初始化
     */
    private DoctorsHxHelper() {
        init();
    }

    private void init() {
        // Nothing is loaded while not logged in, so mEmGroup stays null until init runs again
        // after login.
        if (HxHelper.getInstance().isLoggedIn()) {
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().updateCurrentUserNick(HxHelper
                    .getInstance().getUserProfileManager().getCurrentUserInfo()
                    .getNickname());
            HxHelper.getInstance().getUserProfileManager()
                    .asyncGetCurrentUserInfo();

            // The group lookup is asynchronous, so mEmGroup is still null when the constructor
            // returns.
            initChatGroup();
        }
    }

    /**
     * 初始化群聊
     */
    private void initChatGroup() {

        DoctorsTask doctorsTask = new DoctorsTask();
        doctorsTask.execute();
    }

    /**
     * While the group is unknown this returns "" and calls init again, starting another group
     * fetch; callers must handle an empty id and ask again later.
     */
    public String getChatGroupId() {
        if (mEmGroup != null) {
            return mEmGroup.getGroupId();
        }else{

            init();
            return "";
        }
    }

    /**
     * Unlike getChatGroupId, this does not rerun init when the group is unknown.
     */
    public   String getChatGroupName(){
        if (mEmGroup != null) {
            return mEmGroup.getGroupName();
        }else{

            return "";
        }
    }

    /**
     * Answers from the locally cached group right away when it exists. Otherwise it asks the
     * server on a background task and delivers the name on the main thread, with "" for an unknown
     * group or a failed lookup.
     */
    public void getChatGroupName(String chatGroupId,ResultCallback<String> groupNameCallback){

        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(chatGroupId);

        if(emGroup != null){
            groupNameCallback.onResult(emGroup.getGroupName());
        }else{

            GetHxGroupInfo getHxGroupInfo = new GetHxGroupInfo(chatGroupId,groupNameCallback);
            getHxGroupInfo.execute();
        }
    }

    /**
     * 更新所有消息
     */
    public void updateUserMessageInfo() {
        UpdateUserAllMessageTask updateUserMessageTask = new UpdateUserAllMessageTask();
        // SERIAL_EXECUTOR queues this pass behind other serial tasks such as UpdateMessageTask, so
        // their rewrites of the same messages run one after another.
        updateUserMessageTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,YApplication.getRunningActivity());
    }

    /**
     * 更新群聊缓存的群组成员的信息
     */
    public void updateGroupManbers(List<AppImMember> imMembers, String chatGroupId) {
        UpdateGroupManberList groupManberList = new UpdateGroupManberList(imMembers, chatGroupId);
        groupManberList.execute();
    }

    /**
     * 更新联系人头像
     */
    public void updateContactInfo(String imUserName,String nickName,String headUrl){
        UpdateMessageTask updateMessageTask = new UpdateMessageTask(imUserName,nickName,headUrl);
        updateMessageTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,YApplication.getRunningActivity());
    }

    /**
     * 获取自己的环信会话列表
     */
    public List<EMConversation> loadConversationList() {

        Map<String, EMConversation> emConversationMap = EMClient.getInstance()
                .chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();

        // Iteration holds the map's monitor. Conversations with no messages are skipped because
        // they have no last message time to sort by.
        synchronized (emConversationMap) {
            for (EMConversation emConversation : emConversationMap.values()) {
                if (emConversation.getAllMessages().size() != 0)
                    sortList.add(new Pair<Long, EMConversation>(emConversation
                            .getLastMessage().getMsgTime(), emConversation));
            }
        }

        try {
            // A sort failure is only logged, and the list is then returned in the map's iteration
            // order.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 排序
     */
    public void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts by last message time, descending: times 200 and 100 compare as -1, which puts 200
        // first. Equal times return 0, and Collections.sort is stable, so such entries keep their
        // relative order.
        Collections.sort(conversationList,
                new Comparator<Pair<Long, EMConversation>>() {
                    @Override
                    public int compare(final Pair<Long, EMConversation> con1,
                                       final Pair<Long, EMConversation> con2) {

                        if(con1.first.longValue() == con2.first.longValue()){
                            return 0;
                        }else if(con2.first > con1.first){
                            return 1;
                        }else{
                            return -1;
                        }
                    }
                });
    }

        /**
         * Rewrites header fields on every message of every non-empty conversation. In one-to-one
         * chats, sent messages get the current user's avatar and nickname as own fields, and
         * received messages get them as the other party's fields. In group chats only sent
         * messages are changed.
         */
        public class UpdateUserAllMessageTask extends AsyncTask<Context,Integer,String>{

            @Override
            protected String doInBackground(Context... params) {
                List<EMConversation> emConversationList = loadConversationList();

                for (int i = 0; i < emConversationList.size(); i++) {
                    EMConversation emConversation = emConversationList.get(i);
                    if(emConversationList != null){
                        List<EMMessage> emMessageList = emConversation.getAllMessages();
                        for (EMMessage msg:emMessageList
                             ) {
                            HxAtta hxAtta = HxAtta.getHxAtta(msg);
                            if(msg.getChatType().equals(EMMessage.ChatType.Chat)){
                                if(msg.direct() == EMMessage.Direct.SEND){
                                    hxAtta.setHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                                    hxAtta.setImNickName(UserCache.getUser().getAppImMember().getNickname());
                                }else{
                                    hxAtta.setOtherImNickName(UserCache.getUser().getAppImMember().getNickname());          // 对方昵称
                                    hxAtta.setOtherHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());      // 对方头像
                                }

                            }else{
                                if(msg.direct() == EMMessage.Direct.SEND){
                                    hxAtta.setHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                                    hxAtta.setImNickName(UserCache.getUser().getAppImMember().getNickname());
                                }
                            }

                            // setMessageAttribute returns the message to store, and updateMessage
                            // writes it back through the chat manager.
                            msg = HxAtta.setMessageAttribute(msg,hxAtta);
                            EMClient.getInstance().chatManager().updateMessage(msg);
                        }

                    }
                }

                return null;
            }
        }

    /**
     * Rewrites the one-to-one messages in the conversation named mUserName; messages of any other
     * chat type there are skipped. Own fields always describe the sender and the other fields the
     * recipient. For a received message the given contact nickname and avatar are the sender's,
     * and for a sent one the current user's profile is.
     */
    public class UpdateMessageTask extends AsyncTask<Context,Integer,String>{

        private String mUserName;
        private String mNickName;
        private String mHeadUrl;

        public UpdateMessageTask(String username,String nickName,String headUrl){
            mUserName = username;
            mNickName = nickName;
            mHeadUrl = headUrl;
        }

        @Override
        protected String doInBackground(Context... params) {
            final EMConversation emConversation = EMClient.getInstance()
                    .chatManager().getConversation(mUserName);

            // A user with no conversation yet has nothing to update.
            if (emConversation != null) {
                List<EMMessage> emMessageList = emConversation.getAllMessages();
                for (EMMessage msg:emMessageList) {
                    if(msg.getChatType().equals(EMMessage.ChatType.Chat)){
                        HxAtta hxAtta = HxAtta.getHxAtta(msg);

                        if(msg.direct() == EMMessage.Direct.RECEIVE){
                            hxAtta.setOtherHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                            hxAtta.setOtherImNickName(UserCache.getUser().getAppImMember().getNickname());
                            hxAtta.setHeaderUrl(mHeadUrl);
                            hxAtta.setImNickName(mNickName);
                        }else{
                            hxAtta.setOtherHeaderUrl(mHeadUrl);
                            hxAtta.setOtherImNickName(mNickName);
                            hxAtta.setHeaderUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
                            hxAtta.setImNickName(UserCache.getUser().getAppImMember().getNickname());
                        }

                        msg = HxAtta.setMessageAttribute(msg,hxAtta);
                        EMClient.getInstance().chatManager().updateMessage(msg);
                    }
                }
            }
            return null;
        }
    }

    /**
     * 更新群聊的成员信息
     */
    public class UpdateGroupManberList extends AsyncTask<Context,Integer,Boolean>{

        private List<AppImMember> mAppImMembers;
        private String mChatGroupId;

        public UpdateGroupManberList(List<AppImMember> appImMembers,String chatGroupId){
            mAppImMembers = appImMembers;
            mChatGroupId = chatGroupId;
        }

        /**
         * For each message in the group conversation, finds members whose IM username equals the
         * sender, filling the own fields, or else the recipient, filling the other fields. A
         * message matching no member keeps its attributes but is still written back. Returns false
         * only for a null message list; a missing conversation still returns true.
         */
        @Override
        protected Boolean doInBackground(Context... params) {
            final EMConversation emConversation = EMClient.getInstance()
                    .chatManager().getConversation(mChatGroupId);

            if (emConversation != null) {
                List<EMMessage> emMessages = emConversation.getAllMessages();

                if(emMessages == null){
                    return false;
                }

                for (int j = 0; j < emMessages.size(); j++) {
                    EMMessage emMessage = emMessages.get(j);
                    HxAtta hxAtta = HxAtta.getHxAtta(emMessage);
                    for (int i = 0; i < mAppImMembers.size(); i++) {
                        // The loop does not stop at a match, so when several entries share an IM
                        // username the last one's values are kept.
                        if(emMessage.getFrom().equals(mAppImMembers.get(i).getImUsername())){
                            hxAtta.setImNickName(mAppImMembers.get(i).getNickname());
                            hxAtta.setHeaderUrl(mAppImMembers.get(i).getHeadPortrait());
                        }else if(emMessage.getTo().equals(mAppImMembers.get(i).getImUsername())){
                            hxAtta.setOtherImNickName(mAppImMembers.get(i).getNickname());
                            hxAtta.setOtherHeaderUrl(mAppImMembers.get(i).getHeadPortrait());
                        }
                    }

                    emMessage = HxAtta.setMessageAttribute(emMessage,hxAtta);
                    EMClient.getInstance().chatManager().updateMessage(emMessage);
                }
            }
            return true;
        }
    }

    /**
     * Server lookup for a group absent from the local cache; onPostExecute runs on the main
     * thread, so the callback does too.
     */
    public class GetHxGroupInfo extends AsyncTask<Context,Integer,EMGroup>{

        private String mGroupId;
        private ResultCallback<String> mGroupCallback;

        public GetHxGroupInfo(String groupId,ResultCallback<String> groupCallback){
             mGroupId = groupId;
             mGroupCallback = groupCallback;
        }

        @Override
        protected EMGroup doInBackground(Context... params) {
            EMGroup emGroup = null;
            try {
                // A HyphenateException is logged and leaves emGroup null, which onPostExecute
                // reports as an empty name.
                emGroup = EMClient.getInstance().groupManager().getGroupFromServer(mGroupId);
            } catch (HyphenateException e) {
                LogUtil.e(TAG,e.getMessage());
            }
            return emGroup;
        }

        @Override
        protected void onPostExecute(EMGroup emGroup) {
            super.onPostExecute(emGroup);
            if(emGroup != null){
                mGroupCallback.onResult(emGroup.getGroupName());
            }else{
                mGroupCallback.onResult("");
            }
        }
    }

    /**
     * 获取到群聊信息
     */
    private class DoctorsTask extends AsyncTask<Context,Integer,List<EMGroup>>{

        public DoctorsTask(){

        }

        @Override
        protected List<EMGroup> doInBackground(Context... params) {
            List<EMGroup> grouplist = null;
            try {
                // On a HyphenateException the list stays null, which onPostExecute treats as the
                // cue to log in again.
                grouplist = EMClient.getInstance().groupManager()
                        .getJoinedGroupsFromServer();
                EMClient.getInstance().groupManager().getAllGroups();
            } catch (HyphenateException e) {
                LogUtil.e(e.getMessage());
            }
            return grouplist;
        }

        @Override
        protected void onPostExecute(List<EMGroup> emGroups) {
            super.onPostExecute(emGroups);
            // Only a group owned by the current user's IM username is kept. With several owned
            // groups the last in the list wins, and when none is owned mEmGroup is left as it was.
            if(emGroups != null){
                // Cleared after a successful fetch so that a later failed fetch may trigger one
                // relogin again.
                mHxRelogin = false;
                // 将自己创建群聊放入本地
                for (EMGroup emGroup : emGroups) {
                    LogUtil.e(emGroup.getOwner());
                    LogUtil.e(emGroup.getGroupId());
                    LogUtil.e(emGroup.getGroupName());
                    if (emGroup.getOwner().equals(
                        UserCache.getUser().getAppImMember().getImUsername())){
                            mEmGroup = emGroup;
                    }	// end if 判断是自己创建的群

                }
            }else if (!mHxRelogin) {
                // One relogin per failed fetch run: the fetch it starts again does not relogin again.
                mHxRelogin = true;
                // On success init reruns the whole setup, including reloading groups and
                // conversations and not just the group fetch. Failures are only logged, and
                // mEmGroup stays null.
                UserHelper.loginHx(YApplication.getRunningActivity(),UserCache.getUser().getAppImMember().getImUsername(), new RespCallback<BaseResp>(BaseResp.class) {
                    @Override
                    public void onProcessSuccess(BaseResp result) {
                        DoctorsHxHelper.this.init();
                    }

                    @Override
                    public void onProcessFailure(BaseResp result) {
                        super.onProcessFailure(result);
                        if (result != null) {
                            Log.d("loginHx",String.valueOf(result.getMsg()));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        Log.d("loginHx",String.valueOf(error.getMessage()));
                    }
                });
            }
        }
    }

}
