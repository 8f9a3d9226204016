/*
 * Edits the doctor's introduction text. The caller passes the current text through
 * getResultIntent; the screen prefills it and moves the cursor to the end. A TextWatcher keeps a
 * character count and rejects inserted emoji by restoring the text from before the change. Save
 * sets the trimmed text as the RESULT_OK result under "content", which getIntentResult reads, and
 * also posts it as introduction. The screen finishes only after that post succeeds.
 */
package com.valletia.doctors.mobile.info;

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

@SuppressWarnings("all")
public class ResumeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * resetText marks the change made by the watcher's own setText so that this change is not
     * checked again. cursorPos and inputAfterText hold the selection end and the text captured
     * before each user edit.
     */
    private TextView tv_word_count;//字数
    private EditText et_resume_content;
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    /**
     * onCreate reads the "resume" extra to prefill the editor.
     */
    public static Intent getResultIntent(Context context, String resume) {
        return new Intent(context, ResumeActivity.class).putExtra("resume", resume);
    }

    /**
     * Returns null when no Intent is given. The "content" key matches returnData.
     */
    public static String getIntentResult(Intent intent) {
        return intent != null ? intent.getStringExtra("content") : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(false);
        setTitle("填写简介");
        AsToolbar toolbar = getToolbar();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            toolbar.setPadding(toolbar.getPaddingLeft(),-DeviceUtil.getStatusBarHeight(),toolbar.getPaddingRight(),toolbar.getPaddingBottom());
        TextView tv_what = (TextView) findViewById(R.id.tv_what);
        tv_what.setText("简介");

        tv_word_count = (TextView) findViewById(R.id.tv_word_count);
        et_resume_content = (EditText) findViewById(R.id.et_resume_content);
        String resume = getIntent().getStringExtra("resume");
        // The count is filled only when text is prefilled; otherwise tv_word_count keeps its
        // layout text.
        if (!TextUtils.isEmpty(resume)) {
            et_resume_content.setText(resume);
            tv_word_count.setText("" + resume.length());
        }

        if (!TextUtils.isEmpty(et_resume_content.getText())) {
            et_resume_content.setSelection(et_resume_content.getText().length());
        }

        et_resume_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is skipped during the watcher's own restore, so the saved text from
                // before the emoji is not overwritten.
                if (!resetText) {
                    cursorPos = et_resume_content.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情符合的判断就不起作用了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Only inserts of two or more chars are checked, since emoji take at least two
                    // UTF-16 units. The inserted text starts at start.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // The inserted text is s[start, start + count). For example, with "ab" in
                        // the field and a two-unit emoji typed at the end, start = 2 and count =
                        // 2, so s[2, 4) is checked.
                        CharSequence input = s.subSequence(start, start + count);
                        if (TextUtil.containsEmoji(input.toString())) {
                            // The flag must be set before setText, because setText calls back into
                            // this watcher. The nested onTextChanged takes the else branch, clears
                            // the flag and skips the check.
                            resetText = true;
                            ToastUtil.show("不能输入表情");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            et_resume_content.setText(inputAfterText);
                            CharSequence text = et_resume_content.getText();
                            // After the restore, the cursor is moved to the end of the restored
                            // text.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 300 characters or more, only a toast is shown: the text is not cut and the
                // counter keeps its last value. For example, the counter reads 299, then the 300th
                // character brings the toast while the counter stays at 299.
                if(s.length()>=300) {
                    ToastUtil.show("输入的内容不能大于300字");
                } else {
                    tv_word_count.setText("" + s.length());
                }
            }
        });
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    /**
     * Only sets the result; finishing is left to saveData's success callback.
     */
    private void returnData(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Empty input yields an empty string, never null.
                String content = "";
                if (!TextUtils.isEmpty(et_resume_content.getText()))
                    content = et_resume_content.getText().toString().trim();
                // The result is set before the request, so the caller already holds RESULT_OK with
                // this text while the post is in flight or if it fails.
                returnData(content);
                saveData(content);
                break;
        }
    }

    /**
     * Posts only the introduction parameter. On success the IM profile is refreshed, a toast
     * confirms and the screen finishes. On failure the screen stays open with the error toast.
     * onFinish dismisses the loading dialog in both cases.
     */
    private void saveData(String resume) {
        RequestParam param = new RequestParam();
        param.put("introduction", resume);
        showLoadingDialog();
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
