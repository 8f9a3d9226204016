/*
 * Opened through sendName with the current real name, which prefills the field. On save, the
 * trimmed text goes back as the "realName" result extra, which the caller reads with getRealName
 * in onActivityResult after starting this screen for a result.
 */
package com.valletia.doctors.mobile.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valletia.common.basic.BaseActivity;
import com.valletia.doctors.R;

/**
 * Editor for the real name: shows the current name and returns the edited one to the caller.
 */
public class RealNameActivity extends BaseActivity {

    private EditText et_real_name;

    /**
     * The key "realName" is shared by the request extra, the result extra and getRealName, so all
     * three must change together.
     */
    public static Intent sendName(Context context, String realName) {
        return new Intent(context, RealNameActivity.class).putExtra("realName", realName);
    }

    public static String getRealName(Intent intent) {
        return intent.getStringExtra("realName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        setTitle("真实姓名");
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        String realName = getIntent().getStringExtra("realName");
        if (realName != null) {
            et_real_name.setText(realName);
            // Puts the cursor after the last character of the prefilled name, so typing appends to
            // it.
            et_real_name.setSelection(realName.length());
        }
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Leading and trailing spaces are dropped, and an empty field still returns
                // RESULT_OK with an empty string.
                intent.putExtra("realName", et_real_name.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
