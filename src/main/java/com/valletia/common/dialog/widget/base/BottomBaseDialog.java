/*
 * Base for dialogs that slide up from the bottom at full screen width. onCreate takes the content
 * view from the subclass and pins the window to the bottom. Each onStart calls setUiBeforShow and
 * then plays a 250 ms slide-in of that view. The self-bounded type parameter lets subclasses refer
 * to their own type.
 */
package com.valletia.common.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.valletia.doctors.R;

/**
 * 底部弹出对话框基类: 宽度铺满屏幕, 内容由 onCreateView 提供, 每次显示前调用 setUiBeforShow
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends Dialog {

	private View mOnCreateView;

	public BottomBaseDialog(Context context) {
		super(context, R.style.no_title);
	}

	/**
	 * @param animateView 随对话框动画的视图 (不使用)
	 */
	public BottomBaseDialog(Context context, View animateView) {
		this(context);
	}

	/**
	 * 创建对话框内容
	 */
	public abstract View onCreateView();

	/**
	 * 显示前设置界面与监听
	 */
	public abstract void setUiBeforShow();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because onStart animates it. A Dialog's onCreate runs once, so
		// onCreateView is called once, while setUiBeforShow runs on every show.
		mOnCreateView = onCreateView();
		setContentView(mOnCreateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Sizing the window, not just the content view, makes the dialog span the full width.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setUiBeforShow();
		// Y moves from one full own height below the view's place up to zero, so it rises in from
		// the bottom edge.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(250);
		mOnCreateView.startAnimation(animation);
	}
}
