/*
 * Lets the doctor set a remark (display alias) for one patient and sends it to the server. The
 * launcher builds the intent with getSettingRemarksIntent, whose three extras onCreate reads back
 * before the views are filled. The edit box starts with the existing remark, or the nickname when
 * there is none. The toolbar's "完成" button submits it. Success shows the server message and closes
 * the screen, and failure only shows the message.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;

public class SettingRemarksActivity extends BaseActivity {
    private EditText add_remarks;
    private String userName;
    private String remarks;
    private String nickName;

    /**
     * The extra keys here must match the getStringExtra calls in onCreate.
     */
    public static Intent getSettingRemarksIntent(Context context, String userName, String remarks, String nickName) {
        Intent intent = new Intent(context, SettingRemarksActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("remarks", remarks);
        intent.putExtra("nickName", nickName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_remarks);

        userName = getIntent().getStringExtra("userName");
        remarks = getIntent().getStringExtra("remarks");
        nickName = getIntent().getStringExtra("nickName");

        // initView must run before initData, which writes into the edit box it looks up.
        initTitle();
        initView();
        initData();

    }

    private void initData() {
        if (TextUtils.isEmpty(remarks)) {
            add_remarks.setText(nickName);
            // Places the cursor after the prefilled text so typing appends to it.
            add_remarks.setSelection(add_remarks.getText().length());//设置光标位置
        } else {
            add_remarks.setText(remarks);
            add_remarks.setSelection(add_remarks.getText().length());//设置光标位置
        }
    }

    private void initView() {
        add_remarks = (EditText) findViewById(R.id.add_remarks);
    }

    private void initTitle() {
        setTitle("设置备注");
        AsToolbarText toolbarRight = new AsToolbarText(this);
        toolbarRight.initializeViews("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRemarks();
            }
        });
        getToolbar().getToolbarRightLin().addView(toolbarRight);

    }

    private void setRemarks() {
        showLoadingDialog();
        // A request is sent only when the intent carried a user name.
        if (!TextUtils.isEmpty(userName)) {
            String remark = add_remarks.getText().toString();
            // The exact text "所有人" is refused locally with a toast, and no request is made.
            if ("所有人".equals(remark)) {
                ToastUtil.show("备注名称不能为“所有人”");
                dismissDialog();
            } else {
                HttpInquiry.setting_remarks(userName, remark, new RespCallback<BaseResp>(BaseResp.class) {
                    @Override
                    public void onProcessSuccess(BaseResp result) {
                        if (result != null) {
                            showToast(result);
                            // The screen closes only when the success callback carries a response
                            // object.
                            finish();
                        }
                    }

                    @Override
                    public void onProcessFailure(BaseResp result) {
                        super.onProcessFailure(result);
                        if (result != null) {
                            showToast(result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog once the request ends, after either the
                        // success or the failure branch.
                        dismissDialog();
                    }
                });
            }
        }
    }
}
