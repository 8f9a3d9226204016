/*
 * Response wrapping a list of HealthInformation items. The list has no default, so it stays null
 * until setAppNewLists is called.
 */
package com.valletia.doctors.mobile.health.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 健康资讯回调
 *
 */
public class RespHealthInformation extends BaseResp {

    /**
     * 健康资讯列表
     */
    private List<HealthInformation> appNewLists;

    public List<HealthInformation> getAppNewLists() {
        return appNewLists;
    }

    public void setAppNewLists(List<HealthInformation> appNewLists) {
        this.appNewLists = appNewLists;
    }
}
