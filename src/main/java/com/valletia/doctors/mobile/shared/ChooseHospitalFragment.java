/*
 * Shows the default hospital list, with no name query, for the activity's current region. Pages
 * are counted in listPage and fetched through ChooseHospitalActivity.getHospitals. A tapped row is
 * returned through the activity's setResult. Reloading from the empty state first clears the
 * activity's region, so the next request goes out with an empty areaId.
 */
package com.valletia.doctors.mobile.shared;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.doctors.mobile.shared.adapter.ChooseHospitalAdapter;
import com.valletia.doctors.mobile.shared.bean.CityHospital;

import java.util.ArrayList;
import java.util.List;

public class ChooseHospitalFragment extends BaseRefreshListFragment<CityHospital> implements AdapterView.OnItemClickListener {

    /**
     * Arguments are set to an empty Bundle; nothing is read from them.
     */
    public static ChooseHospitalFragment newInstance() {
        ChooseHospitalFragment fragment = new ChooseHospitalFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        initHeadView();
        initListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the adapter view; handing it to setResult also finishes the
        // activity.
        CityHospital bean = (CityHospital) parent.getItemAtPosition(position);
        if (bean != null) {
            ChooseHospitalActivity activity = (ChooseHospitalActivity) getBaseActivity();
            activity.setResult(bean);
        }
    }

    private void initListener() {
    }

    private TextView chooseHospitalHeadAllCity;
    private TextView chooseHospitalHeadAllRoom;
    private RelativeLayout chooseHospitalHeadCityAll;
    private View headerView;

    private void initHeadView() {
    }

    private CityHospital mAllCity;
    private CityHospital mCheckCity;

    /**
     * Stores both region entries even when no header exists yet. The header views are touched only
     * once headerView is set. The container is hidden first and shown again if either entry has a
     * name to display.
     */
    public void refreshHead(CityHospital mAllCity, CityHospital mCheckCity) {
        this.mAllCity = mAllCity;
        this.mCheckCity = mCheckCity;
        if (headerView != null) {
            chooseHospitalHeadCityAll.setVisibility(View.GONE);
            if (chooseHospitalHeadAllCity != null && this.mAllCity != null) {
                chooseHospitalHeadAllCity.setText(this.mAllCity.getName());
                chooseHospitalHeadAllCity.setVisibility(View.VISIBLE);
                chooseHospitalHeadCityAll.setVisibility(View.VISIBLE);
            } else if (chooseHospitalHeadAllCity != null) {
                chooseHospitalHeadAllCity.setVisibility(View.GONE);
            }
            if (chooseHospitalHeadAllRoom != null && this.mCheckCity != null) {
                chooseHospitalHeadAllRoom.setText(this.mCheckCity.getName());
                chooseHospitalHeadAllRoom.setVisibility(View.VISIBLE);
                chooseHospitalHeadCityAll.setVisibility(View.VISIBLE);
            } else if (chooseHospitalHeadAllRoom != null) {
                chooseHospitalHeadAllRoom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected ABaseAdapter<CityHospital> createAdapter() {
        return new ChooseHospitalAdapter(new ArrayList(), getActivity());
    }

    @Override
    protected void onLoadData(final boolean isRefresh) {
        if (isRefresh) {
            listPage = 0;
        } else {
            listPage++;
        }
        ChooseHospitalActivity activity = (ChooseHospitalActivity) getBaseActivity();
        // The name is always empty here; only the page number and the activity's areaId change
        // between requests.
        activity.getHospitals("", listPage + "", new ResultCallback<List<CityHospital>>() {
            @Override
            public void onResult(List<CityHospital> result) {
                super.onResult(result);
                // The given text is the empty-state message, hinting that a tap loads all
                // hospitals; onEmptyReload carries out that tap.
                displayDataWithFailureNotify(result, "当前城市没有数据 点击加载全部医院", isRefresh);
            }
        });
    }

    @Override
    public void onEmptyReload() {
        super.onEmptyReload();
        ChooseHospitalActivity activity = (ChooseHospitalActivity) getBaseActivity();
        activity.resetCity();
        showLoading();
        mRefreshData();
    }
}
