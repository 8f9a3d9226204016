/*
 * Response holding the list of AppAd entries. The list starts empty rather than null, though
 * setAppAds can replace it with null.
 */
package com.valletia.doctors.mobile.health.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class BannerBean extends BaseResp {
    private static final long serialVersionUID = -1845931032032709002L;
    /**
     * 广告列表
     */
    private List<AppAd> appAds = new ArrayList<>();

    public List<AppAd> getAppAds() {
        return appAds;
    }

    public void setAppAds(List<AppAd> appAds) {
        this.appAds = appAds;
    }
}
