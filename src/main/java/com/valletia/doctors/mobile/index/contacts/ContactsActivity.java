/*
 * Hosts a two-tab screen for importing phone contacts and sending invitation messages, and posts
 * the selected numbers to the server. The pager adapter creates both fragments and wires the
 * import fragment's listener, which pushes the selection count and the selected number string into
 * the activity's counts and numbers fields. The toolbar action checks numbers, asks for
 * confirmation, then calls HttpImport. Any invalid mobiles in the reply are merged into
 * ContactsCache before a result dialog offers to close or reload. A ContactsUtil listener set in
 * initListener and cleared in onDestroy reloads the import fragment when contacts finish loading.
 */
package com.valletia.doctors.mobile.index.contacts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.valletia.common.adapter.ABaseFragmentPager;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.basic.BaseFragment;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ContactsUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.contacts.bean.Contacts;
import com.valletia.doctors.mobile.index.contacts.bean.HttpImportContacts;
import com.valletia.doctors.mobile.index.contacts.http.HttpImport;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity {
    private TabLayout tabFragmentTitle;//标签
    private ViewPager healthViewPager;//切换界面
    private ContactsTabAdapter tabAdapter;
    private List<String> list_title;
    private final String IMPORTCONTACT = "手机通讯录导入";
    private final String SENDMESSAGE = "发送邀请短信";
    private DialogHelper dialogHelper;
    private ImportContactsFragment mImportContactsFragment;
    private ContactsSendMsgFragment mContactsSendMsgFragment;
    //导入
    private AsToolbarText toolbarText;
    //取消
    private AsToolbarText toolbarCancel;
    /**
     * Selected numbers as reported by the import fragment. Empty means nothing is selected, and
     * the toolbar action then shows a toast instead of importing.
     */
    String numbers = "";

    public void toCurrentPage() {
        healthViewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        getToolbar().paddingStatusBar();
        // The toolbar text view must exist before initControls, because the tab adapter built
        // there keeps this reference to update its label.
        toolbarText = new AsToolbarText(this);
        getToolbar().getToolbarRightLin().addView(toolbarText);
        initControls();
        dialogHelper = new DialogHelper();
        // Runs after initControls because it attaches listeners to toolbarText and healthViewPager
        // and dereferences both.
        initListener();

    }

    @Override
    protected void onDestroy() {
        // Clearing the listener on the shared ContactsUtil instance drops its reference to the
        // anonymous callback, which points back into this activity and its fragment.
        ContactsUtil.getInstance().setmOnLoadContactsListening(null);
        super.onDestroy();
    }

    private void initControls() {
        tabFragmentTitle = (TabLayout) findViewById(R.id.fragment_contacts_tab);
        healthViewPager = (ViewPager) findViewById(R.id.fragment_contacts_vp);
        tabFragmentTitle.setBackgroundColor(Color.WHITE);
        tabFragmentTitle.setTabTextColors(
                getResources().getColor(R.color.color_black_333),
                getResources().getColor(R.color.colorPrimary)
        );
        list_title = new ArrayList<>();

        list_title.add(IMPORTCONTACT);//手机通讯录
        list_title.add(SENDMESSAGE);//发送邀请短信
        // The title strings double as keys: getItem compares each entry against IMPORTCONTACT and
        // SENDMESSAGE to decide which fragment to build. Tab order therefore follows this list.
        tabAdapter = new ContactsTabAdapter(toolbarText, list_title, getSupportFragmentManager());
        //给ViewPager设置适配器
        healthViewPager.setAdapter(tabAdapter);
        //将tabLayout与viewpager连接起来
        tabFragmentTitle.setupWithViewPager(healthViewPager);
    }

    public void initListener() {
        toolbarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(numbers)) {
                    ToastUtil.show("请选择要导入的联系人");
                } else {
                    importContactsDialog();
                }
            }
        });


        healthViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the left-hand page of the current scroll, so position is
                // 1 only once the second page fully settles. The title and label are rewritten on
                // every scroll callback, not only when a page is selected.
                if (position == 1) {
                    toolbarText.setText("");
                    getToolbar().setTitle(SENDMESSAGE);
                } else {
                    // With counts at 3 the label reads 导入(3); with 0 it reads 导入 without a count.
                    toolbarText.setText(counts > 0 ? "导入(" + counts + ")" : "导入");
                    getToolbar().setTitle(IMPORTCONTACT);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ContactsUtil.getInstance().setmOnLoadContactsListening(new ContactsUtil.OnLoadContactsListening() {
            @Override
            public void loadContactsFinished() {
                // Uses the fragment reference assigned in getItem. That field stays null until the
                // pager has created the import tab.
                mImportContactsFragment.loadAddressBooks();
            }
        });

    }

    private class ContactsTabAdapter extends ABaseFragmentPager<String> {
        private AsToolbarText toolbarText;

        public ContactsTabAdapter(AsToolbarText toolbarText, List<String> data, FragmentManager fm) {
            super(data, fm);
            this.toolbarText = toolbarText;
        }

        @Override
        public Fragment getItem(int position, String data) {
            // Returns null if data matches neither title. With the two titles added in
            // initControls, position 0 yields the import fragment and position 1 the send-message
            // fragment.
            BaseFragment mFragment = null;
            if (data.equals(IMPORTCONTACT)) {
                // Storing the new instance in the activity field lets the contacts-loaded callback
                // and the result dialog reach it. The listener below is how the selection count
                // and numbers flow back into the activity.
                mImportContactsFragment = ImportContactsFragment.newInstance();
                mImportContactsFragment.setOnListener(new ImportContactsFragment.OnCountListener() {
                    @Override
                    public void onCount(int count) {
                        toolbarText.setText(count > 0 ? "导入(" + count + ")" : "导入");
                        // counts is kept so onPageScrolled can restore the label after the user
                        // returns from the second tab.
                        counts = count;
                    }

                    @Override
                    public void getNumbers(String selectedNumbers) {
                        numbers = selectedNumbers;
                    }
                });
                mFragment = mImportContactsFragment;

            } else if (data.equals(SENDMESSAGE)) {
                mContactsSendMsgFragment = ContactsSendMsgFragment.newInstance();

                mFragment = mContactsSendMsgFragment;
            }


            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getData().get(position);
        }
    }

    //已选联系人数
    private int counts = 0;

    private void importContactsDialog() {
        // Only onNegativeClick starts the import request; onPositiveClick does nothing.
        dialogHelper.alert("", "是否邀请好友加入你的工作室？", "否", "是", new IDialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                httpImportContacts();
            }
        }, this);
    }

    //http请求 导入
    private void httpImportContacts() {

        if (!TextUtils.isEmpty(numbers)) {

            // The trailing comma is cut first, then every space is removed. For example, "12 34,56
            // 78," becomes "1234,5678".
            if (numbers.endsWith(",")) {
                numbers = numbers.substring(0, numbers.length() - 1);
            }
            numbers = numbers.replace(" ", "");
            HttpImport.importAddressBook(numbers, new RespCallback<HttpImportContacts>(HttpImportContacts.class) {
                @Override
                public void onProcessSuccess(HttpImportContacts result) {
                    // Invalid mobiles are appended to the persisted list, so
                    // ContactsCache.getAllContacts can later mark matching contacts. A null or
                    // empty list leaves the cache untouched.
                    invalidMobilesList = result.getData().getInvalidMobiles();
                    if (invalidMobilesList != null && !invalidMobilesList.isEmpty()) {
                        ContactsCache.setInvalidPhones(invalidMobilesList);
                    }
                    importEndDialog(result.getMsg());
                }

                @Override
                public void onProcessFailure(HttpImportContacts result) {
                    super.onProcessFailure(result);
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        showToast(result);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ToastUtil.show("网络连接异常，请检查网络后重试");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();

                }
            });
        }

    }

    //导入结果
    private void importEndDialog(String msg) {

        // onPositiveClick closes the activity; onNegativeClick reloads the import fragment.
        dialogHelper.alert("", msg, "完成", "是", new IDialogListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {
                mImportContactsFragment.onReload();
            }
        }, this);
    }

    private List<String> invalidMobilesList = new ArrayList<>();
    private List<Contacts> contactsInfos = new ArrayList<>();

}
