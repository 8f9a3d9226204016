/*
 * Drills down through a province → city → area tree loaded by CityListHelper. Each tap appends the
 * item to chosen. The screen then either shows the item's children or returns the chosen levels as
 * "province", "city" and "area" extras, which happens at the third level or when the item has no
 * children. Back removes the last choice and shows the new last level's children, or the
 * provinces. Rows whose id equals the "currentAreaId" extra are drawn in the primary colour.
 */
package com.valletia.doctors.mobile.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.bean.ChooseCity;
import com.valletia.doctors.mobile.shared.helper.CityListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：省 → 市 → 区逐级选择，选到没有下级的一级即返回所选的各级 ChooseCity。
 * 额外参数 "DoctorAddHospitalActivity" 为 false 时不列出“全国”与“全省”选项。
 */
public class ChooseLocationActivity extends BaseActivity {

    private ListView chooseLocationList;
    private LocationAdapter mAdapter;
    /**
     * Compared with each row's getIdString to pick the highlight colour.
     */
    private String currentAreaId;
    /**
     * 已选的上级（省、市）
     */
    private List<ChooseCity> chosen = new ArrayList<>();
    /**
     * The root list, kept so that back can return to the province level.
     */
    private List<ChooseCity> provinces;

    public static Intent getChooseLocationIntent(Context context, String currentAreaId) {
        Intent intent = new Intent(context, ChooseLocationActivity.class);
        intent.putExtra("currentAreaId", currentAreaId);
        return intent;
    }

    public static ChooseCity getIntentResultProvince(Intent intent) {
        return intent.getParcelableExtra("province");
    }

    public static ChooseCity getIntentResultCity(Intent intent) {
        return intent.getParcelableExtra("city");
    }

    public static ChooseCity getIntentResultArea(Intent intent) {
        return intent.getParcelableExtra("area");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        setTitle("选择地区");
        currentAreaId = getIntent().getStringExtra("currentAreaId");
        chooseLocationList = (ListView) findViewById(R.id.choose_location_list);
        mAdapter = new LocationAdapter(new ArrayList<ChooseCity>(), getContext());
        chooseLocationList.setAdapter(mAdapter);
        chooseLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseCity chooseCity = mAdapter.getItem(position);
                chosen.add(chooseCity);
                // Stops after three levels even if the third item has children. Province → city →
                // area returns on the area tap, and a province with no children returns with only
                // "province".
                if (chosen.size() < 3 && chooseCity.getChild() != null && !chooseCity.getChild().isEmpty()) {
                    mAdapter.refresh(chooseCity.getChild());
                    // Scrolls back to the top of the newly shown level.
                    chooseLocationList.setSelection(0);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province", chosen.get(0));
                    // City and area extras are added only when that many levels were chosen, so
                    // getIntentResultCity and getIntentResultArea return null otherwise.
                    if (chosen.size() > 1) {
                        intent.putExtra("city", chosen.get(1));
                    }
                    if (chosen.size() > 2) {
                        intent.putExtra("area", chosen.get(2));
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        showLoading();
        // The extra defaults to true when absent, and the loading state stays until the callback
        // delivers the list.
        CityListHelper.getCityList(getIntent().getBooleanExtra("DoctorAddHospitalActivity", true), new ResultCallback<List<ChooseCity>>() {
            @Override
            public void onResult(List<ChooseCity> result) {
                super.onResult(result);
                provinces = result;
                mAdapter.refresh(provinces);
                showContent();
            }
        });
    }

    /**
     * 返回键回到上一级，省一级时关闭页面
     */
    @Override
    public void onBackPressed() {
        if (chosen.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // Drops the last choice: with [province, city], back leaves [province] and shows that
        // province's children. Emptying the list shows the provinces again.
        chosen.remove(chosen.size() - 1);
        mAdapter.refresh(chosen.isEmpty() ? provinces : chosen.get(chosen.size() - 1).getChild());
    }

    private class LocationAdapter extends ABaseAdapter<ChooseCity> {

        public LocationAdapter(List<ChooseCity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.adapter_choose_location, null);
            }
            ChooseCity chooseCity = getItem(position);
            TextView chooseLocationName = (TextView) convertView.findViewById(R.id.choose_location_name);
            chooseLocationName.setText(chooseCity.getName());
            // 当前所选地区以主色显示
            chooseLocationName.setTextColor(ResourceUtil.getColor(chooseCity.getIdString().equals(currentAreaId)
                    ? R.color.colorPrimary : R.color.color_black_333));
            return convertView;
        }
    }
}
