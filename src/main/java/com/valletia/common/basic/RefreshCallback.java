/*
 * Two hooks a refreshable list implements: one reloads, one loads more.
 */
package com.valletia.common.basic;

public interface RefreshCallback {
    void mRefreshData();

    void mLoadMore();
}
