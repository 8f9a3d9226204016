/*
 * Base activity for a paged list with pull-to-refresh and load-more. onCreate sets the layout,
 * wires the list's refresh, load-more and item listeners, installs the adapter from createAdapter
 * and starts the first refresh. Pulling down or onReload calls onLoadData(true), and reaching the
 * end calls onLoadData(false). The subclass fetches the page and reports back through displayData,
 * displayDataWithFailureNotify or displayDataError. These end the matching indicator, then replace
 * the adapter's items on refresh or append them on load-more, marking the list finished when a
 * page is shorter than VolleyClient.DEFAULT_LIST_SIZE.
 */
package com.valletia.common.basic;

import android.os.Bundle;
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
import com.valletia.common.utils.ToolsUtil;
import com.valletia.doctors.R;

import java.util.List;

/**
 * <PRE>
 * 
 * 抽象的列表PullToRefresh
 * 
 * 子类可通过 initContentView() 返回自定义布局，返回null时使用默认布局。
 * </PRE>
 */
public abstract class BaseRefreshListActivity<I> extends BaseActivity implements
		RefreshCallback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * adapter
	 */
	private ABaseAdapter<I> adapter;

	/**
	 * Bound in initPullToRefreshEndlessListView during onCreate; every display method below uses
	 * it.
	 */
	private PullToRefreshEndlessListView refreshEndlessListView;

	/**
	 * onCreate calls this up to four times and uses each result separately, so an override should
	 * return equivalent objects each time.
	 */
	protected IContentView initContentView(){
		return null;
	}

	public ABaseAdapter<I> getAdapter() {
		return adapter;
	}
	public PullToRefreshEndlessListView getRefreshEndlessListView() {
		return refreshEndlessListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default layout must contain a PullToRefreshEndlessListView with id
		// comm_refresh_listView.
		if (initContentView() == null) {
			setContentView(R.layout.comm_refresh_list);
			initPullToRefreshEndlessListView(R.id.comm_refresh_listView);
		} else {
			setContentView(initContentView().getContentView());
			initPullToRefreshEndlessListView(initContentView().getByIdRefreshListView());
			initContentView().initView();
		}
		// Created after the list is bound and before mRefreshData starts the first load, whose
		// results go to this adapter; a null return leaves the list with no adapter set.
		adapter = createAdapter();
		if (adapter != null) {
			refreshEndlessListView.setAdapter(adapter);
		}
		mRefreshData();
	}

	private void initPullToRefreshEndlessListView(int id) {

		refreshEndlessListView = (PullToRefreshEndlessListView) findViewById(id);
		// The endless list calls onLoading when the user reaches its end, which becomes
		// onLoadData(false) through mLoadMore.
		refreshEndlessListView.getRefreshableView().setLoadingListener(new EndlessListView.PullLoadingListViewListener() {

			@Override
			public void onLoading() {
				mLoadMore();
			}
		});
		refreshEndlessListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
				/** 设置更新的时间 */
				String label = DateUtils.formatDateTime(ToolsUtil.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
								| DateUtils.FORMAT_SHOW_DATE);
				// Shows the date and time of this pull, formatted by DateUtils from the current
				// clock.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				/** 更新数据任务 */

				refreshEndlessListView.getRefreshableView().resetAllLoadingComplete();
				// Clears the all-loaded mark left by an earlier short page, so load-more works
				// again after the new first page.
				mRefreshData();
			}
		});

		refreshEndlessListView.setOnItemClickListener(this);
		// Long clicks are set on the inner list view while item clicks go through the
		// pull-to-refresh wrapper; both handlers below do nothing by default.
		refreshEndlessListView.getRefreshableView().setOnItemLongClickListener(this);
	}

	/**
	 * Page counter for subclasses; nothing in this class reads or changes it.
	 */
	protected int listPage = 0;// 加载页数

	/**
	 * refresh is true for the first page or a pull-down and false for the next page.
	 */
	protected abstract void onLoadData(boolean refresh);

	protected abstract ABaseAdapter<I> createAdapter();

	@Override
	public void onReload() {
		mRefreshData();
	}

	@Override
	public void mRefreshData() {
		onLoadData(true);
	}

	@Override
	public void mLoadMore() {
		onLoadData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	/**
	 * 列表数据更新
	 *
	 * @param iList
	 */
	protected void load(List<I> iList) {
		// Appends a load-more page. For example, with a page size of 20, a page of 12 ends loading
		// and marks the list fully loaded, while a page of 20 ends loading and keeps load-more on.
		// A null list changes nothing here.
		int page_count = VolleyClient.DEFAULT_LIST_SIZE;
		if (iList != null) {
			if (iList.size() < page_count) {// 最后一页
				refreshEndlessListView.getRefreshableView().loadingCompleted();
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
			} else {
				refreshEndlessListView.getRefreshableView().loadingCompleted();
			}
			adapter.load(iList);
		}
	}

    /**
     * 默认刷新调用方法
     * @param iList data list
     */
    protected void refresh(List<I> iList) {
        // With no text, an empty first page falls to the plain showEmpty().
        refresh(iList, null, -1);
	}

	/**
	 * 默认刷新调用方法
	 * @param iList data list
     * @param emptyStr 空显示文字
     * @param imgRes 空显示图片
     */
	protected void refresh(List<I> iList,String emptyStr,int imgRes) {
		// Ends the pull indicator before any branch, so it stops even when the page is empty.
		refreshEndlessListView.onRefreshComplete();

		int page_count = VolleyClient.DEFAULT_LIST_SIZE;
		// An empty or null first page shows the empty state but leaves the adapter's previous
		// items in place.
		if(iList == null || iList.size() == 0) {
			if (TextUtils.isEmpty(emptyStr)) {
				showEmpty();
			}else{
				showEmpty(emptyStr,imgRes);
			}
		}else {
			// Same page-size rule as load(): a short first page means there is nothing more to
			// fetch.
			refreshEndlessListView.getRefreshableView().loadingCompleted();
			if (iList.size() < page_count) {// 最后一页
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
			}
			adapter.refresh(iList);
			showContent();
		}
	}

    /**
     * 显示数据，显示成功
     * @param data dat list
     * @param refresh is refresh
     */
    protected void displayData(List<I> data, boolean refresh) {
        // Ends the refresh or load-more indicator, then hands the list to refresh or load, which
        // end it again before updating the adapter.
        if (refresh) {
            // 完成刷新
            refreshEndlessListView.onRefreshComplete();
        } else {
            // 完成加载
            refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        // 刷新UI
        if (refresh) {
            refresh(data);
        } else {
            load(data);
        }
    }

	/**
	 * 显示数据，显示成功
	 * @param data dat list
	 * @param refresh is refresh
	 * @param imgRes 资源id
	 * @param emptyTxt 空显示文字
	 */
	protected void displayData(List<I> data, boolean refresh, int imgRes,String emptyTxt) {
		// Same as displayData(data, refresh), but an empty first page shows emptyTxt and imgRes
		// when emptyTxt is not empty.
		if (refresh) {
			// 完成刷新
			refreshEndlessListView.onRefreshComplete();
		} else {
			// 完成加载
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		// 刷新UI
		if (refresh) {
			refresh(data,emptyTxt,imgRes);
		} else {
			load(data);
		}
	}

	/**
	 * 显示数据
	 * @param data 列表数据
	 * @param refresh is refresh
	 * @param imgRes 设置空列表显示图片
	 */
	protected void displayData(List<I> data, boolean refresh, int imgRes) {
		// Passes null text, so in refresh() an empty first page takes the plain showEmpty()
		// branch.
		if (refresh) {
			// 完成刷新
			refreshEndlessListView.onRefreshComplete();
		} else {
			// 完成加载
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		// 刷新UI
		if (refresh) {
			refresh(data,null,imgRes);
		} else {
			load(data);
		}
	}

    /**
     * 显示数据，列表为空时显示提示
     * @param data 列表数据
     * @param refresh is refresh
     * @param imgRes 设置空列表显示图片
     * @param loadFailureMessage 显示加载失败信息
     */
    protected void displayDataWithFailureNotify(List<I> data, int imgRes,
                                                String loadFailureMessage, boolean refresh) {
        // The message and image appear only when a refresh brings back an empty or null list;
        // load-more pages do not use them.
        if (refresh) {
            // 完成刷新
            refreshEndlessListView.onRefreshComplete();
        } else {
            // 完成加载
            refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        // 刷新UI
        if (refresh) {
            refresh(data,loadFailureMessage,imgRes);
        } else {
            load(data);
        }
    }

    /**
     * 显示数据，列表为空时设置显示空文字
     * @param data 列表数据
     * @param refresh is refresh
     * @param emptyStr 显示空列表文字
     */
    protected void displayDataWithFailureNotify(List<I> data, String emptyStr, boolean refresh) {

        // Like the overload above but with no caller-chosen image: -1 is passed as the image id.
        if (refresh) {
            // 完成刷新
            refreshEndlessListView.onRefreshComplete();
        } else {
            // 完成加载
            refreshEndlessListView.getRefreshableView().loadingCompleted();
        }
        // 刷新UI
        if (refresh) {
            refresh(data,emptyStr,-1);
        } else {
            load(data);
        }
    }

	/**
	 * 显示数据，显示异常信息，提示文字缺省，显示error
	 * @param cr result object
	 * @param refresh is refresh
	 */
	protected void displayDataError(BaseResp cr, boolean refresh) {
		// Handles a failed request. A non-null response is checked by state: -100 shows the empty
		// view on refresh only, -104 stops further load-more and toasts the message, and any other
		// state only toasts. A null response shows the error view on refresh, while a failed
		// load-more just ends its indicator.
		if (refresh) {
			// 完成刷新
			refreshEndlessListView.onRefreshComplete();
		} else {
			// 完成加载
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		// 刷新UI
		if (cr != null) {
			if (-100 == cr.getStates()) {// 空数据
				if (refresh) {
					showEmpty();
				}
			} else if (-104 == cr.getStates()) {// 没有更多数据
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
				ToastUtil.show(cr.getMsg());
			} else {
				ToastUtil.show(cr.getMsg());
			}
		} else {
			if (refresh) {
				// 显示请求失败
				showError();
			}
		}
	}

	/**
	 * 显示数据，显示异常信息，提示文字缺省，显示error
	 * @param cr result http
	 * @param refresh is refresh
	 * @param  imgRes  reload image res
	 */
	protected void displayDataError(BaseResp cr, boolean refresh, int imgRes) {
		// Follows the same branches as displayDataError(cr, refresh).
		if (refresh) {
			// 完成刷新
			refreshEndlessListView.onRefreshComplete();
		} else {
			// 完成加载
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		// 刷新UI
		if (cr != null) {
			if (-100 == cr.getStates()) {
				if (refresh) {
					showEmpty();
				}
			} else if (-104 == cr.getStates()) {
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
				ToastUtil.show(cr.getMsg());
			} else {
				ToastUtil.show(cr.getMsg());
			}
		} else {
			if (refresh) {
				// 显示请求失败
				showError();
			}
		}
	}

	/**
	 * 显示数据，显示异常信息，显示自定义提示空文字，显示空图片
	 * @param cr result http
	 * @param refresh is refresh
	 * @param emptyStr 空列表显示文字
	 * @param imgRes 空列表显示图片
	 */
	protected void displayDataError(BaseResp cr, boolean refresh, String emptyStr, int imgRes) {
		// Same branches, but state -100 on refresh shows emptyStr with imgRes.
		if (refresh) {
			// 完成刷新
			refreshEndlessListView.onRefreshComplete();
		} else {
			// 完成加载
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		// 刷新UI
		if (cr != null) {
			if (-100 == cr.getStates()) {
				if (refresh) {
					showEmpty(emptyStr,imgRes);
				}
			} else if (-104 == cr.getStates()) {
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
				ToastUtil.show(cr.getMsg());
			} else {
				ToastUtil.show(cr.getMsg());
			}
		} else {
			if (refresh) {
				// 显示请求失败
				showError();
			}
		}
	}

	/**
	 * 显示数据，显示异常信息
	 * @param cr result http
	 * @param refresh is refresh
	 * @param emptyStr 空列表显示文字
	 */
	protected void displayDataError(BaseResp cr, boolean refresh, String emptyStr) {
		// Same branches, but state -100 on refresh shows emptyStr with the empty image hidden.
		if (refresh) {
			// 完成刷新
			refreshEndlessListView.onRefreshComplete();
		} else {
			// 完成加载
			refreshEndlessListView.getRefreshableView().loadingCompleted();
		}
		// 刷新UI
		if (cr != null) {
			if (-100 == cr.getStates()) {
				if (refresh) {
					showEmpty(emptyStr);
				}
			} else if (-104 == cr.getStates()) {
				refreshEndlessListView.getRefreshableView().allLoadingComplete();
				ToastUtil.show(cr.getMsg());
			} else {
				ToastUtil.show(cr.getMsg());
			}
		} else {
			if (refresh) {
				// 显示请求失败
				showError();
			}
		}
	}

}
