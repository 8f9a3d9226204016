/*
 * Paged list of doctor search results for SearchActivity. The activity stores a keyword through
 * refreshData and then reloads; onLoadData moves the page counter and requests that page only when
 * a keyword is set. A refresh replaces the rows and a load-more appends them, with empty and error
 * views chosen by whether the page was the first. The row callback hands the chosen doctor back to
 * the activity's caller as a result, while a plain list click opens the expert detail screen.
 */
package com.valletia.doctors.mobile.shared;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.inquiry.ExpertDetailsActivity;
import com.valletia.doctors.mobile.shared.adapter.CommonAdapter;
import com.valletia.doctors.mobile.shared.bean.AppDoctorList;
import com.valletia.doctors.mobile.shared.bean.SearchBean;
import com.valletia.doctors.mobile.shared.http.HttpShared;
import com.valletia.doctors.mobile.shared.widget.AdapterItem;
import com.valletia.doctors.mobile.shared.widget.SearshDoctorItemList;

import java.util.ArrayList;
import java.util.List;

public class SearshFragment extends BaseRefreshListFragment<AppDoctorList> {
    /**
     * Starts empty, so a load before any search shows content without making a request.
     */
    private String mKeyword = "";
    /**
     * Backing list handed to the adapter.
     */
    private List<AppDoctorList> searchAlls = new ArrayList<>();
    public SearshFragment() {

    }

    public void refreshData(String keyword){
        mKeyword =keyword;
    }

    @Override
    protected ABaseAdapter<AppDoctorList> createAdapter() {
        return new CommonAdapter<AppDoctorList>(searchAlls, getActivity()) {
            @Override
            public Object getItemType(AppDoctorList appDoctorList) {
                return null;
            }

            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new SearshDoctorItemList(getContext(), new SearshDoctorItemList.ExpertListCallback() {
                    @Override
                    public void expertListCallback(AppDoctorList appDoctorList) {
                        // Assumes the host is SearchActivity, since the result is set on it and it
                        // is then finished.
                        SearchActivity mActivity = (SearchActivity) getActivity();
                        Intent intent = new Intent();
                        // Fills hospitalName, departmentName and job from hospital, deparment and
                        // position before the object goes into the result intent under
                        // "appDoctorList".
                        appDoctorList.setHospitalName(appDoctorList.getHospital());
                        appDoctorList.setDepartmentName(appDoctorList.getDeparment());
                        appDoctorList.setJob(appDoctorList.getPosition());
                        intent.putExtra("appDoctorList", appDoctorList);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
            }
        };
    }

    @Override
    protected void onLoadData(boolean isRefresh) {
        // A refresh starts again at page 0, and each load-more asks for the next page.
        if (isRefresh) {
            // For example, a refresh sets page 0 and two load-mores then request pages 1 and 2;
            // the counter also moves when the keyword is empty.
            listPage = 0;
        } else {
            listPage++;
        }
        if (!TextUtils.isEmpty(mKeyword)) {
            getData(isRefresh);
        } else {
            // With no keyword the list just shows its content view and no request is made.
            showContent();
        }
    }

    private void getData(final boolean isRefresh) {
        HttpShared.searsh(listPage, mKeyword, new RespCallback<SearchBean>(SearchBean.class) {
            @Override
            public void onProcessSuccess(SearchBean result) {
                // A detached fragment has no activity, so the response is dropped without touching
                // views.
                if (getActivity() != null) {
                    if (result == null) {
                        // A null result shows the error view only for the first page; a failed
                        // load-more leaves the list as it is.
                        if (isRefresh) {
                            showError();
                        }
                    } else {
                        if (isRefresh) {
                            // Old rows are cleared only on refresh, so load-more pages append.
                            getAdapter().clearData();
                        }
                        List<AppDoctorList> searshAllBeen =result.getAppSearchResult().getDoctorList();
                        // An empty first page shows the empty view, while an empty later page is
                        // still passed to displayData as a load-more.
                        if (isRefresh && searshAllBeen.size() == 0) {
                            showEmpty("很遗憾,未搜索到符合的结果",R.drawable.ic_nodata);
                        } else {
                            displayData(searshAllBeen, isRefresh);
                            showContent();
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown only for a refresh, so a load-more does not hide rows
                // already on screen.
                if (isRefresh) {
                    showLoading();
                }
            }

            @Override
            public void onProcessFailure(SearchBean result) {
                super.onProcessFailure(result);
                if (getActivity() != null) {
                    // Only a failed first page shows the empty view; a failed later page keeps
                    // the rows already shown.
                    if(isRefresh && (result==null||!result.isSuccess())){
                        showEmpty("很遗憾,未搜索到符合的结果",R.drawable.ic_nodata);
                    }
                    // Runs on every failure with the fragment attached, after the empty view has
                    // been chosen for a failed first page.
                    displayDataError(result,false);
                }
            }
        });

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen by the doctor's sn, separate from the row callback, which
        // returns the doctor as a result instead.
        AppDoctorList result = (AppDoctorList) parent.getItemAtPosition(position);
        startActivity(ExpertDetailsActivity.getExpertId(getActivity(), result.getSn()));
    }

}
