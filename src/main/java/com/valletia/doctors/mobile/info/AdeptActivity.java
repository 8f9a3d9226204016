/*
 * Edits a doctor's free-text specialty. The screen starts from the text passed under the "adept"
 * extra, rejects multi-character insertions that contain emoji, and keeps a running character
 * count. On save it sets an activity result under "content" and posts the text to the server as
 * "specialty". One TextWatcher shares resetText and inputAfterText across its callbacks:
 * beforeTextChanged snapshots the text, onTextChanged restores that snapshot when emoji arrive,
 * and resetText makes the watcher skip the change caused by its own restore. The activity finishes
 * only from the save request's success callback.
 */
package com.valletia.doctors.mobile.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.TextUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.easeui.HxManager;

public class AdeptActivity extends BaseActivity {

    /**
     * 输入框
     */
    private EditText et_resume_content;

    /**
     * 字数统计
     */
    private TextView tv_word_count;


    /**
     * Determines whether to reset the text of the EditText
     */
    private boolean resetText;

    /**
     * 字符在输入框上光标的位置
     * <p>
     * The position of the text cursor within the EditText field
     */
    private int cursorPos;

    /**
     * 保存字符
     * <p>
     * Stores the value of the EditText field before new characters were added
     */
    private String inputAfterText;


    /**
     * Reads the "content" extra that returnData puts on the result; a null intent yields null.
     */
    public static String getIntentResult(Intent data) {
        if (data != null)
            return data.getStringExtra("content");
        return null;
    }

    /**
     * The initial text travels under the "adept" key, which onCreate reads; the result comes back
     * under a different key, "content".
     */
    public static Intent getResultIntent(Context context, String content) {
        return new Intent(context, AdeptActivity.class)
                .putExtra("adept", content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        setTitle("填写擅长");
        AsToolbar toolbar = getToolbar();
        // On KitKat and later the toolbar's top padding is replaced with the negative status-bar
        // height, while its left, right and bottom padding are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(toolbar.getPaddingLeft(), -DeviceUtil.getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        TextView textView = (TextView) findViewById(R.id.tv_what);

        textView.setText("擅长");

        et_resume_content = (EditText) findViewById(R.id.et_resume_content);

        tv_word_count = (TextView) findViewById(R.id.tv_word_count);
        String adept=getIntent().getStringExtra("adept");
        if (!TextUtils.isEmpty(adept)){

            et_resume_content.setText(adept);
            tv_word_count.setText(adept.length()+"");
        }

        et_resume_content.setHint("请填写您擅长的内容…");
        // Moves the cursor to the end of any prefilled text so typing continues after it.
        if (!TextUtils.isEmpty(et_resume_content.getText())) {
            et_resume_content.setSelection(et_resume_content.getText().length());
        }

        et_resume_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The snapshot is skipped while resetText is set, so the restoring setText cannot
                // overwrite the text that is being put back.
                if (!resetText) {
                    // 执行中纪录位置和字符
                    cursorPos = et_resume_content.getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count is measured in UTF-16 chars, so an emoji stored as a surrogate pair
                // arrives with count 2 and gets checked; a single inserted char is never checked.
                if (!resetText) {
                    // 字符数>=2
                    if (count >= 2) {
                        // 获取新加的子串
                        CharSequence input = s.subSequence(start, start + count);
                        // 校验新加的子串
                        if (TextUtil.containsEmoji(input.toString())) {
                            // 当含有表情的时候
                            // 标识reset=true
                            resetText = true;
                            ToastUtil.show( "不能输入表情");
                            // 恢复原值
                            et_resume_content.setText(inputAfterText);
                            // 设置光标到正确位置
                            CharSequence text = et_resume_content.getText();
                            // Sets the cursor to the end of the restored text, e.g. length 12
                            // after restoring "cardiology 1".
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // Runs for the change produced by the restoring setText and clears the flag,
                    // so the next user edit is checked again.
                    resetText = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 300 or more chars only a toast appears and the counter is left alone; e.g.
                // typing the 300th char keeps the counter at 299, and nothing here shortens the
                // text.
                if (s.length() >= 300) {
                    ToastUtil.show("输入的内容不能大于300字");
                }else {
                    tv_word_count.setText(s.length()+"");
                }
            }
        });

        Button btn_save= (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is sent as "" rather than null; otherwise leading and trailing
                // whitespace is trimmed.
                String content="";
                if (!TextUtils.isEmpty(et_resume_content.getText())) {
                    content=et_resume_content.getText().toString().trim();
                }
                // The result is set first, so it is already in place when the success callback
                // calls finish().
                returnData(content);
                saveData(content);
            }
        });

    }
    private void returnData(String content) {
        Intent intent=new Intent();
        intent.putExtra("content",content);
        setResult(Activity.RESULT_OK,intent);

    }
    private void saveData(String adept) {
       RequestParam param=new RequestParam();
        param.put("specialty",adept);
        showLoadingDialog();
        // The loading dialog shown just before is dismissed in onFinish; on success the chat
        // profile is told it changed before the screen closes.
        HttpInfo.saveSelfInfoData(param, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                HxManager.getInstance().notifyUserProfileChanged();
                ToastUtil.show("保存成功");
                finish();
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }
}
