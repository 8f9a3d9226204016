/*
 * Wraps each subclass's content in a MultiStateView so a screen can switch among loading, content,
 * empty and error views. onCreateView inflates the container, caches the error and empty widgets,
 * and attaches either the layout from getContentView() or the view from getFragView(). The later
 * lifecycle callbacks then run initView and initData, in that order. Tapping the error view shows
 * loading and calls onReload, and tapping the empty view calls onEmptyReload. Resume and pause
 * report page start and end to MobclickAgent.
 */
package com.valletia.common.basic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valletia.common.appconfig.MApplication;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.widget.MultiStateView;
import com.valletia.common.widget.progress.YYKLoadingView;
import com.valletia.doctors.R;

public abstract class BaseFragment extends Fragment {

	public static final String TAG = BaseFragment.class.getSimpleName();

	/**
	 * Set to the host activity in onCreateView, so it is null before then.
	 */
	public Context mContext;
	protected MultiStateView mMultiStateView;
	private TextView failureTextView; // 错误文字
	private ImageView failureImageView; // 显示重新加载图片
	private TextView nodataTextView; // 空数据文字
	private ImageView nodataImageView; // 空数据重新加载
	private LinearLayout mContainer;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The root is cast to LinearLayout, so an override of onCreateContainerView must return a
		// LinearLayout that holds a view with id common_fragment_multiStateView_view.
		mContainer = (LinearLayout) onCreateContainerView(inflater, container);
		mContext = getActivity();

		mMultiStateView = (MultiStateView) mContainer
				.findViewById(R.id.common_fragment_multiStateView_view);

		// Retry goes through showLoading first, so the loading view is visible while the
		// subclass's onReload works.
		mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				onReload();
			}
		});

		// Unlike the error view, a tap here does not switch to loading; onEmptyReload decides what
		// to show.
		mMultiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEmptyReload();
			}
		});

		// Cached so the showError and showEmpty overloads can change text and image; those methods
		// need onCreateView to have run.
		failureTextView = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
				R.id.common_errorview_fail);
		failureImageView = (ImageView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
				R.id.common_errorview_reload);
		nodataTextView = (TextView) mMultiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(
				R.id.common_emptyview_tv);
		nodataImageView = (ImageView) mMultiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(
				R.id.common_emptyview_reload);

		View contentView;
		// A nonzero layout id wins; getFragView() is used only when getContentView() returns 0,
		// and if that also returns null the fragment opens in the empty state.
		if (getContentView() != 0) {
			contentView = inflater.inflate(getContentView(), container, false);
		} else {
			contentView = getFragView();
		}

		if (contentView != null) {
			mMultiStateView.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
		}
		return mContainer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	protected View getFragView() {
		return null;
	}

	public void addHeadView(View view){
		// Index 0 places the header before the MultiStateView inside the container.
		mContainer.addView(view,0);
	}

	/**
	 * Method to retrieve the base activity for this fragment.
	 * 
	 * @return the attached activity, otherwise the running activity, or null.
	 */
	public BaseActivity getBaseActivity() {
		// Falls back to MApplication's running activity when the fragment is detached; a host
		// activity that is not a BaseActivity throws ClassCastException.
		return getActivity() != null ? (BaseActivity) getActivity()
				: MApplication.getRunningActivity() != null ? MApplication.getRunningActivity() : null;
	}

	protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.comm_multistateview_frag, container, false);
	}

	public void onReload() {

	}

	public void onEmptyReload() {

	}

	public MultiStateView getContainer() {
		return mMultiStateView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showContent() {
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	public void showError() {
		failureTextView.setText("请求失败，点击重新加载");
		mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	public void showError(String errorStr) {
		failureTextView.setText(errorStr);
		mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	public void showError(String errorStr, int resId) {
		failureTextView.setText(errorStr);
		failureImageView.setImageResource(resId);
		mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	public void showEmpty() {
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	/**
	 * This overload hides the empty image, while the two-argument one sets it and makes it visible
	 * again, so the last call decides whether it shows.
	 */
	public void showEmpty(String emptyStr) {
		nodataTextView.setText(emptyStr);
		nodataImageView.setVisibility(View.GONE);
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	public void showEmpty(String emptyStr, int emptyImg) {
		nodataTextView.setText(emptyStr);
		nodataImageView.setImageResource(emptyImg);
		nodataImageView.setVisibility(View.VISIBLE);
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	public void setEmptyImageSource(Drawable drawable) {
		if (nodataTextView != null) {
			try {
				// Puts the drawable above the empty text with 30dp of padding, converted to pixels
				// by DeviceUtil; any exception is only printed.
				nodataTextView.setCompoundDrawablePadding(DeviceUtil.dip2px(30.0F));
				nodataTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void showLoading() {
		// Does nothing before onCreateView has created the MultiStateView; otherwise it starts the
		// loading animation and then switches state.
		if (mMultiStateView != null) {
			YYKLoadingView iv_loading = (YYKLoadingView) mMultiStateView.getView(MultiStateView.ViewState.LOADING)
					.findViewById(R.id.common_loadingview_iv);
			iv_loading.start();
			mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		}

	}

	protected abstract int getContentView();

	protected abstract void initView(View rootView);

	protected abstract void initData();

	public void setTitle(String string) {
		getBaseActivity().setTitle(string);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Going from hidden to shown is reported as a resume so page tracking starts again; hiding
		// does not call onPause here.
		if (!hidden) {
			// 当前Fragment之前被隐藏了，现在又显示它，按重新显示处理
			this.onResume();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// TAG is BaseFragment's own constant, so every subclass reports under the same page name.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
