/*
 * Response carrying a list of HealthTopic entries. It is Parcelable so it can be placed in an
 * Intent or Bundle.
 */
package com.valletia.doctors.mobile.health.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;

import java.util.List;

public class RespHealthTopic extends BaseResp implements Parcelable {

    private List<HealthTopic> appArticleLists;

    public List<HealthTopic> getAppArticleLists() {
        return appArticleLists;
    }

    public void setAppArticleLists(List<HealthTopic> appArticleLists) {
        this.appArticleLists = appArticleLists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The topic list is what gets parcelled here. writeTypedList stores its size and then each
        // HealthTopic, and the constructor rebuilds them with HealthTopic.CREATOR.
        dest.writeTypedList(this.appArticleLists);
    }

    public RespHealthTopic() {
    }

    protected RespHealthTopic(Parcel in) {
        this.appArticleLists = in.createTypedArrayList(HealthTopic.CREATOR);
    }

    /**
     * The framework uses this to rebuild a response. newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<RespHealthTopic> CREATOR = new Parcelable.Creator<RespHealthTopic>() {
        @Override
        public RespHealthTopic createFromParcel(Parcel source) {
            return new RespHealthTopic(source);
        }

        @Override
        public RespHealthTopic[] newArray(int size) {
            return new RespHealthTopic[size];
        }
    };
}
