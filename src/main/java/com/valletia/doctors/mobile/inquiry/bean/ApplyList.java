/*
 * Response wrapper that adds a RespApplyPDList, holding application entries and their total size,
 * to the fields inherited from BaseResp.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.common.bean.BaseResp;

public class ApplyList extends BaseResp {

    private RespApplyPDList applyList;

    public RespApplyPDList getApplyList() {
        return applyList;
    }

    public void setApplyList(RespApplyPDList applyList) {
        this.applyList = applyList;
    }
}
