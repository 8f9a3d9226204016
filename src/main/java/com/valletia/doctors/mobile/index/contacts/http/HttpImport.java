/*
 * Sends the two address-book requests for the cached private doctor. Each static method fills a
 * RequestParam with the cached user's access token and sn, then adds its own field. It posts
 * through the inherited post, which hands the response to the given typed callback.
 */
package com.valletia.doctors.mobile.index.contacts.http;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.doctors.mobile.index.contacts.bean.HttpImportContacts;
import com.valletia.doctors.mobile.index.contacts.bean.HttpRespStatusBean;
import com.valletia.doctors.mobile.user.UserCache;

/*
 * 文件描述：  通讯录相关http请求
 */
public class HttpImport extends VolleyClient {

    private static String importAddressBook = "https://api.doctorapp.example/clinic/app/member/private_doctor/importAddressBook.do";
    private static String checkAddressBook = "https://api.doctorapp.example/clinic/app/member/private_doctor/checkAddressBook.do";

    /**
     * 导入通讯录
     */
    public static void importAddressBook(String addressBookMobiles, RespCallback<HttpImportContacts> resCallback) {
        RequestParam params = new RequestParam();
        // UserCache.getUser() is dereferenced here, so a user must be cached before either method
        // is called.
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("doctorPrivateSn", UserCache.getUser().getSn());
        params.put("addressBookMobiles", addressBookMobiles);
        post(importAddressBook, params, resCallback);
    }

    /**
     * 检查通讯录，驳回
     *
     * @param version     通讯录版本号
     */
    public static void checkAddressBook(int version, RespCallback<HttpRespStatusBean> resCallback) {
        RequestParam params = new RequestParam();
        params.put("access_token", UserCache.getUser().getAccessToken());
        params.put("doctorPrivateSn", UserCache.getUser().getSn());
        // The version goes out as its decimal string, e.g. 3 becomes "3".
        params.put("version", String.valueOf(version));
        post(checkAddressBook, params, resCallback);
    }
}
