/*
 * Shows name-search results for the activity's current region. The query is kept in
 * refreshDataStr. The activity starts each search through refreshData, and scrolling further loads
 * the following pages through onLoadData. Both paths fetch through getListData, and a tapped row
 * is returned through the activity's setResult.
 */
package com.valletia.doctors.mobile.shared;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.doctors.mobile.shared.adapter.ChooseHospitalAdapter;
import com.valletia.doctors.mobile.shared.bean.CityHospital;

import java.util.ArrayList;
import java.util.List;

public class ChooseHospitalSearshFragment extends BaseRefreshListFragment<CityHospital> {
    public static ChooseHospitalSearshFragment newInstance() {
        ChooseHospitalSearshFragment fragment = new ChooseHospitalSearshFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ABaseAdapter<CityHospital> createAdapter() {
        return new ChooseHospitalAdapter(new ArrayList(), getBaseActivity(), true);
    }

    @Override
    protected void onLoadData(final boolean isRefresh) {
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
            getListData(isRefresh);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Pull-down refresh is turned off, so a new search starts only through refreshData.
        getRefreshEndlessListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityHospital bean = (CityHospital) parent.getItemAtPosition(position);
        if (bean != null) {
            ChooseHospitalActivity activity = (ChooseHospitalActivity) getBaseActivity();
            activity.setResult(bean);
        }
    }

    private String refreshDataStr = "";

    /**
     * An empty string keeps the previous query. This lets the activity re-run the last search
     * after the region changes by passing "". Each query starts again from page 0.
     */
    public void refreshData(String str) {
        if (!TextUtils.isEmpty(str)) {
            refreshDataStr = str;
        }
        mRefreshData();
        getListData(true);
    }

    /**
     * Requests page listPage with the stored query and areaId. isRefresh is passed through to
     * displayData, which receives it with each page of results; the list is then shown even when
     * the result is empty.
     */
    public void getListData(final boolean isRefresh) {
        ChooseHospitalActivity activity = (ChooseHospitalActivity) getBaseActivity();
        activity.getHospitals(refreshDataStr, "" + listPage, new ResultCallback<List<CityHospital>>() {
            @Override
            public void onResult(List<CityHospital> result) {
                super.onResult(result);
                displayData(result, isRefresh);
                showContent();
            }
        });
    }
}
