/*
 * Sends a request that adds a hospital: addHospital puts the hospital name, the area id and the
 * current user's access token into a form and posts it through the inherited post helper, which
 * hands a RespAddHospitalId to the callback.
 */
package com.valletia.doctors.mobile.shared.http;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.shared.bean.RespAddHospitalId;
import com.valletia.doctors.mobile.user.UserCache;

public class HttpAddHospital extends VolleyClient {

    private static String AddHospital = "https://api.clinic.example/clinic/app/common/add_hospital.do";

    /**
     * 添加医院
     *
     * @param hospitalName 添加医院名称
     * @param areaId       医院所在城市
     * @param callback
     */
    public static void addHospital(String hospitalName, String areaId, RespCallback<RespAddHospitalId> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("hospitalName", hospitalName);
        requestParam.put("areaId", areaId);
        // The token is read from UserCache at call time; when none is stored, getAccessToken gives
        // "" and that empty value is sent.
        requestParam.put("access_token", UserCache.getUser().getAccessToken());
        post(AddHospital, requestParam, callback);
    }
}
