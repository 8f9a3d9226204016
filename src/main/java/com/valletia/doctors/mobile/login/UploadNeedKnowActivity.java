/*
 * Shows the upload-notes screen, setting only its layout and title, with no listeners or state.
 */
package com.valletia.doctors.mobile.login;

import android.os.Bundle;

import com.valletia.common.basic.BaseActivity;
import com.valletia.doctors.R;

public class UploadNeedKnowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_need_know);
        setTitle("上传须知");
    }
}
