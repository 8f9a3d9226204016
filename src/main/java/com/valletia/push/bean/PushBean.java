package com.valletia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of a push payload: the command that tells the receiver what kind of message it is
 * (private_receiveApply_Msg, private_memberRegist_Msg, logout).
 */
public abstract class PushBean implements Parcelable {

    private String appCmd;

    /**
     * @return 推送命令
     */
    public String getAppCmd() {
        return appCmd;
    }

    /**
     * @param appCmd 推送命令
     */
    public void setAppCmd(String appCmd) {
        this.appCmd = appCmd;
    }

    public PushBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appCmd is the first value in the parcel. Subclasses must call this before writing their
        // own fields and read through PushBean(Parcel) first.
        dest.writeString(this.appCmd);
    }

    /**
     * Reads the one value that writeToParcel writes; a subclass's own fields follow it.
     */
    protected PushBean(Parcel in) {
        this.appCmd = in.readString();
    }
}
