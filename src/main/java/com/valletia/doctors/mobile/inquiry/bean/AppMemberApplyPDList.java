/*
 * Carries one patient application record (id, status, applicant name and portrait) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the four strings in
 * the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者申请：applyStatus 为 apply（待处理）、accepted（已添加）或 invalid（已过期），content 为申请人姓名
 */
public class AppMemberApplyPDList implements Parcelable {
    private String memberApplyPDId;
    private String applyStatus;
    private String content;
    private String headPortrait;

    public String getMemberApplyPDId() {
        return memberApplyPDId;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getContent() {
        return content;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, so a new field has
        // to be added at the same position in both.
        dest.writeString(this.memberApplyPDId);
        dest.writeString(this.applyStatus);
        dest.writeString(this.content);
        dest.writeString(this.headPortrait);
    }

    public AppMemberApplyPDList() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected AppMemberApplyPDList(Parcel in) {
        this.memberApplyPDId = in.readString();
        this.applyStatus = in.readString();
        this.content = in.readString();
        this.headPortrait = in.readString();
    }

    /**
     * Android uses this to recreate instances when unparcelling, for example from an Intent extra.
     */
    public static final Creator<AppMemberApplyPDList> CREATOR = new Creator<AppMemberApplyPDList>() {
        @Override
        public AppMemberApplyPDList createFromParcel(Parcel source) {
            return new AppMemberApplyPDList(source);
        }

        @Override
        public AppMemberApplyPDList[] newArray(int size) {
            return new AppMemberApplyPDList[size];
        }
    };
}
