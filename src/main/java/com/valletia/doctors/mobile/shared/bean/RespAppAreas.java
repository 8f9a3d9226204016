/*
 * Adds the top-level region list to BaseResp; each entry may nest its own child regions.
 */
package com.valletia.doctors.mobile.shared.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

/**
 * 地区列表响应类
 */
public class RespAppAreas extends BaseResp {
    private List<ChooseCity> appAreaSimples;

    public List<ChooseCity> getAppAreaSimples() {
        return appAreaSimples;
    }
}
