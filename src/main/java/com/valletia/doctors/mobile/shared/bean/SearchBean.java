/*
 * Search response that wraps one AppSearchResult, which in turn holds the list of matching
 * AppDoctorList entries.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.common.bean.BaseResp;

/**
 * 搜索结果响应类
 */
public class SearchBean extends BaseResp {

    /*搜索结果*/
    private AppSearchResult appSearchResult;

    public AppSearchResult getAppSearchResult() {
        return appSearchResult;
    }

    public void setAppSearchResult(AppSearchResult appSearchResult) {
        this.appSearchResult = appSearchResult;
    }
}
