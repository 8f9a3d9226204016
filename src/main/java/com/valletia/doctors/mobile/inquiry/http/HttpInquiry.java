/*
 * Static request helpers for the inquiry screens: each one builds a RequestParam of form fields
 * and hands it to the inherited post method, together with one of the fixed endpoint strings and
 * the caller's callback. The callback's type argument names the bean the reply is expected to
 * become. Most helpers add the current user's access token, read from UserCache at call time. The
 * single-argument applyUpdate and getExpertDetail post without a token. The class holds no state
 * beyond the constant endpoint fields. The two applyUpdate overloads share one endpoint: one takes
 * the status from the caller, and the other always sends "accepted".
 */
package com.valletia.doctors.mobile.inquiry.http;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.health.bean.PatientDataBean;
import com.valletia.doctors.mobile.inquiry.bean.ApplyList;
import com.valletia.doctors.mobile.inquiry.bean.ExpertDetail;
import com.valletia.doctors.mobile.inquiry.bean.MembersVersion;
import com.valletia.doctors.mobile.inquiry.bean.MyPatientBean;
import com.valletia.doctors.mobile.inquiry.bean.NewPatientBean;
import com.valletia.doctors.mobile.inquiry.bean.ParientDetailsBean;
import com.valletia.doctors.mobile.inquiry.bean.RespMindRand;
import com.valletia.doctors.mobile.user.UserCache;

/**
 * 问诊相关网络接口
 */
public class HttpInquiry extends VolleyClient{

    //心灵档案列表
    private static String mindRand = "http://api.clinic.example/portal/app/member/private_doctor/mindrand.do";
    //tas列表
    private static String taList = "http://api.clinic.example/portal/app/member/article/ta_list.do";
    //新申请用户的内容
    private static String member_apply_view = "http://api.clinic.example/portal/app/member/private_doctor/member_apply_view.do";
    //群聊成员列表
    private static String patientList = "http://api.clinic.example/portal/app/common/get_all_memberss_by_group_id.do";
    //我的病患申请表
    private static String newPatientList = "http://api.clinic.example/portal/app/member/private_doctor/member_apply_list.do";
    //我的病患对申请处理
    private static String applyUpdate = "http://api.clinic.example/portal/app/member/private_doctor/member_apply_update.do";
    //我的病患列表删除病患
    private static String removeMember = "http://api.clinic.example/portal/app/member/private_doctor/remove_member.do";
    //我的病患申请表删除申请
    private static String memberApplyDelete = "http://api.clinic.example/portal/app/member/private_doctor/member_apply_delete.do";
    //获取专家档案
    private static String expertDetail = "http://api.clinic.example/portal/app/member/favorite/view.do";
    //医生设置患者备注
    private static String setting_remarks = "http://api.clinic.example/portal/app/member/private_doctor/set_member_remark.do";
    //获取群组中患者数据
    private static String patientData = "http://api.clinic.example/portal/app/common/get_group_member_by_username.do";
    //获取群组中患者的版本号
    private static String patientsVerion = "http://api.clinic.example/portal//app/common/members_version.do";

    /**
     * Sends the group id under the key "chatgroupid" along with the token, and asks the
     * patientsVerion endpoint for a MembersVersion reply.
     */
    public static void getPatientsVerion(String chatgroupid,RespCallback<MembersVersion> resCallback){
        RequestParam params = new RequestParam();
        // The token is looked up again on every call rather than kept, so the request carries
        // whichever user is cached at that moment; getUser() has to return a user here or the call
        // throws.
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("chatgroupid",chatgroupid);
        post(patientsVerion,params,resCallback);
    }
    /**
     * 心灵档案列表
     */
    public static void mindRand(int page,RespCallback<RespMindRand> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        // Concatenating with an empty string turns the int into its decimal text, so page 3 is
        // sent as pageNumber "3".
        params.put("pageNumber", page + "");
        post(mindRand, params, resCallback);
    }

    /**
     * 获取患者资料
     */
    public static void getPatientData(String user_name,RespCallback<PatientDataBean> respCallback) {
        RequestParam param = new RequestParam();
        param.put("access_token", UserCache.getUser().getAccessToken());
        param.put("username", user_name);
        post(patientData, param, respCallback);
    }

    /**
     * 获取患者详情
     */
    public static void getPatientDetails(String userName, String page, RespCallback<ParientDetailsBean> respCallback) {
        RequestParam param = new RequestParam();
        param.put("access_token", UserCache.getUser().getAccessToken());
        param.put("username", userName);
        param.put("pageNumber", page);
        post(taList, param, respCallback);
    }

    /**
     * 群聊成员列表
     */
    public static void patientList(String chatGroupId, RespCallback<MyPatientBean> respCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("chatgroupid", chatGroupId);
        post(patientList, params, respCallback);
    }

    /**
     * 我的病患申请表
     */
    public static void newPatientList(String pageNumber, RespCallback<ApplyList> respCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        // Unlike mindRand, the page arrives as a string and is sent exactly as given.
        params.put("pageNumber", pageNumber);
        post(newPatientList, params, respCallback);
    }

    /**
     * 我的病患对申请处理
     */
    public static void applyUpdate(String applyStatus, String memberApplyPDId, RespCallback<ApplyList> respCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("applyStatus", applyStatus);
        params.put("memberApplyPDId", memberApplyPDId);
        post(applyUpdate, params, respCallback);
    }

    /**
     * 我的病患列表删除病患
     */
    public static void removeMember(String userNames, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        // usernames is sent as the single string it was given; this method does no splitting or
        // joining.
        param.put("usernames", userNames);
        param.put("access_token", UserCache.getUser().getAccessToken());
        post(removeMember, param, respCallback);
    }

    /**
     * 我的病患申请表删除申请
     */
    public static void memberApplyDelete(String memberApplyPDId, RespCallback<ApplyList> respCallback) {

        // Same request shape as getNewPatientDetails below (application id plus token), but it
        // goes to the delete endpoint and expects an ApplyList back.
        RequestParam param = new RequestParam();
        param.put("memberApplyPDId", memberApplyPDId);
        param.put("access_token", UserCache.getUser().getAccessToken());
        post(memberApplyDelete, param, respCallback);
    }

    /**
     * 申请列表中新申请的每条详细
     */
    public static void getNewPatientDetails(String memberApplyPDId, RespCallback<NewPatientBean> respCallback) {

        RequestParam param = new RequestParam();
        param.put("memberApplyPDId", memberApplyPDId);
        param.put("access_token", UserCache.getUser().getAccessToken());
        post(member_apply_view, param, respCallback);

    }

    /**
     * 用于我的患者处理接口
     */
    public static void applyUpdate(String memberApplyPDId, RespCallback<BaseResp> respCallback) {

        RequestParam param = new RequestParam();
        param.put("applyStatus", "accepted");
        param.put("memberApplyPDId", memberApplyPDId);
        post(applyUpdate, param, respCallback);
    }

    /**
     * 获取专家档案
     */
    public static void getExpertDetail(String doctorSn, RespCallback<ExpertDetail> respCallback) {

        // Only doctorSn is sent; no token is attached to this request.
        RequestParam param = new RequestParam();
        param.put("doctorSn", doctorSn);
        post(expertDetail, param, respCallback);
    }

    /**
     * 医生设置患者备注
     */
    public static void setting_remarks(String userName, String remarkStr, RespCallback<BaseResp> respCallback) {

        RequestParam param = new RequestParam();
        param.put("access_token", UserCache.getUser().getAccessToken());
        param.put("username", userName);
        param.put("remarkStr", remarkStr);
        post(setting_remarks, param, respCallback);
    }
}
