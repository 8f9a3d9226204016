/*
 * Groups the shared lookup requests: departments, cities, hospitals in a city, doctor lists,
 * doctor search, and version numbers for the department and city lists. Each static method builds
 * a fresh RequestParam, adds its fields as strings and passes it with one of the endpoint
 * constants to the inherited post, which hands the response bean to the callback. Only
 * getDoctorByHospital and searsh add the access token, read from UserCache at call time. The other
 * methods add no token. The calls share no state beyond the endpoint strings.
 */
package com.valletia.doctors.mobile.shared.http;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.shared.bean.DepartmentRespVersion;
import com.valletia.doctors.mobile.shared.bean.RespAppAreas;
import com.valletia.doctors.mobile.shared.bean.RespCityHospital;
import com.valletia.doctors.mobile.shared.bean.RespDepartment;
import com.valletia.doctors.mobile.shared.bean.RespExpert;
import com.valletia.doctors.mobile.shared.bean.RespVersion;
import com.valletia.doctors.mobile.shared.bean.SearchBean;
import com.valletia.doctors.mobile.user.UserCache;

public class HttpShared extends VolleyClient {

    private static String getDepartment = "https://api.clinic.example" + "/clinic/app/common" + "/departmentAllList.do";

    private static String getExpartDepartment = "https://api.clinic.example" + "/clinic/app/common" + "/get_doctor_department.do";

    private static String recommedExpert = "https://api.clinic.example" + "/clinic/app/doctor" + "/list.do";

    private static String searsh = "https://api.clinic.example" + "/clinic/app/doctor" + "/search.do";

    private static String get_hospital_by_area = "https://api.clinic.example/clinic/app/common/get_hospital_by_area.do";

    private static String get_areas = "https://api.clinic.example/clinic/app/common/get_areas.do";


    //医生端城市版本号
    private static String getAreasVersion = "https://api.clinic.example/clinic/app/common/get_bsg_areas_version.do";

    //获取科室版本号
    private static String getDepartmentVersion = "https://api.clinic.example/clinic/app/common/get_department_version.do";

    //科室版本号
    private static String getExpertDepartmentVersion = "https://api.clinic.example/clinic/app/common/get_doctor_department_version.do";

    //医生端城市版本号
    private static String getExpertAreasVersion = "https://api.clinic.example/clinic/app/common/get_bsg_areas_version.do";

    private static String get_expert_areas = "https://api.clinic.example/clinic/app/common/get_bsg_areas.do";


    /**
     * 获取所有科室 会诊申请接口
     *
     * @param callback
     */
    public static void getDepartment(RespCallback<RespDepartment> callback) {
        RequestParam requestParam = new RequestParam();
        // The department list is posted with an empty form: no paging, no filter and no token.
        post(getDepartment, requestParam, callback);
    }

    /**
     * 获取所有有该科室的医生 病例会诊接口
     *
     * @param hospitalId     医院ID
     * @param departmentId   科室ID
     * @param pageNumber     页数
     * @param hospitalAreaId 城市ID
     * @param callback
     */
    public static void getDoctorByHospital(String hospitalId, String departmentId, String pageNumber, String hospitalAreaId, RespCallback<RespExpert> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("access_token", UserCache.getUser().getAccessToken());
        requestParam.put("hospitalId", hospitalId);
        requestParam.put("departmentId", departmentId);
        requestParam.put("pageNumber", pageNumber);
        // hospitalAreaId goes out under the key areaId, the same key getHispitals uses for the
        // city. Every argument, the page number included, is passed through as the caller's
        // string.
        requestParam.put("areaId", hospitalAreaId);
        post(recommedExpert, requestParam, callback);
    }

    /**
     * 根据名称 或者 医院 科室 搜索医生
     *
     * @param pageNumber  页数
     * @param keyword     搜索信息
     * @param callback
     */
    public static void searsh(int pageNumber, String keyword, RespCallback<SearchBean> callback) {
        RequestParam requestParam = new RequestParam();
        // The int page is turned into text by string concatenation, so page 3 is sent as "3". flag
        // and searchItem are fixed at "1" and "0" for every search, so callers choose only the
        // page and the keyword.
        requestParam.put("pageNumber", pageNumber + "");
        requestParam.put("flag", "1");
        requestParam.put("keyword", keyword);
        requestParam.put("searchItem", "0");
        requestParam.put("access_token", UserCache.getUser().getAccessToken());
        post(searsh, requestParam, callback);
    }

    /**
     * 根据城市ID获取医院 获取该城市下所有下所有包含该关键字的医院
     *
     * @param callback
     */
    public static void getHispitals(String inputKey, String pageNumber, String areaId, RespCallback<RespCityHospital> callback) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("areaId", areaId);
        requestParam.put("keyword", inputKey);
        requestParam.put("pageNumber", pageNumber);
        // The page size is fixed at 20 rows. The caller picks only the page, the city and the
        // keyword that hospital names are matched against.
        requestParam.put("pageSize", "20");
        post(get_hospital_by_area, requestParam, callback);
    }


    /**
     * 获取所有城市
     *
     * @param callback
     */
    public static void getAreas(RespCallback<RespAppAreas> callback) {
        RequestParam requestParam = new RequestParam();
        post(get_areas, requestParam, callback);
    }


    /**
     * 获取医生端城市版本号接口
     *
     * @param callback
     */
    public static void getCityVersion(RespCallback<RespVersion> callback) {
        RequestParam requestParam = new RequestParam();
        post(getAreasVersion, requestParam, callback);
    }

    /**
     * 获取科室版本号接口
     *
     * @param callback
     */
    public static void getDepartmentVersion(RespCallback<DepartmentRespVersion> callback) {
        RequestParam requestParam = new RequestParam();
        post(getDepartmentVersion, requestParam, callback);
    }


    /**
     * 获取医生科室版本号接口
     *
     * @param callback
     */
    public static void getExpertDepartmentVersion(RespCallback<DepartmentRespVersion> callback) {
        RequestParam requestParam = new RequestParam();
        // This posts to a different path than getDepartmentVersion, but both answers use the same
        // DepartmentRespVersion bean.
        post(getExpertDepartmentVersion, requestParam, callback);
    }

    /**
     * 获取医生科室列表接口
     *
     * @param callback
     */
    public static void getExpartDepartment(RespCallback<RespDepartment> callback) {
        RequestParam requestParam = new RequestParam();
        // fc is fixed at "0". This is the only field sent, and the doctor-side list goes to a
        // different path than getDepartment, which sends an empty form.
        requestParam.put("fc", "0");
        post(getExpartDepartment, requestParam, callback);
    }


    /**
     * 获取医生端城市版本号接口
     *
     * @param callback
     */
    public static void getExpertCityVersion(RespCallback<RespVersion> callback) {
        RequestParam requestParam = new RequestParam();
        post(getExpertAreasVersion, requestParam, callback);
    }

    /**
     * 获取医生端城市列表
     *
     * @param callback 成功后的回调资源
     */
    public static void getExpertAreas(RespCallback<RespAppAreas> callback) {
        RequestParam requestParam = new RequestParam();
        // The doctor-side city list uses the same RespAppAreas bean as getAreas, so callers can
        // treat both lists with one type.
        post(get_expert_areas, requestParam, callback);
    }
}
