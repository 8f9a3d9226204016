/*
 * Keeps one shared list of pending alert messages and shows them in a dialog. showUnReadMessages
 * fetches alerts from the server when the user is logged in, replaces the list with them, then
 * either creates the dialog or refreshes the one already open. The dialog's button callbacks
 * accept applications of type "1" or open a chat or new-patient screen, remove handled entries
 * from the list, report them as read, and dismiss the dialog. The singleton is dropped on dismiss
 * once the list is empty, so the next getInstance builds a new one with the context passed then.
 */
package com.valletia.doctors.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.ADialogCallback;
import com.valletia.common.dialog.IOSDialog;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.index.bean.AppMessage;
import com.valletia.doctors.mobile.index.bean.MessageAlertList;
import com.valletia.doctors.mobile.index.http.HttpIndex;
import com.valletia.doctors.mobile.inquiry.ChatActivity;
import com.valletia.doctors.mobile.inquiry.NewPatientActivity;
import com.valletia.doctors.mobile.inquiry.PatientActivity;
import com.valletia.doctors.mobile.inquiry.bean.NewPatientBean;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.EaseConstant;
import com.valletia.easeui.HxMessageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此类为单例类
 */
public class MessageAlertLis {
    /**
     * Message type "1" is the only type that takes the accept path in the dialog callbacks.
     */
    private final String INFORM = "1";//好友申请
    private final String PROMPTING = "3";

    /**
     * Every startActivity here adds FLAG_ACTIVITY_NEW_TASK, so activities can be started even when
     * this context is not an activity.
     */
    private Context context;
    /**
     * setUnRenderMessages replaces its contents, the mark-as-read methods remove entries, and
     * dismiss checks whether it is empty to decide whether to drop the singleton.
     */
    private List<AppMessage> unRenderMessages = new ArrayList<>();
    /**
     * Non-null only while a dialog is shown; showMessages uses this to choose between creating the
     * dialog and refreshing it.
     */
    private IOSDialog instanceDialog;
    private static MessageAlertLis instance = null;

    private MessageAlertLis(Context context) {
        this.context = context;
    }

    /**
     * When an instance exists, the context argument is ignored, so the kept context is the one
     * from the call that created the instance.
     */
    public synchronized static MessageAlertLis getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAlertLis(context);
        }else {
            return instance;
        }
        return instance;
    }

    /**
     * Only adds a local entry; nothing is sent and no dialog appears until showUnRenderMessages is
     * called.
     */
    public void addUnRenderMessage(String content, String relateId, String massageId, String messageType) {
        AppMessage appMessage = new AppMessage();
        appMessage.setMessageId(massageId);
        appMessage.setMessageType(messageType);
        appMessage.setContent(content);
        appMessage.setRelateId(relateId);
        if (unRenderMessages == null) {
            unRenderMessages = new ArrayList<>();
        }
        unRenderMessages.add(appMessage);
    }

    /**
     * A non-empty local list only acts as a trigger here, because showUnReadMessages replaces the
     * list with the server's list.
     */
    public void showUnRenderMessages() {
        if(unRenderMessages == null || unRenderMessages.isEmpty()){
            return;
        }
        showUnReadMessages();
    }

    /**
     * Does nothing when not logged in; a null or empty server list leaves the local list and any
     * open dialog unchanged.
     */
    public void showUnReadMessages() {
        if (UserCache.getLoginFlag()) {
            HttpIndex.messageAlertList(new RespCallback<MessageAlertList>(MessageAlertList.class) {
                @Override
                public void onProcessSuccess(MessageAlertList result) {
                    if(result == null || result.getAppMessages() == null){
                        return;
                    }
                    List<AppMessage> appMessages = result.getAppMessages();
                    if(appMessages.size() == 0 ){
                        return;
                    }
                    setUnRenderMessages(appMessages);
                    showMessages();
                }

                @Override
                public void onProcessFailure(MessageAlertList result) {
                    super.onProcessFailure(result);
                    if (result != null) {
                        showToast(result);
                    }
                }
            });
        }
    }

    /**
     * The list is cleared and refilled rather than reassigned, so the dialog callbacks holding
     * this same list object see the new contents; null input leaves it as it was.
     */
    public void setUnRenderMessages(List<AppMessage> messages) {
        if (messages != null) {
            unRenderMessages.clear();
            unRenderMessages.addAll(messages);
        }
    }

    private void showMessages() {
        if(unRenderMessages == null || unRenderMessages.isEmpty()){
            return;
        }
        if(instanceDialog == null){
            createDialog(unRenderMessages);
        } else {
            instanceDialog.refreshData(unRenderMessages);
        }
    }

    /**
     * If IOSDialog.getInstance returns null, instanceDialog stays null and nothing is shown.
     */
    private void createDialog(final List<AppMessage> appMessages) {
        instanceDialog = IOSDialog.getInstance();
        if (instanceDialog == null) {
            return;
        }
        instanceDialog.alert(appMessages, new ADialogCallback() {
            @Override
            public void onRightBtnClick() {
            }

            @Override
            public void onRightBtnClick(int position) {
                super.onRightBtnClick(position);
                // appMessages is the same object as unRenderMessages, so position indexes its
                // current contents.
                AppMessage appMessage = appMessages.get(position);
                if (INFORM.equals(appMessage.getMessageType())) {
                    // This request is asynchronous, and dismiss below runs before its response
                    // arrives; on success every type "1" entry still in the list is accepted, then
                    // all of them are removed and reported as read.
                    HttpIndex.acceptAllApply(new RespCallback<BaseResp>(BaseResp.class) {
                        @Override
                        public void onProcessSuccess(BaseResp result) {
                            Iterator<AppMessage> iter = appMessages.iterator();
                            while (iter.hasNext()) {
                                AppMessage message = iter.next();
                                if (INFORM.equals(message.getMessageType())) {
                                    getPatientData(message.getRelateId(), ACCEPTAPPLY);
                                }
                            }
                            markServerAllMessageAsRead(INFORM);
                        }
                    });
                }else {
                    // Removes the entry and reports it as read before opening the new-patient
                    // screen.
                    markServerMessageAsRead(appMessage.getMessageId());
                    context.startActivity(new Intent(context, NewPatientActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                dismiss();
            }

            @Override
            public void onLeftBtnClick(int position) {
                super.onLeftBtnClick(position);
                AppMessage appMessage = appMessages.get(position);
                if (INFORM.equals(appMessage.getMessageType())) {
                    // A type "1" entry accepts just this one application; any other type opens a
                    // chat with the related member.
                    getPatientData(appMessage.getRelateId(), ACCEPTAPPLY);
                }else {
                    getPatientData(appMessage.getRelateId(), TOCHAT);
                }
                markServerMessageAsRead(appMessage.getMessageId());
                dismiss();
            }

            @Override
            public void onRightTitleBtnClick() {
                super.onRightTitleBtnClick();
                // Clearing first makes dismiss find the list empty and release the singleton; the
                // cleared messages are not reported as read.
                clearUnRenderMessages();
                dismiss();
            }
        });
    }

    private void clearUnRenderMessages() {
        if (unRenderMessages != null) {
            unRenderMessages.clear();
        }
    }

    /**
     * Removes every entry whose type equals messageType and sends one read request per removed
     * entry; responses are only logged.
     */
    private void markServerAllMessageAsRead(String messageType) {
        if(unRenderMessages == null || unRenderMessages.isEmpty()){
            return;
        }
        Iterator<AppMessage> iter = unRenderMessages.iterator();
        while (iter.hasNext()) {
            AppMessage message = iter.next();
            if (message.getMessageType().equals(messageType)){
                iter.remove();
                HttpIndex.readMessage(message.getMessageId(),new RespCallback<BaseResp>(BaseResp.class) {
                    @Override
                    public void onProcessSuccess(BaseResp result) {
                        if(result != null){
                            LogUtil.d(result.getMsg());
                        }

                    }
                });
            }
        }
    }

    /**
     * Removes every entry with this id, then sends a read request for the id even if nothing
     * matched; when the list is already empty it returns before sending anything.
     */
    private void markServerMessageAsRead(String messageId) {
        if(unRenderMessages == null || unRenderMessages.isEmpty()){
            return;
        }
        Iterator<AppMessage> iter = unRenderMessages.iterator();
        while (iter.hasNext()) {
            AppMessage message = iter.next();
            if (message.getMessageId().equals(messageId)){
                iter.remove();
            }
        }
        HttpIndex.readMessage(messageId,new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                if(result != null){
                    LogUtil.d(result.getMsg());
                }

            }
        });
    }

    /**
     * Passed to getPatientData to choose between accepting the application and opening a chat.
     */
    private static final int ACCEPTAPPLY = 5;
    private static final int TOCHAT = 6;

    /**
     * Fetches the application details first, since both paths need the member's chat identity,
     * name and portrait; nothing happens unless the response reports success.
     */
    private void getPatientData(final String memberApplyPDId, final int type) {
        HttpInquiry.getNewPatientDetails(memberApplyPDId, new RespCallback<NewPatientBean>(NewPatientBean.class) {
            @Override
            public void onProcessSuccess(NewPatientBean result) {
                if (result != null && result.getSuccess()) {
                    AppImMember appImMember = result.getAppMemberApplyPDView().getAppImMember();
                    if (TOCHAT == type) {
                        // The chat title is the member remark, falling back to the nickname when
                        // the remark is empty.
                        Intent intent = ChatActivity.getChatIntent(context, EaseConstant.CHATTYPE_SINGLE, appImMember.getImName(), TextUtils.isEmpty(appImMember.getMemberRemark()) ? appImMember.getNickname() : appImMember.getMemberRemark(), appImMember.getHeadPortrait());
                        context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (ACCEPTAPPLY == type) {
                        // The update request runs asynchronously; the agree message and the
                        // patient screen below do not wait for its result.
                        acceptPatient(memberApplyPDId);
                        //通知用户已经成功接收此用户申请
                        HxMessageHelper.sendAgree(appImMember.getImUsername(), appImMember.getHeadPortrait(), appImMember.getNickname());
                        context.startActivity(PatientActivity.getMemberApplyPDId(context, memberApplyPDId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
            }

            @Override
            public void onProcessFailure(NewPatientBean result) {
                super.onProcessFailure(result);
                if (result != null) {
                    showToast(result);
                }
            }
        });
    }

    private void acceptPatient(String memberApplyPDId) {
        HttpInquiry.applyUpdate(memberApplyPDId, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                if (result != null) {
                    showToast(result);
                }
            }
        });
    }

    /**
     * Forgetting the dialog makes the next showMessages create a new one; the singleton is
     * released only when no messages remain, so pending entries survive for later getInstance
     * calls.
     */
    public void dismiss() {
        if (instanceDialog != null) {
            instanceDialog.dismiss();
            instanceDialog = null;
        }
        if(instance != null) {
            if(unRenderMessages == null || unRenderMessages.isEmpty()){
                instance = null;
            }
        }
    }
}
