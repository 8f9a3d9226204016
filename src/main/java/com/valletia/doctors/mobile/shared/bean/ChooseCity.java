/*
 * Models a region as a tree in which each entry may hold child regions of its own type.
 * writeToParcel stores id, name and then the children. The Parcel constructor rebuilds them in
 * that order, going through CREATOR once for each nested level.
 */
package com.valletia.doctors.mobile.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 地区（省/市/区）
 */
public class ChooseCity implements Parcelable {
    private Long id;
    private String name;
    /**
     * May be null when a region has no sub-regions; the Parcel round trip keeps it null.
     */
    private List<ChooseCity> child;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The id as request text; an entry without an id (全国) gives "".
     */
    public String getIdString() {
        // For example, an id of 110000 gives the text "110000".
        return id == null ? "" : String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChooseCity> getChild() {
        return child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null id survives the Parcel.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.child);
    }

    public ChooseCity() {
    }

    protected ChooseCity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        // Each child is built by this same constructor through CREATOR, so the whole subtree comes
        // back however deep it is.
        this.child = in.createTypedArrayList(ChooseCity.CREATOR);
    }

    public static final Creator<ChooseCity> CREATOR = new Creator<ChooseCity>() {
        @Override
        public ChooseCity createFromParcel(Parcel source) {
            return new ChooseCity(source);
        }

        @Override
        public ChooseCity[] newArray(int size) {
            return new ChooseCity[size];
        }
    };
}
