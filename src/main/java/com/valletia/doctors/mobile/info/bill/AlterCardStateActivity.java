/*
 * Shows the result page after a bank card operation, in one of two modes chosen from intent
 * extras. If the add-card flag is true, it shows the success message and a "完成" toolbar button
 * that opens MyBankCardActivity. If a delete message is present, it shows an add-card link that
 * opens AddBankCardActivity. The two checks are independent, so when both apply the later title
 * wins. The navigation icon opens MyBillActivity instead of simply going back.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;

public class AlterCardStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_card_state);

        // The add-card flag is read with SetDepositPasswordActivity's helper, and the delete
        // message with VerifyPasswordActivity's, so each mode depends on which screen started this
        // one.
        Boolean isOk = SetDepositPasswordActivity.getAddCardIsOk(getIntent());
        if (isOk) {
            setTitle("添加银行卡");
            initOkView();
        }
        String delMsg = VerifyPasswordActivity.getDelMsg(getIntent());
        if (!TextUtils.isEmpty(delMsg)) {
            setTitle("我的银行卡");
            initAddCardBtn();
        }
    }

    private void initAddCardBtn() {
        TextView add_card_tv = (TextView) findViewById(R.id.add_card_tv);
        add_card_tv.setVisibility(View.VISIBLE);
        add_card_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AlterCardStateActivity.this, AddBankCardActivity.class);
                startActivity(i);
            }
        });
    }

    private void initOkView() {
        TextView tv_add_card_msg = (TextView) findViewById(R.id.tv_add_card_msg);
        tv_add_card_msg.setVisibility(View.VISIBLE);
        AsToolbarText asToolbarText = new AsToolbarText(this);
        asToolbarText.initializeViews("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AlterCardStateActivity.this, MyBankCardActivity.class));
            }
        });
        getToolbar().getToolbarRightLin().addView(asToolbarText);
    }

    @Override
    protected void initNavigationIconClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AlterCardStateActivity.this, MyBillActivity.class);
                startActivity(i);
            }
        });
    }
}
