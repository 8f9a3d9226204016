/*
 * Response bean holding a list of HealthTopic entries that can also be passed between Android
 * components as a Parcelable.
 */
package com.valletia.doctors.mobile.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;
import com.valletia.doctors.mobile.health.bean.HealthTopic;

import java.util.ArrayList;

public class ParientDetailsBean extends BaseResp implements Parcelable {

    private ArrayList<HealthTopic> appArticleLists;

    public ArrayList<HealthTopic> getAppArticleLists() {
        return appArticleLists;
    }

    public void setAppArticleLists(ArrayList<HealthTopic> appArticleLists) {
        this.appArticleLists = appArticleLists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the topic list goes into the parcel; fields inherited from BaseResp are not written
        // here, so a copy rebuilt from a parcel carries just the list.
        dest.writeTypedList(this.appArticleLists);
    }

    public ParientDetailsBean() {
    }

    protected ParientDetailsBean(Parcel in) {
        // createTypedArrayList pairs with writeTypedList and uses HealthTopic.CREATOR to rebuild
        // each element; a list written as null comes back as null.
        this.appArticleLists = in.createTypedArrayList(HealthTopic.CREATOR);
    }

    public static final Parcelable.Creator<ParientDetailsBean> CREATOR = new Parcelable.Creator<ParientDetailsBean>() {
        @Override
        public ParientDetailsBean createFromParcel(Parcel source) {
            return new ParientDetailsBean(source);
        }

        @Override
        public ParientDetailsBean[] newArray(int size) {
            return new ParientDetailsBean[size];
        }
    };
}
