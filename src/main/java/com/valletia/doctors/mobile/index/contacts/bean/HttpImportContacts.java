/*
 * Response of the contacts import that sends the SMS invites: BaseResp plus a data object whose
 * invalidMobiles list names each number the server rejected.
 */
package com.valletia.doctors.mobile.index.contacts.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 导入通讯录（发送邀请短信）的返回
 */
public class HttpImportContacts extends BaseResp {

    private ImportResult data;

    public ImportResult getData() {
        return data;
    }

    public static class ImportResult {
        /**
         * 服务器判定为无效的号码
         */
        private List<String> invalidMobiles;

        public List<String> getInvalidMobiles() {
            return invalidMobiles;
        }
    }
}
