/*
 * Lets the user type one 11-digit mobile number on an on-screen keypad and send it an SMS
 * invitation through HttpImport.importAddressBook. The EditText cannot take focus, so the digit
 * and delete buttons in onClick edit its text directly. A TextWatcher enables the confirm button
 * only at exactly 11 characters. Confirming posts the number and, on success, shows an alert whose
 * OK button clears the field; the import button hands control to the host ContactsActivity.
 */
package com.valletia.doctors.mobile.index.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.contacts.bean.HttpImportContacts;
import com.valletia.doctors.mobile.index.contacts.http.HttpImport;

/**
 * 手机通讯录短信邀请
 */
public class ContactsSendMsgFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llEdittext;
    private ImageView deletePhoneNumber;//删除

    private EditText editTextPhoneNumber;//输入的手机号

    private TextView btn1;
    private TextView btn2;
    private TextView btn3;
    private TextView btn4;
    private TextView btn5;
    private TextView btn6;
    private TextView btn7;
    private TextView btn8;
    private TextView btn9;
    private TextView btnImport;//导入
    private TextView btn0;
    private TextView btnConfirm;
    /**
     * Cursor position read at the start of each click; digits are inserted there and delete
     * removes the character just before it.
     */
    private int index;

    /**
     * Snapshot of the field text taken on each click; httpImportContacts normalizes and sends this
     * value, not the live field.
     */
    private String numbers;
    private DialogHelper dialogHelper;

    /**
     * Factory that attaches an empty argument bundle; none of the shown code reads arguments back.
     */
    public static ContactsSendMsgFragment newInstance() {
        ContactsSendMsgFragment fragment = new ContactsSendMsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_contacts_sendmsg;
    }

    @Override
    protected void initView(View view) {
        llEdittext = (LinearLayout) view.findViewById(R.id.ll_edittext);
        btn1 = (TextView) view.findViewById(R.id.btn1);
        btn2 = (TextView) view.findViewById(R.id.btn2);
        btn3 = (TextView) view.findViewById(R.id.btn3);
        btn4 = (TextView) view.findViewById(R.id.btn4);
        btn5 = (TextView) view.findViewById(R.id.btn5);
        btn6 = (TextView) view.findViewById(R.id.btn6);
        btn7 = (TextView) view.findViewById(R.id.btn7);
        btn8 = (TextView) view.findViewById(R.id.btn8);
        btn9 = (TextView) view.findViewById(R.id.btn9);
        btnImport = (TextView) view.findViewById(R.id.btn_import);
        btn0 = (TextView) view.findViewById(R.id.btn0);
        btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        //image
        deletePhoneNumber = (ImageView) view.findViewById(R.id.img_delete_phone_number);
        //edittext
        editTextPhoneNumber = (EditText) view.findViewById(R.id.edittext_phonenumber);
        // Text therefore only changes through the keypad buttons handled in onClick and the
        // long-press clear on the delete icon.
        editTextPhoneNumber.setFocusable(false);//输入框不可获取焦点
        LinearLayout.LayoutParams btnImportParam;
        LinearLayout.LayoutParams btn0Param;

        // Import, 0 and confirm each get one third of the screen width, so the bottom keypad row
        // splits evenly; a 1080-pixel-wide screen gives each 360 pixels. Import and confirm fill
        // the row height, while 0 wraps its content.
        btnImportParam = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        btn0Param = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams btnCfmParams = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth() / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        btnImport.setLayoutParams(btnImportParam);
        btn0.setLayoutParams(btn0Param);
        btnConfirm.setLayoutParams(btnCfmParams);

        dialogHelper = new DialogHelper();

        // Listeners are attached only after every view above has been looked up, because they
        // reference btnConfirm and the EditText.
        initListener();

    }

    /**
     * Every keypad view shares this fragment as its click listener, so onClick dispatches on the
     * view id.
     */
    private void initListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnImport.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        deletePhoneNumber.setOnClickListener(this);
        editTextPhoneNumber.setOnClickListener(this);

        //键盘输入监听
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() < 11) {
                        btnConfirm.setEnabled(false);
                    } else {
                        btnConfirm.setEnabled(true);
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    editTextPhoneNumber.setTextSize(16);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This has the final say on the confirm button: 11 characters enable it, while 10
                // or 12 disable it, so a 10-digit entry cannot be sent.
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() == 11) {
                        btnConfirm.setEnabled(true);
                    } else {
                        btnConfirm.setEnabled(false);
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    editTextPhoneNumber.setTextSize(16);
                }
            }
        });
        //清空
        deletePhoneNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editTextPhoneNumber.setText("");
                btnConfirm.setEnabled(false);
                return true;
            }
        });
    }

    /**
     * Editable of the field, taken at the start of each click; the digit cases edit it in place
     * before it is written back.
     */
    private Editable editable;

    @Override
    public void onClick(View v) {
        numbers = editTextPhoneNumber.getText().toString();
        index = editTextPhoneNumber.getSelectionStart();
        editable = editTextPhoneNumber.getText();
        editTextPhoneNumber.setTextSize(30);
        switch (v.getId()) {
            case R.id.img_delete_phone_number://删除
                // Removes one character to the left of the cursor; at position 0 nothing changes.
                index = editTextPhoneNumber.getSelectionStart();
                if (index > 0) {
                    editable.delete(index - 1, index);
                }
                break;
            //输入数字
            case R.id.btn1://1
                editable.insert(index, "1");
                break;
            case R.id.btn2://2
                editable.insert(index, "2");
                break;
            case R.id.btn3://3
                editable.insert(index, "3");
                break;
            case R.id.btn4://4
                editable.insert(index, "4");
                break;
            case R.id.btn5://5
                editable.insert(index, "5");
                break;
            case R.id.btn6://6
                editable.insert(index, "6");
                break;
            case R.id.btn7://7
                editable.insert(index, "7");
                break;
            case R.id.btn8://8
                editable.insert(index, "8");
                break;
            case R.id.btn9://9
                editable.insert(index, "9");
                break;
            case R.id.btn_import://批量导入
                // The host activity must be a ContactsActivity, as the cast requires;
                // toCurrentPage is then called on it.
                ContactsActivity contactsActivity = (ContactsActivity) getActivity();
                contactsActivity.toCurrentPage();
                break;
            case R.id.btn0://0
                editable.insert(index, "0");
                break;
            case R.id.btn_confirm://短信邀请
                // Sends only when the snapshot has exactly 11 characters, the same rule the
                // TextWatcher applies to the button.
                if (numbers.length() == 11) {
                    httpImportContacts();
                }
                break;
        }
        // Writing the text back re-runs the TextWatcher, so the confirm state follows the new
        // length. The cursor is then set to the end, so the next key press appends.
        editTextPhoneNumber.setText(editable.toString());
        editTextPhoneNumber.setSelection(editable.toString().length());//设置光标位置

    }

    /**
     * Sends the number to importAddressBook and reports the outcome: an alert on success, the
     * result as a toast on processing failure, a network message on a Volley error, and a
     * dismissal of the activity's dialog in onFinish.
     */
    private void httpImportContacts() {
        if (!TextUtils.isEmpty(numbers)) {
            // If the text contains a comma, its last character is removed, so "13800000000,"
            // becomes "13800000000"; spaces are stripped next.
            if (numbers.contains(",")) {
                numbers = numbers.substring(0, numbers.length() - 1);
            }
            numbers = numbers.replace(" ", "");
            HttpImport.importAddressBook(numbers, new RespCallback<HttpImportContacts>(HttpImportContacts.class) {
                @Override
                public void onProcessSuccess(HttpImportContacts result) {
                    dialogHelper.alert("", "邀请短信已发送！", "确定", "", new IDialogListener() {
                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public void onPositiveClick() {
                            // Clearing the field also triggers the watcher, which resets the text
                            // size to 16.
                            editTextPhoneNumber.setText("");
                        }
                    }, getBaseActivity());
                }

                @Override
                public void onProcessFailure(HttpImportContacts result) {
                    super.onProcessFailure(result);
                    showToast(result);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ToastUtil.show("网络连接异常，请检查网络后重试");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getBaseActivity().dismissDialog();
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

}
