/*
 * Shows the studio's conversation list, covering group and chat-room conversations and single
 * chats with the patients in the patient cache. Whenever the fragment resumes while visible, or is
 * reloaded, refreshUI reads the cached patients and hands them to the adapter. It then passes
 * their IM usernames to HxManager.loadConversationList and shows either the list or an empty
 * state. Tapping a row opens ChatActivity with a chat type, title and avatar chosen from the kind
 * of conversation. The adapter's patients are set before its conversations are refreshed, because
 * single-chat rows look up their patient in that list.
 */
package com.valletia.doctors.mobile.inquiry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.inquiry.adapter.ConversationAdapter;
import com.valletia.easeui.EaseConstant;
import com.valletia.easeui.HxManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作室：工作室群聊与患者单聊的会话列表，按最后聊天时间排序
 */
public class InquiryFragment2 extends BaseFragment {

    private ListView inquiryConversationList;
    /**
     * Created in initView with an empty list; refreshUI later replaces both its patients and its
     * conversations.
     */
    private ConversationAdapter mAdapter;

    public InquiryFragment2() {
    }

    public static InquiryFragment2 newInstance() {
        // The arguments Bundle is attached empty, so no values are passed in.
        InquiryFragment2 fragment = new InquiryFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_inquiry2;
    }

    @Override
    protected void initView(View rootView) {
        inquiryConversationList = (ListView) rootView.findViewById(R.id.inquiry_conversation_list);
        mAdapter = new ConversationAdapter(new ArrayList<EMConversation>(), getContext());
        inquiryConversationList.setAdapter(mAdapter);
        inquiryConversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = mAdapter.getItem(position);
                if (conversation.isGroup()) {
                    // A ChatRoom conversation opens as CHATTYPE_CHATROOM and any other group as
                    // CHATTYPE_GROUP. The title is HxManager's chat group name and no avatar is
                    // passed.
                    int chatType = conversation.getType() == EMConversation.EMConversationType.ChatRoom
                            ? EaseConstant.CHATTYPE_CHATROOM : EaseConstant.CHATTYPE_GROUP;
                    startActivity(ChatActivity.getChatIntent(getContext(), chatType, conversation.conversationId(),
                            HxManager.getInstance().getChatGroupName(), null));
                } else {
                    // The title is the patient's remark, or the nickname when the remark is empty,
                    // and the patient's head portrait is passed as the avatar.
                    AppImMember patient = mAdapter.getPatient(conversation);
                    startActivity(ChatActivity.getChatIntent(getContext(), EaseConstant.CHATTYPE_SINGLE, conversation.conversationId(),
                            TextUtils.isEmpty(patient.getMemberRemark()) ? patient.getNickname() : patient.getMemberRemark(),
                            patient.getHeadPortrait()));
                }
            }
        });
        // The loading state stays until refreshUI's callback calls showContent, showEmpty or
        // showError.
        showLoading();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not refreshed on resume.
        if (!isHidden()) {
            refreshUI();
        }
    }

    @Override
    public void onReload() {
        // A reload follows the same refresh path as a visible resume.
        refreshUI();
    }

    /**
     * 重新载入患者缓存与会话列表
     */
    public void refreshUI() {
        InquiryCache.getPatientsFromCache(new SimpleRespCallback<List<AppImMember>>() {
            @Override
            public void onSuccess(List<AppImMember> appImMembers) {
                super.onSuccess(appImMembers);
                // The cached patients' IM usernames become the argument to loadConversationList.
                List<String> imNames = new ArrayList<>();
                for (AppImMember appImMember : appImMembers) {
                    imNames.add(appImMember.getImUsername());
                }
                // Patients are set before refresh so that rows redrawn by refresh find the new
                // patient list.
                mAdapter.setPatients(appImMembers);
                List<EMConversation> conversations = HxManager.getInstance().loadConversationList(imNames);
                mAdapter.refresh(conversations);
                // An empty conversation list shows the "no messages" state with its icon instead
                // of a blank list.
                if (conversations.isEmpty()) {
                    showEmpty("暂无消息", R.drawable.icon_no_message);
                } else {
                    showContent();
                }
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // On a cache failure the error state is shown and the adapter keeps its previous
                // data.
                showError();
            }
        });
    }
}
