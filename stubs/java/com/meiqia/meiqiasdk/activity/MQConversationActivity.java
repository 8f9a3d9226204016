// Stand-in for com.meiqia.meiqiasdk.activity.MQConversationActivity of the Meiqia customer-service SDK: a
// plain chat screen. It applies the MQConfig.ui title settings and the right bubble colour, hands itself to
// the MQConfig lifecycle callback, and keeps the messages the customer sends (per customized id, in
// memory); no agent answers.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;
import com.valletia.doctors.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one conversation as a list of the texts the customer has sent, all in the right-hand
 * bubble layout. The list object lives in the static map under the intent's customized id (a
 * missing id uses the empty string), so reopening the screen for the same id shows the earlier
 * texts until the process ends. Unlike a live chat screen, the client-info extra is never read
 * here, and the back arrow only finishes the screen.
 */
public class MQConversationActivity extends Activity {

    public static final String CUSTOMIZED_ID = "customizedId";
    public static final String CLIENT_INFO = "clientInfo";

    /** The messages sent so far, by customized id. */
    private static final Map<String, List<String>> MESSAGES = new HashMap<>();

    private List<String> messages;
    private ArrayAdapter<String> adapter;
    private EditText inputEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mq_activity_conversation);
        applyTitleConfig();

        String customizedId = getIntent().getStringExtra(CUSTOMIZED_ID);
        messages = messagesOf(customizedId == null ? "" : customizedId);
        adapter = new ArrayAdapter<String>(this, R.layout.mq_item_chat_right, R.id.mq_content_text, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (MQConfig.ui.rightChatBubbleColorResId != -1) {
                    view.findViewById(R.id.mq_content_text).setBackgroundColor(
                            getResources().getColor(MQConfig.ui.rightChatBubbleColorResId));
                }
                return view;
            }
        };
        ((ListView) findViewById(R.id.mq_messages_lv)).setAdapter(adapter);

        inputEt = (EditText) findViewById(R.id.mq_input_et);
        findViewById(R.id.send_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        findViewById(R.id.mq_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MQConfig.getActivityLifecycleCallback().onActivityCreated(this, savedInstanceState);
    }

    private static List<String> messagesOf(String customizedId) {
        synchronized (MESSAGES) {
            List<String> list = MESSAGES.get(customizedId);
            if (list == null) {
                list = new ArrayList<>();
                MESSAGES.put(customizedId, list);
            }
            return list;
        }
    }

    private void applyTitleConfig() {
        if (MQConfig.ui.backArrowIconResId != -1) {
            ((ImageView) findViewById(R.id.mq_back_iv)).setImageResource(MQConfig.ui.backArrowIconResId);
        }
        if (MQConfig.ui.titleBackgroundResId != -1) {
            findViewById(R.id.mq_title_rl).setBackgroundResource(MQConfig.ui.titleBackgroundResId);
        }
        TextView titleTv = (TextView) findViewById(R.id.mq_title_tv);
        if (MQConfig.ui.titleTextColorResId != -1) {
            titleTv.setTextColor(getResources().getColor(MQConfig.ui.titleTextColorResId));
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
        if (MQConfig.ui.titleGravity == MQConfig.ui.MQTitleGravity.LEFT) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.mq_back_iv);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        titleTv.setLayoutParams(params);
    }

    /** Sends the typed text: it joins the conversation and the input is cleared. */
    private void sendText() {
        String text = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        synchronized (MESSAGES) {
            messages.add(text);
        }
        adapter.notifyDataSetChanged();
        inputEt.setText("");
    }
}
