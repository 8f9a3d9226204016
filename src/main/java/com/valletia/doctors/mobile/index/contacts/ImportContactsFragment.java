/*
 * Loads the phone's contacts, sorts them for an indexed list with a letter side bar and a sticky
 * section header, and lets the user tick contacts one by one or all at once. initData starts
 * loadAddressBooks, whose success path rebuilds the adapter, fills it, and only then attaches the
 * listeners. Every selection change goes through syncToolbarText, which updates the select-all
 * icon, rebuilds the comma-joined number string and reports the count and numbers to the
 * registered OnCountListener. The select-all state lives in the ImageView's tag as "unCheck" or
 * "checked".
 */
package com.valletia.doctors.mobile.index.contacts;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseFragment;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.utils.LogUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.index.contacts.adapter.ContactsAdapter;
import com.valletia.doctors.mobile.index.contacts.bean.Contacts;
import com.valletia.doctors.mobile.index.contacts.widget.PinyinComparator;
import com.valletia.doctors.mobile.inquiry.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机通讯录大量导入
 */
public class ImportContactsFragment extends BaseFragment {
    private ListView listView;//listview
    private SideBar slideBar;//slidebar
    private TextView floatDialog;//center float text
    private TextView floatText;//top float text
    private LinearLayout floatLayout;//top layout
    private ImageView ivChecked;//checkbox
    private View checkAllLayout;
    private TextView tvAllSelect;//全选

    /**
     * Replaced by a new empty instance each time initAdapter runs; initListener must run
     * afterwards to hook the new one.
     */
    private ContactsAdapter adapter;
    private DialogHelper dialogHelper;
    /**
     * This counter is only changed through syncToolbarText, so it stays in step with the "select
     * all" icon and with the listener callbacks.
     */
    public int contactsCheckedCount = 0;
    private PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * First visible row from the previous scroll callback; the initial -1 forces the header letter
     * to be set on the first callback.
     */
    private int lastFirstVisibleItem = -1;

    /**
     * Numbers of checked contacts, each followed by a comma, such as "13800000000,13900000000,".
     */
    private String numbers = "";

    public static ImportContactsFragment newInstance() {
        ImportContactsFragment fragment = new ImportContactsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        // The DialogHelper is created here, ahead of initView and initData, so loadAddressBooks
        // can show its loading dialog.
        dialogHelper = new DialogHelper();
        return R.layout.activity_invitation_contacts;
    }

    /**
     * Registers the single receiver of count and number updates; a later call replaces the earlier
     * one.
     */
    public void setOnListener(OnCountListener onCountListener) {
        this.onCountListener = onCountListener;
    }

    @Override
    protected void initView(View view) {
        checkAllLayout = view.findViewById(R.id.layout_check_all);
        listView = (ListView) view.findViewById(R.id.country_lvcountry);
        ivChecked = (ImageView) view.findViewById(R.id.iv_user_item_check);
        tvAllSelect = (TextView) view.findViewById(R.id.tv_all_select);
        floatLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        floatDialog = (TextView) view.findViewById(R.id.dialog);
        floatText = (TextView) view.findViewById(R.id.top_char);
        slideBar = (SideBar) view.findViewById(R.id.sidrbar);

        // The select-all control starts unchecked; the click handler reads this tag to decide what
        // to toggle.
        ivChecked.setTag("unCheck");
        initSlideView();
        // Gives the list an empty adapter until contacts load; the success path of
        // loadAddressBooks replaces it.
        initAdapter();
    }

    private void initSlideView() {
        slideBar.setTextView(floatDialog);

    }

    /**
     * 更新全选状态，并通知选中数量和号码
     */
    public void syncToolbarText(int size) {
        // The passed size is taken as the new count and compared with the adapter's row count.
        // Reaching the full count turns the select-all icon on, and anything less turns it off.
        // With 5 contacts, 5 checks all and 4 unchecks all.
        contactsCheckedCount = size;
        if (size >= adapter.getCount())
            checkAll();
        else
            unCheckAll();
        // Numbers are rebuilt from the item flags before the listener is called, so getNumbers
        // receives the current selection.
        getSendNumbers();
        if (onCountListener != null) {
            onCountListener.onCount(size);
            onCountListener.getNumbers(numbers);
        }
    }

    public void getSendNumbers() {
        // Walks every adapter row in order and appends each checked contact's number with a
        // trailing comma; with none checked the result stays empty.
        numbers = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isChecked())
                numbers += adapter.getItem(i).getNumber() + ",";
            if (adapter.getItem(i).isChecked())
                numbers.replace(adapter.getItem(i).getNumber() + ",", "");
        }
    }

    private void initListener() {
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not the image, decides the toggle. Selecting all sets every item flag
                // and reports the full row count; unselecting clears them and reports 0.
                if (ivChecked.getTag().toString().equals("unCheck")) {
                    checkAll();
                    checkAllItem(true);
                    syncToolbarText(adapter.getCount());
                } else {
                    unCheckAll();
                    checkAllItem(false);
                    syncToolbarText(0);
                }
            }
        });
        // 设置A-Z触摸监听
        slideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A null letter is ignored. Otherwise the list jumps to the first row of the
                // section for the letter's first character, unless the adapter returns -1.
                if (s == null) return;
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
        // Each checkbox change moves the count by one from its current value, so the count stays
        // right only if every item change is reported exactly once.
        adapter.setOnCheckStatusChangeListener(new ContactsAdapter.OnCheckStatusChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                syncToolbarText(isCheck ? contactsCheckedCount + 1 : contactsCheckedCount - 1);
            }
        });
        // 设置item滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sticky header: section is a character code, shown as the header letter whenever
                // the top row changes. When the next section starts at the row just below the top
                // one, the header is pushed up by the amount that row's bottom sits above the
                // header height. For example, a height of 60 and a bottom of 40 give a top margin
                // of -20; otherwise the margin returns to 0.
                if (adapter.getCount() > 0) {
                    int section = adapter.getSectionForPosition(firstVisibleItem);
                    int nextSecPosition = adapter.getPositionForSection(section + 1);
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatLayout.getLayoutParams();
                        params.topMargin = 0;
                        floatLayout.setLayoutParams(params);
                        floatText.setText(String.valueOf((char) section));
                    }
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = floatLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatLayout.getLayoutParams();
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                floatLayout.setLayoutParams(params);
                            } else {
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    floatLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });


    }

    @Override
    public void onReload() {
        super.onReload();
        loadAddressBooks();
    }

    /**
     * Shows the loading dialog, then fetches the contacts through ContactsCache. On success the
     * adapter is rebuilt and filled and the listeners are attached; on failure only the dialog is
     * dismissed.
     */
    public void loadAddressBooks() {
        dialogHelper.showLoadingDialog("通讯录导入中…", false, getBaseActivity());
        ContactsCache.getAllContacts(new SimpleRespCallback<List<Contacts>>() {
            @Override
            public void onSuccess(List<Contacts> contactsList) {
                super.onSuccess(contactsList);
                // The adapter is rebuilt before initListener runs, so the check-status listener
                // attaches to the new adapter; each successful load attaches the listeners again.
                initAdapter();
                initContacts(contactsList);
                //点击事件
                initListener();
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                dialogHelper.dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, mContext);
    }

    private void initAdapter() {
        adapter = new ContactsAdapter(getBaseActivity(), new ArrayList<Contacts>());
        listView.setAdapter(adapter);
    }

    private void initContacts(List<Contacts> contactsList) {
        if (dialogHelper != null) {
            dialogHelper.dismissDialog();
        }
        // An empty result shows the empty state and leaves the adapter empty. Otherwise the list
        // is sorted with PinyinComparator so each letter's rows sit together, the side bar letters
        // are taken from it, and every item starts unchecked with a count of 0.
        if (contactsList.size() <= 0) {
            showEmpty("没有获取到联系人信息");
        } else {
            Collections.sort(contactsList, pinyinComparator);
            setSlideBarLetter(contactsList);
            adapter.refresh(contactsList);
            checkAllItem(false);
            syncToolbarText(0);
            showContent();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置slideBar的字母
     */
    private void setSlideBarLetter(List<Contacts> list) {
        // Collects each contact's sort letter, then drops repeats while keeping the first
        // occurrence, so sorted input A, A, B, D gives the side bar A, B, D.
        List<String> sortLetters = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.contains(list.get(i).getSortLetters()))
                sortLetters.add(list.get(i).getSortLetters());
            LogUtil.d("索引", "" + sortLetters.get(i));
        }
        List<String> uniqueLetters = new ArrayList<>();
        for (int i = 0; i < sortLetters.size(); i++) {
            if (!uniqueLetters.contains(sortLetters.get(i))) {
                uniqueLetters.add(sortLetters.get(i));
            }
        }
        String[] letters = new String[uniqueLetters.size()];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = uniqueLetters.get(i);
            LogUtil.d("索引3", "" + letters[i]);
        }
        slideBar.setLetters(letters);
    }

    /**
     * Tag, icon and text colour change together; the select-all click handler reads only the tag.
     */
    private void unCheckAll() {
        ivChecked.setTag("unCheck");
        ivChecked.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        tvAllSelect.setTextColor(getResources().getColor(R.color.color_black_999));
    }

    private void checkAll() {
        ivChecked.setTag("checked");
        ivChecked.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
        tvAllSelect.setTextColor(getResources().getColor(R.color.color_black_333));
    }

    /**
     * Sets the flag on every row, then refreshes the list once.
     */
    private void checkAllItem(boolean isChecked) {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setIsChecked(isChecked);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The first load starts here, after initView has given the list its empty adapter.
        loadAddressBooks();
    }

    /**
     * Receives the checked count and the comma-joined number string after each syncToolbarText
     * call.
     */
    public interface OnCountListener {
        void onCount(int count);

        void getNumbers(String number);
    }

    public OnCountListener onCountListener;

}
