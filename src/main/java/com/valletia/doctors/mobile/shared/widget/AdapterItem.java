package com.valletia.doctors.mobile.shared.widget;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 项视图接口
 */

public interface AdapterItem<T> {
    /**
     * 获取布局ID
     *
     * @return
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * 绑定视图
     *
     * @param root
     */
    void bindViews(View root);

    /**
     * 设置视图
     */
    void setViews();

    /**
     * 处理数据
     *
     * @param model
     * @param position
     */
    void handleData(T model, int position);
}
