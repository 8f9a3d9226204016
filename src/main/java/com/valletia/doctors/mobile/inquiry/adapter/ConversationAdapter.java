/*
 * Builds one list row per conversation. Group rows get a default icon and a group name fetched
 * through an HxManager callback; single-chat rows get the matching patient's portrait and display
 * name. Patients arrive separately through setPatients and are matched to a conversation when its
 * conversation id equals the member's IM username. Every row also shows the last message's text
 * and an unread badge.
 */
package com.valletia.doctors.mobile.inquiry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.GlideClient;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.easeui.HxManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作室会话列表：群聊显示群名，单聊显示患者备注名（无备注时为昵称）与头像
 */
public class ConversationAdapter extends ABaseAdapter<EMConversation> {

    /**
     * Starts as an empty list, so lookups made before setPatients find nothing.
     */
    private List<AppImMember> patients = new ArrayList<>();

    public ConversationAdapter(List<EMConversation> data, Context context) {
        super(data, context);
    }

    public void setPatients(List<AppImMember> patients) {
        // Replaces the list without notifying the view; rows pick up the new patients when the
        // conversations are next refreshed.
        this.patients = patients;
    }

    /**
     * 会话对应的患者，没有时返回 null
     */
    public AppImMember getPatient(EMConversation conversation) {
        // Linear scan in which the first member whose IM username equals the conversation id wins,
        // so later duplicates are never returned.
        for (AppImMember patient : patients) {
            if (conversation.conversationId().equals(patient.getImUsername())) {
                return patient;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_inquiry_conversation, null);
            // The holder is kept as the view's tag so that recycled rows skip findViewById.
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(EMConversation conversation, final ViewHolder holder) {
        if (conversation.isGroup()) {
            holder.conversationIcon.setImageResource(R.drawable.icon_default_doctor);
            // The name is set inside the callback, which may run after getView has returned.
            HxManager.getInstance().getChatGroupName(conversation.conversationId(), new ResultCallback<String>() {
                @Override
                public void onResult(String groupName) {
                    super.onResult(groupName);
                    holder.conversationName.setText(groupName);
                }
            });
        } else {
            AppImMember patient = getPatient(conversation);
            GlideClient.load(getContext(), patient.getHeadPortrait(), holder.conversationIcon, R.drawable.icon_default_client);
            // The remark is preferred, and an empty remark falls back to the nickname.
            holder.conversationName.setText(TextUtils.isEmpty(patient.getMemberRemark()) ? patient.getNickname() : patient.getMemberRemark());
        }
        EMMessage lastMessage = conversation.getLastMessage();
        // Only text messages show their content; any other message type leaves the preview blank.
        holder.conversationMessage.setText(lastMessage.getType() == EMMessage.Type.TXT
                ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "");
        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            // Counts above 99 are capped: 150 unread shows "99+" and 7 shows "7". A count of zero
            // hides the badge.
            holder.conversationUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.conversationUnread.setVisibility(View.VISIBLE);
        } else {
            holder.conversationUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the four views of one row layout, looked up once per inflated view.
     */
    protected class ViewHolder {
        private CircleImageView conversationIcon;
        private TextView conversationName;
        private TextView conversationMessage;
        private TextView conversationUnread;

        public ViewHolder(View view) {
            conversationIcon = (CircleImageView) view.findViewById(R.id.conversation_icon);
            conversationName = (TextView) view.findViewById(R.id.conversation_name);
            conversationMessage = (TextView) view.findViewById(R.id.conversation_message);
            conversationUnread = (TextView) view.findViewById(R.id.conversation_unread);
        }
    }
}
