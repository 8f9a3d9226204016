/*
 * A paged list of recommended experts, filtered by hospital, department and area. On start it
 * loads the expert city list, presets "上海市" when it is present, then requests page 0.
 * Pull-to-refresh restarts at page 0, reaching the list end asks for the next page, and
 * getDoctorByHospital replaces or appends rows. The hospital, department and search screens are
 * opened for result. A successful search, or an expert's choose action, returns the expert to the
 * caller with RESULT_OK; every other return reloads page 0 with the current filters.
 */
package com.valletia.doctors.mobile.shared;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.umeng.analytics.MobclickAgent;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.ExpertDetailsActivity;
import com.valletia.doctors.mobile.shared.CacheDepartment.ExpertCityManager;
import com.valletia.doctors.mobile.shared.adapter.RecommedAdapter;
import com.valletia.doctors.mobile.shared.bean.AppDoctorList;
import com.valletia.doctors.mobile.shared.bean.ChooseCity;
import com.valletia.doctors.mobile.shared.bean.Department;
import com.valletia.doctors.mobile.shared.bean.ExpertListBean;
import com.valletia.doctors.mobile.shared.bean.RespExpert;
import com.valletia.doctors.mobile.shared.http.HttpShared;
import com.valletia.doctors.mobile.user.UserCache;

import java.util.List;

/**
 * 描述：推荐名医
 */
public class RecommedExpertActivity extends BaseRefreshListActivity {


    private RelativeLayout rlTitleHospital;
    private RelativeLayout rlTitleDepartment;//科室
    private PullToRefreshEndlessListView lvList;
    private RecommedAdapter recommedAdapter;
    private TextView tv_hospital_name; //筛选医院
    private TextView tv_title_dist; //科室
    /**
     * The rows of the latest response; null until one arrives, so the adapter is first built with
     * null.
     */
    private List<AppDoctorList> appDoctorLists;
    /**
     * Kept from the last response that carried screening data; a response without it does not
     * clear this field.
     */
    private ExpertListBean expertListBean;
    private String hospitalId, access_token;
    /**
     * Request codes 1, 2 and 3 tell the three pickers apart in onActivityResult.
     */
    private int REQUESTHOS = 1, REQUESTDEP = 2;
    private int SEARCHEXPERT = 3;
    /**
     * Department filter from ChooseRoomActivity; null means no filter and is sent as empty text.
     */
    private Long depId;
    /**
     * Set only when the city list contains "上海市"; null is sent as empty text.
     */
    private Long areaId;
    /**
     * Rebuilt from depId at the start of every getExpert call.
     */
    private String departmentId;

    /**
     * Zero-based page index; reset to 0 on refresh and increased by one per load-more that does
     * not fail.
     */
    private int pageNumber = 0; // 页数


    /**
     * Hidden after the first successful response, when the list becomes visible.
     */
    private View viewNum;

    public static AppDoctorList getAppDoctorList(Intent data) {
        // Reads the key that the choose callback in initData writes.
        return data.getParcelableExtra("appDoctorList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed_expert);
        // The loading state lasts until a successful response calls showContent.
        showLoading();
        setTitle("推荐名医专家");

        AsToolbarImage asToolbarImage = new AsToolbarImage(this);
        LinearLayout toolbarRightLin = getToolbar().getToolbarRightLin();
        asToolbarImage.initializeViews(R.drawable.icon_abc_searsh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "click_recommend_expert_searcher");
                // A RESULT_OK from search is passed straight back to this screen's caller.
                startActivityForResult(new Intent(RecommedExpertActivity.this, SearchActivity.class), SEARCHEXPERT);
            }
        });
        toolbarRightLin.addView(asToolbarImage);

        initView();
        initData();

    }

    private void initView() {

        rlTitleHospital = (RelativeLayout) findViewById(R.id.rl_title_hospital);
        rlTitleDepartment = (RelativeLayout) findViewById(R.id.rl_title_department);
        lvList = (PullToRefreshEndlessListView) findViewById(R.id.adapter_lv_list);
        tv_hospital_name = (TextView) findViewById(R.id.tv_title_hispital);
        tv_title_dist = (TextView) findViewById(R.id.tv_title_dist);

        viewNum = findViewById(R.id.view_num);
        // The first expert query waits for the city list, which may set areaId.
        initExperCity(new ResultCallback() {
            @Override
            public void onResult() {
                super.onResult();
                getExpert(true);
            }
        });

    }

    /**
     * The hospital filter is enabled only for more than one city. resultCallback runs only for a
     * non-null list, so a null list starts no expert request from here.
     */
    private void initExperCity(final ResultCallback resultCallback) {

        ExpertCityManager.getCityList(new ResultCallback<List<ChooseCity>>() {

            @Override
            public void onResult(List<ChooseCity> chooseCityList) {
                super.onResult(chooseCityList);
                if (chooseCityList != null) {
                    if (chooseCityList.size() <= 1) {
                        rlTitleHospital.setEnabled(false);
                    } else {
                        rlTitleHospital.setEnabled(true);
                        Drawable drawable = getResources().getDrawable(R.drawable.doctor_room_down_arrow);
                        tv_hospital_name.setCompoundDrawables(null, null, drawable, null);
                    }
                    // The first "上海市" entry wins; its id becomes the area filter and its name the
                    // header text.
                    for (ChooseCity chooseCity : chooseCityList) {
                        // "上海市" is picked when it is in the list; without it the first query has no
                        // area filter.
                        if (chooseCity.getName().equals("上海市")) {
                            tv_hospital_name.setText("上海市");
                            areaId = chooseCity.getId();
                            break;
                        }
                    }
                    // Runs after areaId may have been set, so the first query already carries the
                    // area.
                    resultCallback.onResult();
                }
            }
        });
    }

    private void initData() {
        // appDoctorLists is still null here; rows arrive later through refresh or load.
        recommedAdapter = new RecommedAdapter(appDoctorLists, this, true);
        //选择医生
        recommedAdapter.setAppDoctorListResultCallback(new ResultCallback<AppDoctorList>() {
            @Override
            public void onResult(AppDoctorList appDoctorList) {
                super.onResult(appDoctorList);
                MobclickAgent.onEvent(getContext(), "click_recommend");
                Log.d("RecommedExpertActivity",appDoctorList.getDepartmentName()+"==");
                // The chosen expert goes back under "appDoctorList", the key getAppDoctorList
                // reads.
                Intent intent = new Intent();
                intent.putExtra("appDoctorList", appDoctorList);
                //返回选中的专家
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //查看医生详情
        recommedAdapter.setAppDoctorDetailsCallback(new ResultCallback<AppDoctorList>() {
            @Override
            public void onResult(AppDoctorList item) {
                super.onResult(item);

                MobclickAgent.onEvent(getContext(), "click_expert_detail");

                // Opens the detail screen by the expert's sn and keeps this list open.
                startActivity(ExpertDetailsActivity.getExpertId(RecommedExpertActivity.this, item.getSn()));
            }
        });

        lvList.setAdapter(recommedAdapter);
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
                String updatedLabel = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updatedLabel);
                // Resets the endless list's completed state so loading more works again after a
                // refresh.
                RecommedExpertActivity.this.lvList.getRefreshableView().resetAllLoadingComplete();
                getExpert(true);
            }
        });
        lvList.getRefreshableView().setLoadingListener(new EndlessListView.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
                // Load-more requests the next page; getExpert increases pageNumber.
                getExpert(false);
            }
        });


        //筛选医院
        rlTitleHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(getContext(), "click_filter_hospital");

                Intent chooseHospital = new Intent(RecommedExpertActivity.this, ChooseHospitalActivity.class);
                startActivityForResult(chooseHospital, REQUESTHOS);
            }
        });

        //筛选科室
        rlTitleDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(getContext(), "click_filter_dpt");

                // true selects the expert department cache. The current depId is passed as text,
                // or "" when unset, so the picker can preselect it.
                startActivityForResult(ChooseRoomActivity.getDepartIntent(RecommedExpertActivity.this, true, depId == null ? "" : depId + ""), REQUESTDEP);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTHOS && resultCode == RESULT_OK) {
            // The hospital id is stored as text through toString() and sent unchanged by
            // getExpert.
            hospitalId = ChooseHospitalActivity.getIntentResult(data).getId().toString();
            String hospitalName = ChooseHospitalActivity.getIntentResult(data).getName();
            tv_hospital_name.setText(hospitalName);
        } else if (requestCode == REQUESTDEP && resultCode == RESULT_OK) {
            Department department = ChooseRoomActivity.getRoomResult(data);
            depId = department.getDepartmentId();
            String name = department.getName();
            tv_title_dist.setText(name);
        }

        // A search pick is forwarded unchanged to this screen's caller, and the screen closes.
        if (requestCode == SEARCHEXPERT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Every other case reloads page 0, including cancelled pickers and any other request
            // code.
            access_token = UserCache.getUser().getAccessToken();
            getExpert(true);
        }
    }

    private void getExpert(final Boolean isRefresh) {
        if (hospitalId == null) {
            hospitalId = "";
        }
        if (depId == null) {
            this.departmentId = "";
        } else {
            this.departmentId = depId + "";
        }

        // Example: refresh sets 0, load-more sets 1, a failed load-more puts it back to 0, so the
        // next load-more asks for page 1 again.
        if (isRefresh) {
            pageNumber = 0;
        } else {
            pageNumber += 1;
        }


        // The arguments are hospital, department, page and area, all as text; a null areaId
        // becomes "".
        HttpShared.getDoctorByHospital(hospitalId, departmentId, pageNumber+"", String.valueOf(areaId == null ? "" : areaId), new RespCallback<RespExpert>(RespExpert.class) {
            @Override
            public void onProcessSuccess(RespExpert respExpert) {
                lvList.setVisibility(View.VISIBLE);
                viewNum.setVisibility(View.GONE);

                getDoctorByHospital(isRefresh,respExpert);

                showContent();
            }

            @Override
            public void onProcessFailure(RespExpert result) {
                super.onProcessFailure(result);
                showToast(result);
                // Only load-more is rolled back, because a refresh always restarts at 0.
                if (!isRefresh) {
                    pageNumber -= 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the endless-list loading footer and the pull-to-refresh header after the
                // request.
                RecommedExpertActivity.this.lvList.getRefreshableView().loadingCompleted();
                RecommedExpertActivity.this.lvList.onRefreshComplete();
            }
        });
    }

    /**
     * appDoctorLists is non-null only when this response has screening data with a list. The
     * screening check stops a stale expertListBean from supplying old rows.
     */
    private void getDoctorByHospital(boolean isRefresh,RespExpert respExpert) {
        if (respExpert != null) {
            if(respExpert.getAppDoctorScreening()!= null){
                expertListBean = respExpert.getAppDoctorScreening();
            }
          Log.i("TAG", "*****----" + expertListBean);
            if(respExpert.getAppDoctorScreening()!= null && expertListBean.getAppDoctorLists()!=null) {
                appDoctorLists = expertListBean.getAppDoctorLists();
            } else {
                appDoctorLists = null;
            }
            // On refresh a null list leaves the old rows; on load-more it appends nothing.
            if(isRefresh){
                if(appDoctorLists != null) {
                    recommedAdapter.refresh(appDoctorLists);
                }
            }else{
                recommedAdapter.load(appDoctorLists);
            }
            // Redraws the list after either a replace or an append.
            recommedAdapter.notifyDataSetChanged();
            Log.i("TAG", "*****++++++" + appDoctorLists);
        }
    }

    @Override
    protected ABaseAdapter createAdapter() {
        // Returns the adapter built in initData, which is null before initData runs.
        return recommedAdapter;
    }

    @Override
    protected void onLoadData(boolean isRefresh) {
        // The isRefresh argument is ignored; every call reloads from page 0.
        getExpert(true);
    }
}
