/*
 * Dialog button callback where only onRightBtnClick() must be implemented; the other hooks,
 * including the overloads taking a position, default to doing nothing.
 */
package com.valletia.common.dialog;

/**
 * 弹出框按钮点击回调
 *
 */
public abstract class ADialogCallback {

    /**
     * 左按钮点击回调
     *
     */
    public void onLeftBtnClick() {
    }

    /**
     * 右按钮点击回调
     *
     */
    public abstract void onRightBtnClick();

    public void onRightBtnClick(int position) {

    }

    public void onLeftBtnClick(int position) {
    }

    public void onRightTitleBtnClick() {
    }
}
