/*
 * Filters a response's patient applications down to those whose status is exactly "apply", keeping
 * their original order.
 */
package com.valletia.doctors.mobile.inquiry;

import com.valletia.doctors.mobile.inquiry.bean.AppMemberApplyPDList;
import com.valletia.doctors.mobile.inquiry.bean.ApplyList;
import com.valletia.doctors.mobile.inquiry.bean.RespApplyPDList;

import java.util.ArrayList;
import java.util.List;

public class PatientHelper {
    /**
     * 筛选出状态为 apply 的问诊申请，申请列表为空时返回 null。
     */
    public static List<AppMemberApplyPDList> getUnProcessMemberApplyList(
            ApplyList result) {
        RespApplyPDList responseApply = result.getApplyList();
        List<AppMemberApplyPDList> memberApplies = responseApply
                .getAppMemberApplyPDLists();
        List<AppMemberApplyPDList> targetApplyList = null;
        // A non-empty list with no "apply" entries yields an empty list rather than null, so
        // callers must handle both results.
        if (memberApplies != null && !memberApplies.isEmpty()) {
            targetApplyList = new ArrayList<AppMemberApplyPDList>();
            for (int i = 0; i < memberApplies.size(); i++) {
                AppMemberApplyPDList memberApply = memberApplies.get(i);
                // The comparison is case-sensitive, so a status such as "Apply" is left out.
                if (memberApply.getApplyStatus().equals("apply")) {
                    targetApplyList.add(memberApply);
                }
            }
        }

        return targetApplyList;
    }
}
