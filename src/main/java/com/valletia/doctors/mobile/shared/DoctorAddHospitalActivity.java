/*
 * A form that adds a medical institution by name under a chosen area. The area starts from the
 * "hospitalAddress" and "cityId" extras. When no address is passed, it comes from the located city
 * in CityListHelper instead. The address row opens ChooseLocationActivity, and onActivityResult
 * rebuilds the shown name and areaId from the returned levels. The toolbar confirm button checks
 * the area, then the name, and posts both through HttpAddHospital. On success it opens
 * PerfectActivity with the name and the new hospitalId, then closes this screen.
 */
package com.valletia.doctors.mobile.shared;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.login.PerfectActivity;
import com.valletia.doctors.mobile.shared.bean.ChooseCity;
import com.valletia.doctors.mobile.shared.bean.RespAddHospitalId;
import com.valletia.doctors.mobile.shared.helper.CityListHelper;
import com.valletia.doctors.mobile.shared.http.HttpAddHospital;

public class DoctorAddHospitalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout addHospitalAddressLl;
    private TextView addHospitalAddress;
    private EditText addHospitalInput;
    private  TextView btnAddHospitalConfirm;
    private AsToolbarText btnConfirm;
    /**
     * Captured on each confirm tap and read again in the success callback, so PerfectActivity gets
     * exactly the text that was sent.
     */
    private String addHospitalEdit;
    /**
     * Request code that onActivityResult matches to recognise the location picker.
     */
    private int REQUESTCITY = 1;
    /**
     * The single area id sent to the server; initView, onActivityResult and the confirm handler
     * all read or overwrite it.
     */
    private String areaId = "";
    private String cityId;
    private String hospitalAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_add_hospital);
        getToolbar().setTitle("添加医疗机构");
        hospitalAddress = getIntent().getStringExtra("hospitalAddress");
        cityId = getIntent().getStringExtra("cityId");
        // The confirm button lives in the toolbar's right container and is attached at the end of
        // onCreate.
        btnConfirm = new AsToolbarText(getBaseContext());
        // initView runs before the confirm handler exists, so areaId already holds its starting
        // value by the first tap.
        initView();
        initListener();
        btnConfirm.initializeViews("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so only a truly empty field triggers the name prompt.
                addHospitalEdit = addHospitalInput.getText().toString();

                // areaId comes from the "cityId" extra, the
                // located city, or the last picker result.
                if(TextUtils.isEmpty(areaId)){
                    ToastUtil.show("请选择城市");
                }else{
                    if(!TextUtils.isEmpty(addHospitalEdit)){
                        // The dialog shown here is closed in onFinish.
                        showLoadingDialog();
                        HttpAddHospital.addHospital(addHospitalEdit,areaId, new RespCallback<RespAddHospitalId>(RespAddHospitalId.class) {

                            @Override
                            public void onProcessSuccess(RespAddHospitalId result) {
                                showContent();

                                // The new institution's name and server-assigned id go on to
                                // PerfectActivity; finish() keeps this form off the back stack.
                                startActivity(new Intent(getApplicationContext(), PerfectActivity.class)
                                    .putExtra("addHospitalEdit",addHospitalEdit)
                                   .putExtra("hospitalId",result.getHospitalId()));
                                finish();
                            }

                            @Override
                            public void onProcessFailure(RespAddHospitalId result) {
                                super.onProcessFailure(result);
                                showToast(result);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        });
                    }else{
                        ToastUtil.show("请输入机构名称");
                    }
                }

            }
        });
        getToolbar().getToolbarRightLin().addView(btnConfirm);
    }

    private void initView(){
        addHospitalAddressLl = (LinearLayout) findViewById(R.id.add_hospital_address_ll);
        addHospitalAddress = (TextView) findViewById(R.id.add_hospital_address);
        addHospitalInput = (EditText) findViewById(R.id.add_hospital_input);
        // A null extra shows an empty label.
        addHospitalAddress.setText(hospitalAddress);
        // cityId may be null; the confirm check treats null like empty and asks for a city.
        areaId = cityId;

        // Without a passed-in address, both the label and areaId come from the located city,
        // replacing cityId.
        if(TextUtils.isEmpty(hospitalAddress)){
            //没有传进来 默认定位
            String positionName = "";

            // The full located name is preferred, and the short city name is the fallback when it
            // is empty.
            if(TextUtils.isEmpty(CityListHelper.getLocationAllCityName())){

                positionName = CityListHelper.getLocationCityName();

            }else {

                positionName = CityListHelper.getLocationAllCityName();

            }

            addHospitalAddress.setText(positionName);

            LogUtil.d("定位信息==","Name"+CityListHelper.getLocationCityName()+"id"+CityListHelper.getLocationCityId());

            // If location gave no id, areaId is empty and confirm keeps asking for a city.
            areaId = CityListHelper.getLocationCityId();
        }
    }
    private void initListener(){
        addHospitalAddressLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_hospital_address_ll:
                // The current areaId is handed to the picker together with a false
                // "DoctorAddHospitalActivity" flag.
                startActivityForResult(ChooseLocationActivity.getChooseLocationIntent(this,areaId).putExtra("DoctorAddHospitalActivity",false), REQUESTCITY);
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave areaId and the shown address unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCITY) {
                // Any of the three levels may be null; each non-null level is handled in order
                // from province to area.
                ChooseCity province = ChooseLocationActivity.getIntentResultProvince(data);
                ChooseCity city = ChooseLocationActivity.getIntentResultCity(data);
                ChooseCity area = ChooseLocationActivity.getIntentResultArea(data);
                //最终的名称
                String allAddressName = "";
                String addressId = "";
                String tempOneLevelName = "";

                if (province != null) {
                    tempOneLevelName = province.getName();
                    addressId = province.getIdString();
                    allAddressName = allAddressName + province.getName();
                }

                if (city != null) {
                    tempOneLevelName = city.getName();
                    addressId = city.getIdString();
                    allAddressName = allAddressName + city.getName();
                }

                if(area != null){
                    String areaName = area.getName();
                    addressId = area.getIdString();
                    // An area whose name equals the level before it is not appended twice:
                    // province "P", city "C", area "C" gives "PC", while area "D" gives "PCD".
                    if(!tempOneLevelName.equals(area.getName())){
                        allAddressName = allAddressName + areaName;
                    }
                    tempOneLevelName = area.getName();

                }

                // If all three levels are null, areaId becomes empty, and confirm then asks for a
                // city again.
                areaId = addressId;
                Log.d("DoctorAddHospitalActivi","areaId"+areaId);
                addHospitalAddress.setText(allAddressName);
            }
        }
    }
}
