/*
 * Chat screen that hosts EaseChatFragment. getChatIntent packs the chat type, conversation id,
 * title and avatar into Ease extras. onCreate shows the name extra as the title, adds a group-info
 * button for group chats, and passes all the extras to the fragment as its arguments.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.doctors.R;
import com.valletia.easeui.EaseConstant;
import com.valletia.easeui.ui.EaseChatFragment;

/**
 * 聊天页面：承载 EaseChatFragment；工作室群聊时右上角进入群信息（GroupActivity）
 */
public class ChatActivity extends BaseActivity {

    /**
     * chatType 取 EaseConstant.CHATTYPE_SINGLE / CHATTYPE_GROUP / CHATTYPE_CHATROOM，
     * imUsername 为会话 id（单聊为对方环信名，群聊为群 id）
     */
    public static Intent getChatIntent(Context context, int chatType, String imUsername, String title, String headPortrait) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EaseConstant.EXTRA_USER_ID, imUsername);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TO_NAME, title);
        intent.putExtra(EaseConstant.EXTRA_CHAT_TO_HEADURL, headPortrait);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(getIntent().getStringExtra(EaseConstant.EXTRA_CHAT_TO_NAME));
        // A missing type defaults to CHATTYPE_SINGLE, so only an Intent that carries
        // CHATTYPE_GROUP gets the button.
        if (getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE) == EaseConstant.CHATTYPE_GROUP) {
            AsToolbarImage groupInfo = new AsToolbarImage(getContext());
            groupInfo.initializeViews(R.drawable.prompt_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GroupActivity starts with an Intent that has no extras, so no group id is
                    // passed to it from here.
                    startActivity(new Intent(getContext(), GroupActivity.class));
                }
            });
            getToolbar().getToolbarRightLin().addView(groupInfo);
        }
        EaseChatFragment chatFragment = new EaseChatFragment();
        // Every Intent extra, including the four set by getChatIntent, becomes a fragment
        // argument, so the fragment reads the same keys.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
    }
}
