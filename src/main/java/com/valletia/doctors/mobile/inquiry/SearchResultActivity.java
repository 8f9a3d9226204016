/*
 * Searches the doctor's cached patients by display name while the user types, and opens a
 * patient's page when a result is tapped. On each resume the list is read from InquiryCache and
 * handed to initPatientList, which attaches the text watcher and the click listener. Each change
 * to the text refills the shared list field with every member whose remark, or nickname when no
 * remark is set, contains the typed text. The click listener reads from that same list, so a
 * tapped position always indexes the current matches.
 */
package com.valletia.doctors.mobile.inquiry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.SimpleRespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.health.bean.AppImMember;
import com.valletia.doctors.mobile.info.citypicker.pinyinUtils.ClearEditText;
import com.valletia.doctors.mobile.inquiry.adapter.PatientSearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private ClearEditText filterEdit;
    private TextView tv_search_cancel;
    private List<AppImMember> list = new ArrayList<>();
    private SystemBarTintManager systemBarTintManager;
    private String chatgroupid;
    private ListView listviewSearchResult;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建状态栏的管理实例
        systemBarTintManager = new SystemBarTintManager(getContext());
        // 激活状态栏设置
        systemBarTintManager.setStatusBarTintEnabled(true);
        // 设置状态栏颜色
        systemBarTintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_search);
        getToolbar().setVisibility(View.GONE);
        getToolbar().paddingStatusBar();

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        listviewSearchResult = (ListView) findViewById(R.id.listview_search_result);

        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the screen without a result.
                finish();

            }
        });
    }

    private void getData() {
        //选择缓存，获取所有的患者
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
     * 初始化患者列表
     *
     * @param appImMembers 患者列表
     */
    private void initPatientList(final List<AppImMember> appImMembers) {
        filterEdit.addTextChangedListener(new TextWatcher() {

            String textBefore = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Log.d("TEST_before", "s----" + s + "start----" + start + "count----" + count + "after----" + after);
                textBefore = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.d("TEST_on", "s---- " + s + " start---- " + start + " count---- " + count + "+before----" + before);

                if (s != textBefore) {
                    list.clear();
                }

                // Matching uses String.contains, which is case-sensitive and matches anywhere in
                // the name, e.g. typing "an" finds "Zhang" but not "An".
                if (!TextUtils.isEmpty(s)) {
                    listviewSearchResult.setVisibility(View.VISIBLE);
                    for (int i = 0; i < appImMembers.size(); i++) {
                        //判断是否有备注名
                        String remark = appImMembers.get(i).getMemberRemark();
                        if (TextUtils.isEmpty(remark)) {
                            remark = appImMembers.get(i).getNickname();
                        }
                        if (remark.contains(s)) {
                            list.add(appImMembers.get(i));
                        }
                    }
                    // A new adapter is built for every non-empty change, so the visible rows
                    // always reflect the list just filled.
                    PatientSearchResultAdapter mSearchResultAdapter = new PatientSearchResultAdapter(list, getBaseContext());
                    listviewSearchResult.setAdapter(mSearchResultAdapter);
                    mSearchResultAdapter.refresh(list);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.d("TEST_after", "s----" + s);
                // Clearing the field empties the matches and hides the result list, since the
                // onTextChanged branch above skips empty text.
                if (TextUtils.isEmpty(s)) {
                    list.clear();
                    listviewSearchResult.setVisibility(View.GONE);
                }

            }
        });

        listviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(PatientActivity.getUserName(getContext(), list.get(position).getUsername()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
