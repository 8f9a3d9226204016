/*
 * Shows one IM conversation as a list of text rows and sends typed text into it. onActivityCreated
 * reads the arguments, opens the conversation through the IM client, stores it in the static field
 * and fills the adapter. refresh copies every message of that conversation into the adapter and
 * scrolls to the last one. A listener, added in onResume and removed in onStop, refreshes the list
 * on the UI thread when a message for this peer arrives or any message changes. Sending builds a
 * text message, tags it with the sender's and the peer's profile attributes, hands it to the chat
 * manager and then refreshes.
 */
package com.valletia.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.user.UserCache;
import com.valletia.easeui.EaseConstant;
import com.valletia.easeui.HxAtta;
import com.valletia.easeui.HxHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation: its messages (text) and an input to send a text message.
 * Arguments: EaseConstant.EXTRA_USER_ID (IM user name or group id), EXTRA_CHAT_TYPE
 * (CHATTYPE_SINGLE/GROUP/CHATROOM), EXTRA_CHAT_TO_NAME and EXTRA_CHAT_TO_HEADURL (the peer's profile,
 * stored on each sent message).
 */
public class EaseChatFragment extends Fragment {

    /**
     * The conversation on screen; static so the group's info screen (GroupActivity) can clear it.
     */
    public static EMConversation conversation;

    /**
     * Holds CHATTYPE_SINGLE when the argument is missing; it decides both the conversation type
     * and the type of each message sent.
     */
    private int chatType;
    private String toChatUsername;
    private String toChatName;
    private String toChatHeadUrl;

    private ListView messageList;
    private EditText inputText;
    private MessageAdapter messageAdapter;

    /**
     * UI work in these callbacks goes through refreshOnUiThread instead of touching the list
     * directly.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // In a single chat the conversation key is the sender. In a group or chatroom it
                // is the recipient, which is the group or room id. So a group message from user A
                // to group 123 matches when toChatUsername is "123".
                String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                if (toChatUsername.equals(username)) {
                    // The message is marked read while the screen is showing it, so it does not
                    // add to the conversation's unread count.
                    conversation.markMessageAsRead(message.getMsgId());
                    refreshOnUiThread();
                }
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
            // This refreshes for a change to any message, not only one in this conversation.
            refreshOnUiThread();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        messageList = (ListView) view.findViewById(R.id.ease_chat_message_list);
        inputText = (EditText) view.findViewById(R.id.ease_chat_input);
        Button sendButton = (Button) view.findViewById(R.id.ease_chat_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString();
                // Input that is only whitespace is not sent, but real text is sent untrimmed, with
                // any leading or trailing spaces kept.
                if (!TextUtils.isEmpty(content.trim())) {
                    sendTextMessage(content);
                    // The input is cleared only after a message was handed over, so text that was
                    // not sent stays in the box.
                    inputText.setText("");
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        toChatName = args.getString(EaseConstant.EXTRA_CHAT_TO_NAME);
        toChatHeadUrl = args.getString(EaseConstant.EXTRA_CHAT_TO_HEADURL);

        // The final true makes the client create the conversation when none exists yet, so the
        // calls below always have one to work on.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, getConversationType(chatType), true);
        // Opening the screen counts every stored message as read.
        conversation.markAllMessagesAsRead();
        messageAdapter = new MessageAdapter();
        // The adapter must be set before refresh, because refresh does nothing while
        // messageAdapter is null.
        messageList.setAdapter(messageAdapter);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // This reloads messages that arrived while the listener was detached.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is detached here, so messages that arrive while the screen is stopped do
        // not mark anything read.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Any value other than group or chatroom, including an unknown one, maps to a one-to-one chat.
     */
    private static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * Sends a text message carrying the sender's and the peer's profile, as HxMessageHelper does.
     */
    protected void sendTextMessage(String content) {
        // A new message starts out as a one-to-one chat, so only group and chatroom need their
        // type overridden.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The current user's profile is loaded lazily from UserCache on first use and reused after
        // that.
        AppImMember me = HxHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
        message.setAttribute("headerUrl", me.getHeadPortrait());
        message.setAttribute("imNickName", me.getNickname());
        // The peer's name and avatar come from the fragment's arguments and are stored on every
        // message sent.
        message.setAttribute("otherHeaderUrl", toChatHeadUrl);
        message.setAttribute("otherImNickName", toChatName);
        message.setAttribute("otherSn", UserCache.getUser().getSn());
        message.setAttribute("isDoctor", "1");
        message.setAttribute("doctorImUsername", me.getImUsername());
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list is reloaded from the conversation, so the new message shows once the client has
        // added it there.
        refresh();
    }

    private void refreshOnUiThread() {
        // getActivity is null once the fragment is detached; the refresh is then skipped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        if (messageAdapter != null) {
            // The messages are copied into a new list, so later changes to the conversation do not
            // alter what the adapter is showing between refreshes.
            messageAdapter.messages = new ArrayList<>(conversation.getAllMessages());
            messageAdapter.notifyDataSetChanged();
            // This scrolls to the newest row; with three messages it selects position 2.
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        /**
         * The list starts empty, so the row count is 0 until the first refresh.
         */
        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable when messages are inserted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false);
            }
            EMMessage message = getItem(position);
            LinearLayout row = (LinearLayout) convertView;
            TextView nick = (TextView) convertView.findViewById(R.id.ease_row_nick);
            TextView content = (TextView) convertView.findViewById(R.id.ease_row_content);
            // Direction sets both the alignment (sent on the right, received on the left) and the
            // bubble background.
            boolean send = message.direct() == EMMessage.Direct.SEND;
            row.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
            String nickName = HxAtta.getHxAtta(message).getImNickName();
            // When the message carries no nickname attribute, the sender's IM user name is shown
            // instead.
            nick.setText(TextUtils.isEmpty(nickName) ? message.getFrom() : nickName);
            if (message.getType() == EMMessage.Type.TXT) {
                content.setText(((EMTextMessageBody) message.getBody()).getMessage());
            } else {
                content.setText("[暂不支持的消息]");
            }
            content.setBackgroundResource(send ? R.drawable.misc_chat_bubble_send : R.drawable.misc_chat_bubble_receive);
            return convertView;
        }
    }
}
