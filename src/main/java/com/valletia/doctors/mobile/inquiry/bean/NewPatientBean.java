/*
 * Response wrapper that adds one AppMemberApplyPDView, the parcelable application detail, to the
 * fields inherited from BaseResp.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.common.bean.BaseResp;

public class NewPatientBean extends BaseResp {
    private AppMemberApplyPDView appMemberApplyPDView;

    public AppMemberApplyPDView getAppMemberApplyPDView() {
        return appMemberApplyPDView;
    }

    public void setAppMemberApplyPDView(AppMemberApplyPDView appMemberApplyPDView) {
        this.appMemberApplyPDView = appMemberApplyPDView;
    }
}
