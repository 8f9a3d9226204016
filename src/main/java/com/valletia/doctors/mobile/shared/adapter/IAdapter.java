package com.valletia.doctors.mobile.shared.adapter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.valletia.doctors.mobile.shared.widget.AdapterItem;

import java.util.List;

/**
 * Contract for adapters whose rows are built by AdapterItem objects picked by item type.
 */
public interface IAdapter<T> {

    /**
     * 设置数据源
     *
     * @param dataList list of data
     */
    void setData(@NonNull List<T> dataList);

    /**
     * Gets the data set in the adapter
     *
     * @return a collection of data set in the adapter
     */
    List<T> getData();

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    void notifyDataSetChanged();


    /**
     * 获得当前Item的类型，用于选择判断Item类
     *
     * @param model data
     * @return on which model
     */
    Object getItemType(T model);

    /**
     * 获得类型对应的适配类
     *
     * @param type item type
     * @return Item
     */
    @Keep
    @NonNull
    AdapterItem createItem(Object type);

    /**
     * 根据类型转换数据
     *
     * @param model model data
     * @return done data
     */
    @Keep
    @NonNull
    Object getConvertedData(T model, Object type);



}
