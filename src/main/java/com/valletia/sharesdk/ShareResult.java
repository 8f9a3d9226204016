/*
 * Supplies share parameters and receives share outcomes. Only getShareParam() must be implemented;
 * the other callbacks default to doing nothing.
 */
package com.valletia.sharesdk;

import cn.sharesdk.framework.Platform;

public abstract class ShareResult {

    /**
     * 分享成功
     *
     * @param platform
     */
    public void onShareSuccess(Platform platform) {
    }

    /**
     * 分享失败
     *
     * @param platform
     */
    public void onShareError(Platform platform) {
    }

    /**
     * 分享取消
     *
     * @param platform
     */
    public void onShareCancel(Platform platform) {
    }

    /**
     * 特殊的分享，暂时先放出这个口
     */
    public void onShareMore() {
    }

    /**
     * 统一的ShareParam配置
     *
     * @return
     */
    public abstract ShareParam getShareParam();

    /**
     * 针对每个分享事件单独ShareParam配置
     *
     * @return
     */
    public ShareParam getShareParam(Platform platform) {
        // Returning null makes ShareHelper fall back to the common getShareParam().
        return null;
    }
}
