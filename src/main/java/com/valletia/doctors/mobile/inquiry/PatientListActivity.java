/*
 * Shows the doctor's patients as a list sorted by the pinyin initial of each display name, with a
 * letter sidebar for jumping and an entry row that previews the newest pending friend request.
 * Every resume clears any existing adapter and reloads. The empty-state view is shown first, then
 * the cached patient list and the pending applies are requested one after the other, and the
 * patient callback hides the empty view again only when at least one patient came back. A display
 * name is the member remark when one is set and the nickname otherwise. The same rule is used to
 * build rows and to map a tapped row back to a member, so the two places must change together.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.index.QRCodeActivity;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.CharacterParser;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.PinyinComparator;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.SortModel;
import com.valletia.doctors.mobile.inquiry.adapter.MyPatientAdapter;
import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.bean.ApplyList;
import com.valletia.doctors.mobile.inquiry.http.HttpInquiry;
import com.valletia.doctors.mobile.inquiry.widget.SideBar;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_search;
    /**
     * 没有患者时 显示的视图
     */
    private RelativeLayout noPatientRl;
    private ListView mListView;
    /**
     * Avatar, name and container of the new-patient entry row, filled from the latest pending
     * apply or reset to the default label and icon.
     */
    private CircleImageView mCircleImageView;
    private TextView itemPatientName;
    private RelativeLayout mRelativeLayout;
    /**
     * Holds the patient list; made visible only when the loaded list is non-empty.
     */
    private FrameLayout content_container;
    private ImageView addPatient;
    //添加患者底部背景文字
    private TextView add_patient_bg;
    /**
     * 右侧侧边导航栏
     */

    private SideBar mSidebar;
    private TextView dialogTextView;
    /**
     * 全部数据
     */
    private List<SortModel> SourceDateList = new ArrayList<>();

    /**
     * 字符解析器
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据
     */
    private PinyinComparator pinyinComparator;

    /**
     * 添加患者适配器
     */
    private MyPatientAdapter mAdapter;
    /**
     * 患者申请未处理的个数
     */
    private TextView apply_num;
    /**
     * Badge around apply_num; visible only while unprocessed applies exist.
     */
    private RelativeLayout rl_red_point;
    private ListView listview_search_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        initView();
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // 实例化比较类
        pinyinComparator = new PinyinComparator();
        // Hands the overlay text view to the sidebar; this must come after initView, which assigns
        // both views.
        mSidebar.setTextView(dialogTextView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume there is no adapter yet; on later ones the old rows are cleared and
        // both panels hidden, so the reload starts blank with a title that has no count.
        if (mAdapter != null) {
            mAdapter.clearData();
            noPatientRl.setVisibility(View.GONE);
            content_container.setVisibility(View.GONE);
            setTitle("我的患者");
        }
        loadPatientsData();
    }

    private void initView() {
        getToolbar().setTitle("我的患者");
        mListView = (ListView) findViewById(R.id.patient_list);
        dialogTextView = (TextView) findViewById(R.id.dialog);
        add_patient_bg = (TextView) findViewById(R.id.add_patient_bg);
        // Prefixes the banner text with the first character of the logged-in user's nickname, so a
        // user with a non-empty nickname must be cached before this screen opens.
        char name = UserCache.getUser().getAppImMember().getNickname().charAt(0);
        add_patient_bg.setText(name+"医生"+add_patient_bg.getText());
        mSidebar = (SideBar) findViewById(R.id.sidebar_p);
        mCircleImageView = (CircleImageView) findViewById(R.id.item_patient_icon);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.ll_newpatient);
        itemPatientName = (TextView) findViewById(R.id.item_patient_name);
        noPatientRl = (RelativeLayout) findViewById(R.id.ll_add_patient);
        addPatient = (ImageView) findViewById(R.id.add_patient);
        content_container = (FrameLayout) findViewById(R.id.content_container);
        rl_red_point = (RelativeLayout) findViewById(R.id.rl_red_point);
        apply_num = (TextView) findViewById(R.id.apply_num);
        listview_search_result = (ListView) findViewById(R.id.listview_search_result);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        mRelativeLayout.setOnClickListener(this);
        addPatient.setOnClickListener(this);
        ll_search.setOnClickListener(this);

    }

    /**
     * 网络请求所有数据
     */
    private void loadPatientsData() {
        showLoading();

        loadPatients();

        loadPatientApplies();

        // Shown before any answer arrives; initPatientList hides it again only for a non-empty
        // list, so with zero patients it stays visible.
        noPatientRl.setVisibility(View.VISIBLE);
    }

    /**
     * 手动请求，获取未处理的加友申请（最新一条）
     */
    private void loadPatientApplies() {
        HttpInquiry.newPatientList("0", new RespCallback<ApplyList>(ApplyList.class) {
            @Override
            public void onProcessSuccess(ApplyList result) {
                setPatientApplyView(result);
            }

            @Override
            public void onProcessFailure(ApplyList result) {
                // On failure the search bar is hidden too, and the entry row falls back to its
                // default label and icon.
                super.onProcessFailure(result);
                ll_search.setVisibility(View.GONE);
                rl_red_point.setVisibility(View.GONE);
                itemPatientName.setText("新的患者");
                mCircleImageView.setImageResource(R.drawable.icon_newpatient);
            }

            @Override
            public void onFinish() {
                // Ends the loading state started in loadPatientsData from this request as well,
                // whichever of the two requests finishes later.
                super.onFinish();
                showContent();
            }
        });

    }

    /**
     * 选择缓存，获取所有的患者
     */
    private void loadPatients() {
        InquiryCache.getPatientsFromCache(new SimpleRespCallback<List<AppImMember>>() {

            @Override
            public void onSuccess(List<AppImMember> myPatients) {
                super.onSuccess(myPatients);
                initPatientList(myPatients);
                showContent();
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                // A failure that carries no result object shows no error view.
                if (result != null) {
                    showError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showContent();
            }
        });
    }

    /**
     * 设置 添加患者 的显示状况
     *
     * @param applyList 申请列表
     */
    private void setPatientApplyView(ApplyList applyList) {
        List<AppMemberApplyPDList> unProcessMemberApplyList = PatientHelper.getUnProcessMemberApplyList(applyList);

        // Null and an empty list both count as no pending applies and take the else branch.
        if (unProcessMemberApplyList != null && !unProcessMemberApplyList.isEmpty()) {
            rl_red_point.setVisibility(View.VISIBLE);
//            未处理申请的个数
            apply_num.setText(unProcessMemberApplyList.size() + "");

            AppMemberApplyPDList lastApply = unProcessMemberApplyList.get(0);   // 取出最新的加友申请
            itemPatientName.setText(lastApply.getContent());    // 设置加友申请的申请用户名
            if (!TextUtils.isEmpty(lastApply.getHeadPortrait())) {
                GlideClient.load(this,
                        lastApply.getHeadPortrait(), mCircleImageView);
            } else {
                mCircleImageView.setImageResource(R.drawable.icon_default_client);
            }
        } else {
            rl_red_point.setVisibility(View.GONE);
            itemPatientName.setText("新的患者");
            mCircleImageView.setImageResource(R.drawable.icon_newpatient);

        }
    }

    /**
     * 初始化患者列表
     *
     * @param appImMembers 患者列表
     */
    private void initPatientList(final List<AppImMember> appImMembers) {
        final int size = appImMembers.size();
        if (size != 0) {
            noPatientRl.setVisibility(View.GONE);
            content_container.setVisibility(View.VISIBLE);
            setTitle("我的患者" + "(" + size + ")");
            // Parallel arrays: index i of each holds member i's display name and avatar URL, and
            // filledData turns them into SortModel i.
            String[] nickNames = new String[size];
            String[] iconUrls = new String[size];
            for (int i = 0; i < size; i++) {
                AppImMember appImMember = appImMembers.get(i);
                //判断是否有备注名
                String remark = appImMember.getMemberRemark();
                if (TextUtils.isEmpty(remark)) {
                    remark = appImMember.getNickname();
                }
                nickNames[i] = remark;
                String headPortrait = appImMembers.get(i).getHeadPortrait();
                iconUrls[i] = headPortrait;
            }

            SourceDateList = filledData(nickNames, iconUrls);

            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);

            //SourceDateList是有重复内容

            //右侧竖直字母栏
            List<String> sortLetters = new ArrayList<String>();
            for (int i = 0; i < SourceDateList.size(); i++) {
                if (!SourceDateList.contains(SourceDateList.get(i).getSortLetters())) {
                    sortLetters.add(SourceDateList.get(i).getSortLetters());
                }
            }
            //去除SourceDateList中sortLetters重复内容

            List<String> uniqueLetters = new ArrayList<String>();
            for (int i = 0; i < sortLetters.size(); i++) {
                if (!uniqueLetters.contains(sortLetters.get(i))) {
                    uniqueLetters.add(sortLetters.get(i));
                }
            }
            String[] letters = new String[uniqueLetters.size()];
            for (int i = 0; i < letters.length; i++) {
                letters[i] = uniqueLetters.get(i);
            }

            mSidebar.setLetters(letters);


            // The adapter receives both the unsorted members and the sorted models; the sorted
            // list decides row order, which the click handler below relies on.
            mAdapter = new MyPatientAdapter(appImMembers, this, SourceDateList);

            mListView.setAdapter(mAdapter);

            mAdapter.refresh(appImMembers);

            // 设置字母导航触摸监听
            mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    // A -1 position means no row starts with that letter, and the list is left
                    // where it is.
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes the sorted list. It is mapped back to a member
                    // by comparing display names; the sort keeps same-named members in list order,
                    // so the row that is the n-th of its name is the n-th member of that name.
                    int same = 0;
                    // Example: members Li(0), Wang(1), Li(2) sort as Li, Li, Wang. Tapping
                    // position 1 counts one earlier "Li", so same is 1. Member 0 matches but only
                    // decrements same to 0, and member 2 then matches with same at 0 and is
                    // opened.
                    for (int j = 0; j < position; j++) {
                        if (TextUtils.equals(SourceDateList.get(j).getName(), SourceDateList.get(position).getName())) {
                            same++;
                        }
                    }
                    for (int i = 0; i < size; i++) {
                        //判断是否有备注名
                        String name;
                        if (TextUtils.isEmpty(appImMembers.get(i).getMemberRemark())) {
                            name = appImMembers.get(i).getNickname();
                        } else {
                            name = appImMembers.get(i).getMemberRemark();
                        }
                        if (TextUtils.equals(name, SourceDateList.get(position).getName()) && same-- == 0) {
                            startActivity(PatientActivity.getUserName
                                    (getContext(), appImMembers.get(i).getUsername()));
                            break;
                        }
                    }
                }
            });
        } else {
            // With no patients there is nothing to search, so the search bar is hidden.
            ll_search.setVisibility(View.GONE);
        }

    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] names, String[] iconUrl) {
        // Builds one SortModel per name, in input order; sorting is left to the caller.
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(TextUtils.isEmpty(names[i]) ? "#" : names[i]);
            // The first pinyin letter is the sort key, e.g. a name whose pinyin starts with "z"
            // sorts under "Z"; a missing or empty name sorts under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Any first character outside A–Z, such as a digit or symbol, groups under "#".
                sortModel.setSortLetters("#");
            }
            sortModel.setIconUrl(iconUrl[i]);
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void onClick(View v) {
        // The new-patient entry also logs an analytics event before opening the requests page; the
        // add icon opens the QR code page.
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(this, SearchResultActivity.class));
                break;
            case R.id.ll_newpatient:
                MobclickAgent.onEvent(getContext(), "click_new_user");
                startActivity(new Intent(this, NewPatientActivity.class));
                break;
            case R.id.add_patient:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
        }
    }


}
