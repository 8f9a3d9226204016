/*
 * Static wrappers for home-screen requests: banner, home data, the medical news list, likes,
 * message lists and alerts, batch acceptance of applications, and marking or deleting a message.
 * Every method builds a fresh RequestParam, adds an access token and its own fields, and posts to
 * a fixed endpoint through the inherited post. The typed callback receives the result. Most
 * methods read the token from UserCache, but home and the second messageList overload take it as
 * an argument.
 */
package com.valletia.doctors.mobile.index.http;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.health.bean.BannerBean;
import com.valletia.doctors.mobile.health.bean.RespHealthInformation;
import com.valletia.doctors.mobile.index.bean.MessageAlertList;
import com.valletia.doctors.mobile.index.bean.RespAppMessage;
import com.valletia.doctors.mobile.index.bean.RespIndex;
import com.valletia.doctors.mobile.user.UserCache;

/*
 * 文件描述：首页相关http 请求
 */
public class HttpIndex extends VolleyClient {
    private static String banner = "https://api.doctorapp.example/clinic//app/common/get_banner.do";
    private static String healthInfo = "https://api.doctorapp.example/clinic/app/new/list.do";
    private static String addPraise = "https://api.doctorapp.example/clinic/app/new/add_praise.do";
    private static String cancelPraise = "https://api.doctorapp.example/clinic/app/new/cancel_praise.do";
    private static String messageList = "https://api.doctorapp.example/clinic/app/member/message/message_list.do";
    private static String home = "https://api.doctorapp.example/clinic/app/private_doctor/login/private_doctor_home.do";
    private static String messageAlertList = "https://api.doctorapp.example/clinic/app/member/message/message_alert_list.do";
    private static String acceptAllApply = "https://api.doctorapp.example/clinic/app/member/private_doctor/accept_all_apply.do";
    private static String readMessage = "https://api.doctorapp.example/clinic/app/member/message/read_message.do";
    private static String deleteMessage = "https://api.doctorapp.example/clinic/app/member/message/delete.do";

    /**
     * Only the token is sent, and the result comes back as a BannerBean.
     */
    public static void getBanner(RespCallback<BannerBean> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        post(banner, params, resCallback);
    }

    /**
     * Uses the token it is given rather than UserCache, so it does not need a cached user.
     */
    public static void home(String access_token, RespCallback<RespIndex> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", access_token);
        post(home, params, resCallback);
    }

    /*
    医学信息列表
     */
    public static void healthInfo(String pageNumber, String homeNews, RespCallback<RespHealthInformation> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("homeNews", homeNews);
        params.put("pageNumber", pageNumber);
        post(healthInfo, params, resCallback);
    }

    /*
    点赞
     */
    public static void addPraise(String newId, RespCallback<BaseResp> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("newId", newId);
        post(addPraise, params, resCallback);
    }

    /*
    取消点赞
     */
    public static void cancelPraise(String newId, RespCallback<BaseResp> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("newId", newId);
        post(cancelPraise, params, resCallback);
    }


    /*
       医患消息列表
     */
    public static void messageList(int pageNumber, String flag, RespCallback<RespAppMessage> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", "20");
        params.put("flag", flag);
        post(messageList, params, resCallback);
    }

    /**
     * Same request as the overload above, but it uses a token from the caller and does not read
     * UserCache.
     */
    public static void messageList(String access_token, int pageNumber, String flag, RespCallback<RespAppMessage> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", access_token);
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", "20");
        params.put("flag", flag);
        post(messageList, params, resCallback);
    }

    /*
    首页消息
     */
    public static void messageAlertList(RespCallback<MessageAlertList> resCallback){
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("flag", 2+"");
        post(messageAlertList, params, resCallback);
    }

    /**
     * 批量接受用户申请私人医生
     */

    public static void acceptAllApply(RespCallback<BaseResp> resCallback){
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        post(acceptAllApply, params, resCallback);
    }

    /**
     * 标记消息已读
     */
    public static void readMessage(String messageId, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        param.put("access_token", UserCache.getUser().getAccessToken());
        param.put("messageId", messageId);
        post(readMessage, param, respCallback);

    }

    /**
     * 删除消息
     */
    public static void deleteMessage(String messageId, RespCallback<BaseResp> respCallback){
        RequestParam param = new RequestParam();
        param.put("access_token",UserCache.getUser().getAccessToken());
        param.put("id",messageId);
        post(deleteMessage, param, respCallback);

    }
}
