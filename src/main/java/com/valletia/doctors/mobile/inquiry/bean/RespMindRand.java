/*
 * Response wrapper that adds a list of MindRand entries, returned as stored, to the fields
 * inherited from BaseResp.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.common.bean.BaseResp;

import java.util.List;

public class RespMindRand extends BaseResp {
    /**
     * 返回红包列表
     */
    private List<MindRand> giftDtos;

    public List<MindRand> getGiftDtos() {
        return giftDtos;
    }

    public void setGiftDtos(List<MindRand> giftDtos) {
        this.giftDtos = giftDtos;
    }
}
