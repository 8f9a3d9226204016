/*
 * Base list screen that ties a pull-to-refresh endless list to an adapter from createAdapter and
 * to data the subclass fetches in onLoadData. initView finds the list, by the default id or by the
 * id an IContentView gives, and initData, which relies on that list already being found, sets the
 * adapter, shows the loading state and starts the first load. A pull or reload runs mRefreshData,
 * then onLoadData(true); reaching the list end runs mLoadMore, then onLoadData(false). The
 * subclass hands results back through the display methods, which stop the progress indicator, fill
 * or extend the adapter and switch between content, empty and error views.
 */
package com.valletia.common.basic;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.ToastUtil;
import com.valletia.doctors.R;

import java.util.List;

public abstract class BaseRefreshListFragment<I> extends BaseFragment implements RefreshCallback,
        AdapterView.OnItemClickListener {

    /**
     * 刷新组件
     */
    private PullToRefreshEndlessListView refreshEndlessListView;

    /**
     * 列表适配器
     */
    private ABaseAdapter<I> mAdapter;

    /**
     * 当前列表页码
     */
    protected int listPage = 0;

    /**
     * 主界面布局文件
     */
    protected IContentView initContentView() {
        // Returning null selects the default layout comm_refresh_list and list id
        // comm_refresh_listView; an override supplies both through its IContentView.
        return null;
    }

    /**
     * 初始化布局控件
     */
    @Override
    protected void initView(View view) {
        // initContentView is called again for each use here and in getContentView, so an override
        // should give the same layout and list id on every call.
        if (initContentView() == null) {
            initPullToRefreshEndlessListView(view, R.id.comm_refresh_listView);
        } else {
            initPullToRefreshEndlessListView(view, initContentView().
                    getByIdRefreshListView());
            initContentView().initView(view);
        }
    }

    /**
     * 初始化配置
     */
    @Override
    protected void initData() {
        this.mAdapter = createAdapter();
        if (mAdapter != null) {
            this.refreshEndlessListView.setAdapter(mAdapter);
        }
        // The loading view stays until a display or error method swaps it for content, empty or
        // error.
        showLoading();
        // Runs before the first request; the base version does nothing.
        initCache();
        // The first load always takes the refresh path, so an empty result shows the empty view
        // rather than just stopping paging.
        mRefreshData();
    }

    protected void initCache() {
    }

    @Override
    protected int getContentView() {
        return initContentView() == null ? R.layout.comm_refresh_list :
                initContentView().getContentView();
    }

    /**
     * 初始化下拉刷新视图
     */
    private void initPullToRefreshEndlessListView(View view, int id) {
        this.refreshEndlessListView = (PullToRefreshEndlessListView) view.
                findViewById(id);
        // The endless list calls onLoading when it wants the next page, which leads to mLoadMore
        // and so to onLoadData(false).
        this.refreshEndlessListView.getRefreshableView().setLoadingListener(
                new EndlessListView.PullLoadingListViewListener() {
                    @Override
                    public void onLoading() {
                        BaseRefreshListFragment.this.mLoadMore();
                    }
                });
        this.refreshEndlessListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
                        // The pull header's last-updated label is set to the current date and time
                        // in abbreviated form before the reload starts.
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        BaseRefreshListFragment.this.mRefreshData();
                    }
                });
        // Row clicks go to this fragment's onItemClick, which a subclass must supply since this
        // class does not define it.
        this.refreshEndlessListView.setOnItemClickListener(this);
    }

    public PullToRefreshEndlessListView getRefreshEndlessListView() {
        return refreshEndlessListView;
    }

    public ABaseAdapter<I> getAdapter() {
        return mAdapter;
    }

    @Override
    public void mRefreshData() {
        // Clearing the all-loaded flag turns paging back on after a short page or an error turned
        // it off, so a fresh first page can be followed by more; the null checks skip this when
        // there is no list view.
        if (this.refreshEndlessListView != null && this.refreshEndlessListView.getRefreshableView() != null) {
            this.refreshEndlessListView.getRefreshableView().resetAllLoadingComplete();
        }
        this.onLoadData(true);
    }

    @Override
    public void mLoadMore() {
        this.onLoadData(false);
    }

    /**
     * Appends the next page; a null list changes nothing here. A page shorter than
     * DEFAULT_LIST_SIZE is taken as the last one and turns paging off: with a size of N, N items
     * leave load-more on while N - 1 items end it.
     */
    protected void load(List<I> list) {
        if (list != null) {
            if (list.size() < VolleyClient.DEFAULT_LIST_SIZE) {
                this.refreshEndlessListView.getRefreshableView().loadingCompleted();
                this.refreshEndlessListView.getRefreshableView().allLoadingComplete();
            } else {
                this.refreshEndlessListView.getRefreshableView().loadingCompleted();
            }
            this.mAdapter.load(list);
        }
    }

    protected void refresh(List<I> list) {
        refresh(list, null);
    }

    /**
     * Replaces the list with a first page and ends the pull indicator. A null or empty page shows
     * the empty view, using str as its text when str is non-empty; otherwise the same short-page
     * rule as load decides whether paging stays on, and the content view is shown.
     */
    protected void refresh(List<I> list, String str) {
        this.refreshEndlessListView.onRefreshComplete();
        if (list == null || list.size() == 0) {
            if (TextUtils.isEmpty(str)) {
                showEmpty();
            } else {
                showEmpty(str);
            }
        } else {
            if (list.size() < VolleyClient.DEFAULT_LIST_SIZE) {
                this.refreshEndlessListView.getRefreshableView().loadingCompleted();
                this.refreshEndlessListView.getRefreshableView().allLoadingComplete();
            } else {
                this.refreshEndlessListView.getRefreshableView().loadingCompleted();
            }
            this.mAdapter.refresh(list);
            showContent();
        }
    }

    /**
     * 数据显示处理
     */
    protected void displayData(List<I> listData, boolean isRefresh) {
        // Stops the indicator for this kind of request, then hands the page to refresh or load;
        // refresh also ends the pull indicator itself.
        if (isRefresh) {
            this.refreshEndlessListView.onRefreshComplete();
        } else {
            this.refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        if (isRefresh) {
            //刷新数据
            refresh(listData);
        } else {
            //加载更多数据
            load(listData);
        }
    }

    /**
     * 数据显示处理
     */
    protected void displayDataStr(List<I> listData, boolean isRefresh, String str) {
        // Same as displayData, except str becomes the empty-view text when a refresh returns
        // nothing; on load more str is unused.
        if (isRefresh) {
            this.refreshEndlessListView.onRefreshComplete();
        } else {
            this.refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        if (isRefresh) {
            //刷新数据
            refresh(listData, str);
        } else {
            //加载更多数据
            load(listData);
        }
    }


    /**
     * 错误处理
     */
    protected void displayDataError(BaseResp result, boolean isRefresh) {
        // A non-null result that reports isEmpty shows the empty view on refresh and ends paging
        // on load more; any other non-null result ends paging and toasts its message. A null
        // result shows the error view on refresh and, on load more, leaves the list and paging
        // unchanged.
        if (isRefresh) {
            this.refreshEndlessListView.onRefreshComplete();
        } else {
            this.refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        if (result != null) {
            if (result.isEmpty()) {
                if (isRefresh) {
                    showEmpty();
                } else {
                    refreshEndlessListView.getRefreshableView().allLoadingComplete();
                }
            } else {
                if (result.isListPageEmpty()) {
                    refreshEndlessListView.getRefreshableView().allLoadingComplete();
                    ToastUtil.show(result.getMsg());
                } else {
                    refreshEndlessListView.getRefreshableView().allLoadingComplete();
                    ToastUtil.show(result.getMsg());
                }
            }
        } else {
            if (isRefresh) {
                showError();
            }
        }
    }

    /**
     * 错误处理
     */
    protected void displayDataError(BaseResp result, boolean isRefresh, String str) {
        // Unlike the two-argument form, this one leaves load-more enabled unless the page was
        // reported empty, and an empty result shows str.
        if (isRefresh) {
            this.refreshEndlessListView.onRefreshComplete();
        } else {
            this.refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        if (result != null) {
            // On load more an empty result only stops the footer, with paging left on.
            if (result.isEmpty()) {
                if (isRefresh) {
                    showEmpty(str);
                }
            } else {
                if (result.isListPageEmpty()) {
                    refreshEndlessListView.getRefreshableView().allLoadingComplete();
                    ToastUtil.show(result.getMsg());
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        } else {
            if (isRefresh) {
                showError();
            }
        }
    }

    /**
     * 错误处理
     */
    protected void displayDataError(BaseResp result, boolean isRefresh, String str, int imgId) {
        // Like the two-argument form, but the empty view uses str and imgId, and a null result
        // also turns paging off, on refresh as well as on load more.
        if (isRefresh) {
            this.refreshEndlessListView.onRefreshComplete();
        } else {
            this.refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        if (result != null) {
            if (result.isEmpty()) {
                if (isRefresh) {
                    showEmpty(str, imgId);
                }
            } else {
                if (result.isListPageEmpty()) {
                    refreshEndlessListView.getRefreshableView().allLoadingComplete();
                    ToastUtil.show(result.getMsg());
                } else {
                    refreshEndlessListView.getRefreshableView().allLoadingComplete();
                    ToastUtil.show(result.getMsg());
                }
            }
        } else {
            if (isRefresh) {
                showError();
            }
            refreshEndlessListView.getRefreshableView().allLoadingComplete();
        }
    }

    /**
     * 数据显示处理，刷新时数据为空显示指定提示
     *
     * @param data      数据
     * @param errorMsg  空数据提示
     * @param isRefresh 是否刷新
     */
    protected void displayDataWithFailureNotify(List<I> data, String errorMsg, boolean isRefresh) {

        // Behaves as displayDataStr, with errorMsg as the empty-view text when a refresh returns
        // nothing.
        if (isRefresh) {
            this.refreshEndlessListView.onRefreshComplete();
        } else {
            this.refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        if (isRefresh) {
            refresh(data, errorMsg);
        } else {
            load(data);
        }
    }

    /**
     * Reloading from the error view goes through mRefreshData, so the all-loaded flag is cleared
     * first.
     */
    @Override
    public void onReload() {
        mRefreshData();
    }

    @Override
    public void onEmptyReload() {
        // Unlike onReload this calls onLoadData(true) directly, so an all-loaded flag set earlier
        // is not cleared here.
        super.onEmptyReload();
        this.onLoadData(true);
    }

    /**
     * 初始化 列表适配器
     */
    protected abstract ABaseAdapter<I> createAdapter();

    /**
     * 初始化 列表数据
     */
    protected abstract void onLoadData(boolean isRefresh);
}
