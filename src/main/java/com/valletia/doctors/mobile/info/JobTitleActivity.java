/*
 * Fetches the list of titles from the server, shows each name as a row, and returns the tapped
 * item to the caller as the serializable extra "content" before closing. The caller's
 * onActivityResult uses getIntentResult to read that same extra back.
 */
package com.valletia.doctors.mobile.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.BaseUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.bean.AppDoctorTitlesBean;
import com.valletia.doctors.mobile.info.bean.DepartmentListBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;

import java.util.ArrayList;

/**
 * 职称（职务）列表
 */
public class JobTitleActivity extends BaseActivity {
    /**
     * Filled only from a successful reply; the adapter is built afterwards, so it never reads this
     * list before it is set.
     */
    private ArrayList<AppDoctorTitlesBean> appDoctorTitles;
    private MyAdapter myAdapter;

    /**
     * Returns null when no intent came back, e.g. when the screen was left without a choice.
     */
    public static AppDoctorTitlesBean getIntentResult(Intent data) {
        if (data != null) {
            return (AppDoctorTitlesBean) data.getSerializableExtra("content");
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_title);
        setTitle("当前职称");
        getData();
    }

    public void getData() {
        showLoadingDialog();
        // The loading dialog opened above is closed in onFinish whether the request succeeds or
        // fails.
        HttpInfo.getTitleiList(new RespCallback<DepartmentListBean>(DepartmentListBean.class) {
            @Override
            public void onProcessSuccess(DepartmentListBean result) {
                // A reply whose success flag is false leaves the list unset and builds no view.
                if (result != null && result.getSuccess()) {
                    appDoctorTitles = result.getAppDoctorTitles();
                    initView();
                }
            }

            @Override
            public void onProcessFailure(DepartmentListBean result) {
                super.onProcessFailure(result);
                // showToast receives the failed reply, which may carry the server's message.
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
     * Runs only after the titles arrive, so getCount always has a list to read.
     */
    private void initView() {
        ListView lv_department = (ListView) findViewById(R.id.lv_department);
        myAdapter = new MyAdapter();
        lv_department.setAdapter(myAdapter);
        lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps the row position straight to the list index.
                AppDoctorTitlesBean item = myAdapter.getItem(position);
                returnData(item);

            }
        });
    }

    /**
     * 数据返回
     *
     * @param content
     */
    private void returnData(AppDoctorTitlesBean content) {
        // The extra key "content" must match the one getIntentResult reads.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * The adapter reads appDoctorTitles directly, so its size and order are those of the server
     * reply.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appDoctorTitles.size();
        }

        @Override
        public AppDoctorTitlesBean getItem(int position) {
            return appDoctorTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is a styled TextView with 15 dp padding, built once and reused through
            // convertView, and each later call only resets its text to the item's name.
            if (convertView == null) {
                TextView textView = new TextView(JobTitleActivity.this);
                int padding = BaseUtil.dip2Px(JobTitleActivity.this, 15);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.color_black_333));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.select_bg_gray_blue);
                convertView = textView;
            }

            AppDoctorTitlesBean item = getItem(position);
            TextView textView = (TextView) convertView;
            textView.setText(item.getName());
            return convertView;
        }
    }
}
