/*
 * Shows the members of the current chat group as a list sorted by the pinyin initial of each
 * display name, with a side letter bar for jumping to a section. Each onResume reloads the members
 * through InquiryCache.getPatientsFromCache. On success, initPatientList builds the sorted
 * SortModel rows, the bar letters, the adapter and the row click handler. With the "input_at"
 * extra equal to 3, the screen is a picker that returns the chosen member, or an "everyone" entry,
 * through setResult. Otherwise the current user is put at the top, and tapping a member opens
 * PatientActivity.
 */
package com.valletia.doctors.mobile.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.SimpleRespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.CharacterParser;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.PinyinComparator;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.SortModel;
import com.valletia.doctors.mobile.inquiry.adapter.MyPatientAdapter;
import com.valletia.doctors.mobile.inquiry.widget.SideBar;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberActivity extends BaseActivity {

    /**
     * Sort-letter marker given only to the current user's row. It is not one of the A–Z or "#"
     * letters that filledData produces, and the click handler ignores rows that carry it.
     */
    public static final String DOCTORSORTLETTERS = "@@@@@@@@@@@";
    private LinearLayout llSearchMember;
    private ListView groupMemberList;
    private TextView dialogTextView;
    private SideBar mSidebar;
    private MyPatientAdapter mAdapter;
    /**
     * Sorted display rows whose positions match the list's positions; the click handler reads them
     * by position to find which name was tapped.
     */
    private List<SortModel> SourceDateList=new ArrayList<>();
    private CharacterParser characterParser;
    private TextView call_all;

    private PinyinComparator pinyinComparator;
    /**
     * Set to true in initPatientList when "input_at" is 3 and never cleared. It decides between
     * returning a result and opening PatientActivity, and whether the current user is added.
     */
    private  boolean isAtList=false;

    /**
     * Reads the member that this activity puts under "appImMember" in its result Intent, for a
     * caller that started it for a result.
     */
    public static AppImMember getAppImMember(Intent intent){
        return intent.getParcelableExtra("appImMember");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);

        llSearchMember = (LinearLayout) findViewById(R.id.ll_search_member);
        groupMemberList = (ListView) findViewById(R.id.group_member_list);
        dialogTextView = (TextView) findViewById(R.id.dialog);
        mSidebar = (SideBar) findViewById(R.id.sidebar_p);
        call_all= (TextView) findViewById(R.id.call_all);
        llSearchMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchResultActivity.class));
            }
        });

        // Only prepares the parser, comparator and bar; the members are loaded in onResume.
        initData();

    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSidebar.setTextView(dialogTextView);

    }

    private void getData() {

        // InquiryCache answers from stored data when the server's version matches, else from a
        // fresh download; both paths end in onSuccess with the member list.
        InquiryCache.getPatientsFromCache(new SimpleRespCallback<List<AppImMember>>() {
          @Override
         public void onSuccess(List<AppImMember> imMembers) {
                super.onSuccess(imMembers);
                initPatientList(imMembers);

                showContent();


        }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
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

    private void initPatientList(List<AppImMember> imMembers) {
        if (imMembers != null) {
            int size = imMembers.size();
            // The count is always one more than the loaded list, e.g. 4 members give 5; outside
            // picker mode, that extra row is the current user added by addMyself.
            setTitle("全部群成员("+(size+1)+")");
            int index=getIntent().getIntExtra("input_at",-1);
            if (index==3){//选择@对象

                isAtList=true;
                call_all.setVisibility(View.VISIBLE);
                // Picking everyone returns a built member whose IM username is "-1" rather than a
                // real group member.
                call_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        AppImMember appImMember=new AppImMember();
                        appImMember.setImUsername("-1");
                        appImMember.setNickname("所有人");
                        intent.putExtra("appImMember",appImMember);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });

            }
            if (size > 0) {
                String[] nickNames = new String[size];
                String[] iconUrls=new String[size];
                // The display name is the remark when set, else the nickname. The click handler
                // derives names the same way, and the two must stay in step for rows to map back
                // to members.
                for (int i = 0; i < size; i++) {
                    AppImMember appImMember = imMembers.get(i);
                    String remark = appImMember.getMemberRemark();
                    if (TextUtils.isEmpty(remark)) {
                        remark = appImMember.getNickname();
                    }
                    nickNames[i] = remark;
                    iconUrls[i]=imMembers.get(i).getHeadPortrait();
                }
                SourceDateList=filledData(nickNames,iconUrls);
                // After sorting, row order no longer matches imMembers, which is why clicks are
                // mapped back by name rather than by index.
                Collections.sort(SourceDateList, pinyinComparator);

                List<String> sortLetters = new ArrayList<String>();
                for (int i = 0; i < SourceDateList.size(); i++) {
                    if (!SourceDateList.contains(SourceDateList.get(i).getSortLetters())) {
                        sortLetters.add(SourceDateList.get(i).getSortLetters());
                    }
                }
                // Keeps each letter once in first-seen order, so the bar follows the sorted list,
                // e.g. letters A, A, C give A, C.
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
                mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String letter) {
                        //该字母首次出现的位置
                        int position = mAdapter.getPositionForSection(letter.charAt(0));
                        // -1 means no row carries that letter, so the list is not moved.
                        if (position != -1) {
                            groupMemberList.setSelection(position);
                        }
                    }
                });

            }
            // addMyself inserts into the same list object, so imMembers also has the user at index
            // 0 in the click handler.
            List<AppImMember> temps=imMembers;
            if (!isAtList){
                temps=addMyself(imMembers);
            }
            mAdapter = new MyPatientAdapter(new ArrayList<>(), this, SourceDateList);
            groupMemberList.setAdapter(mAdapter);
            mAdapter.refresh(temps);
            groupMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Rows are matched back to members by display name (remark, else nickname). The
                    // sort keeps same-named members in list order, so the row that is the n-th of
                    // its name is the n-th member of that name; only that one is handled. imMembers
                    // has the current user at index 0 when addMyself ran, which lines up with the
                    // loop's getCount range.
                    if (!DOCTORSORTLETTERS.equals(SourceDateList.get(position).getSortLetters())){
                        // Counts rows above the tapped one with the same name, e.g. two rows named
                        // "Li" at positions 2 and 3: tapping 3 gives same = 1.
                        int same = 0;
                        for (int j = 0; j < position; j++) {
                            if (TextUtils.equals(SourceDateList.get(j).getName(), SourceDateList.get(position).getName())) {
                                same++;
                            }
                        }
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            String name=TextUtils.isEmpty(imMembers.get(i).getMemberRemark())?imMembers.get(i).getNickname():imMembers.get(i).getMemberRemark();
                            // same-- compares before decrementing, so with same = 1 the first
                            // member named "Li" only brings it to 0, and the second one is
                            // handled.
                            if (TextUtils.equals(name, SourceDateList.get(position).getName()) && same-- == 0) {
                                if (isAtList) {
                                    Intent intent=new Intent();
                                    intent.putExtra("appImMember",imMembers.get(i));
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                                else{
                                    // Opens the patient page keyed by the member's username; this
                                    // activity stays open underneath.
                                    startActivity(PatientActivity.getUserName(getContext(),imMembers.get(i).getUsername()));
                                }
                                break;
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Must run after SourceDateList is sorted: the user row is prepended afterwards so it stays
     * first whatever its name, and it carries the DOCTORSORTLETTERS marker so taps on it do
     * nothing. The user's AppImMember gets the cached nickname and head portrait only when these
     * are non-empty, plus the username, and is inserted at index 0 of the passed list itself.
     */
    private List<AppImMember> addMyself(List<AppImMember> appImMembers) {
        AppImMember appImMember=new AppImMember();
        if (!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getNickname())){
            appImMember.setNickname(UserCache.getUser().getAppImMember().getNickname());
        }
        if (!TextUtils.isEmpty(UserCache.getUser().getAppImMember().getHeadPortrait())){
            appImMember.setHeadPortrait(UserCache.getUser().getAppImMember().getHeadPortrait());
        }

        appImMember.setUsername(UserCache.getUser().getAppImMember().getUsername());
        appImMembers.add(0,appImMember);

        SortModel sortModel=new SortModel();
        sortModel.setName(UserCache.getUser().getAppImMember().getNickname());
        sortModel.setIconUrl(UserCache.getUser().getAppImMember().getHeadPortrait());
        sortModel.setPhoneNumber(UserCache.getUser().getAppImMember().getUsername());
        sortModel.setSortLetters(DOCTORSORTLETTERS);
        SourceDateList.add(0,sortModel);
        return  appImMembers;
    }

    /**
     * Each name's sort letter is the upper-cased first pinyin letter, or "#" when that is not A–Z.
     * Example: "张三" gives "Z", and "3号" gives "#". A missing or empty name gives "#".
     */
    private List<SortModel> filledData(String[] names, String[] iconUrl) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < names.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(TextUtils.isEmpty(names[i]) ? "#" : names[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            // names and iconUrl are parallel arrays, so iconUrl must be at least as long as names.
            sortModel.setIconUrl(iconUrl[i]);

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from SearchResultActivity
        // or PatientActivity, so the list is rebuilt each time.
        getData();
    }
}
