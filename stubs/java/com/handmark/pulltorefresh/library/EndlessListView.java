// Stand-in for com.handmark.pulltorefresh.library.EndlessListView, a ListView added to the app's fork of
// Chris Banes' Android-PullToRefresh: when the user scrolls to the end it shows a load-more footer and asks
// its PullLoadingListViewListener for the next page, until told that all pages are loaded.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class EndlessListView extends ListView {

	public interface PullLoadingListViewListener {
		void onLoading();
	}

	private final View mFooterContent;
	private PullLoadingListViewListener mLoadingListener;
	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private boolean mLoading;
	private boolean mAllLoaded;

	public EndlessListView(Context context) {
		this(context, null);
	}

	public EndlessListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View footer = LayoutInflater.from(context).inflate(R.layout.ptr_endless_footer, this, false);
		mFooterContent = footer.findViewById(R.id.ptr_endless_footer_content);
		addFooterView(footer, null, false);
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (null != mOnScrollListener) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					startLoading();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (null != mOnScrollListener) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
					startLoading();
				}
			}
		});
	}

	/** The given listener is told of scrolling too; the list keeps watching for its end. */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setLoadingListener(PullLoadingListViewListener listener) {
		mLoadingListener = listener;
	}

	/** The page asked for has come: the footer goes, the next end of the list asks again. */
	public void loadingCompleted() {
		mLoading = false;
		mFooterContent.setVisibility(View.GONE);
	}

	/** There are no more pages: the end of the list asks for none until resetAllLoadingComplete. */
	public void allLoadingComplete() {
		mAllLoaded = true;
		mLoading = false;
		mFooterContent.setVisibility(View.GONE);
	}

	/** Pages may be asked for again (after a refresh from the first page). */
	public void resetAllLoadingComplete() {
		mAllLoaded = false;
	}

	private void startLoading() {
		// Only rows of the adapter count: headers and the footer alone are no end to load after.
		boolean hasRows = getCount() > getHeaderViewsCount() + getFooterViewsCount();
		if (mLoading || mAllLoaded || null == mLoadingListener || !hasRows) {
			return;
		}
		mLoading = true;
		mFooterContent.setVisibility(View.VISIBLE);
		mLoadingListener.onLoading();
	}
}
