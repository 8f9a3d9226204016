/*
 * Shows a pull-to-refresh list of recommended experts, filtered by hospital, department and city
 * area. On creation it fetches the city list, takes the area id of "上海市" if that city is present,
 * and then requests page 0. Pulling down reloads page 0 and pulling up asks for the next page.
 * Returning from the hospital or department picker updates the matching filter and reloads. All
 * requests go through getExpert, which reads the shared hospitalId, depId, areaId and pageNumber
 * fields. A scroll listener fades in the toolbar colour and shows a second filter bar once the
 * header image has scrolled under the toolbar.
 */
package com.valletia.doctors.mobile.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.ExpertDetailsActivity;
import com.valletia.doctors.mobile.shared.CacheDepartment.ExpertCityManager;
import com.valletia.doctors.mobile.shared.ChooseHospitalActivity;
import com.valletia.doctors.mobile.shared.ChooseRoomActivity;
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
 * 推荐专家列表
 */
public class IndexRecommedExpertActivity extends BaseRefreshListActivity {


    /**
     * Header image; once the list has scrolled further than its height minus the toolbar height,
     * the second filter bar is shown.
     */
    private ImageView activity_index_expert_image;
    /**
     * Request codes that onActivityResult uses to tell a hospital pick from a department pick.
     */
    private int REQUESTHOS = 1, REQUESTDEP = 2;
    /**
     * The rl_title_* rows without "2" sit in the list header, and the "2" rows sit in
     * ll_menu_title2; each pair opens the same picker.
     */
    private RelativeLayout rlTitleHospital, rlTitleDepartment, rl_title_hospital2, rl_title_department2;
    private TextView tvHospitalName, tvTitleDist, tv_expert_hospital2;
    private String hospitalId, departmentId;
    /**
     * Set only when the city list contains "上海市"; while null it is sent as "".
     */
    private Long areaId;

    /**
     * Set by the department picker and passed back to it as the current selection when it is
     * opened again.
     */
    private Long depId;
    /**
     * Zero-based page index sent to the server; a refresh resets it to 0 and a load-more adds 1.
     */
    private int pageNumber = 0;
    /**
     * Holds only the latest page of doctors, not every row the adapter shows.
     */
    private List<AppDoctorList> appDoctorLists;
    private RecommedAdapter recommedAdapter;
    /**
     * Last non-null screening block received from the server.
     */
    private ExpertListBean expertListBean;
    private String access_token;
    private LinearLayout ll_menu_title2;
    /**
     * Scroll distance at which the toolbar becomes fully opaque; see initMeasure.
     */
    private float headerHeight;
    private View viewNum;
    private PullToRefreshListView activity_pull_index;
    private AsToolbar asToolbar;
    private int baseColor;
    private AsToolbarImage leftImg;


    /**
     * initView must run first, because initTitle and initData use views it looks up (the pull list
     * and header rows).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_recommed_expert);
        initMeasure();
        initView();
        initTitle();
        initData();
    }

    /**
     * 测量尺寸
     */
    private void initMeasure() {
        // Example: a 1080 px wide screen at density 3 gives 1080 - 144 = 936 px.
        headerHeight = DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(48);
        baseColor = ResourceUtil.getColor(R.color.colorPrimary);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        asToolbar = (AsToolbar) findViewById(R.id.activity_index_expert_toolbar);
        activity_pull_index.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The colour and bar are updated only while position 0 or 1 is first visible,
                // because getScrollY only measures the first child; further down, both keep their
                // last state.
                if (firstVisibleItem == 1 || firstVisibleItem == 0) {
                    int scrollY = getScrollY(view);
                    // Offsets under 48 px count as 0, so small moves keep the toolbar transparent
                    // and the bar hidden.
                    if (scrollY < 48) scrollY = 0;
                    if (scrollY < activity_index_expert_image.getHeight() - asToolbar.getHeight()) {
                        ll_menu_title2.setVisibility(View.GONE);
                    } else {
                        ll_menu_title2.setVisibility(View.VISIBLE);
                    }
                    // Example: with headerHeight 936 and scrollY 468, alpha is 0.5; from 936
                    // upward it stays capped at 1.
                    float alpha = Math.min(1f, scrollY / headerHeight);
                    asToolbar.setBackgroundColor(ViewUtil.getColorWithAlpha(alpha, baseColor));
                }

            }
        });

        // Back button in the toolbar's left area closes the screen.
        leftImg = new AsToolbarImage(this);
        asToolbar.getToolbarLeftLin().addView(leftImg);
        leftImg.initializeViews(R.drawable.icon_back_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts transparent, which matches alpha 0 at the top of the list.
        asToolbar.setBackgroundResource(android.R.color.transparent);
        asToolbar.paddingStatusBar();
    }

    /**
     * Returns the negated top of the first visible child, or 0 when the list has no children. It
     * does not add the heights of rows above, so it is only meaningful near the top of the list.
     */
    public int getScrollY(AbsListView view) {
        // 以第一个可见子项的顶部偏移作为滚动距离
        int y = 0;
        View c = view.getChildAt(0);
        if (c == null) {
            return y;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        y = -top;
        return y;
    }

    private void initView() {
        ll_menu_title2 = (LinearLayout) findViewById(R.id.ll_menu_title2);
        rl_title_hospital2 = (RelativeLayout) findViewById(R.id.rl_title_hospital2);
        rl_title_department2 = (RelativeLayout) findViewById(R.id.rl_title_department2);
        activity_pull_index = (PullToRefreshListView) findViewById(R.id.activity_pull_index);
        tv_expert_hospital2 = (TextView) findViewById(R.id.tv_expert_hospital2);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated against the list for its layout params but not attached, then added as a list
        // header so it scrolls with the rows.
        View header = getLayoutInflater().inflate(R.layout.layout_index_recommed_head, activity_pull_index, false);
        header.setLayoutParams(layoutParams);
        activity_pull_index.getRefreshableView().addHeaderView(header);
        rlTitleHospital = (RelativeLayout) header.findViewById(R.id.rl_title_hospital);
        rlTitleDepartment = (RelativeLayout) header.findViewById(R.id.rl_title_department);
        tvHospitalName = (TextView) header.findViewById(R.id.tv_title_hispital);
        tvTitleDist = (TextView) header.findViewById(R.id.tv_title_dist);
        viewNum = header.findViewById(R.id.view_num);
        activity_index_expert_image = (ImageView) header.findViewById(R.id.activity_index_expert_image);

        // 默认城市为上海市，选定后加载专家列表
        initExperCity(new ResultCallback() {
            @Override
            public void onResult() {
                super.onResult();
                getExpert(true);
            }
        });

    }

    /**
     * 获取城市列表，选中上海市后回调
     */
    private void initExperCity(final ResultCallback resultCallback) {
        ExpertCityManager.getCityList(new ResultCallback<List<ChooseCity>>() {
            @Override
            public void onResult(List<ChooseCity> chooseCityList) {
                super.onResult(chooseCityList);
                if (chooseCityList != null) {
                    // With zero or one city, both rows are disabled so their clicks are not
                    // delivered; with more, they are enabled and get a down-arrow drawable.
                    if (chooseCityList.size() <= 1) {
                        //设置不可点击
                        rlTitleHospital.setEnabled(false);
                        rl_title_hospital2.setEnabled(false);
                    } else {
                        rlTitleHospital.setEnabled(true);
                        rl_title_hospital2.setEnabled(true);
                        tv_expert_hospital2.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                getResources().getDrawable(R.drawable.doctor_room_down_arrow), null);
                        tvHospitalName.setCompoundDrawablesWithIntrinsicBounds(null,null,
                                getResources().getDrawable(R.drawable.doctor_room_down_arrow), null);
                    }
                    // The first city whose name equals "上海市" sets both labels and areaId; a city
                    // with a null name would throw here.
                    for (ChooseCity city : chooseCityList) {
                        if (city.getName().equals("上海市")) {
                            tv_expert_hospital2.setText("上海市");
                            tvHospitalName.setText("上海市");
                            areaId = city.getId();
                            break;
                        }
                    }
                    // Without "上海市" the first query goes out with no area filter.
                    resultCallback.onResult();

                }
            }
        });
    }

    private void initData() {
        // Built with whatever appDoctorLists holds at this point; later pages go through refresh
        // and load.
        recommedAdapter = new RecommedAdapter(appDoctorLists, this, false);
        recommedAdapter.setAppDoctorDetailsCallback(new ResultCallback<AppDoctorList>() {
            @Override
            public void onResult(AppDoctorList appDoctorList) {
                super.onResult(appDoctorList);
                // Tapping a row opens the expert details screen for that doctor's sn.
                startActivity(ExpertDetailsActivity.getExpertId(IndexRecommedExpertActivity.this, appDoctorList.getSn()));
            }
        });
        activity_pull_index.setAdapter(recommedAdapter);

        // BOTH enables pull-down (reload page 0) and pull-up (next page).
        activity_pull_index.setMode(PullToRefreshBase.Mode.BOTH);
        activity_pull_index.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the current date and time, abbreviated, as the last-updated label.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //加载数据
                getExpert(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getExpert(false);
            }
        });
        // Both hospital rows start ChooseHospitalActivity with REQUESTHOS.
        rlTitleHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择医院
                Intent intent = new Intent(IndexRecommedExpertActivity.this, ChooseHospitalActivity.class);
                startActivityForResult(intent, REQUESTHOS);
            }
        });
        rl_title_hospital2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择医院
                Intent intent = new Intent(IndexRecommedExpertActivity.this, ChooseHospitalActivity.class);
                startActivityForResult(intent, REQUESTHOS);
            }
        });
        rlTitleDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择科室
                startActivityForResult(ChooseRoomActivity.getDepartIntent(IndexRecommedExpertActivity.this, true, depId == null ? "" : String.valueOf(depId)), REQUESTDEP);
            }
        });

        rl_title_department2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择科室
                startActivityForResult(ChooseRoomActivity.getDepartIntent(IndexRecommedExpertActivity.this, true, depId == null ? "" : String.valueOf(depId)), REQUESTDEP);
            }
        });


    }


    /**
     * Any return reloads page 0 with the loading view, including cancelled picks and other request
     * codes; only RESULT_OK for the two known codes changes a filter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == REQUESTHOS && resultCode == RESULT_OK) {
            // The hospital name replaces the city name in the header label; hospitalId is sent on
            // the next request.
            hospitalId = ChooseHospitalActivity.getIntentResult(data).getId().toString();
            String hospitalName = ChooseHospitalActivity.getIntentResult(data).getName();
            tvHospitalName.setText(hospitalName);

        } else if (requestCode == REQUESTDEP && resultCode == RESULT_OK) {
            Department room = ChooseRoomActivity.getRoomResult(data);
            // Only depId is stored; getExpert turns it into departmentId.
            depId = room.getDepartmentId();
            String department = room.getName();
            tvTitleDist.setText(department);
        }
        // UserCache.getUser() must be non-null here.
        access_token = UserCache.getUser().getAccessToken();
        showLoading();
        getExpert(true);
    }

    /**
     * Turns null filters into "" before the request is built. The page counter moves forward
     * before the request and is stepped back if a load-more fails.
     */
    private void getExpert(final Boolean isRefresh) {
        if (hospitalId == null) {
            hospitalId = "";
        }
        if (depId == null) {
            departmentId = "";
        } else {
            departmentId = depId + "";
        }
        if (isRefresh) {
            pageNumber = 0;
        } else {
            pageNumber = pageNumber + 1;
        }
        // Example: with no hospital, depId 12, a second load-more and no area, the arguments are
        // "", "12", "2", "".
        HttpShared.getDoctorByHospital(hospitalId, departmentId, pageNumber + "", areaId == null ? "" : String.valueOf(areaId), new RespCallback<RespExpert>(RespExpert.class) {
            @Override
            public void onProcessSuccess(RespExpert bean) {
                // On success, the list is shown and the viewNum placeholder is hidden before rows
                // are applied.
                activity_pull_index.setVisibility(View.VISIBLE);
                viewNum.setVisibility(View.GONE);
                getDoctorByHospital(isRefresh, bean);
            }

            @Override
            public void onProcessFailure(RespExpert respBase) {
                super.onProcessFailure(respBase);
                // A failed refresh leaves pageNumber at 0.
                if (!isRefresh) {
                    pageNumber = pageNumber - 1;
                }
                showToast(respBase);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull indicator and switches from the loading view to the content view.
                activity_pull_index.onRefreshComplete();
                showContent();
            }
        });

    }

    /**
     * expertListBean keeps its previous value when the response leaves it out; a page load then
     * appends nothing.
     */
    private void getDoctorByHospital(boolean isRefresh, RespExpert bean) {
        if (bean != null) {
            if (bean.getAppDoctorScreening() != null) {
                expertListBean = bean.getAppDoctorScreening();
            }
            Log.i("TAG", "*****----" + expertListBean);

            // The doctor list is taken only when this response carried a screening block;
            // otherwise appDoctorLists becomes null.
            if (bean.getAppDoctorScreening() != null && expertListBean.getAppDoctorLists() != null) {
                appDoctorLists = expertListBean.getAppDoctorLists();
            } else {
                appDoctorLists = null;
            }

            if (isRefresh) {
                // A refresh with no list leaves the current rows untouched.
                if (appDoctorLists != null)
                    recommedAdapter.refresh(appDoctorLists);
            } else {
                recommedAdapter.load(appDoctorLists);
            }
        }
    }

    /**
     * Returns the adapter that initData sets on the pull list.
     */
    @Override
    protected ABaseAdapter createAdapter() {
        return recommedAdapter;
    }

    /**
     * Ignores isRefresh and always reloads page 0 with the loading view.
     */
    @Override
    protected void onLoadData(boolean isRefresh) {
        showLoading();
        getExpert(true);
    }

    @Override
    protected void initNavigationIcon(AsToolbar asToolbar) {
        hideToolBar();
    }
}
