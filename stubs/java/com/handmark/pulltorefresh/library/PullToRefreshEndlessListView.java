// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshEndlessListView of the app's fork of Chris
// Banes' Android-PullToRefresh: pull-to-refresh around an EndlessListView (built like the stock
// PullToRefreshListView: a header row inside the list, which list positions count, but no in-list loading views).
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshEndlessListView extends PullToRefreshAdapterViewBase<EndlessListView> {

	public PullToRefreshEndlessListView(Context context) {
		super(context);
	}

	public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshEndlessListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshEndlessListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);
		if (a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true)) {
			mRefreshableView.addHeaderView(new FrameLayout(getContext()), null, false);
		}
	}

	@Override
	protected EndlessListView createRefreshableView(Context context, AttributeSet attrs) {
		EndlessListView lv = new InternalEndlessListView(context, attrs);

		// Set it to this so it can be used in ListActivity/ListFragment
		lv.setId(android.R.id.list);
		return lv;
	}

	@TargetApi(9)
	final class InternalEndlessListView extends EndlessListView implements EmptyViewMethodAccessor {

		public InternalEndlessListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshEndlessListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshEndlessListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
