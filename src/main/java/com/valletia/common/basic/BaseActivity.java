/*
 * Base screen that wraps each subclass layout in a shared frame. onCreate inflates a root holding
 * a toolbar and a MultiStateView. setContentView puts the subclass view inside the MultiStateView,
 * then installs the root and builds the toolbar. The show methods switch between the loading,
 * content, error and empty states. Each instance is registered with AppManager and recorded as
 * MApplication's running activity from onCreate and onResume until onDestroy, and all dialogs go
 * through one lazily created DialogHelper.
 */
package com.valletia.common.basic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.appconfig.AppManager;
import com.valletia.common.appconfig.MApplication;
import com.valletia.common.dialog.ADialogCallback;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.widget.MultiStateView;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.common.widget.progress.YYKLoadingView;
import com.valletia.doctors.R;

/**
 * 基类 Activity: 标题栏 (AsToolbar) + 多状态容器 (加载中/内容/错误/空数据) + 对话框.
 * setContentView 设置的布局作为 MultiStateView 的内容.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * An instance field, so it holds the concrete subclass's name, not BaseActivity.
	 */
	public final String TAG = getClass().getSimpleName();

	private View mRootView;
	private AsToolbar mToolbar;
	private MultiStateView mMultiStateView;
	private TextView failureTextView; // 错误文字
	private TextView nodataTextView; // 空数据文字
	private ImageView nodataImageView; // 空数据图片
	private DialogHelper mDialogHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any layout work and removed again in onDestroy.
		AppManager.getInstance().addActivity(this);
		MApplication.setRunningActivity(this);
		// Inflated with no parent and made the window content only in setContentView. Subclasses
		// must therefore call super.onCreate before setContentView, or mMultiStateView is still
		// null.
		mRootView = LayoutInflater.from(this).inflate(R.layout.comm_base_activity, null);
		mToolbar = (AsToolbar) mRootView.findViewById(R.id.common_activity_toolbar);
		mMultiStateView = (MultiStateView) mRootView.findViewById(R.id.common_activity_multiStateView_view);

		// 错误页点击: 先显示加载中, 再重新加载
		mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener sits on the whole error view, so a tap anywhere on it retries.
				// Loading is shown before onReload, so the reload starts with the loading state
				// already on screen.
				showLoading();
				onReload();
			}
		});
		// These views are looked up once here, so the showError and showEmpty overloads only
		// change their text and image.
		failureTextView = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
				R.id.common_errorview_fail);
		nodataTextView = (TextView) mMultiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(
				R.id.common_emptyview_tv);
		nodataImageView = (ImageView) mMultiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(
				R.id.common_emptyview_reload);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated against mMultiStateView with attachToRoot false so the layout's root parameters
		// resolve, then handed to the View overload.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, mMultiStateView, false));
	}

	@Override
	public void setContentView(View view) {
		// The subclass view becomes a full-size child of the MultiStateView, which the class uses
		// as its content.
		mMultiStateView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The window gets the shared root, not the subclass view, and the toolbar is built only
		// after that.
		super.setContentView(mRootView);
		initToolbar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so the running activity follows whichever screen comes to the front
		// after back navigation.
		MApplication.setRunningActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
		// Cleared only if it still points here, so an activity that has already resumed is not
		// overwritten when an older one is destroyed.
		if (MApplication.getRunningActivity() == this) {
			MApplication.setRunningActivity(null);
		}
	}

	/**
	 * 初始化标题栏, 子类可覆盖 (如隐藏标题栏)
	 */
	protected void initToolbar() {
		// An override that does not call super also drops the back icon.
		initNavigationIcon(mToolbar);
	}

	/**
	 * 标题栏左侧返回按钮, 子类可覆盖
	 */
	protected void initNavigationIcon(AsToolbar asToolbar) {
		AsToolbarImage navigationIcon = new AsToolbarImage(this);
		navigationIcon.setImageViewRes(R.drawable.icon_back_black);
		// Appended to the toolbar's left container, and its click is wired by
		// initNavigationIconClick.
		asToolbar.getToolbarLeftLin().addView(navigationIcon);
		initNavigationIconClick(navigationIcon);
	}

	/**
	 * 返回按钮点击, 默认关闭页面
	 */
	protected void initNavigationIconClick(View navIcon) {
		navIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public AsToolbar getToolbar() {
		return mToolbar;
	}

	public void hideToolBar() {
		mToolbar.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		super.setTitle(title);
		// Sets both the framework title and the custom toolbar's text.
		mToolbar.setTitle(title);
	}

	public BaseActivity getContext() {
		return this;
	}

	public MultiStateView getContainer() {
		return mMultiStateView;
	}

	/**
	 * 错误页点击重新加载, 子类覆盖
	 */
	public void onReload() {

	}

	public void showContent() {
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	public void showLoading() {
		// The spinner is looked up in the loading view and started each time, before the switch to
		// that state.
		YYKLoadingView iv_loading = (YYKLoadingView) mMultiStateView.getView(MultiStateView.ViewState.LOADING)
				.findViewById(R.id.common_loadingview_iv);
		iv_loading.start();
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
	}

	public void showError() {
		// Uses a fixed default message; the overload below takes the text from the caller.
		failureTextView.setText("请求失败，点击重新加载");
		mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	public void showError(String errorStr) {
		failureTextView.setText(errorStr);
		mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	public void showEmpty() {
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	/**
	 * 只显示文字, 隐藏图片
	 */
	public void showEmpty(String emptyStr) {
		nodataTextView.setText(emptyStr);
		// The image stays hidden afterwards, because showEmpty() changes neither text nor image
		// and only the two-argument overload can make it visible again.
		nodataImageView.setVisibility(View.GONE);
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	/**
	 * @param emptyImg 空数据图片, -1 不显示图片
	 */
	public void showEmpty(String emptyStr, int emptyImg) {
		nodataTextView.setText(emptyStr);
		// -1 means no image; any other value goes to setImageResource as a drawable id.
		if (emptyImg == -1) {
			nodataImageView.setVisibility(View.GONE);
		} else {
			nodataImageView.setImageResource(emptyImg);
			nodataImageView.setVisibility(View.VISIBLE);
		}
		mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
	}

	public DialogHelper getDialogHelper() {
		// Created on first use and then reused, so all dialogs of this screen share one helper and
		// one current dialog.
		if (mDialogHelper == null) {
			mDialogHelper = new DialogHelper(this);
		}
		return mDialogHelper;
	}

	public void showLoadingDialog() {
		showLoadingDialog("加载中...", true);
	}

	public void showLoadingDialog(String msg, boolean cancelable) {
		// Passes this activity so the helper can skip showing while the screen is finishing.
		getDialogHelper().showLoadingDialog(msg, cancelable, this);
	}

	public void dismissDialog() {
		getDialogHelper().dismissDialog();
	}

	/**
	 * 单按钮提示框, 按钮点击回调 onRightBtnClick
	 */
	public void alert(String title, String msg, String btnText, ADialogCallback callback) {
		getDialogHelper().alert(title, msg, btnText, callback, this);
	}

	/**
	 * 双按钮提示框: 左按钮 onPositiveClick, 右按钮 onNegativeClick
	 */
	public void alert(String title, String msg, String leftText, String rightText, IDialogListener listener) {
		getDialogHelper().alert(title, msg, leftText, rightText, listener, this);
	}
}
