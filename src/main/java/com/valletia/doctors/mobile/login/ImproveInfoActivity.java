/*
 * Collects a doctor's introduction and specialty as the last sign-up screen, then either saves
 * them or skips straight to MainActivity. The toolbar's right-hand action submits both texts,
 * together with department, title, hospital and name read from UserCache, through initData; it
 * goes directly to MainActivity when both boxes are empty. Each EditText has its own TextWatcher
 * that refreshes a character counter and undoes any edit that inserts emoji. The before and on
 * callbacks of each watcher share three fields: a text snapshot, a cursor position and a reset
 * flag. Every exit path calls finishActivity, which closes PerfectActivity and PapersActivity
 * through AppManager before finishing this screen.
 */
package com.valletia.doctors.mobile.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.appconfig.AppManager;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.TextUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.main.MainActivity;
import com.valletia.doctors.mobile.user.UserCache;

public class ImproveInfoActivity extends BaseActivity {

    private EditText tvExpert;
    private EditText tvInfo;
    private TextView activity_expert_num;
    private TextView activity_info_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        // The status bar is tinted but the navigation bar is not.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        setTitle("完善资料");
        initTitle();
        initView();
    }

    private void initTitle() {
        AsToolbar toolbar = getToolbar();
        //设置是否显示底部分割线
        toolbar.setBottomLineGone();
        AsToolbarText rightText = new AsToolbarText(this);
        rightText.initializeViews("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission happens when at least one box has text, and an empty box is sent as
                // an empty string. With both boxes empty no request is made and the user goes
                // straight to MainActivity.
                if (!TextUtils.isEmpty(tvInfo.getText()) || !TextUtils.isEmpty(tvExpert.getText())) {

                    String introduction = tvInfo.getText().toString();//简介
                    String specialty = tvExpert.getText().toString();//标签
                    initData(introduction, specialty);
                    return;
                }
                // isLogn(Intent) below reads this extra back; the success path in initData sets
                // the same true value.
                startActivity(new Intent(getContext(), MainActivity.class).putExtra("isLogn", true));
                finishActivity();
            }
        });
        toolbar.getToolbarRightLin().addView(rightText);
        // From KitKat on, the toolbar's top padding is set to the negative status bar height,
        // which moves its content up by that amount; the other paddings are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(toolbar.getPaddingLeft(), -DeviceUtil.getStatusBarHeight(),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        }
    }

    private void initView() {
        tvInfo = (EditText) findViewById(R.id.tv_info);
        tvExpert = (EditText) findViewById(R.id.tv_expert);
        activity_expert_num = (TextView) findViewById(R.id.activity_expert_num);
        activity_info_num = (TextView) findViewById(R.id.activity_info_num);

        viewListener();
    }

    private void viewListener() {
        // The watcher for the introduction box uses the tvInfo_ fields only, so the two boxes
        // never share filter state.
        tvInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No snapshot is taken while a reset is running, so the setText call that restores
                // the text does not overwrite the pre-emoji copy.
                if (!tvInfo_resetText) {
                    tvInfo_cursorPos = start;
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    tvInfo_inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // From 300 characters on, the callback only shows a toast and returns, so neither
                // the counter nor the emoji check runs for that change.
                if (s.length() >= 300) {
                    ToastUtil.show("输入的内容不能大于300字");
                    return;
                }

                // The counter shows the box's current length after the edit.
                activity_info_num.setText("" + tvInfo.getText().toString().length());

                if (!tvInfo_resetText) {

                    // count is the number of characters just inserted at start, which equals the
                    // saved cursor position. Example: typing one two-char emoji at position 5
                    // gives count 2, and characters 5 to 7 are tested. Single-character inserts
                    // are never checked.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(tvInfo_cursorPos, tvInfo_cursorPos + count);
                        if (TextUtil.containsEmoji(input.toString())) {
                            // The flag is set before setText because setText runs this watcher
                            // again at once. That nested pass sees the flag, skips both the
                            // snapshot and the check, and clears the flag in the else branch.
                            tvInfo_resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            ToastUtil.show("不能输入表情");
                            // Restoring the snapshot drops the whole inserted chunk, so any
                            // ordinary text pasted along with the emoji is lost as well.
                            tvInfo.setText(tvInfo_inputAfterText);
                            CharSequence text = tvInfo.getText();
                            // After the restore the cursor is placed at the end of the text.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // Only the nested call made by the reset reaches this line, and clearing the
                    // flag here lets the next user edit be filtered again.
                    tvInfo_resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This watcher repeats the logic above for the specialty box, using the tvExpert_ fields
        // and its own counter.
        tvExpert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!tvExpert_resetText) {
                    tvExpert_cursorPos = start;
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    tvExpert_inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() >= 300) {
                    ToastUtil.show("输入的内容不能大于300字");
                    return;
                }

                activity_expert_num.setText("" + tvExpert.getText().toString().length());

                if (!tvExpert_resetText) {

                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(tvExpert_cursorPos, tvExpert_cursorPos + count);
                        if (TextUtil.containsEmoji(input.toString())) {
                            tvExpert_resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            ToastUtil.show("不能输入表情");
                            tvExpert.setText(tvExpert_inputAfterText);
                            CharSequence text = tvExpert.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    tvExpert_resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * These are the per-box fields shared between beforeTextChanged and onTextChanged: the text
     * before the edit, the edit's start position, and whether a reset is in progress.
     */
    private String tvExpert_inputAfterText;
    private int tvExpert_cursorPos;
    private boolean tvExpert_resetText;

    private String tvInfo_inputAfterText;
    private int tvInfo_cursorPos;
    private boolean tvInfo_resetText;

    /**
     * The request is built from the two texts and from values cached in UserCache by earlier
     * steps; realName is the IM member's nickname. Navigation to MainActivity happens only inside
     * onProcessSuccess, so if that callback is not reached the user stays on this screen.
     */
    private void initData(String introduction, String specialty) {
        String departmentIds = UserCache.getDepartmentIds();
        String title = UserCache.getDoctorTitleId();
        String hospitalId = UserCache.getHospitalId();
        String realName = UserCache.getUser().getAppImMember().getNickname();
        String accessToken = UserCache.getUser().getAccessToken();
        RequestParam param = new RequestParam();
        param.put("access_token", accessToken);
        param.put("introduction", introduction);//个人简介
        param.put("departmentIds", departmentIds);
        param.put("title", title);
        param.put("hospitalId", hospitalId);
        param.put("realName", realName);
        param.put("specialty", specialty);
        HttpInfo.saveSelfInfoData(param, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                startActivity(new Intent(getContext(), MainActivity.class).putExtra("isLogn", true));
                finishActivity();
            }
        });
    }

    /**
     * Returns false when the intent has no isLogn extra.
     */
    public static Boolean isLogn(Intent intent) {
        return intent.getBooleanExtra("isLogn", false);
    }

    /**
     * 关闭所有注册Activity
     */
    private void finishActivity() {
        AppManager appManager = AppManager.getInstance();
        appManager.finishActivity(PerfectActivity.class);//关闭完善个人信息Activity
        appManager.finishActivity(PapersActivity.class);//关闭执业证明
        // finish() runs last, after the two earlier screens of the flow have been closed.
        finish();
    }


}
