/*
 * A two-pane department picker: the left list holds top-level departments and the right list holds
 * the children of the checked one. The department list comes from one of two caches, chosen by the
 * ISFROMDEPART extra. initData fills both adapters and preselects the parent whose own id, or one
 * of whose children's ids, equals departmentNormal. Tapping a parent that has children only moves
 * the check. Tapping a parent without children, or any child, returns that department under the
 * "department" extra with RESULT_OK and closes the screen.
 */
package com.valletia.doctors.mobile.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.CacheDepartment.ExpertDepartmentManager;
import com.valletia.doctors.mobile.shared.CacheDepartment.PrivateDoctorDepartmentManager;
import com.valletia.doctors.mobile.shared.adapter.FamilyAdapter;
import com.valletia.doctors.mobile.shared.adapter.RoomAdapter;
import com.valletia.doctors.mobile.shared.bean.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室页面
 */
public class ChooseRoomActivity extends BaseActivity {

    /**
     * Left pane, bound to mFamilyAdapter; the pane below it is bound to mRoomAdapter.
     */
    private ListView sharedChooseRoomFamilyList;
    private ListView sharedChooseRoomRoomList;
    private FamilyAdapter mFamilyAdapter;
    private RoomAdapter mRoomAdapter;
    /**
     * The loaded top-level list; initData clears it and refills it, so a second load replaces rows
     * instead of appending them.
     */
    private List<Department> mDepartments = new ArrayList<>();

    //获取数据
    public static Department getRoomResult(Intent intent) {
        // Reads the key that both click listeners write, so it must match their putExtra calls.
        return intent.getParcelableExtra("department");
    }

    public static final String ISFROMDEPART = "fromDepartOrNot";

    private String departmentNormal;
    /**
     * Read from a "doctorInfo" extra that getDepartIntent never sets, so it is false unless a
     * caller adds that extra; it only affects the private-doctor branch.
     */
    private boolean doctorInfo;

    /**
     * fromDepart chooses which department cache is loaded; departmentNormal is a department id as
     * text, preselected when it matches a top-level or child id.
     */
    public static Intent getDepartIntent(Context context, boolean fromDepart, String departmentNormal) {
        Intent intent = new Intent(context, ChooseRoomActivity.class);
        intent.putExtra(ISFROMDEPART, fromDepart);
        intent.putExtra("departmentNormal", departmentNormal);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_choose_room);
        setTitle("选择科室");

        sharedChooseRoomFamilyList = (ListView) findViewById(R.id.shared_choose_room_familyList);
        sharedChooseRoomRoomList = (ListView) findViewById(R.id.shared_choose_room_roomList);

        // The adapters must exist before getDepartment, whose cache callbacks push data into them
        // through initData.
        initView();

        initListener();

        getDepartment();
    }


    private void initView() {
        // Both adapters start with empty lists; initData supplies the real rows.
        mFamilyAdapter = new FamilyAdapter(new ArrayList<Department>(), getContext());
        mFamilyAdapter.setResultCallback(resultCallback);

        mRoomAdapter = new RoomAdapter(new ArrayList<Department>(), getContext());

        sharedChooseRoomFamilyList.setAdapter(mFamilyAdapter);
        sharedChooseRoomRoomList.setAdapter(mRoomAdapter);

    }

    /**
     * Registered on the family adapter; whichever department it reports has its children loaded
     * into the right pane, possibly null.
     */
    private ResultCallback<Department> resultCallback = new ResultCallback<Department>() {
        @Override
        public void onResult(Department item) {
            super.onResult(item);
            mRoomAdapter.refresh(item.getChild());
        }
    };

    private void initListener() {

        sharedChooseRoomFamilyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Department department = (Department) parent.getItemAtPosition(position);
                // A non-empty child list means the parent is a group and only the check moves;
                // null or empty children make the parent itself the answer.
                if (department.getChild() != null && !department.getChild().isEmpty()) {
                    mFamilyAdapter.setCheckPosition(position);
                } else {
                    if (department != null) {
                        // The result key "department" is what getRoomResult reads back.
                        Intent intent = new Intent();
                        intent.putExtra("department", department);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        sharedChooseRoomRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item in the right pane is a leaf, so any tap is final.
                Department department = (Department) parent.getItemAtPosition(position);
                if (department != null) {
                    Intent intent = new Intent();
                    intent.putExtra("department", department);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void getDepartment() {

        // Extras are read here, before either cache request, because initData and the
        // private-doctor callback depend on them.
        departmentNormal = getIntent().getStringExtra("departmentNormal");
        doctorInfo = getIntent().getBooleanExtra("doctorInfo",false);

        // Defaults to false, so intents without the flag use the private-doctor cache.
        boolean fromDepartOrNot = getIntent().getBooleanExtra(ISFROMDEPART, false);

        if (fromDepartOrNot) {

            ExpertDepartmentManager.getDepartmentListFromCache(new ResultCallback<List<Department>>() {

                @Override
                public void onResult(List<Department> departments) {
                    initData(departments);
                    super.onResult(departments);
                }
            });

        } else {
            PrivateDoctorDepartmentManager.getDepartmentListFromCache(new ResultCallback<List<Department>>() {

                @Override
                public void onResult(List<Department> departments) {
                    // Only the first entry is checked; removing it shifts every index down by one
                    // before initData runs.
                    if(doctorInfo&& !departments.isEmpty() && departments.get(0).getName().equals("全部科室")) {
                        departments.remove(0);
                    }
                    initData(departments);
                    super.onResult(departments);
                }
            });
        }


    }

    private void initData(List<Department> departments) {

        // The incoming list is copied rather than kept, so later changes to the cache's list do
        // not reach the adapter.
        mDepartments.clear();
        mDepartments.addAll(departments);
        // Index 0 is used both when no id was passed and when selectorNormal finds no match.
        int position = 0;
        if (!TextUtils.isEmpty(departmentNormal)) {
            position = selectorNormal(departments);
        }

        // The check is set before refresh so the first drawing already shows the preselected
        // parent.
        mFamilyAdapter.setCheckPosition(position);
        mFamilyAdapter.refresh(mDepartments);

        mRoomAdapter.setNormalDepartment(departmentNormal);
        // An empty department list leaves the right list empty.
        mRoomAdapter.refresh(mDepartments.isEmpty() ? null : mDepartments.get(position).getChild());
    }

    /**
     * Linear scan over parents and one level of children, comparing ids as text; grandchildren are
     * not searched. Example: with [A(id 3, children 7, 8), B(id 5)], "8" gives 0, "5" gives 1 and
     * "9" falls through to 0.
     */
    private int selectorNormal(List<Department> departments) {
        for (int i = 0; i < departments.size(); i++) {
            Department department = departments.get(i);
            if (String.valueOf(department.getDepartmentId()).equals(departmentNormal)) {
                return i;
            } else {
                List<Department> departmentList = department.getChild();
                // Parents without a child list are only matched by their own id.
                if (departmentList == null) {
                    continue;
                }
                for (int j = 0; j < departmentList.size(); j++) {
                    Department departmentChald = departmentList.get(j);
                    if (String.valueOf(departmentChald.getDepartmentId()).equals(departmentNormal)) {
                        return i;
                    }
                }

            }
        }
        return 0;
    }

}
