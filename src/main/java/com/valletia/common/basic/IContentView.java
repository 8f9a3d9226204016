package com.valletia.common.basic;

import android.view.View;

/**
 * 自定义布局实现
 *
 */
public abstract class IContentView {

    /**
     * 主界面布局文件
     */
    public abstract int getContentView();


    /**
     * 获取lv id
     */
    public abstract int getByIdRefreshListView();


    /**
     * 初始化布局控件
     */
    public void initView(View view) {
    }

    /**
     * 初始化布局控件
     */
    public void initView() {
    }
}
