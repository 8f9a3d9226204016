/*
 * Collects a bank card's details (bank, card number, holder name, ID number, opening branch) and
 * passes them on to a verification screen. onCreate reads the token and the withdrawal-password
 * flag, then starts getCardData before initView builds the form. When the account response arrives
 * with saved identity data, initView runs again to prefill and lock those fields. The bank comes
 * back from BankListActivity through onActivityResult. On "next", getData validates the form into
 * a DoctorCardBean, which goes under the "bean" extra to either VerifyPasswordActivity or
 * VerifyCodeActivity, depending on hasPassword.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.bean.AppCashBean;
import com.valletia.doctors.mobile.info.bean.AppDoctorCardBean;
import com.valletia.doctors.mobile.info.bean.BankListDetailsBean;
import com.valletia.doctors.mobile.info.bean.DoctorCardBean;
import com.valletia.doctors.mobile.info.bill.helper.MyBillCache;
import com.valletia.doctors.mobile.info.http.HttpInfo;
import com.valletia.doctors.mobile.user.UserCache;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the bank picker; onActivityResult matches on it to read the chosen bank.
     */
    private static final int REQUESTCODE_BANKLIST = 0;
    private EditText tv_cardholder;
    private EditText tv_id_number;
    private EditText tv_card_number;
    private EditText tv_open_bank;
    private TextView tv_this_bank;
    /**
     * Set only from the bank picker result and copied into the bean next to the displayed bank
     * name.
     */
    private String bankId;
    private String accessToken;
    private boolean hasPassword;
    private String cardholder;
    private Button btn_next;
    /**
     * Static reference that onCreate sets to the most recently created instance.
     */
    public static AddBankCardActivity instanceAddCard = null;
    private String ident;
    private String identRealName;

    /**
     * Reads the card bean that onClick attaches under the "bean" key, so the verification screens
     * can unpack it with the same key.
     */
    public static DoctorCardBean getDoctorCardBean(Intent intent) {
        return intent.getParcelableExtra("bean");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        setTitle("添加银行卡");
        instanceAddCard = this;

        accessToken = UserCache.getUser().getAccessToken();
        // Decides in onClick whether the next step is password verification or code verification.
        hasPassword = MyBillCache.getHasPassword();
        // Runs before initView, so the views do not exist yet; the callback fills them by calling
        // initView again once identity data is returned.
        getCardData();

        initView();
    }

    private void initView() {
        tv_cardholder = (EditText) findViewById(R.id.tv_cardholder);
        LinearLayout has_card_ident = (LinearLayout) findViewById(R.id.has_card_ident);
        tv_id_number = (EditText) findViewById(R.id.tv_id_number);
        tv_this_bank = (TextView) findViewById(R.id.tv_this_bank);
        tv_open_bank = (EditText) findViewById(R.id.tv_open_bank);
        tv_card_number = (EditText) findViewById(R.id.tv_card_number);
        btn_next = (Button) findViewById(R.id.btn_next);
        // With a known ID number, the field is filled and its row is hidden, so the user cannot
        // edit it.
        if (!TextUtils.isEmpty(ident)) {
            tv_id_number.setText(ident);
            has_card_ident.setVisibility(View.GONE);
        }
        bankCardNumAddSpace(tv_card_number);
        // A known real name is shown but made unfocusable, which keeps the holder name fixed to
        // the account's identity.
        if (!TextUtils.isEmpty(identRealName)) {
            tv_cardholder.setText(identRealName);
            tv_cardholder.setCursorVisible(false);
            tv_cardholder.setFocusable(false);
            tv_cardholder.setFocusableInTouchMode(false);
        }
        tv_this_bank.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_this_bank:  //选择银行
                Intent i = new Intent(this, BankListActivity.class);
                startActivityForResult(i, REQUESTCODE_BANKLIST);
                break;
            case R.id.btn_next:     //下一步
                DoctorCardBean data = getData();
                if (data != null) {
                    // Both branches send the same bean under the same key; only the target screen
                    // differs.
                    if (hasPassword) {
                        Intent intent = new Intent(this, VerifyPasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", data);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(this, VerifyCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", data);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Checks fields in a fixed order: bank chosen, card number present and in range, holder name,
     * then opening branch. The first failure shows a toast and returns null, and a null result
     * stops onClick.
     */
    private DoctorCardBean getData() {
        DoctorCardBean bean = new DoctorCardBean();
        if (!TextUtils.isEmpty(tv_this_bank.getText())) {
            bean.setBankName(tv_this_bank.getText().toString());
            bean.setBankId(bankId);
            if (!TextUtils.isEmpty(tv_card_number.getText())) {
                // Spaces added by the formatter are removed before validation. For example, "6222
                // 0202 0001" becomes 12 digits and passes; 9 digits or 22 digits are rejected.
                String cardNumber = tv_card_number.getText().toString().replace(" ", "");
                if (10 > cardNumber.length() || 21 < cardNumber.length()) {
                    ToastUtil.show("卡号不正确");
                    bean = null;
                } else {
                    bean.setBankAccount(cardNumber);
                    if (!TextUtils.isEmpty(tv_cardholder.getText())) {
                        cardholder = tv_cardholder.getText().toString();
                        bean.setIdentRealName(cardholder);
                        // The ID number is copied without any emptiness check, unlike the other
                        // fields.
                        bean.setIdent(tv_id_number.getText().toString());
                        if (!TextUtils.isEmpty(tv_open_bank.getText())) {
                            bean.setOpenBankName(tv_open_bank.getText().toString());
                        } else {
                            ToastUtil.show("请完整填写资料");
                            bean = null;
                        }
                    } else {
                        ToastUtil.show("请完整填写资料");
                        bean = null;
                    }
                }
            } else {
                ToastUtil.show("请完整填写资料");
                bean = null;
            }
        } else {
            ToastUtil.show("请完整填写资料");
            bean = null;
        }
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Intent data is null when the picker closes without setting a result, so only an actual
        // selection updates the bank.
        if (data != null) {
            switch (requestCode) {
                case REQUESTCODE_BANKLIST:
                    BankListDetailsBean bankDetails = BankListActivity.getBankDetails(data);
                    tv_this_bank.setText(bankDetails.getName());
                    bankId = bankDetails.getId();
                    break;
            }
        }
    }

    private void getCardData() {
        showLoadingDialog();
        HttpInfo.getBankAccount(new RespCallback<AppDoctorCardBean>(AppDoctorCardBean.class) {
            @Override
            public void onProcessSuccess(AppDoctorCardBean result) {
                // Only a successful response carrying cash data changes the form; otherwise the
                // fields stay empty and editable.
                if (result != null && result.getSuccess()) {
                    AppCashBean appCash = result.getAppCash();
                    if (appCash != null) {
                        identRealName = appCash.getIdentRealName();
                        ident = appCash.getIdent();
                        initView();
                    }
                }
            }

            @Override
            public void onProcessFailure(AppDoctorCardBean result) {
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

    /**
     * Groups the card number into blocks of four separated by spaces and keeps the cursor in
     * place. beforeTextChanged records the old length and space count, onTextChanged captures the
     * new text and decides whether to reformat, and afterTextChanged rebuilds the text.
     */
    public static void bankCardNumAddSpace(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set when a reformat is pending; it also guards against the re-entry caused by
            // setText in afterTextChanged.
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the edit; it is compared with the spaces after
            // reformatting to shift the cursor.
            int konggeNumberB = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length did not change, when there are at most three
                // characters (no space is needed yet), or when this call comes from our own
                // setText; each case also clears the flag.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // First strips every space, so the groups are rebuilt from bare digits
                    // whatever the user typed or deleted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Each inserted space pushes the later digits right, so spaces land after
                        // every four digits. For example, "123456789" becomes "1234 5678 9", with
                        // two spaces.
                        if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor only moves forward when spaces were added. For example, typing
                    // the fifth digit changes the count from 0 to 1, so the cursor steps past the
                    // new space.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped so setSelection never gets a position outside the new text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires this watcher again; because isChanged is still true, the
                    // nested onTextChanged resets it and returns, so the nested afterTextChanged
                    // does nothing.
                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }
}
