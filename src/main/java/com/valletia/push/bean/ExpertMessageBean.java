/*
 * Carries a push message's title, order number, doctor number and extra-info string on top of
 * PushBean's fields. It can be passed between components as a Parcelable. Writing and reading
 * follow the same order: superclass fields first, then title, orderSn, doctorSn and extInfo.
 */
package com.valletia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpertMessageBean extends PushBean implements Parcelable {

    private String title;
    private String orderSn;
    private String doctorSn;
    /**
     * Holds a JSON object as text; ClientPushReceiver strips its backslashes and parses it into a
     * map.
     */
    private String extInfo;

    /**
     * @return 描述
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title 描述
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return 订单号
     */
    public String getOrderSn() {
        return orderSn;
    }

    /**
     * @param orderSn 订单号
     */
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * @return 医生SN
     */
    public String getDoctorSn() {
        return doctorSn;
    }

    /**
     * @param doctorSn 医生SN
     */
    public void setDoctorSn(String doctorSn) {
        this.doctorSn = doctorSn;
    }

    /**
     * @return 附加信息
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * @param extInfo 附加信息
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }


    public ExpertMessageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must be written before these four strings, matching the read order in
        // the Parcel constructor; changing either order shifts every field read back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.orderSn);
        dest.writeString(this.doctorSn);
        dest.writeString(this.extInfo);
    }

    protected ExpertMessageBean(Parcel in) {
        super(in);
        this.title = in.readString();
        this.orderSn = in.readString();
        this.doctorSn = in.readString();
        this.extInfo = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ExpertMessageBean> CREATOR = new Parcelable.Creator<ExpertMessageBean>() {
        @Override
        public ExpertMessageBean createFromParcel(Parcel source) {
            return new ExpertMessageBean(source);
        }

        @Override
        public ExpertMessageBean[] newArray(int size) {
            return new ExpertMessageBean[size];
        }
    };
}
