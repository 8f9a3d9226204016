package com.valletia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valletia.doctors.R;

/**
 * View that contains 4 different states: Content, Error, Empty, and Loading.<br>
 * Each state has their own separate layout which can be shown/hidden by setting
 * the {@link ViewState} accordingly. Every MultiStateView <b><i>MUST</i></b> contain a content view.
 * The content view is obtained from whatever is inside of the tags of the view via its XML declaration
 * or from {@link #addView(View, ViewGroup.LayoutParams)}.
 */
public class MultiStateView extends FrameLayout {

	/**
	 * XML msv_viewState values map by ordinal, so reordering these constants changes what layouts
	 * mean. An out-of-range value throws.
	 */
	public enum ViewState {
		CONTENT, LOADING, ERROR, EMPTY
	}

	private LayoutInflater mInflater;

	private View mContentView;

	private View mLoadingView;

	private View mErrorView;

	private View mEmptyView;

	private ViewState mViewState = ViewState.CONTENT;

	public MultiStateView(Context context) {
		this(context, null);
	}

	public MultiStateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mInflater = LayoutInflater.from(getContext());
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateView);

		int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.comm_loading_view);
		// Inflated against this parent to get its layout params. The field is assigned before
		// addView so the overridden addView does not take it as the content view.
		mLoadingView = mInflater.inflate(loadingViewResId, this, false);
		addView(mLoadingView, mLoadingView.getLayoutParams());

		int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.comm_empty_view);
		mEmptyView = mInflater.inflate(emptyViewResId, this, false);
		addView(mEmptyView, mEmptyView.getLayoutParams());

		int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.comm_error_view);
		mErrorView = mInflater.inflate(errorViewResId, this, false);
		addView(mErrorView, mErrorView.getLayoutParams());

		// Defaults to CONTENT when the attribute is absent.
		int viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, ViewState.CONTENT.ordinal());
		mViewState = ViewState.values()[viewState];

		a.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Visibility is applied here because XML content children are added after init. Until then
		// every child stays visible.
		setView();
	}

	/* All of the addView methods have been overridden so that it can obtain the content view via XML
	 It is NOT recommended to add views into MultiStateView via the addView methods, but rather use
	 any of the setViewForState methods to set views for their given ViewState accordingly */
	@Override
	public void addView(View child) {
		// Only the first child that is not a state view becomes the content view. Later children
		// are added but ignored for state switching.
		if (isValidContentView(child)) {
			mContentView = child;
		}
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (isValidContentView(child)) {
			mContentView = child;
		}
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (isValidContentView(child)) {
			mContentView = child;
		}
		super.addView(child, index, params);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (isValidContentView(child)) {
			mContentView = child;
		}
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int width, int height) {
		if (isValidContentView(child)) {
			mContentView = child;
		}
		super.addView(child, width, height);
	}

	/**
	 * Returns the {@link View} associated with the {@link ViewState}
	 *
	 * @param state The {@link ViewState} with to return the view for
	 * @return The {@link View} associated with the {@link ViewState}, null if no view is present
	 */
	public View getView(ViewState state) {
		// Content is null until a content child is added. A null state throws from the switch.
		switch (state) {
			case LOADING:
				return mLoadingView;
			case CONTENT:
				return mContentView;
			case EMPTY:
				return mEmptyView;
			case ERROR:
				return mErrorView;
			default:
				return null;
		}
	}

	/**
	 * Returns the current {@link ViewState}
	 */
	public ViewState getViewState() {
		return mViewState;
	}

	/**
	 * Sets the current {@link ViewState}
	 *
	 * @param state The {@link ViewState} to set {@link MultiStateView} to
	 */
	public void setViewState(ViewState state) {
		// Setting the current state again does nothing.
		if (state != mViewState) {
			mViewState = state;
			setView();
		}
	}

	/**
	 * Shows the {@link View} based on the {@link ViewState}
	 */
	private void setView() {
		mLoadingView.setVisibility(mViewState == ViewState.LOADING ? View.VISIBLE : View.GONE);
		mErrorView.setVisibility(mViewState == ViewState.ERROR ? View.VISIBLE : View.GONE);
		mEmptyView.setVisibility(mViewState == ViewState.EMPTY ? View.VISIBLE : View.GONE);
		// Without a content child, only the three state views are toggled.
		if (mContentView != null) {
			mContentView.setVisibility(mViewState == ViewState.CONTENT ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Checks if the given {@link View} is valid for the Content View
	 *
	 * @param view The {@link View} to check
	 */
	private boolean isValidContentView(View view) {
		// Rejects a second, different content view and any of the three state views. Re-adding the
		// current content view is allowed.
		if (mContentView != null && mContentView != view) {
			return false;
		}
		return view != mLoadingView && view != mErrorView && view != mEmptyView;
	}
}
