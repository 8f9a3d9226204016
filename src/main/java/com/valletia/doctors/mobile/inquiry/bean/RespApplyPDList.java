/*
 * Holds a list of application entries together with totalSize, a boxed Integer set separately from
 * the list, so it is null until set and is not derived from the list's length.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import java.util.List;

public class RespApplyPDList {
    private List<AppMemberApplyPDList> appMemberApplyPDLists;
    private Integer totalSize;

    public List<AppMemberApplyPDList> getAppMemberApplyPDLists() {
        return appMemberApplyPDLists;
    }

    public void setAppMemberApplyPDLists(List<AppMemberApplyPDList> appMemberApplyPDLists) {
        this.appMemberApplyPDLists = appMemberApplyPDLists;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }
}
