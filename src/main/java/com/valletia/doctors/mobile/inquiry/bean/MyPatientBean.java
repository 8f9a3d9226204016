/*
 * Response wrapper holding one AppMemberGroupBean, a nested type that groups a count, a
 * spareParams string and a list of AppImMember entries.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import com.valletia.common.bean.BaseResp;
import com.valletia.doctors.mobile.health.bean.AppImMember;

import java.util.List;

public class MyPatientBean extends BaseResp {


    private AppMemberGroupBean appMemberGroup;

    public AppMemberGroupBean getAppMemberGroup() {
        return appMemberGroup;
    }

    public void setAppMemberGroup(AppMemberGroupBean appMemberGroup) {
        this.appMemberGroup = appMemberGroup;
    }

    public static class AppMemberGroupBean {


        /**
         * count is a boxed Integer that stays null until set, and nothing here ties it to the size
         * of appImMembers, so the two can differ.
         */
        private Integer count;
        private String spareParams;
        private List<AppImMember> appImMembers;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getSpareParams() {
            return spareParams;
        }

        public void setSpareParams(String spareParams) {
            this.spareParams = spareParams;
        }

        /**
         * Returns the stored list itself, or null if none was set.
         */
        public List<AppImMember> getAppImMembers() {
            return appImMembers;
        }

        public void setAppImMembers(List<AppImMember> appImMembers) {
            this.appImMembers = appImMembers;
        }
    }
}
